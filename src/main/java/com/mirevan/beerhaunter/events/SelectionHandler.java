/*
 * Generic callback that receives the selected value of the chosen type.
 */
package com.mirevan.beerhaunter.events;

public interface SelectionHandler<DATA> {
    void onSelect(DATA data);
}
