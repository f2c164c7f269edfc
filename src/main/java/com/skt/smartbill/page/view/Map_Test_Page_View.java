/*
 * Hosts a Google map with coupon markers inside a LinearLayout. setActivity inflates the layout,
 * builds a GoogleApiClient for location services and asks the map fragment for its map
 * asynchronously. The host must call setActivity before onStartMapView and onStopMapView, which
 * connect and disconnect the client. Once the map is ready, it prepares two marker views and moves
 * the camera to a default Seoul position. It records the camera's target as it moves so
 * getCurrentPosition can return it. setLocationMarker replaces all markers with one per coupon,
 * choosing the icon by coupon_mark_yn and tagging each marker with its coupon.
 */
package com.skt.smartbill.page.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.skt.smartbill.R;
import com.skt.smartbill.data.dao.SB_Data;
import com.skt.smartbill.databinding.PageMapTestBinding;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Map_Test_Page_View extends LinearLayout implements GoogleApiClient.ConnectionCallbacks,
GoogleApiClient.OnConnectionFailedListener,
        LocationListener,
        OnMapReadyCallback{

    private View couponMarkerView;
    Context context;
    Activity activity;
    LayoutInflater inflater;
    PageMapTestBinding binding;

    View markerView;

    /**
     * All three stay null until setActivity and onMapReady fill them; methods that use googleMap
     * assume the map is ready.
     */
    private GoogleApiClient apiClient = null;
    private GoogleMap googleMap = null;
    private ArrayList<Marker> markers = null;


    /**
     * locationUpdatesActive guards against starting or stopping updates twice. cameraFollowing
     * decides whether setCurrentLocation moves the camera.
     */
    boolean locationUpdatesActive = false;
    boolean locationPending = true;
    boolean cameraFollowing = true; // 현재 위치 애니메이션 중인지

    LatLng cameraTarget;

    /**
     * High-accuracy request with a 1000 ms interval and a 500 ms fastest interval.
     */
    LocationRequest locationRequest = new LocationRequest()
            .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
            .setInterval(1000)
            .setFastestInterval(500);

    public Map_Test_Page_View(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public Map_Test_Page_View(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * Must be called once before the map is used; it sets the activity that the permission checks,
     * fragment lookup and marker inflation rely on.
     */
    public void setActivity(Activity activity){
        this.activity = activity;
        setupMapView();
    }

    private void setupMapView(){
        inflater = LayoutInflater.from(context);
        // Inflates page_map_test and attaches it to this view, which must happen before the map
        // fragment can be found.
        binding = DataBindingUtil.inflate(inflater,R.layout.page_map_test,this, true);
        apiClient = new GoogleApiClient.Builder(context)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();

        // The fragment is looked up through the activity's fragment manager, so the layout must
        // contain R.id.map; onMapReady arrives later through this callback.
        MapFragment mapFragment = (MapFragment) activity.getFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

        try {
            // Moves the compass to the top end corner with 50-pixel margins by finding its view
            // through the tag "GoogleMapCompass"; if that view is absent, the exception is only
            // printed.
            RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) mapFragment.getView().findViewWithTag("GoogleMapCompass").getLayoutParams();
            rlp.addRule(RelativeLayout.ALIGN_PARENT_END);
            rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            rlp.addRule(RelativeLayout.ALIGN_PARENT_START, 0);
            rlp.topMargin = 50;
            rlp.rightMargin = 50;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (apiClient.isConnected() && !locationUpdatesActive) startLocationUpdates();
    }

    private void startLocationUpdates() {

        // Returns early only when both fine and coarse location are denied; either one is enough
        // to continue.
        if (ActivityCompat.checkSelfPermission(activity, android.Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(activity,
                android.Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED){
            Log.d("GoogleMap", "startLocationUpdates : 퍼미션 안가지고 있음");
            return;
        }
        Log.d("GoogleMap", "startLocationUpdates : call FusedLocationApi.requestLocationUpdates");

        // Marks updates as started so onConnected and setupMapView do not start them again.
        locationUpdatesActive = true;
    }

    /**
     * Called from onStopMapView only while locationUpdatesActive is true, and resets the flag so a
     * later connect can start again.
     */
    private void stopLocationUpdates() {
        Log.d("GoogleMap", "stopLocationUpdates : LocationServices.FusedLocationApi.removeLocationUpdates");
        LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, this );
        locationUpdatesActive = false;
    }

    /**
     * Marker views are inflated before any marker is added, because setLocationMarker renders them
     * into bitmaps.
     */
    @Override
    public void onMapReady(final GoogleMap googleMap) {
        Log.d("GoogleMap", "onMapReady :");

        this.googleMap = googleMap;

        inflateMarkerViews();

        setDefaultLocation();

        this.googleMap.getUiSettings().setMyLocationButtonEnabled(false);
        // The default position is set at zoom 15 and then zoomed to 15 with animation, so the
        // level matches either way.
        this.googleMap.animateCamera(CameraUpdateFactory.zoomTo(15));
        this.googleMap.setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener() {
            @Override
            public boolean onMyLocationButtonClick() {
                Log.d("GoogleMap", "onMyLocationButtonClick : 위치에 따른 카메라 이동 활성화");
                cameraFollowing = true;
                return true;
            }
        });

        this.googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                Log.d("GoogleMap", "onMapClick :");
            }
        });

        this.googleMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                // cameraTarget stays null until the first camera change, so getCurrentPosition
                // returns null before then.
                cameraTarget = cameraPosition.target;

            }
        });

        this.googleMap.setOnCameraMoveListener(new GoogleMap.OnCameraMoveListener() {
            @Override
            public void onCameraMove() {

            }
        });
    }

    private void inflateMarkerViews(){
        markerView = LayoutInflater.from(activity).inflate(R.layout.ic_place_marker, null);
        couponMarkerView = LayoutInflater.from(activity).inflate(R.layout.ic_place_marker_rg, null);

    }


    /**
     * Connects only after setActivity has built the client; the null check makes an earlier call
     * do nothing.
     */
    public void onStartMapView () {
        if (apiClient != null) {
            if (!apiClient.isConnected()) {
                Log.d("GoogleMap", "onStart: mGoogleApiClient connect");
                apiClient.connect();
            }
        }
    }

    /**
     * Unlike onStartMapView, this reads apiClient without a null check, so it requires setActivity
     * first.
     */
    public void onStopMapView () {
        if (locationUpdatesActive) {
            Log.d("GoogleMap", "onStop : call stopLocationUpdates");
            stopLocationUpdates();
        }
        if (apiClient.isConnected()) {
            Log.d("GoogleMap", "onStop : mGoogleApiClient disconnect");
            apiClient.disconnect();
        }
    }

    public void onConnected(Bundle connectionHint) {
        if (!locationUpdatesActive) {
            if (Build.VERSION.SDK_INT >= 23) {
                // A result that is not PERMISSION_DENIED means granted, so on API 23 and later
                // updates start only with fine location; earlier versions grant permissions at
                // install.
                if (ContextCompat.checkSelfPermission( activity, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_DENIED ) {
                    Log.d("GoogleMap", "onConnected : 퍼미션 가지고 있음");
                    Log.d("GoogleMap", "onConnected : call startLocationUpdates");
                    startLocationUpdates();
                }
            } else {
                Log.d("GoogleMap", "onConnected : call startLocationUpdates");
                startLocationUpdates();
            }
        }
    }

    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.d("GoogleMap", "onConnectionFailed");

        // Falls back to the default camera position. If the map is not ready yet, onMapReady sets
        // the default location itself.
        if (googleMap != null) setDefaultLocation();
    }

    public void onConnectionSuspended(int cause) {
        Log.d("GoogleMap", "onConnectionSuspended");
        if (cause == CAUSE_NETWORK_LOST)
            Log.e("GoogleMap", "onConnectionSuspended(): Google Play services " +
                    "connection lost.  Cause: network lost.");
        else if (cause == CAUSE_SERVICE_DISCONNECTED)
            Log.e("GoogleMap",
                    "onConnectionSuspended():  Google Play services " +
                            "connection lost.  Cause: service disconnected");
    }

    /**
     * Asks the Geocoder for at most one result and returns its first address line. On failure it
     * shows a toast and returns the same Korean message as text, so callers get a string either
     * way.
     */
    public String getCurrentAddress(LatLng latlng) {
        //지오코더... GPS를 주소로 변환
        Geocoder geocoder = new Geocoder(activity, Locale.getDefault());

        List<Address> addresses;
        try {
            addresses = geocoder.getFromLocation(
                    latlng.latitude,
                    latlng.longitude,
                    1);
        } catch (IOException ioException) {
            //네트워크 문제
            Toast.makeText(activity, "지오코더 서비스 사용불가", Toast.LENGTH_LONG).show();
            return "지오코더 서비스 사용불가";
        } catch (IllegalArgumentException illegalArgumentException) {
            Toast.makeText(activity, "잘못된 GPS 좌표", Toast.LENGTH_LONG).show();
            return "잘못된 GPS 좌표";
        }
        // An empty list means the coordinates resolved to no address.
        if (addresses == null || addresses.size() == 0) {
            Toast.makeText(activity, "주소 미발견", Toast.LENGTH_LONG).show();
            return "주소 미발견";
        } else {
            Address address = addresses.get(0);
            return address.getAddressLine(0).toString();
        }
    }

    /**
     * Removes every marker from the map and clears the list before adding new ones, so repeated
     * calls never stack markers.
     */
    public void setLocationMarker(final ArrayList<SB_Data.CouponDao> couponList, final GoogleMap.OnMarkerClickListener onMarkerClickListener){
        if(this.markers == null){
            markers = new ArrayList<>();
        }else{
            for(Marker marker : this.markers){
                marker.remove();
            }
            markers.clear();
        }

        // Latitude and longitude are strings parsed with Double.valueOf, so a non-numeric value
        // throws NumberFormatException.
        for(int i=0; i<couponList.size(); i++){
            setLocationMarker(Double.valueOf(couponList.get(i).latitude), Double.valueOf(couponList.get(i).longitude), couponList.get(i), i, onMarkerClickListener);
        }
    }

    /**
     * The position comes from the coupon's own latitude and longitude strings.
     */
    public void setLocationMarker(double lat, double lon, SB_Data.CouponDao coupon, int index, final GoogleMap.OnMarkerClickListener onMarkerClickListener){
        LatLng position = new LatLng(Double.valueOf(coupon.latitude), Double.valueOf(coupon.longitude));

        locationPending = false;
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(position);

        // Coupons with coupon_mark_yn "N" in any case get the ic_place_marker_rg icon; all others
        // get ic_place_marker.
        if("N".equalsIgnoreCase(coupon.coupon_mark_yn))
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(viewToBitmap(activity, couponMarkerView)));
        else
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(viewToBitmap(activity, markerView)));

        // Inserting at index requires index to be no larger than the list size. Calls from the
        // list loop run in order from 0, so each insert lands at the end.
        markers.add(index, googleMap.addMarker(markerOptions));
        markers.get(index).setTag(coupon);
        // The same listener is set again for each marker; the last one set handles clicks on all
        // markers.
        googleMap.setOnMarkerClickListener(onMarkerClickListener);
    }

    /**
     * Moves without animation and keeps the current zoom, and only while cameraFollowing is true.
     */
    public void setCurrentLocation(LatLng latLng) {

        if(cameraFollowing) {
            Log.d("GoogleMap", "setCurrentLocation :  mGoogleMap moveCamera "
                    + latLng.latitude + " " + latLng.longitude);

            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLng(latLng);
            googleMap.moveCamera(cameraUpdate);
        }

    }

    public void setDefaultLocation() {
        //디폴트 위치, Seoul
        locationPending = false;

        // Fixed Seoul coordinates used when the real location is unavailable; zoom 15 shows a few
        // city blocks.
        LatLng DEFAULT_LOCATION = new LatLng(37.560922, 126.986414);
        String markerTitle = "위치정보 가져올 수 없음";
        String markerSnippet = "위치 퍼미션과 GPS 활성 요부 확인하세요";

        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(DEFAULT_LOCATION);
        markerOptions.title(markerTitle);
        markerOptions.snippet(markerSnippet);
        markerOptions.draggable(true);
        markerOptions.icon(BitmapDescriptorFactory.
                defaultMarker(BitmapDescriptorFactory.HUE_RED));

        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(DEFAULT_LOCATION, 15);
        googleMap.moveCamera(cameraUpdate);
    }

    /**
     * Returns the camera target seen by the last camera change, or null if none has happened yet.
     */
    public LatLng getCurrentPosition(){
        return cameraTarget;
    }

    public void getCameraMoveStart(GoogleMap.OnCameraMoveStartedListener onCameraMoveStartedListener){
        googleMap.setOnCameraMoveStartedListener(onCameraMoveStartedListener);
    }

    /**
     * The context must be an Activity, since it is cast to one to read the screen size.
     */
    private Bitmap viewToBitmap(Context context, View view) {
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        // The screen size is passed straight to measure, and the view is laid out over the whole
        // screen.
        view.measure(metrics.widthPixels, metrics.heightPixels);
        view.layout(0, 0, metrics.widthPixels, metrics.heightPixels);
        view.buildDrawingCache();
        // The bitmap takes the measured size; for example, a 120 by 150 pixel measure gives a 120
        // by 150 ARGB_8888 bitmap of 72,000 bytes.
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Location updates are received here but not acted on.
     */
    @Override
    public void onLocationChanged(Location location) {

    }
}
