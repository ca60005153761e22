/*
 * Holds a payment reply read from JSON: an error flag and reason, the order id, a default payment
 * method, the total, and an intent id with its client secret. Jackson fills most fields directly,
 * while the nested intent object goes through a private setter that copies two of its entries into
 * flat fields.
 */
package com.torrito.dekaservice.dto;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;

public class PaymentResponse {

    private boolean errors;
    /**
     * The JSON keys order_id and default_payment_method map onto these camel-case fields.
     */
    @JsonProperty(value = "order_id")
    private Long orderId;
    private String reason;
    @JsonProperty(value = "default_payment_method")
    private String defaultPaymentMethod;

    /**
     * total, errors and reason bind under their own names.
     */
    private double total;

    private String intentId;
    private String paymentIntentClientSecret;

    // Reads the id and client secret out of the nested "intent" object.
    @JsonProperty(value = "intent")
    private void unpackIntent(Map<String, Object> intent) {

        // A null intent leaves intentId and paymentIntentClientSecret unchanged.
        if (intent != null) {
            // Each key is optional; a missing key keeps its field as it was, and a present value
            // is stored as its toString text.
            if(intent.containsKey("id"))
            this.intentId = intent.get("id").toString();

            if(intent.containsKey("client_secret"))
            this.paymentIntentClientSecret = intent.get("client_secret").toString();
        }

    }

    public boolean isErrors() {
        return errors;
    }

    public void setErrors(boolean errors) {
        this.errors = errors;
    }

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public Long getOrderId() {
        return orderId;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    public String getIntentId() {
        return intentId;
    }

    public void setIntentId(String intentId) {
        this.intentId = intentId;
    }

    public String getPaymentIntentClientSecret() {
        return paymentIntentClientSecret;
    }

    public void setPaymentIntentClientSecret(String paymentIntentClientSecret) {
        this.paymentIntentClientSecret = paymentIntentClientSecret;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getDefaultPaymentMethod() {
        return defaultPaymentMethod;
    }

    public void setDefaultPaymentMethod(String defaultPaymentMethod) {
        this.defaultPaymentMethod = defaultPaymentMethod;
    }
}
