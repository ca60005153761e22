/*
 * Holds a shared log tag and a mutable, global debug flag.
 */
package com.torrito.dekaservice.utils;

public class ServiceConstants {

    public static final String TAG = "Haunter";
    public static boolean IS_ON_DEBUG;

}
