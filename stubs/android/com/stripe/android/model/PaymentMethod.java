/*
 * Stand-in for Stripe's PaymentMethod (com.stripe.android.model): a saved card, read from its JSON form
 * {"id":"pm_...","type":"card","card":{"brand":"visa","last4":"4242"}} with fromString.
 */
package com.stripe.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentMethod implements Parcelable {

    public final String id;
    public final String type;
    public final Card card;

    private PaymentMethod(String id, String type, Card card) {
        this.id = id;
        this.type = type;
        this.card = card;
    }

    /** Null when the text is not a payment method's JSON. */
    public static PaymentMethod fromString(String json) {
        try {
            JSONObject object = new JSONObject(json);
            JSONObject card = object.optJSONObject("card");
            // Only id, type and the card's last4 are kept, here and in the parcel; Stripe's
            // PaymentMethod keeps every field, such as the card brand.
            return new PaymentMethod(object.getString("id"), object.getString("type"),
                    card == null ? null : new Card(card.getString("last4")));
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(type);
        dest.writeString(card == null ? null : card.last4);
    }

    public static final Creator<PaymentMethod> CREATOR = new Creator<PaymentMethod>() {
        @Override
        public PaymentMethod createFromParcel(Parcel in) {
            String id = in.readString();
            String type = in.readString();
            String last4 = in.readString();
            return new PaymentMethod(id, type, last4 == null ? null : new Card(last4));
        }

        @Override
        public PaymentMethod[] newArray(int size) {
            return new PaymentMethod[size];
        }
    };

    public static class Card {

        public final String last4;

        Card(String last4) {
            this.last4 = last4;
        }
    }

    /**
     * Stripe's Type lists many kinds of payment method besides Card.
     */
    public enum Type {
        Card("card");

        public final String code;

        Type(String code) {
            this.code = code;
        }
    }
}
