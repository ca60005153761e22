/*
 * Represents one selected item of a given DRINK_TYPE, with its quantity, price and name, for both
 * Jackson JSON and Android Parcel transfer. The two-argument constructor starts quantity at 1, and
 * addOneProduct and removeOneProduct change it one unit at a time. Equality and hashing use only
 * typeId, so a list or set finds a selection by its id no matter its quantity or price.
 */
package com.torrito.dekaservice.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrito.dekaservice.pojo.Price;
import com.fasterxml.jackson.annotation.JsonProperty;

public class HaunterSelection implements Parcelable {

    /**
     * The JSON keys id and cantidad map onto typeId and quantity; the other fields bind by their
     * own names.
     */
    @JsonProperty(value = "id")
    private Long typeId;
    @JsonProperty(value = "cantidad")
    private int quantity;
    private Price.DRINK_TYPE identificador;
    private double price;
    private String nombre;

    public HaunterSelection() {
    }

    public HaunterSelection(Long typeId, Price.DRINK_TYPE drinkType) {
        this.typeId = typeId;
        this.quantity = 1;
        this.identificador = drinkType;
    }

    public Long getTypeId() {
        return typeId;
    }

    public void setTypeId(Long typeId) {
        this.typeId = typeId;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public Price.DRINK_TYPE getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Price.DRINK_TYPE identificador) {
        this.identificador = identificador;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public void addOneProduct(){
        this.quantity += 1;
    }

    /**
     * No floor is applied here, so a quantity of 1 becomes 0 and then -1 on repeated calls.
     */
    public void removeOneProduct(){
        this.quantity -= 1;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        HaunterSelection that = (HaunterSelection) o;

        // A null typeId on this instance throws NullPointerException; a null typeId on the other
        // object just gives false.
        return typeId.equals(that.typeId);
    }

    @Override
    public int hashCode() {
        // Uses the same key as equals, so equal selections share a hash; a null typeId throws here
        // too.
        return typeId.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the read order in the Parcel constructor.
        dest.writeValue(this.typeId);
        dest.writeInt(this.quantity);
        dest.writeDouble(this.price);
        // The enum travels as its ordinal, with -1 for null, so both ends must share the same
        // DRINK_TYPE constant order.
        dest.writeInt(this.identificador == null ? -1 : this.identificador.ordinal());
        dest.writeString(this.nombre);
    }

    protected HaunterSelection(Parcel in) {
        // readValue restores the boxed Long, including null, written by writeValue.
        this.typeId = (Long) in.readValue(Long.class.getClassLoader());
        this.quantity = in.readInt();
        this.price = in.readDouble();
        int tmpIdentificador = in.readInt();
        // For example, a stored 2 becomes values()[2], and -1 restores null.
        this.identificador = tmpIdentificador == -1 ? null : Price.DRINK_TYPE.values()[tmpIdentificador];
        this.nombre = in.readString();
    }

    /**
     * Android uses this to rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<HaunterSelection> CREATOR = new Creator<HaunterSelection>() {
        @Override
        public HaunterSelection createFromParcel(Parcel source) {
            return new HaunterSelection(source);
        }

        @Override
        public HaunterSelection[] newArray(int size) {
            return new HaunterSelection[size];
        }
    };
}
