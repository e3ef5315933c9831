// Stand-in for the gas-utility IoT platform's backend: not rebuilt, a plain stand-in so the app's
// code runs. This file: collection management (采集管理) — the IoT device lists, their readings and
// command logs, gas-leak alarms, the monitors of regulator boxes and cabinets, the area's counts.
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * Records: "iotDevices" and "collectDevices" {id, kind (the path: dtus, pulse-readers, nb-meters,
 * gprs-iot-meters, lora-meters, gas-pressure-monitors, rtus), deviceNo, createTime, gasCompanyId,
 * protocolId, iotPlatformCode (the id of an IOT_PLATFORM_TYPE option, which the app sends)...};
 * "collectDatas" {kind, deviceId, currentTime...} (readings); "deviceCommands" {kind, deviceId,
 * functionCode, starter, type, startTime, message} (command logs; kind gas-leak-alarms for the
 * alarms); "protocols" {id, code, name, des}; "gasCompanyNames" {id, code, name, des, type};
 * "collectOptions" (more option lists, served with "options"); "regulatorMonitors" {id,
 * regulatorDeviceId, deviceCode, categoryCode, des}; "monitorCollectDatas" {monitorId,
 * collectTime...} and "monitorAlarmDatas" {monitorId, currentTm, alarmTypeDes}; "sections"
 * {sub, managements}. Lists filter by equal_, like_, greaterthanorequal_, greaterthan_ and
 * lessthan_&lt;field&gt; (empty values ignored; times as epoch milliseconds) and page by page and
 * count unless is_paging=false.
 */
final class DeviceCollection {

    private static final List<String> PREFIXES = List.of(
            "/device-service/", "/iot-device-service/", "/cqgasiot-device-service/");

    private static final List<String> KINDS = List.of("dtus", "pulse-readers", "nb-meters",
            "gprs-iot-meters", "lora-meters", "gas-pressure-monitors", "rtus");

    private DeviceCollection() {
    }

    static void register() {
        // "options" and the DTU, pulse-reader and pressure-monitor lists of RegulatorCabinets' records
        // are answered here, with this area's lists added.
        for (String prefix : PREFIXES) {
            on(prefix + "options", req -> {
                JSONArray options = new JSONArray();
                options.addAll(Records.list("options"));
                options.addAll(Records.list("collectOptions"));
                return Reply.page(req, options);
            });
            for (String kind : KINDS) {
                // the device list (also the DTUs, pulse readers and pressure monitors of "iotDevices")
                on(prefix + kind, req -> Reply.page(req, devices(kind)));
                on(prefix + kind + "/*/collect-datas", req ->
                        Reply.page(req, newest(ofDevice("collectDatas", kind, req.segment(2)), "currentTime")));
                on(prefix + kind + "/*/commands", req ->
                        Reply.page(req, newest(ofDevice("deviceCommands", kind, req.segment(2)), "startTime")));
            }
            on(prefix + "gas-leak-alarms/*/commands", req ->
                    Reply.page(req, newest(ofDevice("deviceCommands", "gas-leak-alarms", req.segment(2)), "startTime")));
            on(prefix + "gas-pressure-monitors/*/alarm-datas", req ->
                    Reply.page(req, newest(ofDevice("deviceCommands", "gas-pressure-monitors", req.segment(2)), "startTime")));
            on(prefix + "gas-leak-alarms", req -> Reply.page(req, Records.list("gasLeakAlarms")));
            on(prefix + "protocols", req -> Reply.page(req, Records.list("protocols")));

            String monitors = prefix + "v1/regulator-devices/*/monitors";
            on(monitors, req -> Reply.page(req, Records.of("regulatorMonitors", "regulatorDeviceId", req.segment(3))));
            on(monitors + "/*/collect-datas", req -> monitorRecords(req, "monitorCollectDatas", "collectTime"));
            on(monitors + "/*/alarm-datas", req -> monitorRecords(req, "monitorAlarmDatas", "currentTm"));
        }
        on("/user-service/iot-basic-service/companys/names", req -> Reply.page(req, Records.list("gasCompanyNames")));
        on("/companys/names", req -> Reply.page(req, Records.list("gasCompanyNames")));

        Backend.on("/datadict/manager/section", req -> req.signedInUser() == null ? Reply.noPermission()
                : Reply.basic("成功").with("result", Records.list("sections")));

        Backend.on("/manager/area/getIotEqcount", req -> {
            if (req.signedInUser() == null) return Reply.noPermission();
            return Reply.basic("成功")
                    .with("nbIotMeter", count("nb-meters"))
                    .with("gprsIotMeter", count("gprs-iot-meters"))
                    .with("dtu", count("dtus"))
                    .with("rtu", count("rtus"))
                    .with("loraMeter", count("lora-meters"))
                    .with("pulseReader", count("pulse-readers"))
                    .with("gasPressureMonitor", count("gas-pressure-monitors"))
                    .with("gasLeakAlarm", String.valueOf(Records.list("gasLeakAlarms").size()));
        });
    }

    /** Only a signed-in user (header token) is answered. */
    private static void on(String path, Backend.Handler handler) {
        Backend.on(path, req -> req.signedInUser() == null ? Reply.noPermission() : handler.handle(req));
    }

    private static JSONArray devices(String kind) {
        JSONArray out = Records.of("iotDevices", "kind", kind);
        out.addAll(Records.of("collectDevices", "kind", kind));
        return out;
    }

    private static String count(String kind) {
        return String.valueOf(devices(kind).size());
    }

    /** The records of the list that belong to the device of this kind. */
    private static JSONArray ofDevice(String list, String kind, String deviceId) {
        JSONArray out = new JSONArray();
        for (Object o : Records.of(list, "kind", kind)) {
            if (deviceId.equals(((JSONObject) o).getString("deviceId"))) out.add(o);
        }
        return out;
    }

    /** The monitor's records of the box in the path, newest first. */
    private static Reply monitorRecords(Req req, String list, String timeField) {
        JSONObject monitor = Records.find("regulatorMonitors",
                m -> req.segment(5).equals(m.getString("id")) && req.segment(3).equals(m.getString("regulatorDeviceId")));
        if (monitor == null) return Reply.restError("监控设备不存在");
        return Reply.page(req, newest(Records.of(list, "monitorId", req.segment(5)), timeField));
    }

    private static JSONArray newest(JSONArray records, String timeField) {
        records.sort((a, b) -> Long.compare(time((JSONObject) b, timeField), time((JSONObject) a, timeField)));
        return records;
    }

    private static long time(JSONObject record, String field) {
        return Records.number(record.getString(field), 0);
    }
}
