/*
 * Robolectric tests that run the app against a local ShopServer, which is started before each test
 * and stopped after it. Requests run on real background threads that post their results to the
 * main looper, so tests poll with await, which sleeps and then drains that looper. Helpers read
 * the screen by view id: rows joins row texts, and bannerPixel gives the banner's top-left pixel,
 * or 0 while it has no image. start opens MainActivity and waits until it is loaded, and next
 * follows the last started intent into the activity it names.
 */
package com.telnotix.hamster;

import static com.ecmoban.android.sishuma.R.id.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.*;
import android.os.Looper;
import android.view.*;
import android.widget.*;

import com.sun.net.httpserver.HttpServer;
import com.telnotix.hamster.activity.*;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

import stubs.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class ShopAppTest {
    private HttpServer server;
    private Activity activity;

    @Before
    public void startServer() throws Exception {
        server = ShopServer.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    // Runs the main looper until done, for five seconds at most.
    private static void await(BooleanSupplier done) throws InterruptedException {
        // On timeout it returns quietly, so the assertions that follow report the failure.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            // idle runs the tasks that background threads posted through Handler.post and
            // runOnUiThread.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private View row(int id, int row) {
        return ((ListView) view(id)).getChildAt(row);
    }

    // The texts of a list's rows; a white one (the selected category) is starred.
    private String rows(int id) {
        String rows = "";
        for (int i = 0; i < ((ListView) view(id)).getChildCount(); i++) {
            Drawable background = row(id, i).getBackground();
            boolean white = background instanceof ColorDrawable && ((ColorDrawable) background).getColor() == Color.WHITE;
            rows += "|" + ((TextView) row(id, i)).getText() + (white ? "*" : "");
        }
        return rows;
    }

    private int bannerPixel() {
        Drawable image = ((ImageView) view(iv_category_top)).getDrawable();
        return image == null ? 0 : ((BitmapDrawable) image).getBitmap().getPixel(0, 0);
    }

    private void start() throws InterruptedException {
        activity = Robolectric.setupActivity(MainActivity.class);
        // Waits for both the banner image and the three category rows, since neither shows at
        // once.
        await(() -> bannerPixel() != 0 && ((ListView) view(list)).getChildCount() == 3);
    }

    // Opens the screen that the current one started.
    private void next(Class<? extends Activity> screen) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The started intent is passed on, so its extras, such as keyword or category_id, reach
        // the new activity.
        activity = Robolectric.buildActivity(screen, intent).setup().get();
    }

    private String goods() throws InterruptedException {
        next(GoodsListActivity.class);
        // GoodsListActivity adds all its rows in one UI task, so one row means the list is
        // complete.
        await(() -> ((ListView) view(android.R.id.list)).getChildCount() > 0);
        return rows(android.R.id.list);
    }

    @Test
    public void startShowsTheFirstCategory() throws Exception {
        start();
        // The star marks Phones, the first category, as drawn selected.
        assertEquals("|Phones*|Computers|Cameras", rows(list));
        assertEquals("Phones", ((TextView) view(tv_choose)).getText());
        assertEquals(View.GONE, view(rl_choose).getVisibility());
        assertEquals(View.VISIBLE, view(ll_category_top).getVisibility());
        assertEquals(0xFF3070C0, bannerPixel());
        assertEquals("|Smartphones|Feature phones", rows(right_listview));
    }

    @Test
    public void withoutServerTheScreenStaysAsLaidOut() throws Exception {
        // Stopping the server first makes every request fail, so the app gets empty replies with
        // status 0.
        server.stop(0);
        activity = Robolectric.setupActivity(MainActivity.class);
        // With nothing to wait for, a fixed pause lets the failing requests finish before the
        // looper is drained.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", ((TextView) view(tv_choose)).getText());
        assertEquals(View.VISIBLE, view(rl_choose).getVisibility());
        assertEquals(View.GONE, view(ll_category_top).getVisibility());
    }

    @Test
    public void choosingACategoryFollowsIt() throws Exception {
        start();
        row(list, 1).performClick();
        // The new banner color shows that the choice of Computers has been applied.
        await(() -> bannerPixel() == 0xFF30A050);
        assertEquals("|Phones|Computers*|Cameras", rows(list));
        assertEquals("Computers", ((TextView) view(tv_choose)).getText());
        assertEquals(0xFF30A050, bannerPixel());
        assertEquals("|Laptops|Desktops|Tablets", rows(right_listview));
        row(list, 2).performClick();
        assertEquals("|Compact Camera|Action Camera", goods());
    }

    @Test
    public void bannerOpensTheGoodsOfTheSelectedCategory() throws Exception {
        start();
        view(ll_category_top).performClick();
        // The goods of Phones include those of both its subcategories, four in all.
        assertEquals("|Touch Phone 5|Touch Phone Mini|Flip Phone|Bar Phone", goods());
    }

    @Test
    public void subcategoryOpensItsGoods() throws Exception {
        start();
        row(right_listview, 1).performClick();
        assertEquals("|Flip Phone|Bar Phone", goods());
    }

    @Test
    public void searchBoxOpensTheSearchForGoods() throws Exception {
        start();
        view(search_input).performClick();
        // FragmentActivity keeps a fragment's own request code in the low 16 bits, so masking
        // recovers 100.
        assertEquals(100, shadowOf(activity).getNextStartedActivityForResult().requestCode & 0xffff);
        next(SearchActivity.class);
        // SearchActivity's content view is the bare EditText, the first child of
        // android.R.id.content.
        EditText keyword = (EditText) ((ViewGroup) view(android.R.id.content)).getChildAt(0);
        keyword.setText("  ");
        keyword.onEditorAction(0);
        // Whitespace alone trims to empty, so no activity may start.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The leading spaces are trimmed, and the server matches laptop regardless of case.
        keyword.setText("  laptop");
        keyword.onEditorAction(0);
        assertEquals("|Light Laptop 13|Gaming Laptop 17", goods());
    }

    @Test
    public void pagesReachUmeng() throws Exception {
        MobclickAgent.openActivityDurationTrack(false);  // pages are then counted by onPageStart/End
        Robolectric.buildActivity(MainActivity.class).setup().pause();
        Field pages = Class.forName("com.umeng.analytics.pro.q").getDeclaredField("c");  // the SDK's page log
        pages.setAccessible(true);
        assertTrue(pages.get(null).toString().contains("\"page_name\":\"Search\""));
    }
}
