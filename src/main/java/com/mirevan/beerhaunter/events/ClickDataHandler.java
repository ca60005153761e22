/*
 * Generic click callback that receives a value of the chosen type.
 */
package com.mirevan.beerhaunter.events;

public interface ClickDataHandler<DATA> {
    void onClick(DATA data);
}
