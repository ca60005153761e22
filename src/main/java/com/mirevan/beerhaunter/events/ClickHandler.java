/*
 * No-argument callback; InitialActivity passes one to showInfo to act on a click.
 */
package com.mirevan.beerhaunter.events;

public interface ClickHandler {
    void onClick();
}
