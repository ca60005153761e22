/*
 * Builds the whole info window for any marker from its title and snippet, so the map draws this
 * view instead of its default frame. A new view is inflated each time the map asks.
 */
package com.mirevan.beerhaunter.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.mirevan.beerhaunter.R;

/**
 * Info window of a bar's marker: its title (the bar's name) and snippet (its address) in a small
 * view of the app's own.
 */
public class CustomInfoWindowGoogleMap implements GoogleMap.InfoWindowAdapter {

    /**
     * Used only to get a LayoutInflater.
     */
    private Context context;

    public CustomInfoWindowGoogleMap(Context context) {
        this.context = context;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // The view is inflated with no parent, because the map takes the returned view and draws
        // it itself.
        View view = LayoutInflater.from(context).inflate(R.layout.custom_info_window, null);
        ((TextView) view.findViewById(R.id.tv_title)).setText(marker.getTitle());
        ((TextView) view.findViewById(R.id.tv_snippet)).setText(marker.getSnippet());
        return view;
    }

    /**
     * Not used, because getInfoWindow already gives the whole window.
     */
    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }
}
