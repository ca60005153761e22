/*
 * Carries one preorder line: the bar under local_id, the price under price_id, and the quantity.
 */
package com.torrito.dekaservice.dto;

import com.fasterxml.jackson.annotation.JsonProperty;

public class PreorderDTO {

    @JsonProperty(value = "local_id")
    private Long localId;
    @JsonProperty(value = "price_id")
    private Long priceId;
    /**
     * An int, so it is 0 when never set.
     */
    private int quantity;

    public void setLocalId(Long localId) {
        this.localId = localId;
    }

    public void setPriceId(Long priceId) {
        this.priceId = priceId;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
}
