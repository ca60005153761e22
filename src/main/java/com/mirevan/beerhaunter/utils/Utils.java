/*
 * Stateless static helpers. The price lookups walk the list in order, and the version comparison
 * reads dotted parts as whole numbers.
 */
package com.mirevan.beerhaunter.utils;

import android.content.Context;
import android.content.Intent;
import android.util.Patterns;

import com.torrito.dekaservice.pojo.Price;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Small helpers shared by the screens: drink prices out of a price list, text checks, price
 * formatting and sharing through WhatsApp.
 */
public class Utils {

    /**
     * Returns the first price of that drink type, or null when the list is null or has none.
     */
    public static Price getHaunterPrice(List<Price> prices, Price.DRINK_TYPE type) {
        if (prices != null) {
            for (Price price : prices) {
                // type is the receiver of equals, so a null type throws while a price with no
                // identificador just fails to match.
                if (type.equals(price.getIdentificador())) {
                    return price;
                }
            }
        }
        return null;
    }

    /**
     * The drink type's name as the price list gives it, or "" when it has no such price.
     */
    public static String getHaunterTitle(List<Price> prices, Price.DRINK_TYPE type) {
        Price price = getHaunterPrice(prices, type);
        return price != null ? price.getNombre() : "";
    }

    /**
     * Sends the text to WhatsApp.
     */
    public static void shareWhatsapp(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // Setting the package sends the intent straight to WhatsApp with no app chooser, and
        // startActivity throws ActivityNotFoundException when WhatsApp is not installed.
        intent.setPackage("com.whatsapp");
        context.startActivity(intent);
    }

    /**
     * False for null, empty or blank text.
     */
    public static boolean hasValue(String text) {
        return text != null && !text.trim().isEmpty();
    }

    public static boolean isEmailValid(String email) {
        // The address is trimmed before matching, so surrounding spaces still pass.
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    /**
     * A price as the labels show it, without the "€": 0 to 2 decimals in the default locale, so
     * 3.0 prints as "3" and 2.5 as "2.5".
     */
    public static String fmt(double price) {
        // The default pattern groups thousands in the default locale, so 1234.5 shows as "1,234.5"
        // under an English locale.
        DecimalFormat format = new DecimalFormat();
        format.setMinimumFractionDigits(0);
        format.setMaximumFractionDigits(2);
        return format.format(price);
    }

    /**
     * Compares dotted versions part by part as numbers, so "1.1.10" is newer than "1.1.8". A missing
     * part counts as 0, and only the digits of a part are read.
     */
    public static int compareVersions(String a, String b) {
        String[] partsA = a.split("\\."), partsB = b.split("\\.");
        // The loop runs over the longer version, so "1.2" and "1.2.0" compare part 3 as 0 against
        // 0 and end up equal.
        for (int i = 0; i < Math.max(partsA.length, partsB.length); i++) {
            int diff = Long.compare(versionPart(partsA, i), versionPart(partsB, i));
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    private static long versionPart(String[] parts, int i) {
        // Non-digits are stripped, so "3beta" reads as 3 and a part with no digits, such as "rc",
        // reads as 0.
        String digits = i < parts.length ? parts[i].replaceAll("\\D", "") : "";
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }
}
