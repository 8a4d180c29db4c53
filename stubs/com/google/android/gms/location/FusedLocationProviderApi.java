// Stand-in for Google Play services' fused location provider: requests go to Android's LocationManager for each
// enabled provider, and each fix is passed on to the app's listener until the request's number of updates is reached.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

public class FusedLocationProviderApi {
    private final Map<LocationListener, Relay> relays = new HashMap<>();

    /** Relays one request's fixes from every provider it listens to. */
    private final class Relay implements android.location.LocationListener {
        final LocationManager manager;
        final LocationListener listener;
        int left;

        Relay(LocationManager manager, LocationListener listener, int numUpdates) {
            this.manager = manager;
            this.listener = listener;
            this.left = numUpdates;
        }

        @Override
        public void onLocationChanged(Location location) {
            if (left <= 0) {
                return;
            }
            // Fixes from GPS and network count together, so setNumUpdates(1) ends at the first fix
            // from either.
            if (--left == 0) {
                removeLocationUpdates(null, listener);
            }
            listener.onLocationChanged(location);
        }
    }

    public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener) {
        removeLocationUpdates(client, listener);
        LocationManager manager = (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
        Relay relay = new Relay(manager, listener, request.numUpdates);
        // Only providers enabled now are asked; with none, the listener hears nothing and gets no
        // error.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (manager.isProviderEnabled(provider)) {
                manager.requestLocationUpdates(provider, request.interval, 0, relay, Looper.getMainLooper());
            }
        }
        relays.put(listener, relay);
    }

    public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        Relay relay = relays.remove(listener);
        if (relay != null) {
            relay.manager.removeUpdates(relay);
        }
    }
}
