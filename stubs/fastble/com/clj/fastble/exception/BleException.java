// Stand-in for FastBle 2.3.x (not served by any registry): why a Bluetooth operation failed.
package com.clj.fastble.exception;

/**
 * FastBle's is abstract, with a code and subclasses; here neither.
 */
public class BleException {

    private final String description;

    public BleException(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return "BleException{" + description + "}";
    }
}
