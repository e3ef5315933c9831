// Stand-in for the gas-utility IoT platform's backend: not rebuilt, a plain stand-in so the app's
// code runs. This file: implementation archives (DTU, flow meter, BK meter, pressure monitor), the
// gas companies and their branches and stations, the archive dictionaries and image upload.
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Records: "gasCompanies" {id, name}; "gasDepts" {id, name, gasCompanyId, parentId} (a branch has
 * no parentId, a management station names its branch); "implementDicts" {dict, id, name,
 * gasCompanyId?}; "implementTemplates" {message}; "implementArchives" (kind "dtu" | "flowmeter" |
 * "bkmeter" | "pressuremeter", recordId, sectionId, managementId and the archive's fields as the app
 * sends them; a DTU archive also shows its gasUserNumber as gasUserNo, the list rows' field; its gas user
 * and eqNo are a user and meter of the device ledger, which the forms look the user up in); "uploadedImages" {id, filename, size}. A ledger entry made from an archive form goes
 * into "deviceMeters" and "dtus", the device ledger's lists.
 */
final class Archives {

    static final String[] KINDS = {"flowmeter", "bkmeter", "pressuremeter"};

    private Archives() {
    }

    static void register() {
        Backend.on("/datadictNew/gasCompany", req -> signedIn(req, () -> Reply.basic("成功")
                .with("result", Records.list("gasCompanies"))));

        // {} -> every branch, for the DTU archives
        Backend.on("/datadict/implement/depts/sub-company", req -> signedIn(req, () -> Reply.basic("成功")
                .with("result", typeList(depts(null, "")))));

        // {equalGasCompanyId} -> {result:[{sub, managements}]}
        Backend.on("/datadictNew/dept", req -> signedIn(req, () -> {
            String company = req.str("equalGasCompanyId");
            if (company.isEmpty()) return Reply.basicError("燃气公司id为空");
            JSONArray result = new JSONArray();
            for (JSONObject branch : depts(company, "")) {
                JSONObject entry = new JSONObject(true);
                entry.put("sub", type(branch));
                entry.put("managements", typeList(depts(company, branch.getString("id"))));
                result.add(entry);
            }
            return Reply.basic("成功").with("result", result);
        }));

        for (String dict : new String[]{"dtu-prod-factorys", "modified-eq-factorys", "modified-eq-types",
                "mobile-operators", "managed-meter-infos", "comm-status", "fix-status", "run-status"}) {
            Backend.on("/datadict/implement/" + dict, req -> dictionary(req, dict));
        }
        for (String dict : new String[]{"mobileOperator", "dtuType", "flowmeterType", "bkmeterType", "pressuremeterType"}) {
            Backend.on("/datadictNew/" + dict, req -> dictionary(req, dict));
        }

        Backend.on("/manager/implement/dtu-implemention-temps/get", req -> signedIn(req, () ->
                Reply.basic("成功").with("message", Records.list("implementTemplates").getJSONObject(0).getString("message"))));

        Backend.on("/manager/implement/dtu-impl-records/get-by-section", req -> bySection(req, "dtu"));
        Backend.on("/manager/implement/dtu-impl-records/post", req -> save(req, "dtu", false));
        Backend.on("/manager/implement/dtu-impl-records/put", req -> save(req, "dtu", true));
        for (String kind : KINDS) {
            Backend.on("/manager/implement/" + kind + "/get-by-section", req -> bySection(req, kind));
            Backend.on("/manager/implement/" + kind + "/post", req -> save(req, kind, false));
            Backend.on("/manager/implement/" + kind + "/put", req -> save(req, kind, true));
            Backend.on("/manager/equipment/" + kind + "Trans/post", req -> createLedger(req, kind));
            Backend.on("/manager/equipment/" + kind + "Trans/delete", req -> deleteLedger(req));
        }

        // multipart form, file "img" -> {url}
        Backend.on("/file-upload/img/post", req -> signedIn(req, () -> {
            JSONObject img = req.body.getJSONObject("img");
            if (img == null || img.getIntValue("size") == 0) return Reply.basicError("请选择图片");
            JSONObject record = new JSONObject(true);
            record.put("id", Records.nextId("uploadedImages", "id"));
            record.put("filename", img.getString("filename"));
            record.put("size", img.getIntValue("size"));
            Records.list("uploadedImages").add(record);
            return Reply.basic("上传成功").with("url", "http://iot-platform.example:3101/file-upload/img/"
                    + record.getString("id") + "/" + img.getString("filename"));
        }));
    }

    private interface Answer {
        Reply get() throws Exception;
    }

    private static Reply signedIn(Req req, Answer answer) throws Exception {
        return req.signedInUser() == null ? Reply.noPermission() : answer.get();
    }

    /** Departments of a company (any company when null) under a parent ("" for the branches). */
    private static List<JSONObject> depts(String company, String parent) {
        List<JSONObject> found = new ArrayList<>();
        for (int i = 0; i < Records.list("gasDepts").size(); i++) {
            JSONObject dept = Records.list("gasDepts").getJSONObject(i);
            String p = dept.getString("parentId") == null ? "" : dept.getString("parentId");
            if ((company == null || company.equals(dept.getString("gasCompanyId"))) && parent.equals(p)) found.add(dept);
        }
        return found;
    }

    private static JSONObject type(JSONObject record) {
        JSONObject type = new JSONObject(true);
        type.put("id", record.getString("id"));
        type.put("name", record.getString("name"));
        return type;
    }

    private static JSONArray typeList(List<JSONObject> records) {
        JSONArray list = new JSONArray();
        for (JSONObject record : records) list.add(type(record));
        return list;
    }

    /** A dictionary's entries; those bound to a gas company only for that company (all when none is named). */
    private static Reply dictionary(Req req, String dict) throws Exception {
        return signedIn(req, () -> {
            String company = req.str("equalGasCompanyId");
            List<JSONObject> found = new ArrayList<>();
            for (int i = 0; i < Records.list("implementDicts").size(); i++) {
                JSONObject entry = Records.list("implementDicts").getJSONObject(i);
                String owner = entry.getString("gasCompanyId");
                if (dict.equals(entry.getString("dict")) && (owner == null || company.isEmpty() || owner.equals(company))) found.add(entry);
            }
            return Reply.basic("成功").with("result", typeList(found));
        });
    }

    /** {sectionId, page, count, gasUserNumber} -> {total, dataList}, newest first. */
    private static Reply bySection(Req req, String kind) throws Exception {
        return signedIn(req, () -> {
            String section = req.str("sectionId");
            String user = req.str("gasUserNumber");
            List<JSONObject> found = new ArrayList<>();
            for (int i = 0; i < Records.list("implementArchives").size(); i++) {
                JSONObject a = Records.list("implementArchives").getJSONObject(i);
                String number = "dtu".equals(kind) ? a.getString("gasUserNumber") : a.getString("gasUserNo");
                if (kind.equals(a.getString("kind")) && section.equals(a.getString("sectionId"))
                        && (user.isEmpty() || (number != null && number.contains(user)))) {
                    found.add(0, a);
                }
            }
            int page = Math.max(1, req.body.getIntValue("page"));
            int count = req.body.getIntValue("count") > 0 ? req.body.getIntValue("count") : 10;
            int from = Math.min(found.size(), (page - 1) * count);
            return Reply.basic("成功").with("total", found.size())
                    .with("dataList", new JSONArray(new ArrayList<>(found.subList(from, Math.min(found.size(), from + count)))));
        });
    }

    /** Creates an archive, or edits the one named by recordId. */
    private static Reply save(Req req, String kind, boolean edit) throws Exception {
        return signedIn(req, () -> {
            if (req.str("sectionId").isEmpty()) return Reply.basicError("所属公司不能为空");
            JSONObject archive;
            if (edit) {
                archive = Records.find("implementArchives", a -> kind.equals(a.getString("kind"))
                        && req.str("recordId").equals(a.getString("recordId")));
                if (archive == null) return Reply.basicError("实施档案不存在");
            } else {
                archive = new JSONObject(true);
                archive.put("kind", kind);
                archive.put("recordId", Records.nextId("implementArchives", "recordId"));
                archive.put("createTime", String.valueOf(System.currentTimeMillis()));
                archive.put("createUserNo", req.signedInUser().getString("userId"));
                Records.list("implementArchives").add(archive);
            }
            for (String key : req.body.keySet()) {
                if (!"recordId".equals(key)) archive.put(key, req.body.get(key));
            }
            if ("dtu".equals(kind)) archive.put("gasUserNo", req.str("gasUserNumber"));
            else archive.put("eqNo", req.str(kind + "No"));
            names(archive, "sectionId", "sectionDeptName");
            names(archive, "managementId", "managementDeptName");
            return Reply.basic(edit ? "修改成功" : "创建成功");
        });
    }

    private static void names(JSONObject archive, String idField, String nameField) {
        JSONObject dept = Records.find("gasDepts", "id", archive.getString(idField));
        archive.put(nameField, dept == null ? "" : dept.getString("name"));
    }

    /** A CreateTZSSDARequestEntity -> the meter (and its DTU) in the device ledger, {flowmeterId, dtuId}. */
    private static Reply createLedger(Req req, String kind) throws Exception {
        return signedIn(req, () -> {
            String meterNo = req.str(kind + "No");
            if (meterNo.isEmpty() || req.str("deptNo").isEmpty()) return Reply.basicError("表编号和管理站不能为空");
            if (Records.find("deviceMeters", "eqId", meterNo) != null) return Reply.basicError("该表编号已有台账");
            JSONObject meter = new JSONObject(true);
            meter.put("id", "tz" + Records.randomHex(4));
            meter.put("eqId", meterNo);
            meter.put("meterType", "flowmeter".equals(kind) ? "流量计" : "bkmeter".equals(kind) ? "BK表" : "压力监测仪");
            meter.put("typeId", req.str(kind + "TypeId"));
            meter.put("gasUserNumber", req.str("gasuserNo"));
            meter.put("managementId", req.str("deptNo"));
            meter.put("dtuNo", req.str("dtuNo"));
            meter.put("installDate", req.str("installDate"));
            Records.list("deviceMeters").add(meter);
            String dtuId = "";
            if (!req.str("dtuNo").isEmpty()) {
                JSONObject dtu = new JSONObject(true);
                dtuId = "dtu" + Records.randomHex(4);
                dtu.put("id", dtuId);
                dtu.put("eqId", req.str("dtuNo"));
                dtu.put("dtuTypeId", req.str("dtuTypeId"));
                dtu.put("managementId", req.str("deptNo"));
                Records.list("dtus").add(dtu);
            }
            return Reply.basic("台账创建成功").with("flowmeterId", meter.getString("id")).with("dtuId", dtuId);
        });
    }

    /** {flowmeterId, dtuId} -> removes the ledger entry that an archive form made. */
    private static Reply deleteLedger(Req req) throws Exception {
        return signedIn(req, () -> {
            JSONObject meter = Records.find("deviceMeters", "id", req.str("flowmeterId"));
            if (meter == null) return Reply.basicError("台账不存在");
            Records.list("deviceMeters").remove(meter);
            JSONObject dtu = Records.find("dtus", "id", req.str("dtuId"));
            if (dtu != null) Records.list("dtus").remove(dtu);
            return Reply.basic("台账已删除");
        });
    }
}
