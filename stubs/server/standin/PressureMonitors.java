// Stand-in for the gas-utility IoT platform's backend: not rebuilt, a plain stand-in so the app's
// code runs. This file: pressure monitors and remote gas alarms, their collected data and alarms.
package standin;

import com.alibaba.fastjson.JSONObject;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

/**
 * Devices are the records of "pressureMonitors" and "remoteAlarms" (id, deviceNo, installTime,
 * installAddress, coordinate, userName, managementName, sectionName, isvalid, createtime); what
 * they collected is "deviceCollections" (deviceId, collectTime, pressure, temperature, butteryPower,
 * statue) and what they raised "deviceAlarms" (deviceId, alarmTime, alarmType, pressure...).
 * Time filters come as epoch milliseconds.
 */
final class PressureMonitors {

    private PressureMonitors() {
    }

    static void register() {
        // {pagination, EQUAL_deviceNo, LIKE_installAddress, GREATERTHANOREQUAL_createTime, LESSTHAN_createTime}
        Backend.on("/manager/equipment/getcollectdevice", req -> devices(req, "pressureMonitors"));
        Backend.on("/manager/equipment/getgasalarm", req -> devices(req, "remoteAlarms"));

        // {pagination, EQUAL_deivceId, GREATERTHANOREQUAL_collectTime, LESSTHAN_collectTime}
        Backend.on("/manager/collection/getpressuremeter", req -> records(req, "deviceCollections", "collectTime"));
        Backend.on("/manager/collection/getgasalarm", req -> records(req, "deviceCollections", "collectTime"));
        // {pagination, EQUAL_deivceId, GREATERTHANOREQUAL_alarmTime, LESSTHAN_alarmTime}
        Backend.on("/manager/alarm/getpressuremeter", req -> records(req, "deviceAlarms", "alarmTime"));
        Backend.on("/manager/alarm/getgasalarm", req -> records(req, "deviceAlarms", "alarmTime"));
    }

    private static Reply devices(Req req, String list) {
        if (req.signedInUser() == null) return Reply.noPermission();
        String no = req.str("EQUAL_deviceNo");
        String address = req.str("LIKE_installAddress");
        List<JSONObject> found = new ArrayList<>();
        for (int i = 0; i < Records.list(list).size(); i++) {
            JSONObject device = Records.list(list).getJSONObject(i);
            if (!no.isEmpty() && !no.equals(device.getString("deviceNo"))) continue;
            if (!address.isEmpty() && !String.valueOf(device.getString("installAddress")).contains(address)) continue;
            if (!within(device.getString("createtime"), req.str("GREATERTHANOREQUAL_createTime"), req.str("LESSTHAN_createTime"))) continue;
            found.add(device);
        }
        return Analysis.page(req, found);
    }

    /** The device's records in the time range, newest first. */
    private static Reply records(Req req, String list, String timeField) {
        if (req.signedInUser() == null) return Reply.noPermission();
        String deviceId = req.str("EQUAL_deivceId");
        List<JSONObject> found = new ArrayList<>();
        for (int i = 0; i < Records.list(list).size(); i++) {
            JSONObject record = Records.list(list).getJSONObject(i);
            if (!deviceId.equals(record.getString("deviceId"))) continue;
            if (!within(record.getString(timeField), req.str("GREATERTHANOREQUAL_" + timeField), req.str("LESSTHAN_" + timeField))) continue;
            found.add(record);
        }
        found.sort((a, b) -> b.getString(timeField).compareTo(a.getString(timeField)));
        return Analysis.page(req, found);
    }

    /** Whether the time is at or after from and before to (either bound may be empty). */
    private static boolean within(String time, String from, String to) {
        LocalDateTime at = Analysis.parse(time);
        LocalDateTime start = Analysis.parse(from);
        LocalDateTime end = Analysis.parse(to);
        if (at == null) return start == null && end == null;
        return (start == null || !at.isBefore(start)) && (end == null || at.isBefore(end));
    }
}
