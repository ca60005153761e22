/*
 * A mutable int holder that can be read, set, incremented or decremented in place; it wraps on
 * overflow.
 */
package com.torrito.dekaservice.utils;

public class FinalInteger {
    int value;

    public FinalInteger(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public void addValue() {
        value++;
    }

    public void restValue() {
        value--;
    }

    public void setValue(int value) {
        this.value = value;
    }


}
