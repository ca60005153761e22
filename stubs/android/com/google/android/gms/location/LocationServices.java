// Stand-in for Google Play services location (com.google.android.gms.location.LocationServices).
// The fused provider hands on to Android's LocationManager (GPS and network providers): the newest
// last known location of the two (for a connected client only, as in Play services), and updates
// from both delivered on the main looper.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.IdentityHashMap;
import java.util.Map;

public class LocationServices {

    public static final Api API = new Api();

    public static final FusedLocationProviderApi FusedLocationApi = new Fused();

    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    private static class Fused implements FusedLocationProviderApi {

        private final Map<LocationListener, android.location.LocationListener> active = new IdentityHashMap<>();

        private static LocationManager manager(GoogleApiClient client) {
            return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
        }

        @Override
        public Location getLastLocation(GoogleApiClient client) {
            if (!client.isConnected()) {
                throw new IllegalStateException("GoogleApiClient is not connected yet.");
            }
            LocationManager manager = manager(client);
            Location newest = null;
            for (String provider : PROVIDERS) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                    newest = location;
                }
            }
            return newest;
        }

        @Override
        public void requestLocationUpdates(GoogleApiClient client, LocationRequest request,
                LocationListener listener) {
            // No connection check here, unlike getLastLocation and the real provider, which throws
            // IllegalStateException for a client not yet connected.
            removeLocationUpdates(client, listener);
            android.location.LocationListener forward = listener::onLocationChanged;
            LocationManager manager = manager(client);
            for (String provider : PROVIDERS) {
                if (manager.getAllProviders().contains(provider)) {
                    // The fastest interval serves as minTime for each provider, while the real
                    // fused provider aims at the set interval and priority.
                    manager.requestLocationUpdates(provider, request.getFastestInterval(), 0, forward,
                            Looper.getMainLooper());
                }
            }
            active.put(listener, forward);
        }

        @Override
        public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
            android.location.LocationListener forward = active.remove(listener);
            if (forward != null) {
                manager(client).removeUpdates(forward);
            }
        }
    }
}
