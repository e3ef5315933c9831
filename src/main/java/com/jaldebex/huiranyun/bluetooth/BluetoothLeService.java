package com.jaldebex.huiranyun.bluetooth;

import com.jaldebex.huiranyun.AppCons;

/** Conversions between the Bluetooth frames and their text. */
public class BluetoothLeService {

    /** Two characters (digits or hex letters) to a byte, high nibble first; odd input gets a leading "0". */
    public static byte[] str2Bcd(String asc) {
        // Example: "123" becomes "0123", then the bytes 0x01 and 0x23.
        if (asc.length() % 2 != 0) {
            asc = "0" + asc;
        }
        byte[] bytes = new byte[asc.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) ((nibble(asc.charAt(2 * i)) << 4) + nibble(asc.charAt(2 * i + 1)));
        }
        return bytes;
    }

    private static int nibble(char c) {
        if (c >= '0' && c <= '9') {
            return c - '0';
        }
        return (c >= 'a' && c <= 'z' ? c - 'a' : c - 'A') + 0x0a;
    }

    /** Each nibble as a decimal number, one leading '0' dropped. */
    public static String bcd2Str(byte[] bytes) {
        StringBuilder text = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            text.append((b & 0xf0) >>> 4).append(b & 0x0f);
        }
        // Example: 0x01, 0x23 gives "0123", then "123". Only one zero is dropped, so 0x00, 0x05
        // gives "005".
        return text.length() > 0 && text.charAt(0) == '0' ? text.substring(1) : text.toString();
    }

    public static String bytesToHexString(byte[] src) {
        return AppCons.bytesToHexString(src);
    }
}
