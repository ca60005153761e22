// Stand-in for the Google Maps SDK (com.google.android.gms.maps.UiSettings): the map's control flags;
// the stand-in draws no controls.
package com.google.android.gms.maps;

public final class UiSettings {

    UiSettings() {
    }

    public void setCompassEnabled(boolean enabled) {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }
}
