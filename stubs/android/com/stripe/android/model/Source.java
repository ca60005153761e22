// Stand-in for Stripe's Source (com.stripe.android.model): a payment source read from its JSON form.
package com.stripe.android.model;

import org.json.JSONException;
import org.json.JSONObject;

public class Source {

    private final String id;

    private Source(String id) {
        this.id = id;
    }

    /** Null when the text is not a JSON object with an "id". */
    public static Source fromString(String json) {
        try {
            // Only the id is read; Stripe's Source keeps the JSON's other fields as well.
            return new Source(new JSONObject(json).getString("id"));
        } catch (JSONException e) {
            return null;
        }
    }

    public String getId() {
        return id;
    }
}
