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
        restService.getEphemeralKey(apiVersion, new ServiceCallback<ResponseBody>() {
            @Override
            public void onResults(ResponseBody responseBody) {
                // A null body or a read failure is reported as an error.
                if (null!=responseBody)
                    try {
                        String rawKey = responseBody.string();
                        // Stripe gets the raw key before the progress listener sees it, unless the
                        // backend sent its error in place of the key.
                        if (!rawKey.startsWith("Error: "))
                            keyUpdateListener.onKeyUpdate(rawKey);
                        listener.onStringResponse(rawKey);
                    } catch (IOException e) {
                        e.printStackTrace();
                        onError(e.getMessage());
                    }
                else
                    onError(null);
            }

            @Override
            public void onError(String message) {
                // The progress listener shows the error, as it does the backend's, and so ends
                // its loading state.
                listener.onStringResponse("Error: " + message);
            }

            @Override
            protected void onFinish() {
                context.dismissLoading();
            }
        });
    }

}
