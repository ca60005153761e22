package com.mirevan.beerhaunter.utils.payment;

import com.torrito.dekaservice.service.RestService;
import com.torrito.dekaservice.service.ServiceCallback;
import com.mirevan.beerhaunter.BaseActivity;
import com.stripe.android.EphemeralKeyProvider;
import com.stripe.android.EphemeralKeyUpdateListener;

import java.io.IOException;

import okhttp3.ResponseBody;

/**
 * Fetches the Stripe ephemeral key from the backend and shows the activity's loading indicator
 * while it does.
 */
public class ExampleEphemeralKeyProvider implements EphemeralKeyProvider {

    BaseActivity context;

    ProgressListener listener;

    public interface ProgressListener {
        void onStringResponse(String string);
    }

    public ExampleEphemeralKeyProvider(BaseActivity context, ProgressListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void createEphemeralKey(String apiVersion, final EphemeralKeyUpdateListener keyUpdateListener) {
        // Balanced by dismissLoading() in onFinish.
        context.showLoading();
        RestService restService = new RestService(context);
        restService.getEphimeralKey(apiVersion, new ServiceCallback<ResponseBody>() {
            @Override
            public void onResults(ResponseBody responseBody) {
                // On a null body or a read failure, neither keyUpdateListener nor listener is
                // called.
                if (null!=responseBody)
                    try {
                        String rawKey = responseBody.string();
                        // Stripe gets the raw key before the progress listener sees it.
                        keyUpdateListener.onKeyUpdate(rawKey);
                        listener.onStringResponse(rawKey);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
            }

            @Override
            public void onError(String message) {
                context.showError(message);
            }

            @Override
            protected void onFinish() {
                context.dismissLoading();
            }
        });
    }

}
