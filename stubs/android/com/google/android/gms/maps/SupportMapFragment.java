// Stand-in for the Google Maps SDK (com.google.android.gms.maps.SupportMapFragment), a map renderer
// stand-in: the fragment shows a blank surface and owns one GoogleMap, which getMapAsync hands to
// the callback on the main looper. getGoogleMap() lets a test reach the map (markers, taps).
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

public class SupportMapFragment extends Fragment {

    private final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        // Posted even before onCreateView, while the real fragment waits for its map to be
        // created.
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map));
    }

    /** Not in the real SDK: the map this fragment renders, for tests. */
    public GoogleMap getGoogleMap() {
        return map;
    }
}
