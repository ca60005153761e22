/*
 * Callback with two no-argument hooks: one for an add, one for a remove.
 */
package com.mirevan.beerhaunter.events;

public interface AddRemoveHandler {
    void onAdd();
    void onRemove();
}
