// Stand-in for the gas-utility IoT platform's backend: not rebuilt, a plain stand-in so the app's
// code runs. This file: the user's permission tree, and the web pages the app shows.
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jaldebex.huiranyun.AppCons;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

/**
 * Permission trees are the records of "userFunctions" ({userId, codes:[...]}), one per old-platform
 * user; a user without one has an empty tree. Products are the records of "products" ({productId,
 * title, descs, imgurl, userType "1" business / "2" household, colour}), served by the product
 * server (AppCons.PRODUCT_SERVER, port 18080) under /gas.
 */
final class WebPages {

    private WebPages() {
    }

    static void register() {
        registerPages();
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

        // {pageSize, pageNo, userType} -> {flag, data:{page:{pageResults:[Product]}}}
        Backend.on("/gas/api/product/query.html", req -> {
            int size = req.body.getIntValue("pageSize") > 0 ? req.body.getIntValue("pageSize") : 30;
            int page = req.body.getIntValue("pageNo") > 0 ? req.body.getIntValue("pageNo") : 1;
            JSONArray results = new JSONArray();
            int skipped = 0;
            for (int i = 0; i < Records.list("products").size() && results.size() < size; i++) {
                JSONObject product = Records.list("products").getJSONObject(i);
                if (!req.str("userType").equals(product.getString("userType"))) continue;
                if (skipped++ < (page - 1) * size) continue;
                results.add(Records.without(product, "userType", "colour"));
            }
            JSONObject pageObject = new JSONObject(true);
            pageObject.put("pageNo", page);
            pageObject.put("pageResults", results);
            JSONObject data = new JSONObject(true);
            data.put("page", pageObject);
            return Reply.basic("成功").with("flag", true).with("data", data);
        });

        // a product's picture: a square of the product's colour
        Backend.on("/gas/images/*", req -> {
            JSONObject product = Records.find("products", "imgurl", "/images/" + req.segment(2));
            if (product == null) return Reply.notFound(req.path);
            return square(product.getString("colour"));
        });

        // ?type=0 (a manager orders for the customer of &phone=) or 1 -> the product's page
        Backend.on("/gas/product/show/*", req -> {
            JSONObject product = Records.find("products", "productId", req.segment(3));
            if (product == null) return Reply.notFound(req.path);
            String buyer = "0".equals(req.query.get("type"))
                    ? "代客下单：" + (req.query.containsKey("phone") ? req.query.get("phone") : "未填手机号")
                    : "本人下单";
            return page(product.getString("title"), "<p>" + product.getString("descs") + "</p><p>" + buyer + "</p>", "");
        });
    }

    /** The shop pages, the shop's payment parameters and the tenant's H5 menu page. */
    static void registerPages() {
        // ?token= -> the shop, greeting the token's user; its buttons call the bridge androidJs
        Backend.on("/shop", req -> {
            JSONObject user = Records.holder("token", req.query.getOrDefault("token", ""));
            String who = user == null ? "请先登录" : "欢迎，" + user.getString("userName");
            return page("增值服务", "<p>" + who + "</p>"
                            + "<button onclick=\"androidJs.jsopenview(JSON.stringify({url:'http://portal.example:8080/shop/my/order',title:'我的订单'}))\">我的订单</button>"
                            + "<button onclick=\"androidJs.jsorderpay(JSON.stringify({orderId:'SO1001',payType:2,callback:'onPaid'}))\">支付</button>"
                            + "<button onclick=\"androidJs.jsshare(JSON.stringify({shareTitle:'增值服务',shareContent:'燃气安全产品',shareUrl:location.href,shareType:'1',callback:'onShared'}))\">分享</button>",
                    "function onPaid(r){document.title=JSON.stringify(r)} function onShared(r){document.title='shared'}");
        });

        // the user's shop pages: order, product, customer-service, work-order, commission
        Backend.on("/shop/my/*", req -> {
            JSONObject user = Records.holder("token", req.query.getOrDefault("token", ""));
            return page("我的" + req.segment(2), "<p>" + (user == null ? "请先登录" : user.getString("userName")) + "</p>", "");
        });

        // {orderId, payType "1" WeChat | "2" Alipay} -> {code, data: the payment parameters}
        Backend.on("/shop/api/order/pay", req -> {
            JSONObject order = Records.find("shopOrders", "orderId", req.str("orderId"));
            if (order == null) return Reply.h5Error("订单不存在");
            if ("1".equals(req.str("payType"))) {
                JSONObject wx = new JSONObject(true);
                wx.put("appid", "wx-standin");
                wx.put("partnerid", "1900000001");
                wx.put("prepayid", "prepay-" + order.getString("orderId"));
                wx.put("package", "Sign=WXPay");
                wx.put("noncestr", Records.randomHex(8));
                wx.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                wx.put("sign", Records.randomHex(16));
                return Reply.h5("成功", wx.toJSONString());
            }
            return Reply.h5("成功", "app_id=standin&out_trade_no=" + order.getString("orderId")
                    + "&total_amount=" + order.getString("amount"));
        });

        // the tenant's H5 menu; its script asks the bridge webkit for the token and opens native screens
        Backend.on(AppCons.H5_MENU_PAGE, req -> page("应用菜单",
                "<button onclick=\"webkit.jsGasFunCall(JSON.stringify({oper:'openMeterReaddingTask'}))\">抄表任务</button>"
                        + "<button onclick=\"webkit.jsGasFunCall(JSON.stringify({oper:'getlocation',callbackfunc:'onLocated'}))\">定位</button>"
                        + "<button onclick=\"webkit.jsGasFunCall(JSON.stringify({oper:'userloginout',callbackfunc:'onOut'}))\">退出</button>",
                "function onToken(r){document.title=r.token} function onLocated(r){document.title=r.name} function onOut(r){}"
                        + " webkit.jsGasFunCall(JSON.stringify({oper:'getusertoken',callbackfunc:'onToken'}));"));
    }

    /** A PNG picture: a square of one colour ("#rrggbb"). */
    static Reply square(String colour) throws java.io.IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(Color.decode(colour));
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return Reply.content("image/png", png.toByteArray());
    }

    /** A plain HTML page; its script (may be empty) runs after the body. */
    static Reply page(String title, String body, String script) {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3>" + body + "<script>" + script + "</script></body></html>";
        return Reply.content("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }
}
