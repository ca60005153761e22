package com.torrito.dekaservice.dto;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Answer to a payment validation: the error flag and reason, and when the pickup window ends.
 */
public class ValidatePaymentResponseDTO {

    private boolean errors;
    private String reason;
    /**
     * Seconds since the epoch: the end of the pickup window.
     */
    @JsonProperty(value = "expire_date")
    private long expireDate;

    /**
     * Named getErrors rather than isErrors as in the other answers.
     */
    public boolean getErrors() {
        return errors;
    }

    public String getReason() {
        return reason;
    }

    public long getExpireDate() {
        return expireDate;
    }
}
