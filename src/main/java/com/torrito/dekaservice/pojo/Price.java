/*
 * Holds one priced product, and exposes only getters. Identity is the id alone, so a Price taken
 * from one list is found by contains or indexOf in another list even when its amount or name
 * differs there.
 */
package com.torrito.dekaservice.pojo;

import java.util.Objects;

public class Price {

    /**
     * Declaration order is the order of the graph pages, and HaunterSelection parcels the ordinal.
     */
    public enum DRINK_TYPE {
        /**
         * Constant names match the "identificador" texts exactly, for example cana. Renaming a
         * constant breaks that match, and reordering the constants changes the parceled ordinals.
         */
        cana, refresco, copa
    }

    private Long id;
    private DRINK_TYPE identificador;
    private String nombre;
    private double price;
    private String referencias;

    public Long getId() {
        return id;
    }

    public DRINK_TYPE getIdentificador() {
        return identificador;
    }

    public String getNombre() {
        return nombre;
    }

    public double getPrice() {
        return price;
    }

    public String getReferencias() {
        return referencias;
    }

    /**
     * The id is the product, so a bar's available products contain the current price of the same
     * product.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        return Objects.equals(id, ((Price) o).id);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(id);
    }
}
