/*
 * Persists user settings in the app's default SharedPreferences through a process-wide instance,
 * which initialize must create before getInstance is used. It stores a push flag, a birthdate as
 * epoch milliseconds, and a user and the last order serialized to JSON with Jackson.EMPTY_MAPPER.
 * Every write goes through apply, so it returns before the data reaches disk. Reading the last
 * order also drops it once its date has passed.
 */
package com.mirevan.beerhaunter.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.torrito.dekaservice.pojo.Order;
import com.torrito.dekaservice.pojo.User;
import com.torrito.dekaservice.service.Jackson;
import com.fasterxml.jackson.core.JsonProcessingException;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class PreferencesManager {

    private static PreferencesManager sInstance;

    private SharedPreferences sharedPreferences;

    private PreferencesManager(Context context) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Each call replaces the instance. getInstance throws IllegalStateException until this has
     * run.
     */
    public static void initialize(Context context) {
        sInstance = new PreferencesManager(context);
    }

    public static PreferencesManager getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("You must call PreferencesManager.initialize in the onCreate method of your custom Application");
        }
        return sInstance;
    }

    private final String PUSH_ACTIVATED = "preferences.push.active";
    private final String USER = "preferences.user";
    private final String BIRTHDATE = "preferences.user.birthdate";
    private final String LASTPURCHASE = "preferences.last.purchase.data";


    public void setPushActive(boolean isPushActive) {
        sharedPreferences.edit().putBoolean(PUSH_ACTIVATED, isPushActive).apply();
    }

    public boolean isPushActive() {
        // Defaults to true when never set.
        return sharedPreferences.getBoolean(PUSH_ACTIVATED, true);
    }

    public void setBirthdate(Date birthdate) {
        // birthdate must not be null. It is stored as epoch milliseconds.
        sharedPreferences.edit().putLong(BIRTHDATE, birthdate.getTime()).apply();
    }

    public Date getBirthdate() {
        // -1 marks a missing key, so a birthdate that was never saved returns null.
        Long birthdateMillis = sharedPreferences.getLong(BIRTHDATE, -1);
        if (birthdateMillis == -1) {
            return null;
        }
        return new Date(birthdateMillis);
    }

    public void setUser(User user) {
        // Null removes the stored user, so getUser returns null afterwards.
        if (user == null) {
            sharedPreferences.edit().remove(USER).apply();
            return;
        }
        try {
            String userData = Jackson.EMPTY_MAPPER.writeValueAsString(user);
            // Logs only the length of the JSON, not its content.
            Log.i(Constants.TAG, "USERTOJSON: stored (" + userData.length() + " chars)");
            sharedPreferences.edit().putString(USER, userData).apply();
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
    }

    public User getUser() {
        String userJson = sharedPreferences.getString(USER, null);
        Log.i(Constants.TAG, "USERJSON: " + (userJson == null ? "none" : "present"));
        if (userJson == null) {
            return null;
        }
        try {
            // An unreadable stored value is logged and yields null, the same as no user.
            return Jackson.EMPTY_MAPPER.readValue(userJson, User.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void setLastPurchase(Order order) {
        try {
            // A null order is written as the JSON literal null rather than removing the key.
            // getLastPurchase reads it back as a null order and returns null.
            String orderData = Jackson.EMPTY_MAPPER.writeValueAsString(order);
            sharedPreferences.edit().putString(LASTPURCHASE, orderData).apply();
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
    }

    public Order getLastPurchase() {
        String orderData = sharedPreferences.getString(LASTPURCHASE, null);
        if (orderData == null) {
            return null;
        }
        Order orderRequest = null;
        try {
            orderRequest = Jackson.EMPTY_MAPPER.readValue(orderData, Order.class);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        if (orderRequest == null) return null;
        Calendar orderDate = GregorianCalendar.getInstance();
        // getDate is taken as seconds since the epoch. The L suffix keeps the scaling to
        // milliseconds in long arithmetic.
        orderDate.setTimeInMillis(orderRequest.getDate() * 1000L);
        Calendar today = GregorianCalendar.getInstance();
        // The comparison is against the current instant, not the day, so an order dated even a
        // second ago is cleared, and only orders dated later than now are returned.
        if (today.compareTo(orderDate) > 0) {//la fecha de la orden es menor que la fecha actual
            setLastPurchase(null);//se borra la compra vieja
            return null;
        }

        return orderRequest;
    }

    public void clear() {
        // Removes all keys in the default preferences file, not only the four used here.
        sharedPreferences.edit().clear().apply();
    }
}
