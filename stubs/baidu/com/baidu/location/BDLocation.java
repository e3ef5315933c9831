// Stand-in for the Baidu Location SDK (not served by any registry): only the members this app calls.
package com.baidu.location;

import android.location.Address;
import android.location.Location;
import android.location.LocationManager;

/** One fix of the device and, when asked for, its address (null fields when none was found). */
public class BDLocation {

    public static final int TypeGpsLocation = 61;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;

    private final int locType;
    private final double latitude;
    private final double longitude;
    private final Address address;

    BDLocation(Location fix, Address address) {
        this.latitude = fix.getLatitude();
        this.longitude = fix.getLongitude();
        this.address = address;
        // Any provider other than GPS gives the network type here; the Baidu SDK can also report
        // offline and error types, which this stub never does.
        this.locType = LocationManager.GPS_PROVIDER.equals(fix.getProvider()) ? TypeGpsLocation : TypeNetWorkLocation;
    }

    /** How the fix was found: this stand-in only tells of fixes, from GPS or else the network. */
    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** The whole address in one line, or null when it is unknown. */
    public String getAddrStr() {
        if (address == null) {
            return null;
        }
        if (address.getMaxAddressLineIndex() >= 0) {
            return address.getAddressLine(0);
        }
        StringBuilder line = new StringBuilder();
        for (String part : new String[]{getCountry(), getProvince(), getCity(), getDistrict(), getStreet(), getStreetNumber()}) {
            if (part != null) {
                line.append(part);
            }
        }
        return line.length() == 0 ? null : line.toString();
    }

    public String getCountry() {
        return address == null ? null : address.getCountryName();
    }

    public String getProvince() {
        return address == null ? null : address.getAdminArea();
    }

    public String getCity() {
        return address == null ? null : address.getLocality();
    }

    public String getDistrict() {
        return address == null ? null : address.getSubLocality();
    }

    public String getStreet() {
        return address == null ? null : address.getThoroughfare();
    }

    public String getStreetNumber() {
        return address == null ? null : address.getSubThoroughfare();
    }
}
