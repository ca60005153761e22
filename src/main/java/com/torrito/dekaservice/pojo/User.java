/*
 * Carries the user's profile as the backend sends and receives it; the tests store it in
 * PreferencesManager after login. Gender and birthdate are kept as a plain int and a plain string,
 * with no check, so any value is stored as given.
 */
package com.torrito.dekaservice.pojo;

import com.fasterxml.jackson.annotation.JsonProperty;

public class User {

    private String name;
    private String surname;
    private String mail;
    /**
     * 0 man, 1 woman, 2 unspecified.
     */
    private int gender;
    /**
     * yyyy-MM-dd, sent as it is by editProfile.
     */
    private String birthdate;
    /**
     * Binds the snake_case JSON key to this camelCase field. The shared mappers ignore unknown
     * keys, so without this binding the value would stay null rather than fail.
     */
    @JsonProperty(value = "default_payment_method")
    private String defaultPaymentMethod;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSurname() {
        return surname;
    }

    public String getMail() {
        return mail;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getBirthdate() {
        return birthdate;
    }

    public void setBirthdate(String birthdate) {
        this.birthdate = birthdate;
    }

    public String getDefaultPaymentMethod() {
        return defaultPaymentMethod;
    }

    public void setDefaultPaymentMethod(String defaultPaymentMethod) {
        this.defaultPaymentMethod = defaultPaymentMethod;
    }
}
