/*
 * Carries one order id, written to JSON as order_id.
 */
package com.torrito.dekaservice.dto;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * JSON body of cancel_order and spend_order.
 */
public class OrderRequestDTO {

    @JsonProperty(value = "order_id")
    private Long orderId;

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }
}
