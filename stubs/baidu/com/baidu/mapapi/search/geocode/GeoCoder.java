// Stand-in for the Baidu Map SDK (not served by any registry): only the members this app calls.
// It hands on to Android's Geocoder.
package com.baidu.mapapi.search.geocode;

import android.app.Application;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

/**
 * Looks up the address of a point off the main thread and tells the listener on the main thread;
 * a destroyed coder tells nobody.
 */
public class GeoCoder {

    private final Handler main = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;
    private volatile boolean destroyed;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /** False when there is nothing to look up or no one to tell. */
    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (option == null || option.location == null || listener == null || destroyed) {
            return false;
        }
        final OnGetGeoCoderResultListener told = listener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                String line = null;
                try {
                    List<Address> found = new Geocoder(application())
                            .getFromLocation(option.location.latitude, option.location.longitude, 1);
                    if (found != null && !found.isEmpty() && found.get(0).getMaxAddressLineIndex() >= 0) {
                        line = found.get(0).getAddressLine(0);
                    }
                } catch (Exception notFound) {
                    // told as not found
                }
                ReverseGeoCodeResult result = new ReverseGeoCodeResult(line);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!destroyed) {
                            told.onGetReverseGeoCodeResult(result);
                        }
                    }
                });
            }
        }, "geocoder").start();
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }

    /** The SDK keeps the application it was initialised with; this app never initialises it. */
    private static Application application() throws Exception {
        return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
    }
}
