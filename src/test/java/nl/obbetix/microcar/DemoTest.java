/*
 * Tests the demo flow with Robolectric. Demo's Facebook field opens DemoFacebookSearch, and text
 * typed there makes a search against the stub server that fills a ListView. The picked row sends
 * an intent back to Demo, and Demo then sets its static demo flag, which makes the launcher splash
 * go straight to Template. Each test starts the stub only when it needs one, and reset stops it
 * and clears the flag afterwards.
 */
package nl.obbetix.microcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DemoTest {

    @After
    public void reset() {
        AppHost.stopStub();
        // The flag is static, so reflection sets it back; pickedPageTurnsDemoModeOn leaves it
        // true.
        ReflectionHelpers.setStaticField(Demo.class, "demo", false);
    }

    // The field opens the search; a picked page comes back to Demo, and demo mode skips the instances.
    @Test
    public void pickedPageTurnsDemoModeOn() throws Exception {
        AppHost.startStub();
        Activity demo = Robolectric.buildActivity(Demo.class).setup().get();
        demo.findViewById(R.id.demo_facebook_field).performClick();
        Activity search = AppHost.follow(demo);
        // type only sets the text; the search and the filling of the rows happen later, so the
        // count is awaited.
        ListView list = type(search, "car shop");
        assertTrue(AppHost.waitUntil(() -> list.getChildCount() == 2));
        assertTrue(AppHost.clickRow(list, "The Car Shop Amersfoort"));
        // The search only sends the picked page back; the next assertion shows demo mode is still
        // off at this point.
        Intent picked = shadowOf(search).getNextStartedActivity();
        assertEquals("2", picked.getStringExtra("facebookId"));
        assertFalse(Demo.getDemo());
        // Building Demo with the returned intent is the step that fills the field with the page
        // name and turns demo mode on.
        Activity chosen = Robolectric.buildActivity(Demo.class, picked).setup().get();
        assertEquals("The Car Shop Amersfoort", ((TextView) chosen.findViewById(R.id.demo_facebook_field)).getText().toString());
        assertTrue(Demo.getDemo());
        // With the flag on, one second of looper time is enough for the splash to start Template,
        // with no instance list.
        Activity splash = AppHost.launch();
        AppHost.idle(1000);
        assertEquals(Template.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    // A search with no pages after one with pages empties the rows and shows the no-result text;
    // a page without its picture ends the rows there, and the list hears of that too.
    @Test
    public void noResultAfterResultEmptiesTheList() throws Exception {
        AppHost.startStub();
        Activity search = Robolectric.buildActivity(DemoFacebookSearch.class).setup().get();
        ListView list = type(search, "car");
        assertTrue(AppHost.waitUntil(() -> list.getChildCount() == 4));
        // A one-element array lets the anonymous observer write a result the test can read.
        boolean[] notified = {false};
        list.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notified[0] = true;
            }
        });
        type(search, "zzz");
        assertTrue(AppHost.waitUntil(() -> search.findViewById(R.id.demo_facebook_search_no_result).getVisibility() == View.VISIBLE));
        // This is checked as soon as the no-result view shows, so the adapter must have notified
        // by then.
        assertTrue(notified[0]);
        assertEquals(0, list.getChildCount());
        // Reset so that the next wait counts only the change from the "brommobiel" search.
        notified[0] = false;
        type(search, "brommobiel");
        assertTrue(AppHost.waitUntil(() -> notified[0] && list.getChildCount() == 1));
    }

    @Test
    public void noConnectionShowsTheAlert() {
        // No stub is started here, so the search has no server to reach.
        Activity search = Robolectric.buildActivity(DemoFacebookSearch.class).setup().get();
        type(search, "car");
        assertTrue(AppHost.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        assertEquals(search.getString(R.string.general_alert_noconnection_title), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    private static ListView type(Activity search, String text) {
        ((EditText) search.findViewById(R.id.demo_facebook_search)).setText(text);
        return (ListView) search.findViewById(R.id.demo_facebook_search_list);
    }
}
