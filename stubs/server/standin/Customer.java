// Stand-in for the gas-utility IoT platform's backend: not rebuilt, a plain stand-in so the app's
// code runs. This file: the gas customer's accounts and the home page banners (basic API).
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Gas accounts of the utility are the records of "gasUsers" (gasUserNumber, gasUserName,
 * gasUserAddress, monthGasData); an app user's bound accounts are "gasUserBindings" (userId,
 * gasUserNumber, gasUserNumberName, the alias). Binding, renaming and unbinding change them.
 * Banners are "banners" (type "1"/"2", pictureLink, clickLink, colour: the placeholder picture at
 * pictureLink is a square of it). Served under each service prefix.
 */
final class Customer {

    private Customer() {
    }

    static void register() {
        // {type} -> {result:[{pictureLink, clickLink}]}
        Backend.on("/picture/getpicture", req -> {
            JSONArray result = new JSONArray();
            for (Object o : Records.list("banners")) {
                JSONObject banner = (JSONObject) o;
                if (req.str("type").equals(banner.getString("type"))) {
                    result.add(Records.without(banner, "type", "colour"));
                }
            }
            return Reply.basic("成功").with("result", result);
        });

        // a banner's picture: a square of the banner's colour
        Backend.on("/banner/*", req -> {
            JSONObject banner = Records.find("banners", b -> b.getString("pictureLink").endsWith(req.path));
            return banner == null ? Reply.notFound(req.path) : WebPages.square(banner.getString("colour"));
        });

        // {pagination:{page, count}, gasUserNumberList} -> the user's bound accounts, one page
        Backend.on("/normal/user/getgasuser", req -> {
            JSONObject user = req.signedInUser();
            if (user == null) return Reply.noPermission();
            JSONArray wanted = req.body.getJSONArray("gasUserNumberList");
            JSONArray all = new JSONArray();
            for (Object o : Records.list("gasUserBindings")) {
                JSONObject binding = (JSONObject) o;
                String number = binding.getString("gasUserNumber");
                if (!user.getString("userId").equals(binding.getString("userId"))) continue;
                if (wanted != null && !wanted.isEmpty() && !wanted.contains(number)) continue;
                all.add(boundAccount(binding));
            }
            JSONObject pagination = req.body.getJSONObject("pagination");
            int page = pagination == null ? 1 : Math.max(1, pagination.getIntValue("page"));
            int count = pagination == null || pagination.getIntValue("count") <= 0
                    ? 10 : pagination.getIntValue("count");
            JSONArray dataList = new JSONArray();
            for (int i = (page - 1) * count; i < all.size() && i < page * count; i++) {
                dataList.add(all.get(i));
            }
            return Reply.basic("成功").with("total", all.size()).with("dataList", dataList);
        });

        // {gasUserNumber} -> the account's basic info, to confirm before binding
        Backend.on("/normal/getgasuser", req -> {
            if (req.signedInUser() == null) return Reply.noPermission();
            JSONObject account = Records.find("gasUsers", "gasUserNumber", req.str("gasUserNumber"));
            if (account == null) return Reply.basicError("未查询到该燃气用户");
            return Reply.basic("成功").withAll(basicInfo(account));
        });

        // {gasUserNumber, gasUserNumberName} -> binds the account to the user
        Backend.on("/normal/user/addgasuser", req -> {
            JSONObject user = req.signedInUser();
            if (user == null) return Reply.noPermission();
            String number = req.str("gasUserNumber");
            if (Records.find("gasUsers", "gasUserNumber", number) == null) {
                return Reply.basicError("未查询到该燃气用户");
            }
            if (req.str("gasUserNumberName").isEmpty()) return Reply.basicError("别名不能为空");
            if (binding(user, number) != null) return Reply.basicError("该燃气用户已绑定");
            JSONObject binding = new JSONObject(true);
            binding.put("userId", user.getString("userId"));
            binding.put("gasUserNumber", number);
            binding.put("gasUserNumberName", req.str("gasUserNumberName"));
            Records.list("gasUserBindings").add(binding);
            return Reply.basic("绑定成功");
        });

        // {gasUserNumber, gasUserNumberName} -> renames the user's binding
        Backend.on("/normal/user/setgasuser", req -> {
            JSONObject user = req.signedInUser();
            if (user == null) return Reply.noPermission();
            JSONObject binding = binding(user, req.str("gasUserNumber"));
            if (binding == null) return Reply.basicError("未绑定该燃气用户");
            if (req.str("gasUserNumberName").isEmpty()) return Reply.basicError("别名不能为空");
            binding.put("gasUserNumberName", req.str("gasUserNumberName"));
            return Reply.basic("修改成功");
        });

        // {gasUserNumber} -> unbinds it
        Backend.on("/normal/user/delgasuser", req -> {
            JSONObject user = req.signedInUser();
            if (user == null) return Reply.noPermission();
            JSONObject binding = binding(user, req.str("gasUserNumber"));
            if (binding == null) return Reply.basicError("未绑定该燃气用户");
            Records.list("gasUserBindings").remove(binding);
            return Reply.basic("删除成功");
        });
    }

    /** The user's binding of this account number, or null. */
    private static JSONObject binding(JSONObject user, String number) {
        return Records.find("gasUserBindings", b -> number.equals(b.getString("gasUserNumber"))
                && user.getString("userId").equals(b.getString("userId")));
    }

    private static JSONObject basicInfo(JSONObject account) {
        JSONObject info = new JSONObject(true);
        info.put("gasUserNumber", account.getString("gasUserNumber"));
        info.put("gasUserName", account.getString("gasUserName"));
        info.put("gasUserAddress", account.getString("gasUserAddress"));
        return info;
    }

    /** {gasUserBasicInfo, gasUserCostomInfo, gasUserGasInfo} of a binding. */
    private static JSONObject boundAccount(JSONObject binding) {
        String number = binding.getString("gasUserNumber");
        JSONObject account = Records.find("gasUsers", "gasUserNumber", number);
        JSONObject custom = new JSONObject(true);
        custom.put("gasUserNumber", number);
        custom.put("gasUserNumberName", binding.getString("gasUserNumberName"));
        JSONObject gas = new JSONObject(true);
        gas.put("gasUserNumber", number);
        gas.put("monthGasData", account.getString("monthGasData"));
        JSONObject entry = new JSONObject(true);
        entry.put("gasUserBasicInfo", basicInfo(account));
        entry.put("gasUserCostomInfo", custom);
        entry.put("gasUserGasInfo", gas);
        return entry;
    }
}
