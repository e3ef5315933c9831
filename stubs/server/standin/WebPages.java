// Stand-in for the gas-utility IoT platform's backend: not rebuilt, a plain stand-in so the app's
// code runs. This file: the user's permission tree, and the web pages the app shows.
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jaldebex.huiranyun.AppCons;

/**
 * Permission trees are the records of "userFunctions" ({userId, codes:[...]}), one per old-platform
 * user; a user without one has an empty tree.
 */
final class WebPages {

    private WebPages() {
    }

    static void register() {
        // AppCons.GET_USER_FUNCTIONS; Authorization: token -> {functions:[{code}]}, in the record's order
        Backend.on(Backend.routeOf(AppCons.GET_USER_FUNCTIONS), req -> {
            JSONObject user = req.signedInUser();
            if (user == null) return Reply.noPermission();
            JSONObject tree = Records.find("userFunctions", "userId", user.getString("userId"));
            JSONArray functions = new JSONArray();
            JSONArray codes = tree == null ? new JSONArray() : tree.getJSONArray("codes");
            for (int i = 0; i < codes.size(); i++) {
                JSONObject function = new JSONObject(true);
                function.put("code", codes.getString(i));
                functions.add(function);
            }
            return Reply.basic("成功").with("functions", functions);
        });
    }
}
