/*
 * Signs a manager in and checks what the permission tree delivered at login switches on: AppCons
 * flags that gate ledger editing and valve closing, a flag left off, and the first-level names
 * BABAUtils offers. The assertions come after a wait for code 101011, so they run once the tree
 * has been loaded.
 */
package com.jaldebex.huiranyun;

import com.jaldebex.huiranyun.activity.MainActivity;
import com.jaldebex.huiranyun.utils.BABAUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Backend;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** MainActivity after login: the user's permission tree, its flags and the bottom bar. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    @BeforeClass
    public static void backend() {
        Backend.start();
    }

    @Before
    public void freshState() {
        AppDriver.freshState();
    }

    @Test
    public void managersTreeGrantsTheLedgerAndValveActions() {
        MainActivity main = (MainActivity) AppDriver.start(AppDriver.signIn("13800000001", "zhang1234"));
        AppDriver.waitUntil(() -> BABAUtils.getInstance().isPermissionOnByCode("101011"));

        assertTrue(AppCons.IS_ALLOW_SHOW_EDIT_JZQTZ);
        assertTrue(AppCons.IS_ALLOW_SHOW_GPRS_CLOSE);
        // This flag must stay false for the manager, which shows the tree grants some actions and
        // not all of them.
        assertFalse(AppCons.ALLOW_MODIFY_METER_NAME);
        assertTrue(BABAUtils.getInstance().getFirstLevelBaBa().contains("设备管理"));
    }
}
