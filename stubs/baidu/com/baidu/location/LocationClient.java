// Stand-in for the Baidu Location SDK (not served by any registry): only the members this app calls.
// It hands on to Android's LocationManager for the fix and to its Geocoder for the address.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Locates once per {@link #start()}: the newest last-known fix of an enabled provider (GPS only when
 * the option opens it), else the next fix a provider reports. With an address asked for, the address
 * is looked up off the main thread; the listeners are told on the main thread. A client that is
 * stopped, or has no permission or provider, tells nobody.
 */
public class LocationClient {

    private static boolean agreePrivacy;
    /** The app's one address service, as the SDK keeps one for all its clients. */
    private static Geocoder geocoder;

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private LocationListener pending;
    private boolean started;

    /** The user's agreement to the SDK's privacy terms; without it no client can be made. */
    public static void setAgreePrivacy(boolean agree) {
        agreePrivacy = agree;
    }

    public LocationClient(Context context) throws Exception {
        if (!agreePrivacy) {
            throw new Exception("the privacy terms of the location SDK are not agreed (LocationClient.setAgreePrivacy)");
        }
        this.context = context.getApplicationContext();
        if (geocoder == null) {
            geocoder = new Geocoder(this.context);
        }
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return;
        }
        started = true;
        List<String> providers = new ArrayList<>();
        if (option.openGps && manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            providers.add(LocationManager.GPS_PROVIDER);
        }
        if (manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            providers.add(LocationManager.NETWORK_PROVIDER);
        }
        try {
            Location newest = null;
            for (String provider : providers) {
                Location fix = manager.getLastKnownLocation(provider);
                if (fix != null && (newest == null || fix.getTime() > newest.getTime())) {
                    newest = fix;
                }
            }
            if (newest != null) {
                deliver(newest);
            } else if (!providers.isEmpty()) {
                pending = new LocationListener() {
                    @Override
                    public void onLocationChanged(Location location) {
                        pending = null;
                        deliver(location);
                    }

                    @Override
                    public void onStatusChanged(String provider, int status, Bundle extras) {
                    }

                    @Override
                    public void onProviderEnabled(String provider) {
                    }

                    @Override
                    public void onProviderDisabled(String provider) {
                    }
                };
                manager.requestSingleUpdate(providers.get(0), pending, Looper.getMainLooper());
            }
        } catch (SecurityException noPermission) {
            started = false;
        }
    }

    public void stop() {
        started = false;
        if (pending != null) {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            manager.removeUpdates(pending);
            pending = null;
        }
    }

    private void deliver(Location fix) {
        if (!option.needAddress) {
            tell(new BDLocation(fix, null));
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                Address address = null;
                try {
                    List<Address> found = geocoder.getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
                    if (found != null && !found.isEmpty()) {
                        address = found.get(0);
                    }
                } catch (Exception noAddress) {
                    // told without an address, as the SDK does when its address service fails
                }
                BDLocation location = new BDLocation(fix, address);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        tell(location);
                    }
                });
            }
        }, "location-address").start();
    }

    private void tell(BDLocation location) {
        if (!started) {
            return;
        }
        for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
            listener.onReceiveLocation(location);
        }
    }
}
