// Stand-in for the gas-utility IoT platform's backend: not rebuilt, a plain stand-in so the app's
// code runs. This file: collection management (采集管理) — the IoT device lists, their readings and
// command logs, gas-leak alarms, the monitors of regulator boxes and cabinets, the area's counts.
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * Records: "iotDevices" and "collectDevices" {id, kind (the path: dtus, pulse-readers, nb-meters,
 * gprs-iot-meters, lora-meters, gas-pressure-monitors, rtus), deviceNo, createTime, gasCompanyId,
 * protocolId, iotPlatformCode...}; "collectDatas" {kind, deviceId, currentTime...} (readings);
 * "deviceCommands" {kind, deviceId, functionCode, starter, type, startTime, message} (command
 * logs; kind gas-leak-alarms for the alarms); "protocols", "gasCompanyNames" {id, code, name, des};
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
        // Registered after RegulatorCabinets: "options" and the DTU, pulse-reader and pressure-monitor
        // lists are answered here from the same records, with this area's lists and filters added.
        for (String prefix : PREFIXES) {
            on(prefix + "options", req -> {
                JSONArray options = new JSONArray();
                options.addAll(Records.list("options"));
                options.addAll(Records.list("collectOptions"));
                return page(req, options);
            });
            for (String kind : KINDS) {
                // the device list (also the DTUs, pulse readers and pressure monitors of "iotDevices")
                on(prefix + kind, req -> page(req, devices(kind)));
                on(prefix + kind + "/*/collect-datas", req ->
                        page(req, newest(ofDevice("collectDatas", kind, req.segment(2)), "currentTime")));
                on(prefix + kind + "/*/commands", req ->
                        page(req, newest(ofDevice("deviceCommands", kind, req.segment(2)), "startTime")));
            }
            on(prefix + "gas-leak-alarms/*/commands", req ->
                    page(req, newest(ofDevice("deviceCommands", "gas-leak-alarms", req.segment(2)), "startTime")));
            on(prefix + "gas-pressure-monitors/*/alarm-datas", req ->
                    page(req, newest(ofDevice("deviceCommands", "gas-pressure-monitors", req.segment(2)), "startTime")));
            on(prefix + "gas-leak-alarms", req -> page(req, Records.list("gasLeakAlarms")));
            on(prefix + "protocols", req -> page(req, Records.list("protocols")));

            String monitors = prefix + "v1/regulator-devices/*/monitors";
            on(monitors, req -> page(req, of("regulatorMonitors", "regulatorDeviceId", req.segment(3))));
            on(monitors + "/*/collect-datas", req -> monitorRecords(req, "monitorCollectDatas", "collectTime"));
            on(monitors + "/*/alarm-datas", req -> monitorRecords(req, "monitorAlarmDatas", "currentTm"));
        }
        on("/user-service/iot-basic-service/companys/names", req -> page(req, Records.list("gasCompanyNames")));
        on("/companys/names", req -> page(req, Records.list("gasCompanyNames")));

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
        JSONArray out = of("iotDevices", "kind", kind);
        out.addAll(of("collectDevices", "kind", kind));
        return out;
    }

    private static String count(String kind) {
        return String.valueOf(devices(kind).size());
    }

    /** The records of the list that belong to the device of this kind. */
    private static JSONArray ofDevice(String list, String kind, String deviceId) {
        JSONArray out = new JSONArray();
        for (Object o : of(list, "kind", kind)) {
            if (deviceId.equals(((JSONObject) o).getString("deviceId"))) out.add(o);
        }
        return out;
    }

    /** The monitor's records of the box in the path, newest first. */
    private static Reply monitorRecords(Req req, String list, String timeField) {
        JSONObject monitor = Records.find("regulatorMonitors",
                m -> req.segment(5).equals(m.getString("id")) && req.segment(3).equals(m.getString("regulatorDeviceId")));
        if (monitor == null) return Reply.restError("监控设备不存在");
        return page(req, newest(of(list, "monitorId", req.segment(5)), timeField));
    }

    /** The records of the list whose field equals value. */
    private static JSONArray of(String list, String field, String value) {
        JSONArray out = new JSONArray();
        for (Object o : Records.list(list)) {
            if (value.equals(((JSONObject) o).getString(field))) out.add(o);
        }
        return out;
    }

    private static JSONArray newest(JSONArray records, String timeField) {
        records.sort((a, b) -> Long.compare(time((JSONObject) b, timeField), time((JSONObject) a, timeField)));
        return records;
    }

    private static long time(JSONObject record, String field) {
        return number(record.getString(field), 0);
    }

    /** The records that pass the request's filters, one page of them unless is_paging=false. */
    private static Reply page(Req req, JSONArray records) {
        JSONArray matched = new JSONArray();
        for (Object o : records) {
            if (passes(req.query, (JSONObject) o)) matched.add(o);
        }
        JSONArray shown = matched;
        if (!"false".equals(req.query.get("is_paging"))) {
            int count = (int) number(req.query.get("count"), 10);
            int from = ((int) number(req.query.get("page"), 1) - 1) * count;
            shown = new JSONArray();
            for (int i = Math.max(0, from); i < Math.min(matched.size(), from + count); i++) {
                shown.add(matched.get(i));
            }
        }
        return Reply.rest("成功").with("total", matched.size()).with("modelList", shown);
    }

    private static boolean passes(Map<String, String> query, JSONObject record) {
        for (Map.Entry<String, String> filter : query.entrySet()) {
            String value = filter.getValue();
            if (value == null || value.isEmpty()) continue;
            String key = filter.getKey();
            String field = record.getString(key.substring(key.indexOf('_') + 1));
            if (key.startsWith("equal_")) {
                if (!value.equals(field)) return false;
            } else if (key.startsWith("like_")) {
                if (field == null || !field.contains(value)) return false;
            } else if (key.startsWith("greaterthanorequal_")) {
                if (number(field, Long.MIN_VALUE) < number(value, 0)) return false;
            } else if (key.startsWith("greaterthan_")) {
                if (number(field, Long.MIN_VALUE) <= number(value, 0)) return false;
            } else if (key.startsWith("lessthan_")) {
                if (number(field, Long.MAX_VALUE) >= number(value, 0)) return false;
            }
        }
        return true;
    }

    private static long number(String text, long fallback) {
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException | NullPointerException e) {
            return fallback;
        }
    }
}
