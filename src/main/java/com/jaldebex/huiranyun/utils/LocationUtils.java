package com.jaldebex.huiranyun.utils;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * One location client for the archive screens: each getDefault replaces the last one (stopped), so
 * only the newest screen's listener is told; screens stop it and may set it to null when they close.
 */
public class LocationUtils {

    public static LocationClient mLocationClient;

    public static LocationUtils getDefault(Context context, BDAbstractLocationListener listener) {
        // Stopping the old client silences its listener; it is dropped even if the new one cannot
        // be made.
        if (mLocationClient != null) {
            mLocationClient.stop();
            mLocationClient = null;
        }
        try {
            // Consent comes before construction; if construction still throws, the client stays
            // null and start() does nothing.
            LocationClient.setAgreePrivacy(true);
            mLocationClient = new LocationClient(context.getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
            return new LocationUtils();
        }
        mLocationClient.registerLocationListener(listener);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // Fixes are in bd09ll latitude/longitude and carry an address.
        option.setCoorType("bd09ll");
        option.setOpenGps(true);
        option.setIsNeedAddress(true);
        mLocationClient.setLocOption(option);
        return new LocationUtils();
    }

    /** Whether the location is a fix (from GPS, the network or the offline data), not a failure. */
    public static boolean isFix(BDLocation location) {
        // The location must be non-null; any other type counts as no fix.
        int locType = location.getLocType();
        return locType == BDLocation.TypeGpsLocation || locType == BDLocation.TypeNetWorkLocation || locType == BDLocation.TypeOffLineLocation;
    }

    public void start() {
        if (mLocationClient != null) {
            mLocationClient.start();
        }
    }
}
