/*
 * Holds one log entry as two public strings, a time and its content.
 */
package com.jaldebex.huiranyun.entity;

public class DeviceLogEntity {
    public String time, content;

    public DeviceLogEntity(String time, String content) {
        this.time = time;
        this.content = content;
    }

    public DeviceLogEntity() {
    }
}
