// Stand-in for the gas-utility IoT platform's backend: not rebuilt, a plain stand-in so the app's
// code runs. This file: the meter-reading service (meter books, their meters, readings).
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Meter books are the records of "meterBooks" ({rhId, rhzxId, rhzxJhsm, rhzxCbqijian, planType,
 * planCircle, costCircle, address, reader: the phone of the user who reads it}); their meters those
 * of "readingMeters" ({rhId, meterNo, gasUserNumber, userName, address}, with currentValue and
 * currentTime once a reading is posted). Counts are worked out from the meters. Answers are flat:
 * {status, message, ...}; every request needs the token header of a signed-in user. The ledger's
 * getMeterInfo of the same service is DeviceLedger's.
 */
final class MeterReading {

    private static final String BASE = "/hzhrdevice-base-service/app/meterReadingApp";

    private MeterReading() {
    }

    static void register() {
        // {} -> dataList: the user's books with their counts and status
        Backend.on(BASE + "/getMeterBooks", req -> {
            JSONObject user = req.signedInUser();
            if (user == null) return Reply.noPermission();
            JSONArray books = new JSONArray();
            for (Object o : Records.list("meterBooks")) {
                JSONObject book = (JSONObject) o;
                if (!user.getString("phoneNumber").equals(book.getString("reader"))) continue;
                JSONObject row = Records.without(book, "reader");
                JSONObject counts = counts(book.getString("rhId"));
                row.putAll(counts);
                // 抄表状况: 1 still to read, 2 all read
                row.put("status", counts.getString("inCompletedCount").equals("0") ? 2 : 1);
                books.add(row);
            }
            return Reply.basic("成功").with("dataList", books);
        });

        // {rhId} -> dataList: [{userCount, meterCount, completedCount, inCompletedCount}]
        Backend.on(BASE + "/getMeterBookExtInfo", req -> {
            if (req.signedInUser() == null) return Reply.noPermission();
            JSONArray list = new JSONArray();
            list.add(counts(req.str("rhId")));
            return Reply.basic("成功").with("dataList", list);
        });

        // {planId: rhId, address, userName, userNumber, isCompleted: ""|"1" read|"2" not read,
        //  count, page} -> {total, dataList}
        Backend.on(BASE + "/getMeterByMeterBook", req -> {
            if (req.signedInUser() == null) return Reply.noPermission();
            String rhId = req.str("planId");
            String done = req.str("isCompleted");
            List<JSONObject> found = new ArrayList<>();
            for (Object o : Records.list("readingMeters")) {
                JSONObject meter = (JSONObject) o;
                if (!rhId.equals(meter.getString("rhId"))) continue;
                if (!has(meter, "address", req.str("address")) || !has(meter, "userName", req.str("userName"))
                        || !has(meter, "gasUserNumber", req.str("userNumber"))) continue;
                boolean read = meter.getString("currentValue") != null;
                if ("1".equals(done) && !read || "2".equals(done) && read) continue;
                found.add(Records.without(meter, "rhId"));
            }
            return page(found, req.str("page"), req.str("count"));
        });

        // {planId: rhId, rhzxId, dataList: [{meterNo, currentValue, currentTime}]} -> the readings kept
        Backend.on(BASE + "/postData", req -> {
            if (req.signedInUser() == null) return Reply.noPermission();
            String rhId = req.str("planId");
            if (Records.find("meterBooks", "rhId", rhId) == null) return Reply.basicError("抄表册不存在");
            JSONArray readings = req.body.getJSONArray("dataList");
            for (int i = 0; readings != null && i < readings.size(); i++) {
                JSONObject reading = readings.getJSONObject(i);
                JSONObject meter = Records.find("readingMeters", m -> rhId.equals(m.getString("rhId"))
                        && reading.getString("meterNo").equals(m.getString("meterNo")));
                if (meter == null || reading.getString("currentValue") == null) continue;
                meter.put("currentValue", reading.getString("currentValue"));
                meter.put("currentTime", reading.getString("currentTime"));
            }
            return Reply.basic("提交成功");
        });
    }

    private static boolean has(JSONObject record, String field, String part) {
        if (part == null || part.trim().isEmpty()) return true;
        String value = record.getString(field);
        return value != null && value.contains(part.trim());
    }

    private static Reply page(List<JSONObject> rows, String page, String count) {
        int p = Math.max(1, parse(page, 1));
        int n = Math.max(1, parse(count, 30));
        int from = Math.min(rows.size(), (p - 1) * n);
        return Reply.basic("成功").with("total", rows.size())
                .with("dataList", new JSONArray(new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + n)))));
    }

    private static int parse(String text, int otherwise) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    /** {userCount, meterCount, completedCount, inCompletedCount} of a book, as text. */
    private static JSONObject counts(String rhId) {
        Set<String> users = new HashSet<>();
        int meters = 0;
        int done = 0;
        for (Object o : Records.list("readingMeters")) {
            JSONObject meter = (JSONObject) o;
            if (!rhId.equals(meter.getString("rhId"))) continue;
            meters++;
            users.add(meter.getString("gasUserNumber"));
            if (meter.getString("currentValue") != null) done++;
        }
        JSONObject counts = new JSONObject(true);
        counts.put("userCount", "" + users.size());
        counts.put("meterCount", "" + meters);
        counts.put("completedCount", "" + done);
        counts.put("inCompletedCount", "" + (meters - done));
        return counts;
    }
}
