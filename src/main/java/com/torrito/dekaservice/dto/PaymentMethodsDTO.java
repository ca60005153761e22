/*
 * Holds only the list under data, which stays null if nothing sets it.
 */
package com.torrito.dekaservice.dto;

import java.util.List;

/**
 * Each item is a serialized payment method, read back with PaymentMethod.fromString.
 */
public class PaymentMethodsDTO {

    private List<String> data;

    public List<String> getData() {
        return data;
    }
}
