// Stand-in for the gas-utility IoT platform's backend: not rebuilt, a plain stand-in so the app's
// code runs. This file: the device REST API of regulator cabinets (调压柜) and their maintenance
// records, and the concentrator list that 实施管理 searches (DeviceCollection serves the option lists
// and the other device lists from these records).
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * Records: "options" {id, code, name, des, typeName, typeDes}; "regulatorDevices" (the fields of
 * the app's PressureChangeBoxEntity; qrCode holds the JSON text printed on the cabinet);
 * "regulatorCheckYears" {id, regulatorDeviceId, year}; "regulatorRunChecks" {id, regulatorDeviceId,
 * yearId, maintenanceItem, maintenanceItemDes, maintenanceTime, pressures...}; "iotDevices" {id,
 * kind (the path: dtus, pulse-readers...), deviceNo, des, gasCompanyName, createTime...}.
 * Lists filter and page as {@link Reply#page} says. Every path is served under each
 * device-service prefix.
 */
final class RegulatorCabinets {

    private static final List<String> PREFIXES = List.of(
            "/device-service/", "/iot-device-service/", "/cqgasiot-device-service/");

    private RegulatorCabinets() {
    }

    static void register() {
        for (String prefix : PREFIXES) {
            on(prefix + "v1/regulator-devices", req -> Reply.page(req, Records.list("regulatorDevices")));

            on(prefix + "v1/regulator-devices/*", req -> {
                JSONObject device = Records.find("regulatorDevices", "id", req.segment(3));
                if (device == null) return Reply.restError("调压柜不存在");
                return Reply.rest("成功").with("model", device);
            });

            on(prefix + "v1/regulator-devices/*/check-years", req ->
                    Reply.page(req, Records.of("regulatorCheckYears", "regulatorDeviceId", req.segment(3))));

            on(prefix + "v1/regulator-devices/*/check-years/*/run-checks", req -> {
                String deviceId = req.segment(3);
                String yearId = req.segment(5);
                JSONObject year = Records.find("regulatorCheckYears",
                        y -> yearId.equals(y.getString("id")) && deviceId.equals(y.getString("regulatorDeviceId")));
                if (year == null) return Reply.restError("维护年度不存在");
                if ("POST".equals(req.method)) return addRunCheck(req, deviceId, yearId);
                JSONArray checks = new JSONArray();
                for (Object o : Records.of("regulatorRunChecks", "regulatorDeviceId", deviceId)) {
                    if (yearId.equals(((JSONObject) o).getString("yearId"))) checks.add(o);
                }
                return Reply.page(req, checks);
            });
        }
        on("/device-service/concentrators", req -> Reply.page(req, Records.of("iotDevices", "kind", "concentrators")));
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
}
