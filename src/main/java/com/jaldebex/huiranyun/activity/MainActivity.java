/*
 * Serves as the screen after login and chooses one of two modes in initData. In H5 mode it hides
 * the bottom navigator and loads the tenant's menu page into an AgentWeb filling main_container.
 * Otherwise it posts for the user's function tree, passes it to BABAUtils, copies permission codes
 * into static AppCons flags and adds one hidden fragment per recognised menu name, switching them
 * from the navigator. The static _instance and isObtainingPermission, together with currentJson
 * and type, let a bridge call that asked for runtime permissions be replayed from
 * onRequestPermissionsResult. A version check runs in both modes, and a posted
 * "mainactivityrefresh" string reloads the tree.
 */
package com.jaldebex.huiranyun.activity;

import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.jaldebex.huiranyun.AppCons;
import com.jaldebex.huiranyun.MyApplication;
import com.jaldebex.huiranyun.R;
import com.jaldebex.huiranyun.entity.BaBaResponseEntity;
import com.jaldebex.huiranyun.entity.VersionBean;
import com.jaldebex.huiranyun.fragment.IndividualFragment;
import com.jaldebex.huiranyun.fragment.MineFragment;
import com.jaldebex.huiranyun.fragment.ManagerFragment;
import com.jaldebex.huiranyun.fragment.ShopFragment;
import com.jaldebex.huiranyun.jsbrige.SpecialJsBridge;
import com.jaldebex.huiranyun.fragment.ManufacturersFragment;
import com.jaldebex.huiranyun.parser.BaseParser2;
import com.jaldebex.huiranyun.utils.BABAUtils;
import com.obvalin.androidframe.utils.UpdateAppUtils;
import com.obvalin.pangpan.frame.base.BaseActivity;
import com.obvalin.pangpan.frame.http.NohttpStringRequest;
import com.obvalin.pangpan.frame.utils.ToastUtils;
import com.obvalin.pangpan.frame.view.NavigatorView;
import com.just.agentweb.AgentWeb;
import com.yanzhenjie.nohttp.RequestMethod;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * The hub after login: the tenant's H5 menu for a new-system user; else the user's permission tree
 * and a bottom bar of its menu codes (首页 by user type, 我的, 商城).
 */
public class MainActivity extends BaseActivity {

    /**
     * Set in onCreate. onDestroy clears it only while it still points at this instance, so a newer
     * MainActivity created before the old one is destroyed keeps its reference.
     */
    public static MainActivity _instance;
    /** True while this screen asks for runtime permissions; the JS bridges wait for it. */
    public static volatile boolean isObtainingPermission;
    /** The JS call to repeat once its permissions are granted, and its kind (1 camera, 2 album, 3 scan). */
    public JSONObject currentJson;
    public int type;

    private NavigatorView navigator;
    private final List<Fragment> tabs = new ArrayList<>();
    /**
     * Index into tabs of the visible fragment. It stays -1 until the first showTab, which lets
     * showTab skip the hide step and lets onBackPressed skip the shop check.
     */
    private int shownTab = -1;
    /** H5 mode: the tenant's menu page and its bridge. */
    private AgentWeb h5Web;
    /**
     * Both stay null outside H5 mode. onRequestPermissionsResult and onBackPressed use that null
     * to fall back to the shop tab.
     */
    private SpecialJsBridge h5Bridge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _instance = this;
        setContentView(R.layout.activity_main);
        // Unregistered in onDestroy. onRefreshEvent receives every String posted on the default
        // bus and filters it by value.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView() {
        navigator = F(R.id.main_navigator);
        navigator.setBlurAndFocusBgColor(getResources().getColor(R.color.white), getResources().getColor(R.color.tab_focus_bg))
                .setBlurAndFocusTvColor(getResources().getColor(R.color.gray_text), getResources().getColor(R.color.app_theme));
    }

    @Override
    protected void initData() {
        // The version check does not depend on the menu mode and is started before either mode
        // loads.
        checkVersion();
        if (AppCons.isH5Menu) {
            showH5Menu();
        } else {
            requestFunctions();
        }
    }

    /** The tenant's H5 menu page over the whole screen; its script calls the bridge as "webkit". */
    private void showH5Menu() {
        navigator.setVisibility(View.GONE);
        AgentWeb.PreAgentWeb pre = AgentWeb.with(this)
                .setAgentWebParent((ViewGroup) F(R.id.main_container), new FrameLayout.LayoutParams(-1, -1))
                .useDefaultIndicator(getResources().getColor(R.color.app_theme))
                .setMainFrameErrorView(R.layout.agentweb_error_page, -1)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .createAgentWeb()
                .ready();
        h5Web = pre.go(MyApplication.instance.rootPath + AppCons.H5_MENU_PAGE);
        // setUserAgentString replaces the whole user-agent string with "android.uaf"; it does not
        // append to it.
        h5Web.getAgentWebSettings().getWebSettings().setUserAgentString("android.uaf");
        // This bridge gets both the prepared builder and the loaded AgentWeb. The fallback bridge
        // built in onRequestPermissionsResult for a shop tab gets only that tab's AgentWeb.
        h5Bridge = new SpecialJsBridge(pre, h5Web, this);
        h5Web.getJsInterfaceHolder().addJavaObject("webkit", h5Bridge);
    }

    /** A bridge call that waited for permissions (request 9999) runs again once all are granted. */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Cleared before any early return, so the waiting ends whether permissions were granted or
        // denied and whatever the request code.
        isObtainingPermission = false;
        SpecialJsBridge bridge = h5Bridge;
        // Without an H5 bridge, a bridge is wrapped around a shop tab's AgentWeb. If several shop
        // tabs exist, the first one wins, because bridge is no longer null after it.
        for (Fragment tab : tabs) {
            if (bridge == null && tab instanceof ShopFragment) {
                bridge = new SpecialJsBridge(((ShopFragment) tab).agentWeb, this);
            }
        }
        // A call is replayed only for request code 9999 with a saved currentJson and a non-empty
        // result. Android delivers an empty grantResults when the request is interrupted, and that
        // case is ignored.
        if (requestCode != 9999 || bridge == null || currentJson == null || grantResults.length == 0) {
            return;
        }
        // One denied permission drops the replay. currentJson is not cleared here.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        // type chooses which bridge method is repeated; any value other than 1, 2 or 3 repeats
        // nothing.
        if (type == 1) {
            bridge.openCamera(currentJson);
        } else if (type == 2) {
            bridge.openPhotoAlbum(currentJson);
        } else if (type == 3) {
            bridge.qrScan(currentJson);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first navigates inside the H5 page, then inside a visible shop tab's web view, and
        // leaves the activity only when neither consumed it.
        if (h5Web != null && h5Web.back()) {
            return;
        }
        if (shownTab >= 0 && tabs.get(shownTab) instanceof ShopFragment && ((ShopFragment) tabs.get(shownTab)).agentWeb.back()) {
            return;
        }
        super.onBackPressed();
    }

    /** The user's permission tree: it decides the tabs, the home tiles and the IS_ALLOW_* flags. */
    private void requestFunctions() {
        // The progress dialog is dismissed in both the success and the failure callback.
        showProgressDialogNew();
        NohttpStringRequest request = new NohttpStringRequest(AppCons.NEW_BASE_URL + AppCons.GET_USER_FUNCTIONS, RequestMethod.POST);
        request.addHeader("Authorization", AppCons.getUser().getToken());
        request.post(new NohttpStringRequest.SuccessCallBack() {
            @Override
            public void callBack(String result) {
                dismissProgressDialogNew();
                BaseParser2<BaBaResponseEntity> parser = new BaseParser2<>(result, BaBaResponseEntity.class);
                // A successful status with no function list is handled like a failure and shows
                // the server's message.
                if (parser.body.isSuccess() && parser.info.getFunctions() != null) {
                    // Called with the list before setPermissionFlags and buildTabs, which both use
                    // the no-argument BABAUtils.getInstance().
                    BABAUtils.getInstance(parser.info.getFunctions());
                    setPermissionFlags();
                    // Tabs are built only once. A reload from the refresh event keeps the existing
                    // tabs and only asks each ManagerFragment to refresh through setBaBaList, so a
                    // changed menu list does not add or remove tabs.
                    if (tabs.isEmpty()) {
                        buildTabs();
                    } else {
                        for (Fragment tab : tabs) {
                            if (tab instanceof ManagerFragment) {
                                ((ManagerFragment) tab).setBaBaList();
                            }
                        }
                    }
                } else {
                    ToastUtils.showLongSafe(parser.body.getMessage());
                }
            }
        }, new NohttpStringRequest.FaileCallBack() {
            @Override
            public void callBack(String result) {
                dismissProgressDialogNew();
                ToastUtils.showLongSafe("菜单加载失败");
            }
        });
    }

    /** A newer version than this one is offered for download; forced when the server says so. */
    private void checkVersion() {
        new NohttpStringRequest(AppCons.GET_VERSION, RequestMethod.POST).post(new NohttpStringRequest.SuccessCallBack() {
            @Override
            public void callBack(String result) {
                BaseParser2<VersionBean> parser = new BaseParser2<>(result, VersionBean.class);
                VersionBean version = parser.info;
                // isFinishing keeps a late response from opening the update dialog on a closing
                // activity.
                if (parser.body.isSuccess() && version != null && !version.isEmpty() && !isFinishing()) {
                    // The second argument is the version number when forced is "1" and 0
                    // otherwise. For example, versionNo 12 with forced "1" passes 12 twice, and
                    // with forced "0" passes 12 and 0.
                    new UpdateAppUtils(MainActivity.this).checkUpdate(version.getVersionNo(),
                            "1".equals(version.getForced()) ? version.getVersionNo() : 0, version.getVersionLink(),
                            "发现新版本 " + version.getVersionName(), version.getVersionUpdateContent(), false);
                }
            }
        }, new NohttpStringRequest.FaileCallBack() {
            // A failed version check is ignored and not retried.
            @Override
            public void callBack(String result) {
            }
        });
    }

    private void setPermissionFlags() {
        // Each flag is the tree's answer for a module prefix joined to a suffix, such as SBGL
        // followed by "1011". The flags are static, so they keep these values until the next
        // reload overwrites them.
        BABAUtils baba = BABAUtils.getInstance();
        AppCons.IS_ALLOW_SHOW_EDIT_JZQTZ = baba.isPermissionOnByCode(BABAUtils.SBGL + "1011");
        AppCons.IS_ALLOW_JZQTZ_ZW = baba.isPermissionOnByCode(BABAUtils.SBGL + "1012");
        AppCons.IS_ALLOW_SHOW_CREATE_DTUTZ = baba.isPermissionOnByCode(BABAUtils.SBGL + "1110");
        AppCons.IS_ALLOW_SHOW_EDIT_DTUTZ = baba.isPermissionOnByCode(BABAUtils.SBGL + "1111");
        AppCons.IS_ALLOW_DTUTZ_ZW = baba.isPermissionOnByCode(BABAUtils.SBGL + "1112");
        AppCons.IS_ALLOW_SHOW_JZQ_QLFX = baba.isPermissionOnByCode(BABAUtils.CJGL + "1010");
        AppCons.IS_ALLOW_SHOW_JZQ_SSCBJL = baba.isPermissionOnByCode(BABAUtils.CJGL + "1011");
        AppCons.IS_ALLOW_SHOW_DTU_QLFX = baba.isPermissionOnByCode(BABAUtils.CJGL + "1110");
        AppCons.IS_ALLOW_SHOW_DTU_SSCBJL = baba.isPermissionOnByCode(BABAUtils.CJGL + "1111");
        AppCons.IS_ALLOW_SHOW_WLB_QLFX = baba.isPermissionOnByCode(BABAUtils.CJGL + "1210");
        AppCons.IS_ALLOW_SHOW_WLB_SSCBJL = baba.isPermissionOnByCode(BABAUtils.CJGL + "1211");
        AppCons.IS_ALLOW_SHOW_GPRS_OPEN = baba.isPermissionOnByCode(BABAUtils.CJGL + "1212");
        AppCons.IS_ALLOW_SHOW_GPRS_CLOSE = baba.isPermissionOnByCode(BABAUtils.CJGL + "1213");
        AppCons.ALLOW_MODIFY_METER_NAME = baba.isPermissionOnByCode(BABAUtils.WD + "06");
    }

    /** One tab for each menu code of the tree whose fragment is in the build, in the tree's order. */
    private void buildTabs() {
        // Names with no fragment are skipped without a navigator button. That keeps navigator
        // indexes and tabs indexes equal, which showTab relies on.
        for (String name : BABAUtils.getInstance().getMenuLevelBaBa()) {
            Fragment fragment = newTab(name);
            if (fragment == null) {
                continue;
            }
            tabs.add(fragment);
            // Every tab is added hidden up front, so switching is only hide and show, and each
            // fragment keeps its state.
            getFragmentManager().beginTransaction().add(R.id.main_container, fragment).hide(fragment).commit();
            navigator.addNavigatorBtn(name, R.drawable.tab_blur, R.drawable.tab_focus, new NavigatorView.NavigatorClickCallBack() {
                @Override
                public boolean callBack(int index) {
                    showTab(index);
                    return false;
                }
            });
        }
        // If no name was recognised, nothing is shown and shownTab stays -1.
        if (!tabs.isEmpty()) {
            showTab(0);
            navigator.focusIndexBtn(0);
        }
    }

    /** The fragment of a tab, by its name in the tree; null while that fragment is not in the build. */
    private Fragment newTab(String name) {
        // For 首页 the fragment depends on AppCons.isManager: "1", "2" and "3" each choose a
        // different home fragment, and any other value gives no home tab.
        if ("首页".equals(name) && "1".equals(AppCons.isManager)) {
            return new ManagerFragment();
        }
        if ("首页".equals(name) && "2".equals(AppCons.isManager)) {
            return new IndividualFragment();
        }
        if ("首页".equals(name) && "3".equals(AppCons.isManager)) {
            return new ManufacturersFragment();
        }
        if ("我的".equals(name)) {
            return new MineFragment();
        }
        if ("商城".equals(name)) {
            return new ShopFragment();
        }
        return null;
    }

    private void showTab(int index) {
        // Tapping the tab that is already shown does nothing.
        if (index == shownTab) {
            return;
        }
        if (shownTab >= 0) {
            // Only the previous tab is hidden, because every tab was added hidden and only showTab
            // makes one visible.
            getFragmentManager().beginTransaction().hide(tabs.get(shownTab)).show(tabs.get(index)).commit();
        } else {
            getFragmentManager().beginTransaction().show(tabs.get(index)).commit();
        }
        shownTab = index;
    }

    @Override
    protected void processClick(View v) {
    }

    /** The manager's home, pulled down, posts "mainactivityrefresh": the tree is loaded again. */
    @Subscribe
    public void onRefreshEvent(String event) {
        // Ignored in H5 mode, where there is no tree to reload.
        if ("mainactivityrefresh".equals(event) && !AppCons.isH5Menu) {
            requestFunctions();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (_instance == this) {
            _instance = null;
        }
        super.onDestroy();
    }
}
