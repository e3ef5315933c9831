/*
 * Exercises the manager's home and the instruction search it leads to, against the Backend started
 * once for the class, with app state reset before each test. home() signs the manager in and waits
 * until both a home figure and the commandstatus dictionary have arrived, because later pickers
 * draw their labels from that dictionary. Navigation follows one chain: a tile starts a screen,
 * AppDriver.next takes the activity that screen started, and each step is checked by class. One
 * test also edits the user's function codes in Records and reloads the home to see the tiles
 * follow.
 */
package com.jaldebex.huiranyun;

import android.app.Activity;
import android.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jaldebex.huiranyun.activity.InstructionQueryActivity;
import com.jaldebex.huiranyun.activity.InstructionsDetailActivity;
import com.jaldebex.huiranyun.activity.InstructionsMessageActivity;
import com.jaldebex.huiranyun.activity.InstructionsToMonitorActivity;
import com.jaldebex.huiranyun.activity.MainActivity;
import com.jaldebex.huiranyun.activity.PressureChangeBoxActivity;
import com.jaldebex.huiranyun.fragment.ManagerFragment;

import com.alibaba.fastjson.JSONArray;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.Backend;
import standin.Records;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The manager's home and the instruction monitoring it opens, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ManagerHomeTest {

    @BeforeClass
    public static void backend() {
        Backend.start();
    }

    @Before
    public void freshState() {
        AppDriver.freshState();
    }

    /** Clicks the row of a RecyclerView that shows the text. */
    static void clickRow(View root, String text) {
        // There is no null check here, so a missing text fails with a NullPointerException at the
        // loop. The climb stops at the direct child of the RecyclerView, where the item's click
        // listener sits.
        View view = AppDriver.findByText(root, text);
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        view.performClick();
        // Idling lets the click's posted work run, so the caller can read the started activity
        // straight after.
        AppDriver.idleFor(10);
    }

    /** Opens the picker of the row and chooses the option with this label (from the dictionary
     *  that the home loaded). */
    private static void pick(Activity activity, int rowId, String label) {
        // The row opens a picker whose options come from the dictionary loaded by home(), so this
        // works only after that wait.
        activity.findViewById(rowId).performClick();
        AppDriver.pickOption(label);
    }

    /** Signs the manager in and waits for the home's figures and dictionaries. */
    private static MainActivity home() {
        MainActivity main = (MainActivity) AppDriver.start(AppDriver.signIn("13800000001", "zhang1234"));
        View root = main.getWindow().getDecorView();
        // 12850 is one of the home's figures. Waiting for it together with a non-empty
        // commandstatus dictionary means both home requests have been answered.
        AppDriver.waitUntil(() -> AppDriver.findByText(root, "12850") != null
                && !AppCons.getDictByName("commandstatus").isEmpty());
        return main;
    }

    @Test
    public void managerSeesAreaFiguresAndTilesOfTheTreeAndATileOpensItsArea() {
        MainActivity main = home();
        String shown = AppDriver.visibleText(main.getWindow().getDecorView());
        // The shown text is passed as the assertion message so a failure prints what the home
        // actually displayed.
        assertTrue(shown, shown.contains("城东片区") && shown.contains("6420") && shown.contains("415")
                && shown.contains("428"));
        assertTrue(shown, shown.contains("设备管理") && shown.contains("调压柜管理") && shown.contains("监控管理"));

        // A tile is a RecyclerView row, so clickRow climbs from its label to the row before
        // clicking.
        clickRow(main.getWindow().getDecorView(), "调压柜管理");
        assertEquals(PressureChangeBoxActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pullingTheHomeDownReloadsTheTreeIntoTheTiles() {
        MainActivity main = home();
        View root = main.getWindow().getDecorView();
        assertTrue(AppDriver.findByText(root, "监控管理") != null);
        // Removing code 13 from this user's function codes in Records changes what the Backend
        // serves on the next tree request. Calling onRefresh directly stands in for the pull-down
        // gesture.
        JSONArray codes = Records.find("userFunctions", "userId", "10001").getJSONArray("codes");
        codes.remove("13");
        for (Fragment tab : main.getFragmentManager().getFragments()) {
            if (tab instanceof ManagerFragment) {
                ((ManagerFragment) tab).onRefresh();
            }
        }
        // After the reload the 监控管理 tile must disappear, while 调压柜管理, granted by another code,
        // stays.
        AppDriver.waitUntil(() -> AppDriver.findByText(root, "监控管理") == null);
        assertTrue(AppDriver.findByText(root, "调压柜管理") != null);
    }

    @Test
    public void instructionsOfADeviceByTypeStatusAndDatesAndOneDetail() {
        MainActivity main = home();
        // Each step starts the next screen: the monitoring hub, then the query form for device
        // HX-DTU-2, then the results, then one detail.
        clickRow(main.getWindow().getDecorView(), "监控管理");
        Activity hub = AppDriver.next(main);
        assertEquals(InstructionsToMonitorActivity.class, hub.getClass());
        clickRow(hub.getWindow().getDecorView(), "HX-DTU-2");
        InstructionQueryActivity query = (InstructionQueryActivity) AppDriver.next(hub);
        View form = query.getWindow().getDecorView();

        ((EditText) query.findViewById(R.id.thermostaticnumber)).setText("DTU2026001");
        ((TextView) query.findViewById(R.id.commandbegintime)).setText("2026-12-06");
        ((TextView) query.findViewById(R.id.commandendtime)).setText("2026-12-01");
        // With the begin date after the end date the form refuses locally with a toast and starts
        // no screen.
        AppDriver.click(form, "查询");
        assertEquals("开始时间不能大于结束时间", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(query).peekNextStartedActivity());

        ((TextView) query.findViewById(R.id.commandbegintime)).setText("2026-12-01");
        ((TextView) query.findViewById(R.id.commandendtime)).setText("2026-12-06");
        // Type 开阀 and status 执行失败 narrow the results to CMD0002 alone, while CMD0001 and CMD0003
        // must be filtered out.
        pick(query, R.id.ll_commandtype, "开阀");
        pick(query, R.id.ll_commandstatus, "执行失败");
        AppDriver.click(form, "查询");
        Activity list = AppDriver.next(query);
        assertEquals(InstructionsMessageActivity.class, list.getClass());
        View rows = list.getWindow().getDecorView();
        AppDriver.waitUntil(() -> AppDriver.findByText(rows, "CMD0002") != null);
        assertNull(AppDriver.findByText(rows, "CMD0001"));
        assertNull(AppDriver.findByText(rows, "CMD0003"));

        clickRow(rows, "CMD0002");
        Activity detail = AppDriver.next(list);
        assertEquals(InstructionsDetailActivity.class, detail.getClass());
        // The detail shows the instruction's back message as served for CMD0002.
        assertEquals("设备无应答", ((TextView) detail.findViewById(R.id.tv_backmessage_d)).getText().toString());
    }
}
