package com.jaldebex.huiranyun.bluetooth;

/** A reply of the meter-reading box split up: the first byte (header) and the rest, as hex text. */
public class CharacteristicData {
    /**
     * Both fields are public and stay null until set.
     */
    public String header;
    public String value;
}
