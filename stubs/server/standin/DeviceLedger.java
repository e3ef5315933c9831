// Stand-in for the gas-utility IoT platform's backend: not rebuilt, a plain stand-in so the app's
// code runs. This file: device management (concentrator and DTU ledgers, meters, networking).
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.function.Predicate;

/**
 * Records: "concentrators" and "dtus" (the ledgers: id, eqId, typeId/type, installStateId/
 * installState, mobileOperatorId/mobileOperator, factoryId, sectionId, managementId, meterBookId,
 * createTime "yyyy-MM-dd HH:mm:ss", installDate "yyyy-MM-dd"...) and "deviceMeters" (meters:
 * meterType, concentratorId, dtuNo, valveState, currentValue...). Names shown for ids come from
 * the dictionaries jzqxhDict, dtuxhDict, azztDict and operatorManagerDict; the area's counts also
 * count "pressureMonitors", "remoteAlarms" and the "regulatorDevices" (boxes of category 7, cabinets
 * of 8 and 9). Lists answer
 * {status, message, total, dataList} for the request's searchForm and pagination {page, count}.
 */
final class DeviceLedger {

    private DeviceLedger() {
    }

    static void register() {
        Backend.on("/server/current-time", req ->
                Reply.basic("成功").with("currentTime", System.currentTimeMillis()));

        // {gasUserNumber} -> {address, gasUserName, meterNos} from the user's meters
        Backend.on("/manager/gas-users/get", req -> {
            if (req.signedInUser() == null) return Reply.noPermission();
            String number = req.str("gasUserNumber");
            JSONArray meterNos = new JSONArray();
            JSONObject first = null;
            for (Object each : matching("deviceMeters", m -> !number.isEmpty()
                    && number.equals(m.getString("gasUserNumber")))) {
                JSONObject meter = (JSONObject) each;
                if (first == null) first = meter;
                meterNos.add(meter.getString("eqId"));
            }
            if (first == null) return Reply.basicError("未找到该燃气用户");
            return Reply.basic("成功").with("address", first.getString("gasUserAddress"))
                    .with("gasUserName", first.getString("userName")).with("meterNos", meterNos);
        });

        Backend.on("/manager/area/geteqcount", req -> {
            if (req.signedInUser() == null) return Reply.noPermission();
            return Reply.basic("成功")
                    .with("concentrator", String.valueOf(Records.list("concentrators").size()))
                    .with("dtu", String.valueOf(Records.list("dtus").size()))
                    .with("meter", String.valueOf(Records.list("deviceMeters").size()))
                    .with("lorameter", countOf("LORA表"))
                    .with("flowermeter", countOf("流量计"))
                    .with("bkmeter", countOf("BK表"))
                    .with("noiotmeter", countOf("NB物联网表"))
                    .with("gprsiotmeter", countOf("GPRS物联网表"))
                    .with("pressuremeter", String.valueOf(Records.list("pressureMonitors").size()))
                    .with("gasalarm", String.valueOf(Records.list("remoteAlarms").size()))
                    .with("regulateBox", String.valueOf(Records.of("regulatorDevices", "categoryCode", "7").size()))
                    .with("regulateTank", String.valueOf(Records.of("regulatorDevices", "categoryCode", "8").size()
                            + Records.of("regulatorDevices", "categoryCode", "9").size()));
        });

        Backend.on("/manager/equipment/getconcentrator", req -> ledgerPage(req, "concentrators", "ccrNo", "type"));
        Backend.on("/manager/equipment/getdtu", req -> ledgerPage(req, "dtus", "dtuNo", "dtuTypeId"));
        Backend.on("/manager/equipment/ccrs/post", req -> saveLedger(req, "concentrators", "ccrTypeId", "jzqxhDict", null));
        Backend.on("/manager/equipment/ccrs/put", req -> saveLedger(req, "concentrators", "ccrTypeId", "jzqxhDict", req.str("ccrId")));
        Backend.on("/manager/equipment/dtus/post", req -> saveLedger(req, "dtus", "dtuTypeId", "dtuxhDict", null));
        Backend.on("/manager/equipment/dtus/put", req -> saveLedger(req, "dtus", "dtuTypeId", "dtuxhDict", req.str("dtuId")));

        // Meters: the ledger, each kind, and the meters of a concentrator or DTU for networking.
        Backend.on("/manager/equipment/getmeter", req -> meterPage(req, null, false));
        Backend.on("/manager/equipment/getlorameter", req -> meterPage(req, "LORA表", false));
        Backend.on("/manager/equipment/getgprsiotmeter", req -> meterPage(req, "GPRS物联网表", false));
        Backend.on("/manager/equipment/getnbiotmeter", req -> meterPage(req, "NB物联网表", false));
        Backend.on("/manager/equipment/getbkmeter", req -> meterPage(req, "BK表", false));
        Backend.on("/manager/equipment/getdtumeter", req -> meterPage(req, null, true));
        Backend.on("/hzhrdevice-base-service/app/meterReadingApp/getMeterInfo", req -> meterPage(req, null, false));

        // {ccrId | dtuId, meterIds, optType "1" join | "2" leave}
        Backend.on("/manager/equipment/ccr-networks/post", req -> network(req, "concentrators", req.str("ccrId"), "concentratorId"));
        Backend.on("/manager/equipment/dtu-networks/post", req -> network(req, "dtus", req.str("dtuId"), "dtuNo"));

        // {meterId, optType "1" open | "2" close}: a GPRS meter's valve
        Backend.on("/manager/equipment/gprs-valves/post", req -> {
            if (req.signedInUser() == null) return Reply.noPermission();
            JSONObject meter = Records.find("deviceMeters", "id", req.str("meterId"));
            if (meter == null || !"GPRS物联网表".equals(meter.getString("meterType"))) {
                return Reply.basicError("该表具不支持阀门控制");
            }
            boolean open = "1".equals(req.str("optType"));
            meter.put("valveState", open ? "开阀" : "关阀");
            meter.put("valvaTime", now("yyyy-MM-dd HH:mm:ss"));
            return Reply.basic(open ? "开阀成功" : "关阀成功");
        });
    }

    private static String countOf(String meterType) {
        return String.valueOf(matching("deviceMeters", m -> meterType.equals(m.getString("meterType"))).size());
    }

    /** A ledger page: numberField is the form's device-number filter, typeField its type filter. */
    private static Reply ledgerPage(Req req, String list, String numberField, String typeField) {
        if (req.signedInUser() == null) return Reply.noPermission();
        JSONObject form = form(req);
        String number = form.getString(numberField);
        String type = form.getString(typeField);
        return page(req, matching(list, r -> contains(r.getString("eqId"), number)
                && same(r, "typeId", type)
                && same(r, "id", form.getString("dtuId"))
                && same(r, "gasUserNumber", form.getString("gasUserNumber"))
                && same(r, "sectionId", form.getString("sectionId"))
                && same(r, "managementId", form.getString("managementId"))
                && same(r, "meterBookId", form.getString("meterBookId"))
                && contains(r.getString("simId"), form.getString("simId"))
                && contains(r.getString("installAddress"), form.getString("address"))
                && same(r, "factoryId", form.getString("factoryId"))
                && same(r, "installStateId", form.getString("installStateId"))
                && inRange(r.getString("createTime"), form.getString("createTimeStart"), form.getString("createTimeEnd"))
                && inRange(r.getString("installDate"), form.getString("installTimeStart"), form.getString("installTimeEnd"))));
    }

    /** Creates (id null) or edits the ledger record from a CreateTZRequestEntity. */
    private static Reply saveLedger(Req req, String list, String typeField, String typeDict, String id) {
        JSONObject user = req.signedInUser();
        if (user == null) return Reply.noPermission();
        String eqId = req.str("eqId");
        if (req.str(typeField).isEmpty() || req.str("installStateId").isEmpty() || eqId.isEmpty()) {
            return Reply.basicError("设备类型、安装状态、设备号为必填字段");
        }
        JSONObject record = id == null ? new JSONObject(true) : Records.find(list, "id", id);
        if (record == null) return Reply.basicError("台账不存在");
        JSONObject sameEq = Records.find(list, "eqId", eqId);
        if (sameEq != null && sameEq != record) return Reply.basicError("设备号已存在");
        if (id == null) {
            record.put("id", Records.nextId(list, "id"));
            record.put("createTime", now("yyyy-MM-dd HH:mm:ss"));
            record.put("creater", user.getString("userName"));
            Records.list(list).add(record);
        }
        record.put("eqId", eqId);
        record.put("typeId", req.str(typeField));
        record.put("type", nameOf(typeDict, req.str(typeField)));
        record.put("installStateId", req.str("installStateId"));
        record.put("installState", nameOf("azztDict", req.str("installStateId")));
        record.put("mobileOperatorId", req.str("mobileOperator"));
        record.put("mobileOperator", nameOf("operatorManagerDict", req.str("mobileOperator")));
        record.put("gasUserNumber", req.str("gasUserNumber"));
        record.put("installAddress", req.str("installPlace"));
        record.put("simId", req.str("simId"));
        record.put("installDate", req.str("installDate"));
        record.put("description", req.str("description"));
        record.put("remark", req.str("remark"));
        return Reply.basic(id == null ? "创建成功" : "修改成功");
    }

    /**
     * A page of meters of one kind (meterType null: all), or, with byDtu, of the meters under DTUs.
     * networkStatus "1" keeps the meters of the form's concentrator or DTU, "2" the meters under
     * none (off the network) that could join it.
     */
    private static Reply meterPage(Req req, String meterType, boolean byDtu) {
        if (req.signedInUser() == null) return Reply.noPermission();
        JSONObject form = form(req);
        String status = form.getString("networkStatus");
        boolean offNetwork = "2".equals(status);
        String link = byDtu ? "dtuNo" : "concentratorId";
        return page(req, matching("deviceMeters", m -> (meterType == null || meterType.equals(m.getString("meterType")))
                && (offNetwork ? isEmpty(m.getString(link))
                : same(m, link, form.getString(link)) && !(byDtu && isEmpty(m.getString("dtuNo"))))
                && (offNetwork || same(m, "dtuNo", form.getString("dtuNo")))
                && contains(m.getString("eqId"), form.getString("meterNo"))
                && contains(m.getString("gasUserNumber"), form.getString("gasUserNumber"))
                && contains(m.getString("userName"), form.getString("userName"))
                && (contains(m.getString("installAddress"), form.getString("address"))
                || contains(m.getString("gasUserAddress"), form.getString("address")))
                && same(m, "meterType", form.getString("meterType"))
                && same(m, "sectionId", form.getString("sectionId"))
                && same(m, "managementId", form.getString("managementId"))
                && same(m, "meterStateId", form.getString("meterStateId"))
                && same(m, "meterBookId", form.getString("meterBookId"))
                && contains(m.getString("simId"), form.getString("simId"))
                && same(m, "factoryId", form.getString("factoryId"))
                && same(m, "remoteTypeId", form.getString("remoteTypeId"))
                && same(m, "installStateId", form.getString("installStateId"))
                && inRange(m.getString("createTime"), form.getString("createTimeStart"), form.getString("createTimeEnd"))
                && inRange(m.getString("installDate"), form.getString("installTimeStart"), form.getString("installTimeEnd"))));
    }

    /** Joins ("1") the meters to the device, or takes them off it ("2"). */
    private static Reply network(Req req, String list, String deviceId, String link) {
        if (req.signedInUser() == null) return Reply.noPermission();
        JSONObject device = Records.find(list, "id", deviceId);
        if (device == null) return Reply.basicError("设备不存在");
        JSONArray meterIds = req.body.getJSONArray("meterIds");
        if (meterIds == null || meterIds.isEmpty()) return Reply.basicError("请选择表具");
        boolean join = "1".equals(req.str("optType"));
        // a meter is linked to a concentrator by its id, to a DTU by the DTU's number
        String value = "dtuNo".equals(link) ? device.getString("eqId") : deviceId;
        String nameField = "dtuNo".equals(link) ? "dtuName" : "concentratorName";
        for (int i = 0; i < meterIds.size(); i++) {
            JSONObject meter = Records.find("deviceMeters", "id", meterIds.getString(i));
            if (meter == null) return Reply.basicError("表具不存在");
            if (join ? !isEmpty(meter.getString(link)) : !value.equals(meter.getString(link))) {
                return Reply.basicError("表具" + meter.getString("eqId") + (join ? "已组网" : "不在该设备网内"));
            }
        }
        for (int i = 0; i < meterIds.size(); i++) {
            JSONObject meter = Records.find("deviceMeters", "id", meterIds.getString(i));
            meter.put(link, join ? value : "");
            meter.put(nameField, join ? device.getString("eqId") : "");
        }
        return Reply.basic(join ? "组网成功" : "拆网成功");
    }

    private static JSONObject form(Req req) {
        JSONObject form = req.body.getJSONObject("searchForm");
        return form == null ? new JSONObject() : form;
    }

    private static Reply page(Req req, JSONArray records) {
        JSONObject pagination = req.body.getJSONObject("pagination");
        int page = pagination == null ? 1 : Math.max(1, pagination.getIntValue("page"));
        int count = pagination == null || pagination.getIntValue("count") <= 0 ? 10 : pagination.getIntValue("count");
        JSONArray dataList = new JSONArray();
        for (int i = (page - 1) * count; i < records.size() && i < page * count; i++) {
            dataList.add(records.get(i));
        }
        return Reply.basic("成功").with("total", records.size()).with("dataList", dataList);
    }

    private static JSONArray matching(String list, Predicate<JSONObject> match) {
        JSONArray found = new JSONArray();
        for (int i = 0; i < Records.list(list).size(); i++) {
            JSONObject record = Records.list(list).getJSONObject(i);
            if (match.test(record)) found.add(record);
        }
        return found;
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    /** An empty filter matches everything. */
    private static boolean same(JSONObject record, String field, String filter) {
        return isEmpty(filter) || filter.equals(record.getString(field));
    }

    private static boolean contains(String value, String filter) {
        return isEmpty(filter) || (value != null && value.contains(filter));
    }

    /** Dates compare by day; a filter is "yyyy-MM-dd" or epoch milliseconds as text. */
    private static boolean inRange(String value, String start, String end) {
        String day = value == null || value.length() < 10 ? "" : value.substring(0, 10);
        return (isEmpty(start) || day.compareTo(day(start)) >= 0) && (isEmpty(end) || (!day.isEmpty() && day.compareTo(day(end)) <= 0));
    }

    private static String day(String filter) {
        return filter.matches("\\d{11,}") ? new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(filter))) : filter;
    }

    private static String nameOf(String dict, String id) {
        JSONArray items = Records.dictionary(dict);
        for (int i = 0; i < items.size(); i++) {
            if (id.equals(items.getJSONObject(i).getString("id"))) return items.getJSONObject(i).getString("name");
        }
        return "";
    }

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }
}
