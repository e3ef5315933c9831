// Stand-in for the Tencent Cloud QBar scan kit (a vendor AAR, not served by any registry): only the
// members this app calls.
package com.tencent.scanlib.model;

/** A code found in a frame. */
public class ScanResult {

    private final String data;

    public ScanResult(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
