/*
 * Runs as a started service that fetches one usable device location through the fused location
 * provider and then shuts itself down. Each start command reads the GPS and network provider
 * flags, builds a LocationRequest, drops any earlier client, and connects a new GoogleApiClient.
 * When the client connects, onConnected requests updates, and each fix goes to onLocationChanged
 * and then to updateUI. The first fix with nonzero latitude and longitude is saved to preferences
 * and announced by a local broadcast, after which the service stops itself and disconnects the
 * client. mGoogleApiClient, mLocationRequest and mCurrentLocation are shared by all of these
 * steps, so the request must exist before the client connects.
 */
package free.recharge.unlimited.earn.money.talktime.gpstraker;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import free.recharge.unlimited.earn.money.talktime.utils.Debug;
import free.recharge.unlimited.earn.money.talktime.utils.Utils;

import java.text.DateFormat;
import java.util.Date;

public class FusedLocationTracker extends Service {

    public  String TAG = "FusedLocationTracker";
    /**
     * Both intervals are in milliseconds: updates are wanted about every 10 s, but the provider
     * may deliver them as often as every 5 s.
     */
    public  long INTERVAL = 10000; //10 sec
    public  long FASTEST_INTERVAL = 5000; //5 sec
    /**
     * The request ends by itself after this many fixes, but updateUI stops everything after the
     * first fix it accepts, so usually fewer arrive.
     */
    public  int NUM_UPDATE = 5;

    private String mLastUpdateTime;

    private LocationManager locationManager;
    private GoogleApiClient mGoogleApiClient;
    private LocationRequest mLocationRequest;
    private Location mCurrentLocation;


    private boolean isGPSEnabled = false;
    private boolean isNetworkEnabled = false;
    /**
     * Only getLocation() sets this flag to true, once either provider is enabled, and no shown
     * code sets it back to false.
     */
    private boolean canGetLocation = false;
    private double latitude, longitude;


    private Context mcontext;


    /**
     * stopSelf() leads the system to call onDestroy(), which tears down the client a second time.
     */
    public void stopUsingFusedLocation() {
        try {
            stopSelf();
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Debug.e(TAG, "onDestroy");
        onStopGoogleApiClient();
    }

    /**
     * Caches the application context on first use, so calls made before onCreate, or after
     * onCreate's assignment failed, still get a context.
     */
    private Context getContext() {
        if (mcontext == null) {
            mcontext = getApplicationContext();
        }
        return mcontext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Debug.e(TAG, "onCreate");
        try {
            mcontext = getApplicationContext();
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Debug.e(TAG, "onStartCommand");
        getContext();
        // Every start command runs the whole setup again, and initGoogleApiClient discards any
        // client from an earlier start.
        getLocation();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    public void getLocation() {
        Debug.e(TAG, "getLocation");
        if (locationManager == null)
            locationManager = (LocationManager) getContext()
                    .getSystemService(LOCATION_SERVICE);
        getProviderStatus();
        // When both providers are off this is only logged, and the client is still built and
        // connected.
        if (!isGPSEnabled && !isNetworkEnabled) {
            Debug.e(TAG, "Networ And GPS Not Available");
        } else {
            this.canGetLocation = true;
        }
        initGoogleApiClient();
    }

    public void getProviderStatus() {
        try {
            if (locationManager == null)
                locationManager = (LocationManager) getContext()
                        .getSystemService(LOCATION_SERVICE);
            isGPSEnabled = locationManager
                    .isProviderEnabled(LocationManager.GPS_PROVIDER);

            isNetworkEnabled = locationManager
                    .isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    private void initGoogleApiClient() {
        try {
            // When this check fails, no request or client is created, so no update ever arrives
            // and the service stays up until something else stops it.
            if (!Utils.isGooglePlayServicesAvailable(getContext())) {
                Debug.e(TAG, "Google Play Services Not Available");
            } else {
                createLocationRequest();
                // Disconnects and nulls any previous client first, so two clients never both feed
                // fixes to the same listener.
                onStopGoogleApiClient();
                mGoogleApiClient = new GoogleApiClient.Builder(mcontext)
                        .addApi(LocationServices.API)
                        .addConnectionCallbacks(mOnConnectionCallbacks)
                        .addOnConnectionFailedListener(mOnConnectionFailedListener).build();
                // If mCurrentLocation still holds a nonzero fix, updateUI reports it at once and
                // sets mGoogleApiClient to null, so the connect call below finds null and does
                // nothing.
                updateUI();
                onStartGoogleApiClient();
            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    private void createLocationRequest() {
        try {
            Debug.e(TAG, "create Location Request");
            mLocationRequest = new LocationRequest();
            mLocationRequest.setInterval(INTERVAL);
            mLocationRequest.setFastestInterval(FASTEST_INTERVAL);
            mLocationRequest.setNumUpdates(NUM_UPDATE);
            // Balanced power accuracy lets the provider choose network-based fixes rather than
            // GPS.
            mLocationRequest
                    .setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    protected void startLocationUpdates() {
        try {
            // When neither fine nor coarse location permission is granted, it returns silently and
            // no updates are ever requested.
            if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            if (mGoogleApiClient != null) {
                // Updates are also requested while the client is still connecting, not only after
                // it has connected.
                if (mGoogleApiClient.isConnecting() || mGoogleApiClient.isConnected()) {
                    LocationServices.FusedLocationApi.requestLocationUpdates(
                            mGoogleApiClient, mLocationRequest, mLocationChangeListener);
                    Debug.e(TAG, "Location update started");
                }
            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    protected void stopLocationUpdates() {
        try {
            if (mGoogleApiClient != null) {
                // The listener is removed whenever a client object exists, whatever its connection
                // state, and any exception from this is caught and logged.
                LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, mLocationChangeListener);
            }
            Debug.e(TAG, "Location update stopped ");
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    GoogleApiClient.ConnectionCallbacks mOnConnectionCallbacks = new GoogleApiClient.ConnectionCallbacks() {
        @Override
        public void onConnectionSuspended(int cause) {
            Debug.e(TAG, "Connection Suspended: " + cause);
        }

        @Override
        public void onConnected(Bundle connectionHint) {
            try {
                Debug.e(TAG, "onConnected - isConnected " + mGoogleApiClient.isConnected());
                // A successful connection is the only place in this class where location updates
                // start.
                startLocationUpdates();
            } catch (Exception e) {
                Debug.PrintException(e);
            }
        }
    };

    GoogleApiClient.OnConnectionFailedListener mOnConnectionFailedListener = new GoogleApiClient.OnConnectionFailedListener() {
        @Override
        public void onConnectionFailed(ConnectionResult result) {
            try {
                Debug.e(TAG, "Connection failed: " + result.toString());
            } catch (Exception e) {
                Debug.PrintException(e);
            }
        }
    };


    LocationListener mLocationChangeListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            try {
                Debug.e(TAG, "Firing on Location Changed");
                mCurrentLocation = location;
                // The time is formatted in the default locale and appears only in the log message
                // that updateUI builds.
                mLastUpdateTime = DateFormat.getTimeInstance().format(new Date());
                updateUI();
            } catch (Exception e) {

                Debug.PrintException(e);
            }
        }
    };

    public void onStartGoogleApiClient() {
        Debug.e(TAG, "onStart fired");
        try {
            if (mGoogleApiClient != null) {
                mGoogleApiClient.connect();
            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    public void onStopGoogleApiClient() {
        try {
            Debug.e(TAG, "onStop fired");
            stopLocationUpdates();
            if (mGoogleApiClient != null) {
                if (mGoogleApiClient.isConnecting() || mGoogleApiClient.isConnected()) {
                    mGoogleApiClient.disconnect();
                    Debug.e(TAG, "isConnected: " + mGoogleApiClient.isConnected());
                }
            }
            // With the field set to null, later start, stop and resume calls do nothing until
            // initGoogleApiClient builds a new client.
            mGoogleApiClient = null;
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    /**
     * Only stops the updates; the client stays connected.
     */
    public void onPauseGoogleApiClient() {
        try {
            stopLocationUpdates();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onResumeGoogleApiClient() {
        try {
            // If the client has been set to null, this throws a NullPointerException, which the
            // catch below logs.
            if (mGoogleApiClient.isConnected()) {
                startLocationUpdates();
                Debug.e(TAG, "Location update resumed ");
            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    /**
     * Like the pause handler, it removes the updates but neither disconnects nor clears the
     * client.
     */
    public void onDestroyGoogleApiClient() {
        try {
            stopLocationUpdates();
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    private void updateUI() {
        try {
            Debug.e(TAG, "UI update initiated ");
            if (null != mCurrentLocation) {
                latitude = mCurrentLocation.getLatitude();
                longitude = mCurrentLocation.getLongitude();
                // A fix is skipped and the service keeps waiting if either coordinate is exactly
                // 0; for example, lat 12.97 with lng 0.0 is not stored.
                if (latitude != 0 && longitude != 0) {
                    String lat = String.valueOf(mCurrentLocation.getLatitude());
                    String lng = String.valueOf(mCurrentLocation.getLongitude());
                    String msg = "At Time: " + mLastUpdateTime + "\n" +
                            "Latitude: " + lat + "\n" +
                            "Longitude: " + lng + "\n" +
                            "Accuracy: " + mCurrentLocation.getAccuracy() + "\n" +
                            "Provider: " + mCurrentLocation.getProvider();
                    Debug.e(TAG, "location :" + msg);
                    // Coordinates are stored as String.valueOf text, for example 12.9716 becomes
                    // "12.9716"; the longitude goes under the key "longi".
                    Utils.setPref(getContext(), "longi", lng);
                    Utils.setPref(getContext(), "lat", lat);
                    // The broadcast carries no extras, so receivers must read the coordinates back
                    // from the preferences written just above.
                    Intent intent = new Intent("location_updated");
                    LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                    // stopSelf() only queues onDestroy, so the client is torn down here right
                    // away, and onDestroy later repeats the teardown on a null client.
                    stopUsingFusedLocation();
                    onStopGoogleApiClient();
                }
            } else {
                Debug.e(TAG, "location is null");
            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }




    /**
     * Refreshes the two provider flags but returns the field that only getLocation() sets, so this
     * result can differ from the current provider state.
     */
    public boolean canGetLocation() {
        getProviderStatus();
        return this.canGetLocation;
    }

}
