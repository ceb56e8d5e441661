// Stand-in for the location SDK (com.baidu.location), written from this app's calls. No location
// service is rebuilt: requestLocation() on a started client takes Android's last known position
// (GPS provider when the option opens GPS, else network, then any enabled provider), looks up city
// and province with android.location.Geocoder on the caller's thread, and posts the result to each
// registered listener on the main thread. With no position known, the listeners get a location with
// no city or province, since every request is answered.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
    private final Context context;
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<>();
    private volatile LocationClientOption option = new LocationClientOption();
    private volatile boolean started;

    public LocationClient(Context context) { this.context = context; }

    public void registerLocationListener(BDLocationListener l) { listeners.add(l); }

    public void unRegisterLocationListener(BDLocationListener l) { listeners.remove(l); }

    public void setLocOption(LocationClientOption option) { this.option = option; }

    public void start() { started = true; }

    public void stop() { started = false; }

    public boolean isStarted() { return started; }

    public void requestLocation() {
        if (!started) return;
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location loc = lastKnown(lm, option.openGps ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER);
        for (String p : lm.getProviders(true)) {
            if (loc == null) loc = lastKnown(lm, p);
        }
        BDLocation result = loc == null ? new BDLocation(null, null) : located(loc);
        new Handler(Looper.getMainLooper()).post(() -> {
            for (BDLocationListener l : listeners) l.onReceiveLocation(result);
        });
    }

    private BDLocation located(Location loc) {
        String city = null, province = null;
        try {
            List<Address> found = new Geocoder(context).getFromLocation(loc.getLatitude(), loc.getLongitude(), 1);
            if (found != null && !found.isEmpty()) {
                city = found.get(0).getLocality();
                province = found.get(0).getAdminArea();
            }
        } catch (IOException e) {
            // no address service: city and province stay unknown
        }
        return new BDLocation(city, province);
    }

    private static Location lastKnown(LocationManager lm, String provider) {
        try {
            return lm.getLastKnownLocation(provider);
        } catch (SecurityException | IllegalArgumentException e) {
            return null; // no permission, or no such provider
        }
    }
}
