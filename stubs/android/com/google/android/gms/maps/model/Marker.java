// Stand-in for the Google Maps SDK (com.google.android.gms.maps.model.Marker): a marker on a
// GoogleMap stand-in; showInfoWindow asks its map to open the info window.
package com.google.android.gms.maps.model;

import java.util.function.Consumer;

public final class Marker {

    private final LatLng position;
    private final String title;
    private final String snippet;
    private final BitmapDescriptor icon;
    private final Consumer<Marker> infoWindowOpener;

    /** Called by the GoogleMap stand-in, which opens the info window through infoWindowOpener. */
    public Marker(MarkerOptions options, Consumer<Marker> infoWindowOpener) {
        // Fixed at creation with no setters, unlike the SDK's Marker, which can be moved or
        // retitled.
        position = options.getPosition();
        title = options.getTitle();
        snippet = options.getSnippet();
        icon = options.getIcon();
        this.infoWindowOpener = infoWindowOpener;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    /** Not in the real SDK: the marker's icon, for tests. */
    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void showInfoWindow() {
        infoWindowOpener.accept(this);
    }
}
