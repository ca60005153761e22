/*
 * A bar as the server describes it: its id, name and address, its position, whether it is
 * available, the products it offers with their prices, and a cap on items per purchase.
 */
package com.torrito.dekaservice.pojo;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class Local {

    private Long id;
    private String name;
    private String address;
    /**
     * Boxed, so both coordinates can be null, and unboxing a missing one throws
     * NullPointerException.
     */
    private Double lat;
    private Double lng;
    /**
     * Can be null, so reading it straight into a boolean throws.
     */
    private Boolean available;
    @JsonProperty(value = "available_products")
    private List<Price> availableProducts;
    /**
     * An int, so it reads 0 when it is never set.
     */
    @JsonProperty(value = "max_purchase_items")
    private int maxPurchaseItems;

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public Double getLat() {
        return lat;
    }

    public Double getLng() {
        return lng;
    }

    public Boolean getAvailable() {
        return available;
    }

    public List<Price> getAvailableProducts() {
        return availableProducts;
    }

    public int getMaxPurchaseItems() {
        return maxPurchaseItems;
    }
}
