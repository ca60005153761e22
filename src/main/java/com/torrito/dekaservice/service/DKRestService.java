/*
 * Base class for REST clients. It builds one OkHttp client and a Retrofit proxy of Service, then
 * runs calls and reports through ServiceCallback. Subclasses supply the base URL and any extra
 * interceptors, and both are read during construction. execute and executeSync pair each network
 * call with a ServiceHandler that stores the body and reads the stored data back, while
 * executeOnline and executeOnlineSync hand the server body straight to the caller. Every entry
 * point first checks connectivity, and the asynchronous ones queue the call on the main thread and
 * block on other threads.
 */
package com.torrito.dekaservice.service;

import android.content.Context;
import android.os.Looper;
import android.util.Log;

import com.torrito.dekaservice.busevents.TokenException;
import com.torrito.dekaservice.utils.ServiceConstants;
import com.torrito.dekaservice.utils.ServiceUtils;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;

public abstract class DKRestService {
    /**
     * Shared by every instance and used by each Jackson converter this class builds; copy() keeps
     * configuration changes made here from reaching DEFAULT_MAPPER.
     */
    protected static ObjectMapper mapper = Jackson.DEFAULT_MAPPER.copy();
    /**
     * Built once per instance and reused by changeUrl, so the interceptors stay in place after a
     * base URL switch.
     */
    protected OkHttpClient client;
    private Retrofit retrofit;
    /**
     * The Retrofit proxy that subclasses call; changeUrl replaces it.
     */
    protected Service service;
    protected Context currentContext;

    protected abstract String getAppUrl();

    protected abstract void addInterceptors(OkHttpClient.Builder builder);

    /**
     * Both branches set 120-second connect and read timeouts. In debug the body-logging
     * interceptor is added before the subclass interceptors, and OkHttp runs application
     * interceptors in the order they were added, so it logs each request as it was before their
     * headers were applied.
     */
    protected OkHttpClient createClient() {
        OkHttpClient.Builder builder;
        if (ServiceConstants.IS_ON_DEBUG) {
            HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
            httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder = new OkHttpClient.Builder()
                    .connectTimeout(120L, TimeUnit.SECONDS)
                    .readTimeout(120L, TimeUnit.SECONDS)
                    .addInterceptor(httpLoggingInterceptor);
        } else {
            builder = new OkHttpClient.Builder()
                    .connectTimeout(120L, TimeUnit.SECONDS)
                    .readTimeout(120L, TimeUnit.SECONDS);
        }
        addInterceptors(builder);
        // Also stores the client in the field, so the constructor's assignment only repeats it.
        client = builder.build();
        return client;
    }

    /**
     * getAppUrl and addInterceptors run here, from the superclass constructor, before any subclass
     * field initializers have run; the client must exist before Retrofit is built with it.
     */
    public DKRestService(Context context) {
        currentContext = context;
        client = createClient();
        retrofit = new Retrofit.Builder().baseUrl(getAppUrl()).client(client).
                addConverterFactory(JacksonConverterFactory.create(mapper)).build();
        service = retrofit.create(Service.class);
    }

    public void changeUrl(String url) {
        // Compares against the current base URL string, so passing the same URL keeps the existing
        // proxy; Retrofit rejects a base URL that does not end in '/'.
        if (retrofit.baseUrl().toString().equals(url)) return;
        retrofit = new Retrofit.Builder().baseUrl(url).client(client).
                addConverterFactory(JacksonConverterFactory.create(mapper)).build();
        service = retrofit.create(Service.class);
    }

    /**
     * Callbacks come in this order: cached data first (unless the callback is a
     * ServiceCallbackOnlyOnServiceResults), then fresh data once the handler has stored the server
     * body, then onFinish. When offline, onResults(null) follows the cached delivery. A status
     * outside 200–204 and 401–403 produces no onResults or onError, only onFinish.
     */
    protected <ServerType, DBType> void execute(final ServiceHandler<ServerType, DBType> serviceHandler, final ServiceCallback<DBType> callback,
                                                Call<ServerType> call) {
        if (!(callback instanceof ServiceCallbackOnlyOnServiceResults)) {
            callback.onResults(serviceHandler.retrieveFromDatabase());
        }
        if (ServiceUtils.isInternetEnabled(currentContext)) {
            // On the main thread the call is queued, and Retrofit on Android delivers onResponse
            // and onFailure on the main thread; on any other thread, execute blocks and the
            // callbacks run on that same thread.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                call.enqueue(new Callback<ServerType>() {
                    @Override
                    public void onResponse(Call<ServerType> call, Response<ServerType> response) {
                        manageResult(serviceHandler, callback, response);
                        callback.onFinish();
                    }

                    @Override
                    public void onFailure(Call<ServerType> call, Throwable t) {
                        callback.onError(t.getMessage());
                        callback.onFinish();
                    }
                });
            } else {
                try {
                    Response<ServerType> response = call.execute();
                    manageResult(serviceHandler, callback, response);
                    callback.onFinish();
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e.getMessage());
                    callback.onFinish();
                }
            }
        } else {
            callback.onResults(null);
            callback.onFinish();
        }
    }

    /**
     * A status of 401, 402 or 403 posts a TokenException on the default EventBus and stores
     * nothing. A status from 200 through 204 has the handler store the body and then re-reads it
     * for onResults; for 204, Retrofit gives a null body, which is still passed to manageResults.
     */
    private <ServerType, DBType> void manageResult(ServiceHandler<ServerType, DBType> serviceHandler, final ServiceCallback<DBType> callback, Response<ServerType> response) {
        int responseCode = response.code();
        if (responseCode >= HttpURLConnection.HTTP_UNAUTHORIZED && responseCode <= HttpURLConnection.HTTP_FORBIDDEN) {
            EventBus.getDefault().post(new TokenException());
        } else if (responseCode >= HttpURLConnection.HTTP_OK && responseCode <= HttpURLConnection.HTTP_NO_CONTENT) {
            serviceHandler.manageResults(response.body());
            callback.onResults(serviceHandler.retrieveFromDatabase());
        }

    }

    /**
     * Blocks the calling thread. The body is stored without a status check, and Retrofit gives a
     * null body for non-2xx responses. Returns null on IOException, and the cached data when offline.
     */
    protected <ServerType, DBType> DBType executeSync(final ServiceHandler<ServerType, DBType> serviceHandler, Call<ServerType> call) {
        if (ServiceUtils.isInternetEnabled(currentContext)) {
            try {
                Response<ServerType> response = call.execute();
                serviceHandler.manageResults(response.body());
                return serviceHandler.retrieveFromDatabase();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            return serviceHandler.retrieveFromDatabase();
        }

        return null;
    }


    /**
     * Method that executes an online call without interacting with the local database
     */
    protected <ServerType> void executeOnline(final ServiceCallback<ServerType> callback, Call<ServerType> call) {
        if (ServiceUtils.isInternetEnabled(currentContext)) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                call.enqueue(new Callback<ServerType>() {
                    @Override
                    public void onResponse(Call<ServerType> call, Response<ServerType> response) {
                        int responseCode = response.code();
                        // This branch returns early after calling onFinish, so onFinish is still
                        // called exactly once on each path through this method.
                        if (responseCode >= HttpURLConnection.HTTP_UNAUTHORIZED && responseCode <= HttpURLConnection.HTTP_FORBIDDEN) {
                            EventBus.getDefault().post(new TokenException());
                            callback.onFinish();
                            return;
                        } else if (responseCode >= HttpURLConnection.HTTP_OK && responseCode <= HttpURLConnection.HTTP_NO_CONTENT) {
                            callback.onResults(response.body());
                        } else {
                            // Any other status passes the raw error body text to onError; if
                            // reading that text fails, only a stack trace is printed, and onFinish
                            // still follows.
                            ResponseBody responseBody = response.errorBody();
                            try {
                                callback.onError(responseBody.string());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        callback.onFinish();
                    }

                    @Override
                    public void onFailure(Call<ServerType> call, Throwable t) {
                        callback.onError(t.getMessage());
                        callback.onFinish();
                    }
                });
            } else {
                // The status is not checked here: a non-2xx response reaches onResults with the
                // null body Retrofit gives it, and no TokenException is posted.
                try {
                    Response<ServerType> response = call.execute();
                    callback.onResults(response.body());
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e.getMessage());
                }
                callback.onFinish();
            }
        } else {
            callback.onNotInternetError(currentContext);
            callback.onFinish();
        }
    }

    /**
     * Method that executes an online call without interacting with the local database.
     * It gets executed in the thread that calls the method.
     */
    protected <ServerType> ServerType executeOnlineSync(Call<ServerType> call) {
        if (ServiceUtils.isInternetEnabled(currentContext)) {
            try {
                return call.execute().body();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            notInternetError(currentContext);
        }
        return null;
    }

    /**
     * Only writes an info log line; ServiceCallback's default onNotInternetError calls it too.
     */
    public static void notInternetError(Context context) {
        Log.i("RestApp", "Internet connection error");
    }
}
