// Stand-in for the gas-utility IoT platform's backend: not rebuilt, a plain stand-in so the app's
// code runs. This file: a gas customer's own gas-leak alarms (device REST API).
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * Gas-leak alarms are the records of "gasLeakAlarms" (id, imei, deviceNo, concentrationOfCh4,
 * networkStatus, currentAlarmStatus...); who has bound which, and under what alias, is "alarmBindings" (userId,
 * alarmId, alias); the alarms' records are "alarmDatas" (alarmId, concentrationOfCh4,
 * alarmTypeDes, currentTm). Answers are {code, des, total, modelList, changeCount}; the id in a
 * path is segment 3 (after the device-service prefix, v1 and gas-leak-alarms).
 */
final class MyAlarms {

    private static final List<String> PREFIXES = List.of(
            "/device-service/", "/cqgasiot-device-service/", "/iot-device-service/");

    private MyAlarms() {
    }

    static void register() {
        for (String prefix : PREFIXES) {
            // the signed-in user's alarms, each under the alias it was bound with
            Backend.on(prefix + "gas-leak-alarms/info1", req -> {
                JSONObject user = req.signedInUser();
                if (user == null) return Reply.restError("无权限");
                JSONArray mine = new JSONArray();
                for (Object o : Records.list("alarmBindings")) {
                    JSONObject binding = (JSONObject) o;
                    if (!user.getString("userId").equals(binding.getString("userId"))) continue;
                    JSONObject alarm = Records.find("gasLeakAlarms", "id", binding.getString("alarmId"));
                    JSONObject shown = Records.without(alarm);
                    shown.put("alias", binding.getString("alias"));
                    mine.add(shown);
                }
                return page(req, mine);
            });

            // equal_imei (and equal_id when given) -> the alarms that match
            Backend.on(prefix + "gas-leak-alarms/imei", req -> {
                String imei = req.query.getOrDefault("equal_imei", "");
                String id = req.query.getOrDefault("equal_id", "");
                JSONArray found = new JSONArray();
                for (Object o : Records.list("gasLeakAlarms")) {
                    JSONObject alarm = (JSONObject) o;
                    if (!imei.isEmpty() && !imei.equals(alarm.getString("imei"))) continue;
                    if (!id.isEmpty() && !id.equals(alarm.getString("id"))) continue;
                    found.add(alarm);
                }
                return page(req, found);
            });

            String base = prefix + "v1/gas-leak-alarms/*";

            // POST {alias} binds the alarm to the user; DELETE unbinds it
            Backend.on(base + "/bind", req -> {
                String id = req.segment(3);
                JSONObject user = req.signedInUser();
                if (user == null) return Reply.restError("无权限");
                if (Records.find("gasLeakAlarms", "id", id) == null) return Reply.restError("报警器不存在");
                JSONObject binding = binding(user, id);
                if ("DELETE".equals(req.method)) {
                    if (binding == null) return changed(0, "未绑定该报警器");
                    Records.list("alarmBindings").remove(binding);
                    return changed(1, "解绑成功");
                }
                if (binding != null) return changed(0, "该报警器已绑定");
                binding = new JSONObject(true);
                binding.put("userId", user.getString("userId"));
                binding.put("alarmId", id);
                binding.put("alias", req.str("alias"));
                Records.list("alarmBindings").add(binding);
                return changed(1, "绑定成功");
            });

            // PUT {alias} renames the user's alarm
            Backend.on(base + "/alias", req -> {
                String id = req.segment(3);
                JSONObject user = req.signedInUser();
                if (user == null) return Reply.restError("无权限");
                JSONObject binding = binding(user, id);
                if (binding == null) return changed(0, "未绑定该报警器");
                if (req.str("alias").isEmpty()) return changed(0, "设备名称不能为空");
                binding.put("alias", req.str("alias"));
                return changed(1, "修改成功");
            });

            // the alarm's records, newest first as kept in the data file, filtered and paged by Reply.page
            Backend.on(base + "/alarm-datas", req -> {
                String id = req.segment(3);
                if (req.signedInUser() == null) return Reply.restError("无权限");
                JSONArray datas = new JSONArray();
                for (Object d : Records.list("alarmDatas")) {
                    JSONObject data = (JSONObject) d;
                    if (id.equals(data.getString("alarmId"))) datas.add(Records.without(data, "alarmId"));
                }
                return Reply.page(req, datas);
            });
        }
    }

    private static JSONObject binding(JSONObject user, String alarmId) {
        return Records.find("alarmBindings", b -> alarmId.equals(b.getString("alarmId"))
                && user.getString("userId").equals(b.getString("userId")));
    }

    /** {total, modelList}: the page and count of the query when given, else every item. */
    private static Reply page(Req req, JSONArray items) {
        JSONArray modelList = items;
        if (req.query.containsKey("page")) {
            int page = Math.max(1, Integer.parseInt(req.query.get("page")));
            int count = Integer.parseInt(req.query.getOrDefault("count", "10"));
            modelList = new JSONArray();
            for (int i = (page - 1) * count; i < items.size() && i < page * count; i++) {
                modelList.add(items.get(i));
            }
        }
        return Reply.rest("成功").with("total", items.size()).with("modelList", modelList);
    }

    private static Reply changed(int count, String des) {
        return Reply.rest(des).with("changeCount", count);
    }

}
