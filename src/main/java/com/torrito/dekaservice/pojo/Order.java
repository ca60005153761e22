/*
 * Holds one order as the server's JSON gives it, used both for a pending order and for a history
 * entry. Some values are kept in their raw form and converted only when asked: the date stays in
 * epoch seconds and the total stays as text. The two converting getters are JsonIgnore, so they
 * never appear as extra JSON keys. Equality and hash rest on the id alone, so two instances with
 * the same id count as one order in lists and sets, even when their contents differ.
 */
package com.torrito.dekaservice.pojo;

import com.torrito.dekaservice.dto.HaunterSelection;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;
import java.util.List;
import java.util.Objects;

public class Order {

    /**
     * Stays null until the server assigns one, and equals treats two null ids as equal, so any two
     * orders without an id compare equal.
     */
    private Long id;
    /**
     * Seconds since the epoch: the pickup deadline of a pending order, the purchase date in the
     * history.
     */
    private long date;
    private Local local;
    /**
     * The JSON key is "compra", not the field name, so renaming the field does not change the wire
     * format.
     */
    @JsonProperty(value = "compra")
    private List<HaunterSelection> haunterSelectionList;
    /**
     * Bar name and address, as the history lists them.
     */
    private String name;
    private String address;
    /**
     * The server sends the amount as a decimal text, for example "3.50".
     */
    @JsonProperty(value = "total")
    private String total;
    private int quantity;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    @JsonIgnore
    public Date getDateAsDate() {
        // Multiplies by 1000L, a long, so the seconds become the milliseconds Date expects; a date
        // of 90 gives 90000 ms.
        return new Date(date * 1000L);
    }

    public Local getLocal() {
        return local;
    }

    public void setLocal(Local local) {
        this.local = local;
    }

    public List<HaunterSelection> getHaunterSelectionList() {
        return haunterSelectionList;
    }

    public void setHaunterSelectionList(List<HaunterSelection> haunterSelectionList) {
        this.haunterSelectionList = haunterSelectionList;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    @JsonIgnore
    public double getTotalAsDouble() {
        // A missing total reads as 0. Otherwise the text is parsed, so "3.50" gives 3.5, and text
        // that is not a number makes parseDouble throw NumberFormatException.
        return total == null ? 0 : Double.parseDouble(total);
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    /**
     * By id alone: RecyclerOrdersViewAdapter removes orders with probes that carry only the id.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Compares with getClass rather than instanceof, so an instance of a subclass never equals
        // an Order.
        if (o == null || getClass() != o.getClass()) return false;
        return Objects.equals(id, ((Order) o).id);
    }

    @Override
    public int hashCode() {
        // Objects.hashCode gives 0 for a null id, which agrees with equals treating null ids as
        // equal.
        return Objects.hashCode(id);
    }
}
