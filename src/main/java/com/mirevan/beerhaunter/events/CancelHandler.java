/*
 * One-method callback that takes no arguments and returns nothing.
 */
package com.mirevan.beerhaunter.events;

public interface CancelHandler {
    void onCancel();
}
