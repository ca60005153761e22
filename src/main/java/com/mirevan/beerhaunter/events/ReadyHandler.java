/*
 * Generic callback that hands over a value of the chosen type when ready.
 */
package com.mirevan.beerhaunter.events;

public interface ReadyHandler<DATA> {
    void onReady(DATA data);
}
