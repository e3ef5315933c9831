/*
 * Exercises the web pages shown inside MainActivity and their JavaScript bridges, signing in
 * through AppDriver against Backend. waitForJs polls the last JavaScript a WebView evaluated until
 * it contains a given part, which is how each bridge call's callback is observed. A customer's
 * shop tab opens pages, scans, pays, shares and logs out through the androidJs and webkit bridges.
 * A user whose permissions are loaded without the shop label gets neither the tab nor a WebView. A
 * new-system user's H5 menu returns token, version and location, jumps to meter reading, and gates
 * a scan on the camera permission. AppDriver.freshState runs before each test.
 */
package com.jaldebex.huiranyun;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.webkit.WebView;

import com.jaldebex.huiranyun.activity.LoginActivity;
import com.jaldebex.huiranyun.activity.MainActivity;
import com.jaldebex.huiranyun.activity.OldMeterReadingPlanManagerActivity;
import com.jaldebex.huiranyun.activity.ShopWebActivity;
import com.jaldebex.huiranyun.jsbrige.SpecialJsBridge;
import com.jaldebex.huiranyun.utils.BABAUtils;
import com.umeng.socialize.ShareAction;
import com.baidu.location.LocationClient;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;

import standin.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The shop tab and its bridge, the H5 menu and its location, and the tabs of the tree. */
@RunWith(RobolectricTestRunner.class)
public class WebShopTest {

    @BeforeClass
    public static void backend() {
        Backend.start();
    }

    @Before
    public void freshState() {
        AppDriver.freshState();
    }

    private static WebView webView(android.app.Activity activity) {
        // Returns whatever AppDriver.find yields for the first WebView under the decor view.
        // aUserWithoutTheShopCodeGetsNoShopTab expects null when the screen has none.
        return AppDriver.find(activity.getWindow().getDecorView(), WebView.class);
    }

    private static void waitForJs(WebView web, String part) {
        AppDriver.waitUntil(() -> {
            // The value is null until the page has evaluated anything. contains is used because
            // the callback wraps its result in more script.
            String js = shadowOf(web).getLastEvaluatedJavascript();
            return js != null && js.contains(part);
        });
    }

    @Test
    public void customersShopTabCarriesTheTokenAndItsBridgeOpensPaysAndShares() {
        MainActivity main = (MainActivity) AppDriver.start(AppDriver.signIn("13800000002", "li123456"));
        // The 商城 label appears only after the tab bar is built, so the shop WebView is looked up
        // after it.
        AppDriver.waitUntil(() -> AppDriver.findByText(main.findViewById(R.id.main_navigator), "商城") != null);
        WebView shop = webView(main);
        // The shop tab's URL carries the signed-in user's token as a query parameter.
        assertEquals("http://mall.example:8080/shop?token=" + AppCons.getUser().getToken(), shadowOf(shop).getLastLoadedUrl());
        // The shop tab's bridge is registered as androidJs, while the opened page's is found under
        // webkit.
        SpecialJsBridge bridge = (SpecialJsBridge) shadowOf(shop).getJavascriptInterface("androidJs");

        // the page opens another page inside the app, with the token
        bridge.jsGasFunCall("{\"oper\":\"openwebview\",\"url\":\"http://portal.example:8080/shop/my/order\",\"title\":\"我的订单\",\"callbackfunc\":\"opened\"}");
        // openwebview starts ShopWebActivity instead of loading in the shop tab. fr=-2 and the
        // token are appended to the URL given.
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(ShopWebActivity.class.getName(), opened.getComponent().getClassName());
        ShopWebActivity page = (ShopWebActivity) AppDriver.start(opened);
        assertEquals("http://portal.example:8080/shop/my/order?fr=-2&token=" + AppCons.getUser().getToken(),
                shadowOf(webView(page)).getLastLoadedUrl());

        // the page asks for a scan, and the code held up to the camera comes back to it
        ((SpecialJsBridge) shadowOf(webView(page)).getJavascriptInterface("webkit")).jsqrscan("{\"callback\":\"onScanned\"}");
        // The scanner is started for a result. receiveResult hands the scanner's result back to
        // the page by hand, since Robolectric does not pass results between activities.
        Intent scan = shadowOf(page).getNextStartedActivityForResult().intent;
        Activity scanner = AppDriver.start(scan);
        CameraFrames.showQrCode(scanner, "GLA-0002");
        AppDriver.waitUntil(scanner::isFinishing);
        shadowOf(page).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        waitForJs(webView(page), "onScanned");
        assertTrue(shadowOf(webView(page)).getLastEvaluatedJavascript().contains("GLA-0002"));

        // the order's payment goes through the shop and the payment service, which answers unpaid
        bridge.jsorderpay("{\"orderId\":\"SO1001\",\"payType\":2,\"callback\":\"onPaid\"}");
        // The payment reply is unpaid, so the onPaid callback carries 支付失败.
        waitForJs(shop, "onPaid");
        assertTrue(shadowOf(shop).getLastEvaluatedJavascript().contains("支付失败"));

        // the share reaches the share service
        ShareAction.SHARED.clear();
        bridge.jsshare("{\"shareTitle\":\"增值服务\",\"shareContent\":\"燃气安全产品\",\"shareUrl\":\"http://mall.example:8080/shop\",\"shareType\":\"2\",\"callback\":\"onShared\"}");
        waitForJs(shop, "onShared");
        assertEquals("http://mall.example:8080/shop", ShareAction.SHARED.get(0).web.url);
        // shareType "2" leads to WEIXIN_CIRCLE.
        assertEquals(com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN_CIRCLE, ShareAction.SHARED.get(0).platform);

        // logging out from the opened page goes to sign-in and closes the page
        ((SpecialJsBridge) shadowOf(webView(page)).getJavascriptInterface("webkit")).jsGasFunCall("{\"oper\":\"userloginout\",\"callbackfunc\":\"onLogout\"}");
        // userloginout starts LoginActivity and finishes the page it came from.
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());
    }

    @Test
    public void aUserWithoutTheShopCodeGetsNoShopTab() {
        MainActivity main = (MainActivity) AppDriver.start(AppDriver.signIn("13800000003", "wang1234"));
        // The tab bar is checked only after the permissions have loaded and the screen has
        // settled. Checking earlier would find no tab for any user.
        AppDriver.waitUntil(() -> BABAUtils.getInstance().isPermissionOnByCode("12"));
        AppDriver.settle();
        assertNull(AppDriver.findByText(main.findViewById(R.id.main_navigator), "商城"));
        assertNull(webView(main));
    }

    @Test
    public void newSystemUserWorksInTheH5MenuAndJumpsToMeterReading() throws Exception {
        MainActivity main = (MainActivity) AppDriver.start(AppDriver.signIn("chenjing", "chen1234"));
        WebView menu = webView(main);
        // A new-system user gets the H5 menu page on the portal's port 7101 instead of the shop.
        assertEquals("http://portal.example:7101" + AppCons.H5_MENU_PAGE, shadowOf(menu).getLastLoadedUrl());
        SpecialJsBridge bridge = (SpecialJsBridge) shadowOf(menu).getJavascriptInterface("webkit");

        bridge.jsGasFunCall("{\"oper\":\"getusertoken\",\"callbackfunc\":\"onToken\"}");
        // The token callback is recognised by the token value itself appearing in the evaluated
        // script.
        waitForJs(menu, AppCons.h5Token);

        bridge.jsGasFunCall("{\"oper\":\"getVersion\",\"callbackfunc\":\"onVersion\"}");
        waitForJs(menu, "onVersion");
        assertTrue(shadowOf(menu).getLastEvaluatedJavascript().contains("1.1.0"));

        bridge.jsGasFunCall("{\"oper\":\"openMeterReaddingTask\"}");
        // openMeterReaddingTask starts the old meter-reading plan screen from MainActivity.
        assertEquals(OldMeterReadingPlanManagerActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // the page's location is the device's fix, with its address
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Permissions, an enabled GPS provider and a last known fix are set up so that a location
        // request can be answered from this fix.
        LocationManager locations = (LocationManager) main.getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(locations).setLocationEnabled(true);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(29.5630);
        fix.setLongitude(106.5516);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        Address address = new Address(Locale.CHINA);
        address.setAddressLine(0, "重庆市渝中区解放碑");
        address.setLocality("重庆市");
        LocationClient.setAgreePrivacy(true);
        // A client is built before the static geocoder field is read. Its shadow then returns the
        // single address for any lookup.
        new LocationClient(main);
        Geocoder geocoder = ReflectionHelpers.getStaticField(LocationClient.class, "geocoder");
        shadowOf(geocoder).setFromLocation(Collections.singletonList(address));

        bridge.jsGasFunCall("{\"oper\":\"getlocation\",\"callbackfunc\":\"onLocated\"}");
        waitForJs(menu, "onLocated");
        String js = shadowOf(menu).getLastEvaluatedJavascript();
        // The script is the failure message, and it must carry both coordinates and the address
        // line.
        assertTrue(js, js.contains("29.563") && js.contains("106.5516") && js.contains("重庆市渝中区解放碑"));

        // a scan first asks for the camera; once granted the call runs again, and the scan kit,
        // whose licence is refused, answers it with a failure
        bridge.jsGasFunCall("{\"oper\":\"qrscan\",\"callbackfunc\":\"onScanned\"}");
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        // The scan asks for the camera with request code 9999 first. The last script is still the
        // location callback, so the scan had not answered yet.
        assertEquals(9999, asked.requestCode);
        assertTrue(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.CAMERA));
        assertTrue(shadowOf(menu).getLastEvaluatedJavascript().contains("onLocated"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        // A new int array is all zeros, and PERMISSION_GRANTED is 0, so every requested permission
        // reports granted.
        int[] granted = new int[asked.requestedPermissions.length];
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        waitForJs(menu, "onScanned");
        // After the grant the scan call runs again, and its callback carries 失败.
        assertTrue(shadowOf(menu).getLastEvaluatedJavascript().contains("失败"));
    }
}
