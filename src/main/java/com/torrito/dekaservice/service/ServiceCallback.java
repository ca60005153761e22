/*
 * Callback base class: onResults must be implemented, onFinish does nothing by default, onError
 * logs the message, and onNotInternetError only logs.
 */
package com.torrito.dekaservice.service;

import android.content.Context;
import android.util.Log;

public abstract class ServiceCallback<DBType> {
    public abstract void onResults(DBType results);

    protected void onFinish() {
    }

    public void onError(String error) {
        Log.e("RestApp", error != null ? error : "Error not managed");
    }

    public void onNotInternetError(Context context) {
        DKRestService.notInternetError(context);
    }
}
