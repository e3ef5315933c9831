// Stand-in for the gas-utility IoT platform's backend: not rebuilt, a plain stand-in so the app's
// code runs. This file: a customer's meters, meter readings and the gas-use / pressure analysis.
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

/**
 * Meters of gas-user accounts are the records of "userMeters" (meterId, meterNo, meterType,
 * meterName, gasUserNumber, gasUserName, gasUserAddress); their readings, and those of the device
 * ledger's meters (meterId the "deviceMeters" id), are "meterReadings" (meterId, currentTime
 * "yyyy-MM-dd HH:mm:ss", currentValue (a counter), pressure, temperature, voltage...). Gas used in
 * a period is the rise of the counter between consecutive readings, counted in the period of the
 * later reading; pressure is the mean of the readings in it.
 */
final class Analysis {

    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private Analysis() {
    }

    static void register() {
        // {pagination, gasUserNumber, meterIdList} -> {total, dataList:[{meterBasicInfo, meterCostomInfo}]}
        Backend.on("/normal/user/gasuser/getmeter", req -> {
            if (req.signedInUser() == null) return Reply.noPermission();
            JSONArray ids = req.body.getJSONArray("meterIdList");
            List<JSONObject> found = new ArrayList<>();
            for (int i = 0; i < Records.list("userMeters").size(); i++) {
                JSONObject meter = Records.list("userMeters").getJSONObject(i);
                if (!req.str("gasUserNumber").equals(meter.getString("gasUserNumber"))) continue;
                if (ids != null && !ids.isEmpty() && !ids.contains(meter.getString("meterId"))) continue;
                found.add(userMeter(meter));
            }
            return page(req, found);
        });

        // {meterName, meter:{gasUserNumber, meterId}} -> renames the meter
        Backend.on("/normal/user/gasuser/setmeter", req -> {
            if (req.signedInUser() == null) return Reply.noPermission();
            JSONObject of = req.body.getJSONObject("meter");
            JSONObject meter = of == null ? null : Records.find("userMeters", "meterId", of.getString("meterId"));
            if (meter == null) return Reply.basicError("未查询到该表具");
            if (req.str("meterName").isEmpty()) return Reply.basicError("别名不能为空");
            meter.put("meterName", req.str("meterName"));
            return Reply.basic("修改成功");
        });

        // {gasUserNumber, meterId} -> {result:[{id, name}]}: the analyses of "analysisCategories",
        // for a meter that has readings
        Backend.on("/analyze/getcategory", req -> {
            if (req.signedInUser() == null) return Reply.noPermission();
            boolean read = !readings(req.str("meterId"), "").isEmpty();
            return Reply.basic("成功").with("result", read ? Records.list("analysisCategories") : new JSONArray());
        });

        // {meterList:[{gasUserNumber, meterId}], date} -> {analyze, dateList, meterList:[{dataList}]}
        for (String period : new String[]{"dayhour", "weekday", "monthday", "yearmonth"}) {
            Backend.on("/analyze/gas/" + period, req -> analyze(req, period, true));
            Backend.on("/analyze/pressure/" + period, req -> analyze(req, period, false));
        }

        // {pagination, id (meter id), no (meter number), cdTimeStart, cdTimeEnd} -> readings, newest first
        Backend.on("/manager/collection/getmeter", req -> {
            if (req.signedInUser() == null) return Reply.noPermission();
            LocalDateTime start = parse(req.str("cdTimeStart"));
            LocalDateTime end = parse(req.str("cdTimeEnd"));
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject reading : readings(req.str("id"), req.str("no"))) {
                LocalDateTime time = parse(reading.getString("currentTime"));
                if (start != null && time.isBefore(start)) continue;
                if (end != null && time.isAfter(end)) continue;
                found.add(0, reading);
            }
            return page(req, found);
        });
    }

    /** A page of the records by the request's pagination {page, count}: {total, dataList}. */
    static Reply page(Req req, List<JSONObject> records) {
        JSONObject pagination = req.body.getJSONObject("pagination");
        int page = pagination == null || pagination.getInteger("page") == null ? 1 : Math.max(1, pagination.getInteger("page"));
        int count = pagination == null || pagination.getInteger("count") == null ? 10 : Math.max(1, pagination.getInteger("count"));
        int from = Math.min(records.size(), (page - 1) * count);
        return Reply.basic("成功").with("total", records.size())
                .with("dataList", new JSONArray(new ArrayList<>(records.subList(from, Math.min(records.size(), from + count)))));
    }

    /** "yyyy-MM-dd HH:mm[:ss]", "yyyy-MM-dd" or epoch milliseconds; null when empty or unreadable. */
    static LocalDateTime parse(String text) {
        if (text == null || text.trim().isEmpty()) return null;
        String t = text.trim();
        try {
            if (t.matches("\\d{9,}")) {
                return LocalDateTime.ofInstant(java.time.Instant.ofEpochMilli(Long.parseLong(t)), java.time.ZoneId.systemDefault());
            }
            if (t.length() == 10) return LocalDate.parse(t).atStartOfDay();
            if (t.length() == 16) t = t + ":00";
            return LocalDateTime.parse(t, TIME);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The readings of the meter with this id or this number, oldest first. */
    private static List<JSONObject> readings(String meterId, String meterNo) {
        if (meterId.isEmpty() && !meterNo.isEmpty()) {
            JSONObject meter = Records.find("userMeters", "meterNo", meterNo);
            meterId = meter == null ? "" : meter.getString("meterId");
        }
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < Records.list("meterReadings").size(); i++) {
            JSONObject reading = Records.list("meterReadings").getJSONObject(i);
            if (meterId.equals(reading.getString("meterId"))) list.add(reading);
        }
        list.sort((a, b) -> a.getString("currentTime").compareTo(b.getString("currentTime")));
        return list;
    }

    private static JSONObject userMeter(JSONObject meter) {
        List<JSONObject> readings = readings(meter.getString("meterId"), "");
        JSONObject last = readings.isEmpty() ? new JSONObject() : readings.get(readings.size() - 1);
        JSONObject owner = new JSONObject(true);
        owner.put("gasUserNumber", meter.getString("gasUserNumber"));
        owner.put("gasUserName", meter.getString("gasUserName"));
        owner.put("gasUserAddress", meter.getString("gasUserAddress"));
        JSONObject basic = new JSONObject(true);
        basic.put("meterId", meter.getString("meterId"));
        basic.put("meterNo", meter.getString("meterNo"));
        basic.put("meterType", meter.getString("meterType"));
        basic.put("currentData", last.getString("currentValue"));
        basic.put("currentPressure", last.getString("pressure"));
        basic.put("currentTime", last.getString("currentTime"));
        basic.put("parentGasUserInfo", owner);
        JSONObject custom = new JSONObject(true);
        custom.put("meterName", meter.getString("meterName"));
        JSONObject of = new JSONObject(true);
        of.put("gasUserNumber", meter.getString("gasUserNumber"));
        of.put("meterId", meter.getString("meterId"));
        custom.put("meter", of);
        JSONObject item = new JSONObject(true);
        item.put("meterBasicInfo", basic);
        item.put("meterCostomInfo", custom);
        return item;
    }

    /** The periods of the request's date: hours of a day, days of its week or month, months of a year. */
    private static Reply analyze(Req req, String period, boolean gas) {
        if (req.signedInUser() == null) return Reply.noPermission();
        JSONArray meters = req.body.getJSONArray("meterList");
        if (meters == null || meters.isEmpty()) return Reply.basicError("请选择表具");
        JSONObject meter = meters.getJSONObject(0);
        String date = req.str("date");
        List<LocalDateTime> starts = new ArrayList<>();
        List<String> labels = new ArrayList<>();
        LocalDateTime end;
        try {
            switch (period) {
                case "dayhour": {
                    LocalDateTime day = LocalDate.parse(date).atStartOfDay();
                    for (int h = 0; h < 24; h++) {
                        starts.add(day.plusHours(h));
                        labels.add(String.format("%02d:00", h));
                    }
                    end = day.plusDays(1);
                    break;
                }
                case "weekday": {
                    LocalDate monday = LocalDate.parse(date).with(DayOfWeek.MONDAY);
                    for (int d = 0; d < 7; d++) {
                        starts.add(monday.plusDays(d).atStartOfDay());
                        labels.add(monday.plusDays(d).toString());
                    }
                    end = monday.plusDays(7).atStartOfDay();
                    break;
                }
                case "monthday": {
                    YearMonth month = YearMonth.parse(date);
                    for (int d = 1; d <= month.lengthOfMonth(); d++) {
                        starts.add(month.atDay(d).atStartOfDay());
                        labels.add(month.atDay(d).toString());
                    }
                    end = month.plusMonths(1).atDay(1).atStartOfDay();
                    break;
                }
                default: {
                    int year = Integer.parseInt(date);
                    for (int m = 1; m <= 12; m++) {
                        starts.add(LocalDate.of(year, m, 1).atStartOfDay());
                        labels.add(YearMonth.of(year, m).toString());
                    }
                    end = LocalDate.of(year + 1, 1, 1).atStartOfDay();
                }
            }
        } catch (RuntimeException e) {
            return Reply.basicError("日期格式错误");
        }

        int n = starts.size();
        double[] sum = new double[n];
        int[] count = new int[n];
        List<JSONObject> readings = readings(meter.getString("meterId"), "");
        for (int i = 0; i < readings.size(); i++) {
            LocalDateTime time = parse(readings.get(i).getString("currentTime"));
            if (time.isBefore(starts.get(0)) || !time.isBefore(end)) continue;
            int b = n - 1;
            while (starts.get(b).isAfter(time)) b--;
            if (gas) {
                if (i == 0) continue;
                sum[b] += readings.get(i).getDoubleValue("currentValue") - readings.get(i - 1).getDoubleValue("currentValue");
            } else {
                sum[b] += readings.get(i).getDoubleValue("pressure");
            }
            count[b]++;
        }
        JSONArray data = new JSONArray();
        int max = -1;
        int min = -1;
        double total = 0;
        int used = 0;
        for (int b = 0; b < n; b++) {
            double value = gas ? sum[b] : count[b] == 0 ? 0 : sum[b] / count[b];
            data.add(Double.parseDouble(text(value)));
            if (!gas && count[b] == 0) continue;
            if (max < 0 || value > (gas ? sum[max] : sum[max] / count[max])) max = b;
            if (min < 0 || value < (gas ? sum[min] : sum[min] / count[min])) min = b;
            total += value;
            used++;
        }
        JSONObject analyze = new JSONObject(true);
        analyze.put("max", extreme(max, labels, gas ? sum : mean(sum, count)));
        analyze.put("min", extreme(min, labels, gas ? sum : mean(sum, count)));
        analyze.put("avg", text(used == 0 ? 0 : total / used));
        analyze.put("sum", text(total));
        JSONObject series = new JSONObject(true);
        series.put("gasUserNumber", meter.getString("gasUserNumber"));
        series.put("meterId", meter.getString("meterId"));
        series.put("dataList", data);
        JSONArray meterList = new JSONArray();
        meterList.add(series);
        return Reply.basic("成功").with("analyze", analyze).with("dateList", labels).with("meterList", meterList);
    }

    private static double[] mean(double[] sum, int[] count) {
        double[] mean = new double[sum.length];
        for (int i = 0; i < sum.length; i++) mean[i] = count[i] == 0 ? 0 : sum[i] / count[i];
        return mean;
    }

    private static JSONObject extreme(int index, List<String> labels, double[] values) {
        JSONObject bean = new JSONObject(true);
        bean.put("data", index < 0 ? "0" : text(values[index]));
        bean.put("date", index < 0 ? "" : labels.get(index));
        return bean;
    }

    /** At most three decimals, no trailing zeros. */
    static String text(double value) {
        return BigDecimal.valueOf(value).setScale(3, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }
}
