/*
 * Holds only getters, and errors stays false unless the answer sets it.
 */
package com.torrito.dekaservice.dto;

/**
 * The common answer shape: the payload under data, or errors with a reason.
 */
public class BaseDto<T> {

    private T data;
    private boolean errors;
    private String reason;

    public T getData() {
        return data;
    }

    public boolean isErrors() {
        return errors;
    }

    public String getReason() {
        return reason;
    }
}
