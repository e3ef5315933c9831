/*
 * Opens ProductActivity as a manager and waits until Backend's two products are listed. An empty
 * et_phone means a tap on a product starts nothing. With a phone typed, the tap starts an intent
 * with type 0, and WebActivity loads a URL built from the product code, that type and the phone.
 * Clicking tv_sy changes to the other category, whose list empties.
 */
package com.jaldebex.huiranyun;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.EditText;

import com.jaldebex.huiranyun.activity.ProductActivity;
import com.jaldebex.huiranyun.activity.WebActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The product catalogue from the product server that the setting names. */
@RunWith(RobolectricTestRunner.class)
public class ProductTest {

    @BeforeClass
    public static void backend() {
        // Started once for the class, before any screen requests products.
        Backend.start();
    }

    @Test
    public void managerOrdersAProductForACustomerAndTheOtherCategoryIsEmpty() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductActivity.class).putExtra("ismanager", true);
        ProductActivity products = Robolectric.buildActivity(ProductActivity.class, intent).setup().get();
        RecyclerView list = products.findViewById(R.id.product_list);
        AppDriver.waitUntil(() -> list.getAdapter().getItemCount() == 2);
        // An explicit measure and a 480 by 800 layout make the list bind its rows. Without them
        // findViewHolderForAdapterPosition has no holder to return.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertNotNull(AppDriver.findByText(list, "家用燃气报警器"));

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // getNextStartedActivity also removes the intent, so the next check sees only the start
        // made after the phone was typed.
        assertNull("no page without the customer's phone", shadowOf(products).getNextStartedActivity());

        ((EditText) products.findViewById(R.id.et_phone)).setText("13800000002");
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent opened = shadowOf(products).getNextStartedActivity();
        assertEquals(0, opened.getIntExtra("type", -1));
        WebActivity page = (WebActivity) AppDriver.start(opened);
        assertEquals("http://127.0.0.1:18080/gas/product/show/P1001?type=0&phone=13800000002",
                shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());

        // The emptied list is awaited rather than asserted at once, because the reload is not
        // immediate.
        products.findViewById(R.id.tv_sy).performClick();
        AppDriver.waitUntil(() -> list.getAdapter().getItemCount() == 0);
    }
}
