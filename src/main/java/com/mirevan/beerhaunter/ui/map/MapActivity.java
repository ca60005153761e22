/*
 * Shows a Google Map of locals loaded through RestService and centres the camera on the user's
 * fused location, on a deep-linked local, or on a fallback marker. Tapping a marker fills the
 * bottom selection panel, and its button starts a payment through PaymentIntentsStripe. A
 * validated order, or one restored from PreferencesManager in onStart, adds a confirmation view
 * that reduces the map to the order's local until the order is spent or cancelled on the server.
 * markersMaps, selectedLocal and haunterConfirmationView are the shared state, and a non-null
 * haunterConfirmationView marks an active order. The location lookup needs both onMapReady and
 * onConnected to have run, in either order.
 */
package com.mirevan.beerhaunter.ui.map;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torrito.dekaservice.dto.BaseDto;
import com.torrito.dekaservice.pojo.Local;
import com.torrito.dekaservice.pojo.Order;
import com.torrito.dekaservice.pojo.Price;
import com.torrito.dekaservice.service.RestService;
import com.torrito.dekaservice.service.ServiceCallback;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.mirevan.beerhaunter.BaseActivity;
import com.mirevan.beerhaunter.HaunterApp;
import com.mirevan.beerhaunter.R;
import com.mirevan.beerhaunter.events.CancelHandler;
import com.mirevan.beerhaunter.events.ReadyHandler;
import com.mirevan.beerhaunter.ui.EnjoyHaunterActivity;
import com.mirevan.beerhaunter.ui.graphs.GraphActivity;
import com.mirevan.beerhaunter.ui.identify.LoginRegisterActivity;
import com.mirevan.beerhaunter.ui.views.HaunterConfirmationView;
import com.mirevan.beerhaunter.ui.views.HaunterSelectionView;
import com.mirevan.beerhaunter.ui.views.MenuLayout;
import com.mirevan.beerhaunter.utils.Constants;
import com.mirevan.beerhaunter.utils.CustomInfoWindowGoogleMap;
import com.mirevan.beerhaunter.utils.PreferencesManager;
import com.mirevan.beerhaunter.utils.Utils;
import com.mirevan.beerhaunter.utils.analytics.Analytics;
import com.mirevan.beerhaunter.utils.payment.PaymentIntentsStripe;
import com.stripe.android.model.PaymentMethod;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.ResponseBody;

/**
 * The activity passes itself as the callback to getMapAsync, to the GoogleApiClient builder and to
 * requestLocationUpdates/removeLocationUpdates, so these interfaces route map, connection and
 * location events back here.
 */
public class MapActivity extends BaseActivity
    implements OnMapReadyCallback, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
    LocationListener {

  /**
   * Matched in onRequestPermissionsResult; the request asks for fine and then coarse location.
   */
  private static final int PERMISSIONS_REQUEST = 1;
  /**
   * Returning from the system location settings with this code makes onActivityResult run the
   * permission and location check again.
   */
  private static final int SETTINGS_REQUEST = 1011;
  /**
   * onActivityResult matches this code and does nothing for it; any code without its own branch
   * there is forwarded to the payment helper instead.
   */
  private static final int PAYMENT_REQUEST = 2131;

  @BindView(R.id.menu)
  MenuLayout menuLayout;
  @BindView(R.id.img_location)
  ImageView imgLocation;
  @BindView(R.id.img_graphics)
  ImageView imgGraphics;
  @BindView(R.id.map_container)
  FrameLayout mapContainer;
  /**
   * Made visible by setTouchable(false) while a confirmation view is shown, so map taps land here;
   * a tap on it hides the confirmation view.
   */
  @BindView(R.id.not_touchable_view)
  View notTouchableView;
  /**
   * The bottom panel that show/hideHaunterSelectionView slide in and out by
   * haunterSelectionHeight.
   */
  @BindView(R.id.haunter_selection_view)
  HaunterSelectionView haunterSelectionView;

  @BindView(R.id.tv_beer_title)
  TextView tvHaunterTitle;
  @BindView(R.id.tv_softdrink_title)
  TextView tvSoftDrinkTitle;
  @BindView(R.id.tv_coup_title)
  TextView tvCoupTitle;
  @BindView(R.id.tv_beer_price)
  TextView tvHaunterPrice;
  @BindView(R.id.tv_soft_drink_price)
  TextView tvSoftDrinkPrice;
  @BindView(R.id.tv_coup_price)
  TextView tvCoupPrice;

  @BindView(R.id.btn_share)
  ImageView btnShare;

  /**
   * Non-null only between onPaymentValid and resetState. onMapClick, onMarkerSelected and
   * onPaymentValid read it as the active-order flag.
   */
  HaunterConfirmationView haunterConfirmationView;
  /**
   * Maps each drawn marker to its local. printLocalsOnMap rebuilds it and leaveOnlyLocal cuts it
   * to one entry. Being a HashMap, keySet().toArray()[0] yields whichever marker the hash order
   * puts first, not the first local of the list.
   */
  Map<Marker, Local> markersMaps;
  /**
   * Holds the full list from the last getLocals, so hiding the confirmation view can redraw every
   * marker without a new request.
   */
  List<Local> lastLocalsLoaded;
  GoogleApiClient googleApiClient;
  LocationRequest locationRequest;
  /**
   * Starts true, so printLocalsOnMap leaves the camera alone. It turns false when the user
   * declines to enable location or the 10-second fallback fires, and then printLocalsOnMap zooms
   * to a local.
   */
  boolean locatedWithGPS = true;
  /**
   * Limits sendUserLocation to one call per activity instance; it is set before the request goes
   * out.
   */
  boolean sentUserLocation = false;
  /**
   * Fallback timer for a missing fix. onLocationChanged cancels it and sets it to null; a new
   * lookup cancels any earlier one first.
   */
  Timer timer;
  /**
   * Local whose marker was tapped last. goToPayment hands it to PaymentIntentsStripe, and map taps
   * or resetState clear it.
   */
  Local selectedLocal;
  PaymentIntentsStripe paymentIntentsStripe;

  private GoogleMap mMap;
  /**
   * Set by printOrderLocal to the order's marker and cleared by resetState.
   */
  Marker fixedMarker;
  /**
   * Measured once in calculatePositions and used as the slide distance of the selection panel.
   */
  int haunterSelectionHeight;
  /**
   * Local id from a dynamic link, parked until markers exist. printLocalsOnMap and the decline
   * branch of getCurrentLocation consume it and set it back to null.
   */
  Long deeplinkLocalId;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_map);
    // Must follow setContentView so every @BindView field resolves; before this call those fields
    // are null.
    ButterKnife.bind(this);

    markersMaps = new HashMap<>();
    lastLocalsLoaded = new ArrayList<>();
    // Only built here. onStart connects it, onStop disconnects it, and onConnected triggers the
    // location check.
    googleApiClient = new GoogleApiClient.Builder(this)
        .addApi(LocationServices.API)
        .addConnectionCallbacks(this)
        .addOnConnectionFailedListener(this)
        .build();
    // Obtain the SupportMapFragment and get notified when the map is ready to be used.
    SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
        .findFragmentById(R.id.map);
    // onMapReady arrives later; until then mMap is null, which checkPermissionsAndGetLocation
    // guards against.
    mapFragment.getMapAsync(this);
    // Without a stored user the login screen opens with EXTRA_CANFINISH instead; with one, payment
    // starts for the current selectedLocal and panel selection.
    haunterSelectionView.setButtonClickHandler(() -> {
      Analytics.trackEvent("Mapa_Pagar", "Mapa");
      if (PreferencesManager.getInstance().getUser() == null) {
        Intent intent = new Intent(MapActivity.this, LoginRegisterActivity.class);
        intent.putExtra(Constants.EXTRA_CANFINISH, true);
        startActivity(intent);
      } else {
        goToPayment();
      }
    });
    // Same login gate as the pay button, leading to the graphs screen.
    imgGraphics.setOnClickListener(view -> {
      Analytics.trackEvent("Mapa_Stats", "Mapa");
      if (PreferencesManager.getInstance().getUser() == null) {
        Intent intent = new Intent(MapActivity.this, LoginRegisterActivity.class);
        intent.putExtra(Constants.EXTRA_CANFINISH, true);
        startActivity(intent);
      } else {
        startActivity(GraphActivity.class, false);
      }
    });

    // Ignored until the client is connected; checkPermissionsAndGetLocation then also requires the
    // map.
    imgLocation.setOnClickListener(view -> {
      if (googleApiClient != null && googleApiClient.isConnected()) {
        checkPermissionsAndGetLocation();
      }
    });

    // View sizes are not known yet in onCreate, so positions are computed just before the first
    // draw.
    calculatePositions();
    notTouchableView.setOnClickListener(view -> hideConfirmationView());
    btnShare.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The default DecimalFormat pattern has no currency sign, so setCurrency adds no symbol
        // and only the digits come out. With 0 to 2 fraction digits, 2.0 prints as "2" and 1.5 as
        // "1.5".
        NumberFormat formatEuro = new DecimalFormat();
        formatEuro.setCurrency(Currency.getInstance("EUR"));
        formatEuro.setMinimumFractionDigits(0);
        // The three prices are passed in the order copa, cana, refresco, and that order must match
        // the format string's placeholders.
        formatEuro.setMaximumFractionDigits(2);
        // Enviamos el texto al whatsapp
        Utils.shareWhatsapp(MapActivity.this, getString(R.string.SHARE_GENERIC_ANDROID,
            formatEuro
                .format(Utils.getHaunterPrice(HaunterApp.priceList, Price.DRINK_TYPE.copa).getPrice()),
            formatEuro
                .format(Utils.getHaunterPrice(HaunterApp.priceList, Price.DRINK_TYPE.cana).getPrice()),
            formatEuro
                .format(Utils.getHaunterPrice(HaunterApp.priceList, Price.DRINK_TYPE.refresco).getPrice())));

        Analytics.trackEvent("Compartir_Global", "Compartir");
      }
    });
  }

  /**
   * Stores the result in the static HaunterApp.priceList, shared across the app, and prints the
   * labels. A response with an empty list leaves both the cache and the labels as they were.
   */
  private void getPrice() {
    new RestService(this).getCurrentHaunterPrice(new ServiceCallback<BaseDto<List<Price>>>() {
      @Override
      public void onResults(BaseDto<List<Price>> values) {
        if (values != null && values.getData().size() > 0) {
          HaunterApp.priceList = values.getData();
          printPriceLabels();
        }
      }
    });
  }

  /**
   * Registers a one-shot pre-draw listener that records the panel height and places the graphics
   * icon before anything is drawn.
   */
  private void calculatePositions() {
    haunterSelectionView.getViewTreeObserver()
        .addOnPreDrawListener(
            new ViewTreeObserver.OnPreDrawListener() {

              @Override
              public boolean onPreDraw() {
                haunterSelectionHeight = haunterSelectionView.getHeight();
                // The height is 0 while the panel is GONE or not yet laid out; measuring with
                // UNSPECIFIED gives its natural height.
                if (haunterSelectionHeight == 0) {
                  haunterSelectionView
                      .measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                  haunterSelectionHeight = haunterSelectionView.getMeasuredHeight();
                }
                DisplayMetrics metrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metrics);
                // With heightPixels 1920 and an icon 120 px high, imgTop is 960 - 120 = 840, so
                // the icon's bottom edge sits at the screen's vertical middle.
                int imgTop = metrics.heightPixels / 2 - imgGraphics.getHeight();
                imgGraphics.setY(imgTop);
                // Removing the listener makes this run only once; otherwise it would fire before
                // every frame.
                haunterSelectionView.getViewTreeObserver().removeOnPreDrawListener(this);
                // Returning false skips this frame, and the next frame draws with the new
                // position.
                return false;
              }
            });
  }

  @Override
  protected void onStart() {
    super.onStart();
    // A successful connection leads to onConnected and from there to the location check.
    if (googleApiClient != null) {
      googleApiClient.connect();
    }
    // Prices are fetched once per process; later starts reuse the cached list.
    if (HaunterApp.priceList == null) {
      getPrice();
    } else {
      printPriceLabels();
    }
    menuLayout.reloadUser();

    // A stored last purchase is an order still active, for example after the screen was left and
    // reopened. onPaymentValid restores its confirmation view and skips this if one already
    // exists.
    Order lastPurchase = PreferencesManager.getInstance().getLastPurchase();
    if (lastPurchase != null) {
      onPaymentValid(lastPurchase);
    }

    // Runs on every start and reads the launch intent of this activity.
    getDynamicLink();
  }

  private void getDynamicLink() {
    // Get dynamic link in case app was opened using one
    FirebaseDynamicLinks.getInstance()
        .getDynamicLink(getIntent())
        .addOnSuccessListener(this, new OnSuccessListener<PendingDynamicLinkData>() {
          @Override
          public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
            // Get deep link from result (may be null if no link is found)
            Uri deepLink = null;
            if (pendingDynamicLinkData != null) {
              deepLink = pendingDynamicLinkData.getLink();
            }
            if (deepLink != null) {
              // For a link path such as /local/42, the last segment "42" becomes 42L and is handed
              // to selectLocalById.
              if (deepLink.getPathSegments().contains("local")) {
                Long localId = Long.valueOf(deepLink.getLastPathSegment());
                selectLocalById(localId);
              }
            }
          }
        })
        .addOnFailureListener(this, new OnFailureListener() {
          @Override
          public void onFailure(Exception e) {
            Log.w(Constants.TAG, "getDynamicLink:onFailure", e);
          }
        });

  }

  /**
   * Requires HaunterApp.priceList to be set. Each price is followed by a literal euro sign, so a
   * price of 1.5 shows as "1.5€".
   */
  private void printPriceLabels() {
    NumberFormat formatEuro = new DecimalFormat();
    formatEuro.setCurrency(Currency.getInstance("EUR"));
    formatEuro.setMinimumFractionDigits(0);
    formatEuro.setMaximumFractionDigits(2);

    tvHaunterTitle.setText(Utils.getHaunterTitle(HaunterApp.priceList, Price.DRINK_TYPE.cana));
    tvSoftDrinkTitle.setText(Utils.getHaunterTitle(HaunterApp.priceList, Price.DRINK_TYPE.refresco));
    tvCoupTitle.setText(Utils.getHaunterTitle(HaunterApp.priceList, Price.DRINK_TYPE.copa));
    tvHaunterPrice.setText(
        formatEuro.format(Utils.getHaunterPrice(HaunterApp.priceList, Price.DRINK_TYPE.cana).getPrice())
            + "€");
    tvSoftDrinkPrice.setText(formatEuro
        .format(Utils.getHaunterPrice(HaunterApp.priceList, Price.DRINK_TYPE.refresco).getPrice()) + "€");
    tvCoupPrice.setText(formatEuro
        .format(Utils.getHaunterPrice(HaunterApp.priceList, Price.DRINK_TYPE.copa).getPrice()) + "€");
  }

  @Override
  protected void onStop() {
    super.onStop();
    // Updates are removed while the client is still connected, before disconnecting it.
    if (googleApiClient != null && googleApiClient.isConnected()) {
      LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
      googleApiClient.disconnect();
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // A pending location fallback ends with the screen.
    if (timer != null) {
      timer.cancel();
    }
  }

  /**
   * Manipulates the map once available.
   * This callback is triggered when the map is ready to be used.
   */
  @Override
  public void onMapReady(final GoogleMap googleMap) {
    // From here on mMap is non-null, and every later map call depends on this.
    mMap = googleMap;

    mMap.setInfoWindowAdapter(new CustomInfoWindowGoogleMap(this));

    // Map taps clear the selection and slide the panel away, but only when no order is active.
    mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
      @Override
      public void onMapClick(LatLng latLng) {
        // Comprobar estado de laComanda
        if (haunterConfirmationView == null) {
          selectedLocal = null;
          hideHaunterSelectionView();
          haunterSelectionView.reset();
        }
      }
    });

    // Returning true consumes the tap, so the map does not move the camera or open the info window
    // by itself; onMarkerSelected opens the info window instead.
    mMap.setOnMarkerClickListener(marker -> {
      onMarkerSelected(marker);
      return true;
    });

    // Customise the styling of the base map using a JSON object defined
    // in a raw resource file.
    mMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.map_haunter_v1));
    mMap.getUiSettings().setCompassEnabled(false);
    mMap.getUiSettings().setMyLocationButtonEnabled(false);
    // The loading dialog shown here is dismissed in the service callback's onFinish.
    getLocals();
    // A client that connected before the map was ready skipped the location check.
    checkPermissionsAndGetLocation();
  }

  /**
   * Looks up the tapped marker's local and always shows its info window. With no active order it
   * resets the panel and opens it with prices if the local is available, or in unavailable mode
   * without prices otherwise.
   */
  private void onMarkerSelected(Marker marker) {
    selectedLocal = markersMaps.get(marker);
    Analytics.trackEvent("Mapa_Bar_[%bar]".replace("[%bar]", selectedLocal.getName()),
        "Mapa");
    marker.showInfoWindow();
    // Si hay una comanda activa, no cambiamos la disponibilidad
    if (haunterConfirmationView == null) {
      haunterSelectionView.reset();
      if (selectedLocal.getAvailable()) {
        haunterSelectionView.setHaunterAvailable(true);
        showHaunterSelectionView(selectedLocal, HaunterApp.priceList);
      } else {
        haunterSelectionView.setHaunterAvailable(false);
        showHaunterSelectionView();
      }
    }
  }

  /**
   * Asks for both location permissions when they are missing; the result comes back in
   * onRequestPermissionsResult.
   */
  private void checkPermissionsAndGetLocation() {
    // The location needs the map and a connected client. onMapReady and onConnected each check
    // again, so back from the settings the reconnection does it.
    if (mMap == null || !googleApiClient.isConnected()) {
      return;
    }
    int fineLocationPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
    int coarseLocationPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
    // Below API 23 permissions are granted at install, so the lookup starts at once.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
        && (fineLocationPermission != PackageManager.PERMISSION_GRANTED
        || coarseLocationPermission != PackageManager.PERMISSION_GRANTED)) {
      // Nos faltan permisos.
      requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
          Manifest.permission.ACCESS_COARSE_LOCATION}, PERMISSIONS_REQUEST);
    } else {
      getCurrentLocation();
    }
  }

  /**
   * An empty marker map means the locals have not loaded yet, so the id is parked for
   * printLocalsOnMap. With markers present, an unknown id selects nothing.
   */
  private void selectLocalById(Long localId) {
    // Todavia no hay locales, deberemos seleccionar uno cuando esten cargados los locales
    if (markersMaps.isEmpty()) {
      deeplinkLocalId = localId;
    } else {
      Marker selectedMarker = findMarkerByLocalId(localId);
      if (selectedMarker != null) {
        onMarkerSelected(selectedMarker);
      }
    }
  }

  /**
   * Linear scan over the markers. A null localId matches no local, so the result is null, which
   * printLocalsOnMap relies on when there is no deep link.
   */
  private Marker findMarkerByLocalId(Long localId) {
    Marker returnValue = null;
    for (Marker marker : markersMaps.keySet()) {
      Local currentLocal = markersMaps.get(marker);
      if (currentLocal != null && currentLocal.getId().equals(localId)) {
        returnValue = marker;
        break;
      }
    }
    return returnValue;
  }

  /**
   * Same scan over the locals, returning null for a null id before looping.
   */
  private Local findLocalByLocalId(Long localId) {
    Local returnValue = null;
    if (localId == null) {
      return null;
    }
    for (Local local : markersMaps.values()) {
      if (local.getId().equals(localId)) {
        returnValue = local;
        break;
      }
    }
    return returnValue;
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    if (requestCode == PERMISSIONS_REQUEST) {
      // Both grants are required, in the order the permissions were requested: fine, then coarse.
      // A denial or an empty result array does nothing further.
      if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED
          && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
        getCurrentLocation();
      }
    }
  }

  /**
   * Called only after the permissions check, which makes setMyLocationEnabled allowed here.
   */
  private void getCurrentLocation() {
    mMap.setMyLocationEnabled(true);
    final LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
    // With both the GPS and network providers off, the user is asked to open the location
    // settings.
    if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER) && !manager
        .isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
      showConfirm(R.string.UTILS_GPS_IS_NOT_ACTIVE_WARNING, R.string.UTILS_ACCEPT, R.string.UTILS_CANCEL,
          new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              if (which == DialogInterface.BUTTON_POSITIVE) {
                Intent callGPSSettingIntent = new Intent(
                    android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                // Coming back from settings lands in onActivityResult with SETTINGS_REQUEST, which
                // runs the check again.
                startActivityForResult(callGPSSettingIntent, SETTINGS_REQUEST);
              } else {
                // Declining clears locatedWithGPS, so locals loaded later get zoomed to. If
                // markers already exist, the camera moves now to the deep-linked local or else the
                // first marker, and the parked id is consumed.
                locatedWithGPS = false;
                if (!markersMaps.isEmpty()) {
                  Local local = markersMaps.get(markersMaps.keySet().toArray()[0]);
                  Local deeplinkLocal = findLocalByLocalId(deeplinkLocalId);
                  if (deeplinkLocal != null) {
                    local = deeplinkLocal;
                  }
                  deeplinkLocalId = null;
                  final Double lat = local.getLat();
                  final Double lng = local.getLng();
                  MapActivity.this.runOnUiThread(() -> centerLocation(new LatLng(lat, lng)));
                }
              }
            }
          });
    } else {
      // While an order is active, leaveOnlyLocal and printOrderLocal control the camera instead.
      if (PreferencesManager.getInstance().getLastPurchase() != null) {
        // si tenemos una comanda activa, no hacemos zoom a la ubi del usuario
        return;
      }
      // Dismissed by onLocationChanged or by the fallback task.
      showLoading();
      // Returns the cached fix, which can be null, for example right after location was switched
      // on.
      Location lastLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
      if (lastLocation != null) {
        dismissLoadingForcing();
        onLocationChanged(lastLocation);
      } else {
        // A connected client starts fresh updates; otherwise connecting again leads back here
        // through onConnected.
        if (googleApiClient.isConnected()) {
          startLocationUpdates();
        } else {
          googleApiClient.connect();
        }
        if (timer != null) {
          timer.cancel();
        }
        timer = new Timer();
        // The task cancels the timer it was scheduled on through this final copy, even if the
        // field has been replaced since.
        final Timer fallbackTimer = timer;
        // If no fix arrives within 10 * 1000 = 10,000 ms, the camera falls back to the first
        // marker. TimerTask runs off the UI thread, hence runOnUiThread for the markers and the
        // camera move. The timer's thread ends once it has fired.
        timer.schedule(new TimerTask() {
          @Override
          public void run() {
            fallbackTimer.cancel();
            dismissLoadingForcing();
            locatedWithGPS = false;
            MapActivity.this.runOnUiThread(() -> {
              if (!markersMaps.isEmpty()) {
                final Local local = markersMaps.get(markersMaps.keySet().toArray()[0]);
                centerLocation(new LatLng(local.getLat(), local.getLng()));
              }
            });
          }
        }, 10 * 1000);
      }
    }
  }

  @Override
  public void onConnected(Bundle bundle) {
    checkPermissionsAndGetLocation();
  }

  @Override
  public void onConnectionSuspended(int cause) {
    // Nothing
  }

  @Override
  public void onConnectionFailed(ConnectionResult connectionResult) {
    // Nothing
  }

  /**
   * Asks for high-accuracy updates every 5000 ms. onLocationChanged removes them after the first
   * fix, so in practice this returns one fix.
   */
  private void startLocationUpdates() {
    locationRequest = new LocationRequest();
    locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    locationRequest.setInterval(5000);
    locationRequest.setFastestInterval(5000);
    LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);
  }

  /**
   * Centres on the fix, stops updates, sends the location once if a user is stored, and cancels
   * the fallback so the camera does not jump to a marker 10 seconds later.
   */
  @Override
  public void onLocationChanged(Location location) {
    dismissLoadingForcing();
    centerLocation(new LatLng(location.getLatitude(), location.getLongitude()));
    LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
    if (!sentUserLocation && PreferencesManager.getInstance().getUser() != null) {
      sendUserLocation(location);
    }
    if (timer != null) {
      timer.cancel();
    }
    timer = null;
  }

  /**
   * Moves the camera at once, without animation, to zoom level 12.
   */
  private void centerLocation(LatLng latLng) {
    mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 12));
  }

  /**
   * The flag is set before the request and the response body is ignored, so a failed send is not
   * retried.
   */
  private void sendUserLocation(Location location) {
    sentUserLocation = true;
    RestService restService = new RestService(this);
    restService
        .sendUserLocation(location.getLatitude(), location.getLongitude(), new ServiceCallback<ResponseBody>() {
          @Override
          public void onResults(ResponseBody response) {
          }
        });
  }

  /**
   * Llamada al servicio de locales que tengamos que pintar
   */
  private void getLocals() {
    showLoading();
    RestService restService = new RestService(this);
    restService.getLocals(new ServiceCallback<BaseDto<List<Local>>>() {
      public void onResults(BaseDto<List<Local>> values) {
        lastLocalsLoaded = values.getData();
        Order lastPurchase = PreferencesManager.getInstance().getLastPurchase();
        // Si tenemos comanda activa, dejamos solo el local de la comanda
        if (lastPurchase == null) {
          printLocalsOnMap(values.getData());
        } else {
          leaveOnlyLocal(lastPurchase.getLocal());
        }
      }

      @Override
      protected void onFinish() {
        dismissLoading();
      }
    });
  }

  private void printLocalsOnMap(List<Local> localList) {
    // Clearing the map removes every marker, and markersMaps is cleared with it so no stale marker
    // keys remain.
    mMap.clear();
    markersMaps.clear();
    Order activeOrder = PreferencesManager.getInstance().getLastPurchase();
    if (localList != null && localList.size() != 0) {
      for (Local local : localList) {
        Marker marker = mMap.addMarker(new MarkerOptions()
            .position(new LatLng(local.getLat(), local.getLng()))
            .title(local.getName())
            .snippet(local.getAddress())
            .icon(BitmapDescriptorFactory
                .fromResource(
                    local.getAvailable() ? R.drawable.ic_placemap : R.drawable.ic_placemap_gray)));
        // The same lookup that marker taps and deep links use.
        markersMaps.put(marker, local);
        // Mostramos la ventana del que tenemos marcado
        if (activeOrder != null && activeOrder.getLocal() != null && local.getId().equals(activeOrder.getLocal().getId())) {
          marker.showInfoWindow();
        }
      }
      // Camera priority: an active order with its local wins. Without one, and with no GPS fix, the
      // deep-link local is used, or else the first marker. When GPS already located the user the
      // camera stays where it is.
      if (activeOrder != null && activeOrder.getLocal() != null) {
        // Ponemos el zoom hacia lo ultimo que compramos
        centerLocation(new LatLng(
            activeOrder.getLocal().getLat(),
            activeOrder.getLocal().getLng()));
      } else {
        if (!locatedWithGPS) {
          // Only reached without a GPS fix, which also consumes the parked deep-link id.
          Local localToZoom = markersMaps.get(markersMaps.keySet().toArray()[0]);
          Local deeplinkLocal = findLocalByLocalId(deeplinkLocalId);
          if (deeplinkLocal != null) {
            localToZoom = deeplinkLocal;
          }
          deeplinkLocalId = null;
          // Si no tenemos posición, ponemos el zoom al primero
          centerLocation(new LatLng(localToZoom.getLat(), localToZoom.getLng()));
        }
      }
      // Seleccionamos el local pasado por deeplink --> puede anular la selección GPS, pero nos es igual
      Marker selectedMarker = findMarkerByLocalId(deeplinkLocalId);
      if (selectedMarker != null) {
        onMarkerSelected(selectedMarker);
      }
      deeplinkLocalId = null;
    }
  }


  /**
   * A null local leaves the already cleared map empty. Otherwise it draws one marker, opens its
   * info window, makes it the selected local and centres on it.
   */
  private void printOrderLocal(Local local) {
    if (local == null) {
      return;
    }
    Marker marker = mMap.addMarker(new MarkerOptions()
        .position(new LatLng(local.getLat(), local.getLng()))
        .title(local.getName())
        .snippet(local.getAddress())
        .icon(BitmapDescriptorFactory.fromResource(local.getAvailable()
            ? R.drawable.ic_placemap : R.drawable.ic_placemap_gray)));
    marker.showInfoWindow();
    fixedMarker = marker;
    markersMaps.put(marker, local);
    selectedLocal = local;
    centerLocation(new LatLng(local.getLat(), local.getLng()));
  }

  /**
   * Does nothing while mMap is null, as when onStart restores an order before onMapReady. Later,
   * getLocals sees the stored purchase and calls this again with the map ready.
   */
  private void leaveOnlyLocal(Local local) {
    if (markersMaps != null && mMap != null) {
      mMap.clear();
      markersMaps.clear();
      printOrderLocal(local);
    }
  }

  /**
   * Slides the panel down by its height over 100 ms. fillAfter keeps it off-screen until
   * onAnimationEnd sets it GONE and clears the animation.
   */
  private void hideHaunterSelectionView() {
    if (haunterSelectionView.getVisibility() != View.VISIBLE) {
      return;
    }
    TranslateAnimation animation = new TranslateAnimation(0, 0, 0, haunterSelectionHeight);
    animation.setDuration(100);
    animation.setFillAfter(true);
    animation.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationStart(Animation animation) {
        //nothing
      }

      @Override
      public void onAnimationEnd(Animation anim) {
        haunterSelectionView.clearAnimation();
        haunterSelectionView.setVisibility(View.GONE);
      }

      @Override
      public void onAnimationRepeat(Animation animation) {
        //nothing
      }
    });
    haunterSelectionView.startAnimation(animation);
  }

  private void showHaunterSelectionView() {
    showHaunterSelectionView(null, null);
  }

  /**
   * Prices are refreshed even when the panel is already visible, so tapping another marker updates
   * it without animating again.
   */
  private void showHaunterSelectionView(Local local, List<Price> priceList) {
    if (local != null && priceList != null) {
      haunterSelectionView.setHaunterPrices(local, priceList);
    }
    if (haunterSelectionView.getVisibility() == View.VISIBLE) {
      return;
    }
    // Starts haunterSelectionHeight px lower and slides up into place.
    TranslateAnimation animation = new TranslateAnimation(0, 0, haunterSelectionHeight, 0);
    animation.setDuration(100);
    animation.setFillAfter(true);
    haunterSelectionView.startAnimation(animation);
    haunterSelectionView.setVisibility(View.VISIBLE);
  }

  /**
   * ----------------------------------------------------------------
   * Pedir Cerveza
   * ---------------------------------------------------------------
   */

  private void setTouchable(boolean touchable) {
    notTouchableView.setVisibility(touchable ? View.INVISIBLE : View.VISIBLE);
  }

  /**
   * Kept in a field so onActivityResult can forward card and payment results to it. Choosing a
   * payment method validates the payment and hides the panel, and a validated order goes to
   * onPaymentValid.
   */
  private void goToPayment() {
    paymentIntentsStripe = new PaymentIntentsStripe(this,
        selectedLocal,
        haunterSelectionView.getHaunterSelection(),
        haunterSelectionView.getCoupon(),
        new PaymentIntentsStripe.StripeHandler() {
          @Override
          public void onShowLoadingNeeded() {
            showLoading();
          }

          @Override
          public void onHideLoadingNeeded() {
            dismissLoading();
          }

          @Override
          public void onError(String error) {
            showError(error);
          }

          @Override
          public void onPaymentMethodSelected(PaymentMethod paymentMethod) {
            paymentIntentsStripe.validatePayment();
            hideHaunterSelectionView();
          }

          @Override
          public void onPaymentValidated(Order order) {
            onPaymentValid(order);
          }
        });
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only a RESULT_OK card selection is forwarded; a cancelled selection is ignored.
    if (requestCode == SETTINGS_REQUEST) {
      checkPermissionsAndGetLocation();
    } else if (requestCode == PAYMENT_REQUEST) {
      // Nothing to do
    } else if (requestCode == PaymentIntentsStripe.REQUEST_CODE_SELECT_CARD) {
      if (resultCode == RESULT_OK && paymentIntentsStripe != null) {
        paymentIntentsStripe.onCreditCardSelected(data);
      }
    } else if (paymentIntentsStripe != null) {
      // Every other request code is handed to the payment helper, while a payment is under way.
      paymentIntentsStripe.onPaymentResult(requestCode, data);
    }

  }

  /**
   * The early return keeps a single confirmation view, for example when onStart restores a
   * purchase that is already being shown.
   */
  private void onPaymentValid(Order order) {
    if (haunterConfirmationView != null) {
      return;
    }
    haunterConfirmationView = new HaunterConfirmationView(this);
    // Cancelling sends the order to the server, and resetState runs only if the server accepts.
    haunterConfirmationView.setCancelHandler(new CancelHandler() {
      @Override
      public void onCancel() {
        cancelOrderOnServer(order);
      }
    });
    // Showing the view blocks map taps and keeps only the order's local. Hiding it restores taps
    // and redraws every local from lastLocalsLoaded.
    haunterConfirmationView.setVisibilityHandler(new HaunterConfirmationView.VisibilityHandler() {
      @Override
      public void onShow() {
        notTouchableView.setVisibility(View.VISIBLE);
        leaveOnlyLocal(order.getLocal());
      }

      @Override
      public void onHide() {
        notTouchableView.setVisibility(View.INVISIBLE);
        printLocalsOnMap(lastLocalsLoaded);
      }
    });
    haunterConfirmationView.setOrder(order);
    // A true ready value spends the order on the server; false or null drops the order through
    // resetState.
    haunterConfirmationView.setReadyHandler(new ReadyHandler<Boolean>() {
      @Override
      public void onReady(Boolean ready) {
        if (ready != null && ready) {
          spendOrderOnServer(order);
        } else {
          resetState();
        }
      }
    });
    // Comenzamos con la selección invisible
    haunterSelectionView.setVisibility(View.GONE);
    // Pinned to the bottom of the map container at full width and its own height.
    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.MATCH_PARENT,
        FrameLayout.LayoutParams.WRAP_CONTENT
        , Gravity.BOTTOM);
    mapContainer.addView(haunterConfirmationView, layoutParams);
    setTouchable(false);
    // Reduces the map to the order's local and centres on it.
    leaveOnlyLocal(order.getLocal());
  }

  private void hideConfirmationView() {
    if (haunterConfirmationView != null) {
      haunterConfirmationView.hide();
    }
  }

  private void showConfirmationView() {
    if (haunterConfirmationView != null) {
      haunterConfirmationView.show();
    }
  }

  /**
   * Clearing the stored purchase keeps onStart from restoring this order. The panel is set VISIBLE
   * first because hideHaunterSelectionView only animates a visible panel, so it slides out and
   * ends GONE. getLocals then redraws every local, since no purchase is stored anymore.
   */
  private void resetState() {
    PreferencesManager.getInstance().setLastPurchase(null);
    paymentIntentsStripe = null;
    selectedLocal = null;
    fixedMarker = null;
    haunterSelectionView.reset();
    setTouchable(true);
    if (haunterConfirmationView != null) {
      mapContainer.removeView(haunterConfirmationView);
    }
    haunterConfirmationView = null;
    haunterSelectionView.setVisibility(View.VISIBLE);
    hideHaunterSelectionView();
    getLocals();
  }

  /**
   * On failure the error is shown and the confirmation view stays; the loading dialog closes
   * either way.
   */
  private void cancelOrderOnServer(Order order) {
    showLoading();
    RestService restService = new RestService(this);
    restService.cancelOrder(order.getId(), new ServiceCallback<ResponseBody>() {
      public void onResults(ResponseBody response) {
        resetState();
      }

      @Override
      public void onError(String error) {
        showError(error);
      }

      @Override
      protected void onFinish() {
        dismissLoading();
      }
    });
  }

  private void spendOrderOnServer(Order order) {
    showLoading();
    RestService restService = new RestService(this);
    restService.spendOrder(order.getId(), new ServiceCallback<BaseDto>() {
      public void onResults(BaseDto baseDto) {
        // A response flagged with errors goes through onError, the same path as a transport error.
        if (baseDto.isErrors()) {
          onError(baseDto.getReason());
        } else {
          // Clears the stored purchase so this order is not restored, then opens
          // EnjoyHaunterActivity with a copy of the order's selection list. The confirmation view
          // itself is not removed here.
          PreferencesManager.getInstance().setLastPurchase(null);
          Intent intent = new Intent(MapActivity.this, EnjoyHaunterActivity.class);
          intent.putParcelableArrayListExtra(Constants.EXTRA_DATA,
              new ArrayList<>(order.getHaunterSelectionList()));
          startActivity(intent);
        }
      }

      @Override
      public void onError(String error) {
        showError(error);
      }

      @Override
      protected void onFinish() {
        dismissLoading();
      }
    });
  }
}
