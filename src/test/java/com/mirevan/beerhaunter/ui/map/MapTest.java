/*
 * Map tests open MapActivity through MapScreen and check what the map shows: the price label,
 * marker icons, the panel for a tapped bar, where the camera centres in each location case, a bar
 * chosen from a link, and the shared price text. Location is driven through ShadowLocationManager
 * and granted permissions. Lifecycle steps go through the controller that MapScreen keeps.
 * MapScreen, at the end, holds the helpers the checkout and selection tests also use: opening the
 * screen until bars and prices are loaded, finding markers by bar name, tapping rows, applying
 * coupons and reading texts.
 */
package com.mirevan.beerhaunter.ui.map;

import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.mirevan.beerhaunter.AppTestBase;
import com.mirevan.beerhaunter.HaunterApp;
import com.mirevan.beerhaunter.R;
import com.mirevan.beerhaunter.utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static android.location.LocationManager.GPS_PROVIDER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MapTest extends MapScreen {

    @Test
    public void mapShowsPricesBarsAndTheirSelection() {
        MapActivity map = open(null, false);
        // The beer price shown is 1.5, formatted the app's way with the euro sign.
        assertEquals(Utils.fmt(1.5) + "€", text(map, R.id.tv_beer_price));
        assertNotNull(map(map).getMapStyle());
        // Bar 1 gets the normal marker icon and bar 3 the gray one.
        assertEquals(R.drawable.ic_placemap, marker(map, 1).getIcon().getResourceId());
        assertEquals(R.drawable.ic_placemap_gray, marker(map, 3).getIcon().getResourceId());

        tapBar(map, 1);
        View info = map(map).getInfoWindowView();
        // The info window's title and snippet, joined, must equal the bar's name followed by its
        // address from the backend.
        assertEquals(name(1) + backend.local(1).get("address").asText(), text(info, R.id.tv_title) + text(info, R.id.tv_snippet));
        assertTrue(shown(map, R.id.haunter_selection_view) && shown(map, R.id.data_container));
        tapBar(map, 3);
        // Selecting bar 3 shows the error text in place of the drink data.
        assertTrue(shown(map, R.id.error_text) && !shown(map, R.id.data_container));

        // A click on the map away from the markers must hide the selection panel within 200 ms.
        map(map).clickMap(new LatLng(0, 0));
        idleFor(200);
        assertFalse(shown(map, R.id.haunter_selection_view));
    }

    @Test
    public void locationCentresTheMapAndIsSentOnceWhenLoggedIn() {
        login("ana@x.es");
        MapActivity map = open(null, true);
        // No last location: the first update centres the map and reaches the backend.
        gps().simulateLocation(location(40.41));
        waitUntil(() -> backend.user("ana@x.es").has("location"));
        // The longitude -3.7 comes from location(), which fixes it for every test location.
        assertEquals(new LatLng(40.41, -3.7), map(map).getCameraPosition().target);
        assertEquals(40.41, backend.user("ana@x.es").get("location").get("lat").asDouble(), 0);

        // Back on the screen a last location centres the map, but is not sent again.
        backend.user("ana@x.es").remove("location");
        gps().setLastKnownLocation(GPS_PROVIDER, location(40.42));
        // A full pause-to-resume cycle is the path that reads the last known location again.
        controller.pause().stop().start().resume();
        waitUntil(() -> map(map).getCameraPosition().target.latitude == 40.42);
        // The extra 200 ms gives a late send time to arrive before its absence is asserted.
        sleep(200);
        assertFalse(backend.user("ana@x.es").has("location"));
    }

    @Test
    public void locationAllowedAtAndroidsQuestionCentresTheMap() {
        MapActivity map = open(null, false);
        // The question pauses the map, and the answer comes before it resumes.
        controller.pause();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        gps().setLastKnownLocation(GPS_PROVIDER, location(40.43));
        map.onRequestPermissionsResult(1, new String[]{ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION}, new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED});
        controller.resume();
        // No wait is used here: the camera must already be at 40.43 right after resume.
        assertEquals(new LatLng(40.43, -3.7), map(map).getCameraPosition().target);
    }

    @Test
    public void playServicesConnectedBeforeTheMapLocateOnceItIsReady() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        gps().setLastKnownLocation(GPS_PROVIDER, location(40.44));
        // Created and started but not resumed, so the connection callback can arrive before the
        // map is ready.
        controller = Robolectric.buildActivity(MapActivity.class).create().start();
        MapActivity map = controller.get();
        // The test calls onConnected itself, with a null bundle, before resume.
        map.onConnected(null);
        controller.resume();
        waitUntil(() -> map(map).getCameraPosition().target.latitude == 40.44);
    }

    @Test
    public void locationOffAsksForTheSettingsElseCentresOnABar() {
        // With both GPS and network off, opening with permission must raise the warning dialog.
        gps().setProviderEnabled(GPS_PROVIDER, false);
        gps().setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        MapActivity map = open(null, true);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(map.getString(R.string.UTILS_GPS_IS_NOT_ACTIVE_WARNING), text(dialog.getWindow().getDecorView(), android.R.id.message));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleFor(0);
        Intent settings = shadowOf(map).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());

        // Back from the settings still off: asked again; declined, the map centres on a bar.
        shadowOf(map).receiveResult(settings, 0, null);
        idleFor(0);
        assertFalse(atABar(map));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idleFor(0);
        // Declining the second request falls back to centring on one of the bars.
        assertTrue(atABar(map));
    }

    @Test
    public void withoutALocationTheMapFallsBackToABarAfterTenSeconds() {
        MapActivity map = open(null, true);
        assertFalse(atABar(map));
        // No assertion is made during the nine seconds. The wait afterwards covers the rest of the
        // ten-second fallback.
        sleep(9000);
        waitUntil(() -> atABar(map));
    }

    @Test
    public void linkToABarSelectsIt() {
        // The link's last path segment, 2, selects bar 2's marker and opens its panel.
        MapActivity map = open("https://haunter.example/local/2", false);
        assertEquals(marker(map, 2), map(map).getInfoWindowMarker());
        assertTrue(shown(map, R.id.haunter_selection_view) && shown(map, R.id.data_container));
    }

    @Test
    public void sharePricesSendsThemToWhatsapp() {
        MapActivity map = open(null, false);
        map.findViewById(R.id.btn_share).performClick();
        Intent sent = shadowOf(map).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        // The text is built from the three prices: 5 for the coupon drink, 1.5 for beer and 2 for
        // soft drinks, matching the totals in SelectionTest.
        assertEquals(map.getString(R.string.SHARE_GENERIC_ANDROID, Utils.fmt(5), Utils.fmt(1.5), Utils.fmt(2)), sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    private static boolean atABar(MapActivity map) {
        // True only when the camera target equals a marker's position exactly, as happens after
        // centring on a bar.
        return map(map).getMarkers().stream().anyMatch(m -> m.getPosition().equals(map(map).getCameraPosition().target));
    }

    private static ShadowLocationManager gps() {
        // Shadow of the app's LocationManager, through which tests switch providers, set last
        // known locations and push updates.
        return shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class));
    }

    private static Location location(double lat) {
        Location location = new Location(GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(-3.7);
        // Stamped with the current time, so the location counts as recent.
        location.setTime(System.currentTimeMillis());
        return location;
    }
}

/** Opens the map as the launcher does and acts on it as a user does; the map's tests share it. */
abstract class MapScreen extends AppTestBase {

    /**
     * The controller of the screen opened last. Tests drive pause, stop, resume and destroy
     * through it, and some replace it with their own build.
     */
    ActivityController<MapActivity> controller;

    /** With the location permission or without, as the user answered Android's question. */
    MapActivity open(String link, boolean location) {
        if (location) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        }
        // priceList is static and outlives the previous test, so it is cleared to make the wait
        // below wait for this screen's own load.
        HaunterApp.priceList = null;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapActivity.class);
        // setup() takes the activity through create, start and resume. A link, when given, becomes
        // the intent's data.
        controller = Robolectric.buildActivity(MapActivity.class, link == null ? intent : intent.setData(Uri.parse(link))).setup();
        MapActivity map = controller.get();
        // Returns only once bars are on the map and prices are loaded, since every caller reads
        // one or the other.
        waitUntil(() -> !map(map).getMarkers().isEmpty() && HaunterApp.priceList != null);
        return map;
    }

    static GoogleMap map(MapActivity map) {
        return ((SupportMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.map)).getGoogleMap();
    }

    static int markers(MapActivity map) {
        return map(map).getMarkers().size();
    }

    String name(long bar) {
        return backend.local(bar).get("name").asText();
    }

    Marker marker(MapActivity map, long bar) {
        // Matches on the marker title equal to the bar's backend name; null if no marker has it.
        return map(map).getMarkers().stream().filter(m -> m.getTitle().equals(name(bar))).findFirst().orElse(null);
    }

    void tapBar(MapActivity map, long bar) {
        map(map).clickMarker(marker(map, bar));
        // The 200 ms idle lets the selection panel appear before the caller reads it.
        idleFor(200);
    }

    /** Taps a button of a drink's row that many times. */
    static void tap(MapActivity map, int row, int button, int times) {
        for (int i = 0; i < times; i++) {
            // Clicks back to back with no idle between them, so limits apply click by click.
            map.findViewById(row).findViewById(button).performClick();
        }
    }

    /** Types the code into the coupon dialog, opening it first unless it is still open. */
    static void applyCoupon(MapActivity map, String code) {
        // A refused code leaves the dialog open, so it is only opened when no fragment with this
        // tag exists.
        if (map.getSupportFragmentManager().findFragmentByTag("couponDialog") == null) {
            map.findViewById(R.id.coupon_link).performClick();
            idleFor(0);
        }
        DialogFragment dialog = (DialogFragment) map.getSupportFragmentManager().findFragmentByTag("couponDialog");
        ((EditText) dialog.getDialog().findViewById(R.id.edit_coupon)).setText(code);
        dialog.getDialog().findViewById(R.id.btn_accept).performClick();
        // Returns on either outcome: a warning for a refused code, or the dialog removed once the
        // code is taken.
        waitUntil(() -> dialogMessage(map, "warndialog") != null || !dialog.isAdded());
    }

    static boolean shown(MapActivity map, int id) {
        return map.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static String text(MapActivity map, int id) {
        // Searches the activity's whole window from its decor view.
        return text(map.getWindow().getDecorView(), id);
    }

    static String text(View root, int id) {
        // The view must be a TextView, or the cast throws.
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
