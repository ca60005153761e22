/*
 * Carries a payment check request for JSON: the order id and a provider response string, written
 * under the keys order_id, adyen_response and stripe_response.
 */
package com.torrito.dekaservice.dto;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ValidatePaymentDTO {

    @JsonProperty(value = "order_id")
    private Long orderId;

    /**
     * The field is named aydenPayload, but Jackson uses the key adyen_response.
     */
    @JsonProperty(value = "adyen_response")
    private String aydenPayload;

    @JsonProperty(value = "stripe_response")
    private String stripeResponse;

    public String getAydenPayload() {
        return aydenPayload;
    }

    public void setAydenPayload(String aydenPayload) {
        this.aydenPayload = aydenPayload;
    }

    public Long getOrderId() {
        return orderId;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    public String getStripeResponse() {
        return stripeResponse;
    }

    public void setStripeResponse(String stripeResponse) {
        this.stripeResponse = stripeResponse;
    }
}
