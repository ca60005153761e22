/*
 * Empty marker class with no fields; its instances carry no data.
 */
package com.torrito.dekaservice.busevents;

public class TokenException {

    public TokenException() {

    }
}
