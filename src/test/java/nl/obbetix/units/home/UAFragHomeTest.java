/*
 * Tests the home unit's deal pager inside Template: one page per deal, the arrows and the
 * indicator, purchase and share, the demo alerts, the countdown and the removal of ended deals.
 * start stores the app JSON as loaded data and builds Template, whose first unit is home. deals
 * replaces the deals of the first unit, and show puts a UAFragHome into Template through showUnit.
 * The field t holds the Template that show and shown use, so start must run first in each test.
 */
package nl.obbetix.units.home;

import static nl.obbetix.microcar.AppHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import com.viewpagerindicator.CirclePageIndicator;

import nl.obbetix.microcar.R;
import nl.obbetix.microcar.Template;
import nl.obbetix.model.deals.ModelDealItem;
import nl.obbetix.units.Unit;

@RunWith(RobolectricTestRunner.class)
public class UAFragHomeTest {
    private Template t;

    /**
     * isDemo returns true so that demo behaviour can be tested in any build.
     */
    public static class DemoHome extends UAFragHome {
        @Override
        public boolean isDemo() {
            return true;
        }
    }

    private ViewPager start(JSONObject app) {
        storeAppData(app);
        t = Robolectric.buildActivity(Template.class).setup().get();
        idle(100);
        ViewPager p = t.findViewById(R.id.dealPager);
        // A limit of 5 keeps all of a few pages attached, so page can find each one by its texts.
        p.setOffscreenPageLimit(5);
        return p;
    }

    /**
     * Returns null if no attached page has that title, and a removed deal is asserted that way.
     */
    private static View page(ViewPager p, String title) {
        for (int i = 0; i < p.getChildCount(); i++) {
            if (texts(p.getChildAt(i)).contains(title)) return p.getChildAt(i);
        }
        return null;
    }

    /**
     * Each value in left gives deal D<s> ending s seconds after now, in epoch seconds; for
     * example, 120 gives D120 ending two minutes from now. With no values, the deals array is
     * empty.
     */
    private static JSONObject deals(JSONObject app, long... left) throws Exception {
        JSONArray a = new JSONArray();
        for (long s : left) {
            a.put(new JSONObject().put("uid", "u" + s).put("name", "D" + s).put("price", 1)
                    .put("end", System.currentTimeMillis() / 1000 + s).put("imagePort", "http://localhost:1/x.png"));
        }
        app.getJSONArray("units").getJSONObject(0).getJSONObject("content").put("deals", a);
        return app;
    }

    private Object show(UAFragHome u, Bundle b) {
        // Index 0 marks the unit as the first unit.
        b.putInt(Unit.UNIT_INDEX, 0);
        t.showUnit(u, b, false);
        return shown();
    }

    private Object shown() {
        // showUnit's change runs on the main looper, so 100 ms of looper time are idled before the
        // fragment is read.
        idle(100);
        return t.getSupportFragmentManager().findFragmentById(R.id.template_content);
    }

    // Template shows the home unit with one page per deal, its texts, arrows and indicator.
    @Test
    public void homeShowsOnePagePerDeal() throws Exception {
        ViewPager p = start(stubApp("north"));
        assertEquals(3, p.getAdapter().getCount());
        // First page has only the next arrow, the middle one both, the last only previous; the
        // arrows are joined in layout order.
        String[][] want = {{"Winter check", "\u25B6"}, {"Summer tyres", "\u25C0\u25B6"}, {"Car wash", "\u25C0"}};
        for (String[] w : want) {
            List<String> x = texts(page(p, w[0]));
            assertTrue(x.containsAll(Arrays.asList("Buy now", "days", "hours", "minutes")));
            assertEquals(w[1], x.stream().filter(a -> a.matches("[\u25C0\u25B6]")).collect(Collectors.joining()));
        }
        ((CirclePageIndicator) t.findViewById(R.id.dealPagerIndicator)).setCurrentItem(2);
        assertEquals(2, p.getCurrentItem());
    }

    // Rule: a home of no deals hides the pager.
    @Test
    public void noDealsHidesPager() throws Exception {
        assertEquals(View.GONE, start(deals(stubApp("north"))).getVisibility());
    }

    // Rule: a held deal's purchase is dimmed and inert; another, or homeToClient, opens its agreement.
    @Test
    public void purchaseOpensAgreementUnlessHeld() throws Exception {
        ViewPager p = start(stubApp("north"));
        View held = page(p, "Summer tyres").findViewById(R.id.doenDeal);
        // A held deal's purchase is drawn at 0.6 alpha with grey text.
        assertEquals(0.6f, held.getAlpha(), 0.01);
        assertEquals(t.getResources().getColor(R.color.border_dark_grey), ((TextView) held.findViewById(R.id.doenText)).getCurrentTextColor());
        held.performClick();
        // Still home after the click, so the held purchase did nothing.
        assertTrue(shown() instanceof UAFragHome);
        page(p, "Winter check").findViewById(R.id.doenDeal).performClick();
        FragDealAgreement a = (FragDealAgreement) shown();
        assertEquals(Arrays.asList("Winter check", "Full winter check of your microcar: battery, tyres, lights and heating.", "12.50"), texts(a.getView()));
        Bundle b = new Bundle();
        b.putBoolean("homeToClient", true);
        // With homeToClient and a dealItem, the home unit shows that deal's agreement; with no
        // description, only the name and the price are shown.
        b.putParcelable("dealItem", new ModelDealItem(new JSONObject("{uid:x,name:Wash,price:9.95,end:1}")));
        assertEquals(Arrays.asList("Wash", "9.95"), texts(((Unit) show(new UAFragHome(), b)).getView()));
    }

    // Rule: a demo build shows the demo alert on purchase and on share.
    @Test
    public void demoAlertsOnPurchaseAndShare() throws Exception {
        start(stubApp("north"));
        // The pager is looked up again because it belongs to the new fragment's view.
        assertTrue(show(new DemoHome(), new Bundle()) instanceof DemoHome);
        ViewPager p = t.findViewById(R.id.dealPager);
        p.setOffscreenPageLimit(5);
        for (int id : new int[] {R.id.doenDeal, R.id.shareDeal}) {
            page(p, "Winter check").findViewById(id).performClick();
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("This function is not available in the demo.", shadowOf(d).getMessage().toString());
            // Dismissed so the next click has to show an alert of its own.
            d.dismiss();
        }
        assertTrue(shown() instanceof DemoHome);
    }

    // Rule: the countdown shows days, hours, minutes left (clock is real: 1d 1h 1m 30s); a page leaves when its deal is over.
    // Leaving the home unit stops its timers.
    @Test
    public void countdownAndEndedDealLeaves() throws Exception {
        ViewPager p = start(deals(stubApp("north"), 90090, 120, 250));
        // 90090 s is 86400 + 3600 + 60 + 30, so 01 days, 01 hours, 01 minutes; subList(2, 8) skips
        // the page's first two texts.
        assertEquals(Arrays.asList("01", "days", "01", "hours", "01", "minutes"), texts(page(p, "D90090")).subList(2, 8));
        // After 125 s, D120 has ended and its page is gone; D90090 and D250 remain.
        idle(125000);
        assertEquals(2, p.getAdapter().getCount());
        assertNull(page(p, "D120"));
        page(p, "D90090").findViewById(R.id.doenDeal).performClick();
        assertTrue(shown() instanceof FragDealAgreement);
        // Another 130 s would end D250, yet the count stays 2 because leaving home stopped its
        // timers.
        idle(130000);
        assertEquals(2, p.getAdapter().getCount());
    }

    // Rule: email share fills the language's texts with app, deal, price, end date and proxy.
    @Test
    public void emailShareTexts() throws Exception {
        ViewPager p = start(stubApp("north"));
        page(p, "Winter check").findViewById(R.id.shareDeal).performClick();
        idle(100);
        assertTrue(clickRow(ShadowAlertDialog.getLatestAlertDialog().getListView(), "Email"));
        // The started intent carries the email intent in EXTRA_INTENT, as a chooser does.
        Intent i = shadowOf(t).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Microcar: Winter check for only 12.50", i.getStringExtra(Intent.EXTRA_SUBJECT));
        // The end date is formatted at run time, so the expectation follows the JVM's default time
        // zone; the link uses the stub port and uid north.
        assertEquals("Hello,\n\nMicrocar offers Winter check for only 12.50.\n\nFull winter check of your microcar: battery, tyres, lights and heating.\n\nThis offer is valid until "
                + new SimpleDateFormat("dd/MM/yy").format(1924992000000L) + ". More information: http://localhost:8089/proxy/north", i.getStringExtra(Intent.EXTRA_TEXT));
    }
}
