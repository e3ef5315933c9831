// Stand-in for the gas-utility IoT platform's backend: not rebuilt, a plain stand-in so the app's
// code runs. This file: the device REST API of regulator cabinets (调压柜) and their maintenance
// records, its option lists, and the device lists that 实施管理 searches.
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * Records: "options" {id, code, name, des, typeName, typeDes}; "regulatorDevices" (the fields of
 * the app's PressureChangeBoxEntity; qrCode holds the JSON text printed on the cabinet);
 * "regulatorCheckYears" {id, regulatorDeviceId, year}; "regulatorRunChecks" {id, regulatorDeviceId,
 * yearId, maintenanceItem, maintenanceItemDes, maintenanceTime, pressures...}; "iotDevices" {id,
 * kind (the path: dtus, pulse-readers...), deviceNo, des, gasCompanyName, createTime...}.
 * Lists filter by equal_&lt;field&gt; / like_&lt;field&gt; (empty values ignored) and page by page
 * and count unless is_paging=false. Every path is served under each device-service prefix.
 */
final class RegulatorCabinets {

    private static final List<String> PREFIXES = List.of(
            "/device-service/", "/iot-device-service/", "/cqgasiot-device-service/");

    private RegulatorCabinets() {
    }

    static void register() {
        for (String prefix : PREFIXES) {
            on(prefix + "options", req -> page(req, Records.list("options")));

            on(prefix + "v1/regulator-devices", req -> page(req, Records.list("regulatorDevices")));

            on(prefix + "v1/regulator-devices/*", req -> {
                JSONObject device = Records.find("regulatorDevices", "id", req.segment(3));
                if (device == null) return Reply.restError("调压柜不存在");
                return Reply.rest("成功").with("model", device);
            });

            on(prefix + "v1/regulator-devices/*/check-years", req ->
                    page(req, of("regulatorCheckYears", "regulatorDeviceId", req.segment(3))));

            on(prefix + "v1/regulator-devices/*/check-years/*/run-checks", req -> {
                String deviceId = req.segment(3);
                String yearId = req.segment(5);
                JSONObject year = Records.find("regulatorCheckYears",
                        y -> yearId.equals(y.getString("id")) && deviceId.equals(y.getString("regulatorDeviceId")));
                if (year == null) return Reply.restError("维护年度不存在");
                if ("POST".equals(req.method)) return addRunCheck(req, deviceId, yearId);
                JSONArray checks = new JSONArray();
                for (Object o : of("regulatorRunChecks", "regulatorDeviceId", deviceId)) {
                    if (yearId.equals(((JSONObject) o).getString("yearId"))) checks.add(o);
                }
                return page(req, checks);
            });
        }
        for (String kind : List.of("dtus", "pulse-readers", "gas-pressure-monitors", "concentrators")) {
            on("/device-service/" + kind, req -> page(req, of("iotDevices", "kind", kind)));
        }
    }

    /** Only a signed-in user (header token) is answered. */
    private static void on(String path, Backend.Handler handler) {
        Backend.on(path, req -> req.signedInUser() == null ? Reply.noPermission() : handler.handle(req));
    }

    /** A maintenance record from the body {escapePressure, mainClosePressure, maintenanceItem,
     *  maintenanceTime, offPressure, runingPressure, secondClosePressure}; model is the new record. */
    private static Reply addRunCheck(Req req, String deviceId, String yearId) {
        String item = req.str("maintenanceItem");
        JSONObject option = Records.find("options",
                o -> "MAINTENANCE_ITEM".equals(o.getString("typeName")) && item.equals(o.getString("code")));
        if (option == null) return Reply.restError("维护项目不存在");
        JSONObject check = new JSONObject(true);
        check.put("id", Records.nextId("regulatorRunChecks", "id"));
        check.put("regulatorDeviceId", deviceId);
        check.put("yearId", yearId);
        check.put("status", "完成");
        check.put("maintenanceItem", item);
        check.put("maintenanceItemDes", option.getString("des"));
        for (String field : List.of("maintenanceTime", "escapePressure", "mainClosePressure",
                "secondClosePressure", "offPressure", "runingPressure")) {
            check.put(field, req.str(field));
        }
        Records.list("regulatorRunChecks").add(check);
        return Reply.rest("创建成功").with("model", check);
    }

    /** The records of the list whose field equals value. */
    private static JSONArray of(String list, String field, String value) {
        JSONArray out = new JSONArray();
        for (Object o : Records.list(list)) {
            if (value.equals(((JSONObject) o).getString(field))) out.add(o);
        }
        return out;
    }

    /** The records that pass the request's filters, one page of them unless is_paging=false. */
    private static Reply page(Req req, JSONArray records) {
        JSONArray matched = new JSONArray();
        for (Object o : records) {
            if (passes(req.query, (JSONObject) o)) matched.add(o);
        }
        JSONArray shown = matched;
        if (!"false".equals(req.query.get("is_paging"))) {
            int count = number(req.query.get("count"), 10);
            int from = (number(req.query.get("page"), 1) - 1) * count;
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
            if (key.startsWith("equal_")) {
                if (!value.equals(record.getString(key.substring(6)))) return false;
            } else if (key.startsWith("like_")) {
                String field = record.getString(key.substring(5));
                if (field == null || !field.contains(value)) return false;
            }
        }
        return true;
    }

    private static int number(String text, int fallback) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException | NullPointerException e) {
            return fallback;
        }
    }
}
