/*
 * Holds a coupon check result read from JSON: an error flag with its reason, the descuento amount
 * as a whole number, and whether that amount is a percentage.
 */
package com.torrito.dekaservice.dto;

import com.fasterxml.jackson.annotation.JsonProperty;

public class CouponResponseDTO {

    private boolean errors;
    private String reason;
    private int descuento;

    /**
     * Filled from the JSON key es_porcentual rather than from the field name.
     */
    @JsonProperty("es_porcentual")
    private boolean isPercent;

    public boolean isErrors() {
        return errors;
    }

    public void setErrors(boolean errors) {
        this.errors = errors;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public int getDescuento() {
        return descuento;
    }

    public void setDescuento(int descuento) {
        this.descuento = descuento;
    }

    public boolean isPercent() {
        return isPercent;
    }

    public void setPercent(boolean percent) {
        isPercent = percent;
    }
}
