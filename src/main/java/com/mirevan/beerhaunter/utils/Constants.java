/*
 * Shared string constants: a log tag, keys named as extras, a contact address and a messaging
 * topic name.
 */
package com.mirevan.beerhaunter.utils;

public class Constants {

    public static final String TAG = "Haunter";
    public static final String EXTRA_URL = "extra.url";
    public static final String EXTRA_CANFINISH = "extra.finish";
    public static final String CONTACT_EMAIL = "hola@app.example";
    public static final String FIREBASE_MESSAGING_TOPIC = "general";
    public static final String EXTRA_DATA = "extra.data";


}
