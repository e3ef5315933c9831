// Stand-in for the Baidu Location SDK (not served by any registry): only the members this app calls.
package com.baidu.location;

/** What a {@link LocationClient} is asked for. */
public class LocationClientOption {

    public enum LocationMode {
        Hight_Accuracy
    }

    LocationMode mode = LocationMode.Hight_Accuracy;
    String coorType = "gcj02";
    boolean openGps;
    boolean ignoreKillProcess = true;
    boolean needAddress;

    public void setLocationMode(LocationMode mode) {
        // Stored but never read. Here only openGps decides on GPS, unlike the SDK, whose mode does
        // too.
        this.mode = mode;
    }

    /** Kept for the record: fixes are given as the device reports them. */
    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    /** Whether the GPS provider may be used besides the network one. */
    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setIgnoreKillProcess(boolean ignoreKillProcess) {
        this.ignoreKillProcess = ignoreKillProcess;
    }

    /** Whether each fix comes with its address (looked up with Android's Geocoder). */
    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }
}
