// Stand-in for the gas-utility IoT platform's backend: not rebuilt, a plain stand-in so the app's
// code runs. This file: the manager's home (the user's area and its gas figures), the
// dictionaries that the home loads for the pickers, and the queues of commands sent to devices.
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The area and its figures are fields of the user's record (area, lastMonthGasUse,
 * currentMonthGasUse, yestodayGasUse, averageDayGasUse); dictionaries are those of "dictionaries"
 * under the name the app stores them by (the implementation dictionaries are Archives'); the command queues are the records of "commandQueues"
 * ({type (an id of the dtuType dictionary), commandType, commandStatus, cmdNo, cmdName, eqNo, protocolType, functionId, cmdTime
 * "yyyy-MM-dd HH:mm:ss", executeTime, returnTime, consumeTime, status, reqMessage, resMessage,
 * resInfo}).
 */
final class Manager {

    /** Dictionary path (after the service prefix) -> the dictionary's name. */
    private static final Map<String, String> DICTIONARIES = new LinkedHashMap<>();

    static {
        DICTIONARIES.put("/datadict/manager/smfactory", "znbcjDict");
        DICTIONARIES.put("/datadict/manager/installstate", "azztDict");
        DICTIONARIES.put("/datadict/manager/meterstate", "bjztDict");
        DICTIONARIES.put("/datadict/manager/concentratortype", "jzqxhDict");
        DICTIONARIES.put("/datadict/manager/dtutype", "dtuxhDict");
        DICTIONARIES.put("/datadict/manager/metertype", "bjyclxDict");
        DICTIONARIES.put("/datadict/manager/plan-type", "planTypeDict");
        DICTIONARIES.put("/datadict/manager/plan-cost-circle", "feePeriodDict");
        DICTIONARIES.put("/datadict/manager/plan-circle", "planPeriodDict");
        DICTIONARIES.put("/datadict/manager/mobile-operator", "operatorManagerDict");
        DICTIONARIES.put("/datadict/implement/implement-status", "implementStatus");
        DICTIONARIES.put("/datadict/manager/command-type", "commandtype");
        DICTIONARIES.put("/datadict/manager/command-status", "commandstatus");
    }

    private Manager() {
    }

    static void register() {
        // Authorization -> {area, userId, userName} of the signed-in manager
        Backend.on("/manager/user/getinfo", req -> {
            JSONObject user = req.signedInUser();
            if (user == null) return Reply.noPermission();
            return Reply.basic("成功").with("area", user.getString("area"))
                    .with("userId", user.getString("userId")).with("userName", user.getString("userName"));
        });

        // Authorization -> the gas figures of the manager's area
        Backend.on("/manager/area/getgasdata", req -> {
            JSONObject user = req.signedInUser();
            if (user == null) return Reply.noPermission();
            return Reply.basic("成功").with("lastMonth", user.getString("lastMonthGasUse"))
                    .with("currentMonth", user.getString("currentMonthGasUse"))
                    .with("yesterday", user.getString("yestodayGasUse"))
                    .with("dayAvg", user.getString("averageDayGasUse"));
        });

        // Authorization, {} -> {result:[{id, name}]}
        for (Map.Entry<String, String> dictionary : DICTIONARIES.entrySet()) {
            Backend.on(dictionary.getKey(), req -> {
                if (req.signedInUser() == null) return Reply.noPermission();
                return Reply.basic("成功").with("result", Records.dictionary(dictionary.getValue()));
            });
        }

        // Authorization, ?type=, {eqNo, commandType, commandStatus, startTime, endTime (yyyy-MM-dd,
        // both days included), page, count} -> {total, dataList: one page, newest first}
        Backend.on("/manager/command/command-queues/get", req -> {
            if (req.signedInUser() == null) return Reply.noPermission();
            String type = req.query.getOrDefault("type", "");
            JSONArray found = new JSONArray();
            for (int i = Records.list("commandQueues").size() - 1; i >= 0; i--) {
                JSONObject command = Records.list("commandQueues").getJSONObject(i);
                String day = command.getString("cmdTime").substring(0, 10);
                if ((type.isEmpty() || type.equals(command.getString("type")))
                        && (req.str("eqNo").isEmpty() || command.getString("eqNo").contains(req.str("eqNo")))
                        && (req.str("commandType").isEmpty() || req.str("commandType").equals(command.getString("commandType")))
                        && (req.str("commandStatus").isEmpty() || req.str("commandStatus").equals(command.getString("commandStatus")))
                        && (req.str("startTime").isEmpty() || day.compareTo(req.str("startTime")) >= 0)
                        && (req.str("endTime").isEmpty() || day.compareTo(req.str("endTime")) <= 0)) {
                    found.add(Records.without(command, "type", "commandType", "commandStatus"));
                }
            }
            int count = req.body.getIntValue("count") > 0 ? req.body.getIntValue("count") : 10;
            int page = Math.max(1, req.body.getIntValue("page"));
            JSONArray dataList = new JSONArray();
            for (int i = (page - 1) * count; i < Math.min(found.size(), page * count); i++) {
                dataList.add(found.get(i));
            }
            return Reply.basic("成功").with("total", found.size()).with("dataList", dataList);
        });
    }
}
