// Stand-in for the Google Maps SDK (com.google.android.gms.maps.model.BitmapDescriptor): a marker
// icon, here the drawable resource it comes from.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    /** Not in the real SDK: the drawable resource of the icon, for tests. */
    public int getResourceId() {
        return resourceId;
    }
}
