// Stand-in for Stripe's ApiResultCallback (com.stripe.android): the answer of an asynchronous Stripe call.
package com.stripe.android;

public interface ApiResultCallback<ResultType> {
    void onSuccess(ResultType result);

    void onError(Exception e);
}
