/*
 * Tests the list unit and its item detail in Template built from north's stored data. It covers
 * the rows, the detail fields shown per item, the intents of the action button, the map button
 * that opens UAMap, the arrows that stop at both ends, and Back to the list. open builds Template
 * and shows unit 1, the Dealers list. The helpers read from the current Template, and tap returns
 * the activity intent the tap started, or null.
 */
package nl.obbetix.units.list;

import static java.util.Arrays.asList;
import static nl.obbetix.microcar.AppHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import nl.obbetix.microcar.R;
import nl.obbetix.microcar.Template;
import nl.obbetix.microcar.UAMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UAFragListDetailTest {
    Template t;

    @Before
    public void open() throws Exception {
        storeAppData(stubApp("north"));
        t = Robolectric.buildActivity(Template.class).setup().get();
        t.showUnit(1);
        // idle(0) runs work already due, such as the unit switch.
        idle(0);
    }

    View v(int id) {
        return t.findViewById(id);
    }

    String text(int id) {
        return ((TextView) v(id)).getText().toString();
    }

    boolean shown(int id) {
        return v(id).getVisibility() == View.VISIBLE;
    }

    Intent tap(int id) {
        v(id).performClick();
        idle(0);
        // getNextStartedActivity takes the intent out, so each tap sees only what it started
        // itself.
        return shadowOf(t).getNextStartedActivity();
    }

    @Test // job: the list shows the items by title, a tap opens that item's detail
    public void rowOpensDetail() {
        // Layout order gives the unit title, then each row's title and subtitle; Autobedrijf
        // Bakker has no subtitle.
        assertEquals(asList("Dealers", "Autobedrijf Bakker", "Microcar Centrum Utrecht", "Showroom and workshop", "Van Dam Microcars", "Sales & service"), texts(v(android.R.id.content)));
        assertTrue(clickRow(v(R.id.template_content), "Van Dam Microcars"));
        idle(0);
        // The title bar shows the item's name as well.
        assertEquals(asList("Van Dam Microcars", "Van Dam Microcars", "Sales & service"), asList(text(R.id.template_title), text(R.id.lud_title), text(R.id.lud_subtitle)));
    }

    @Test // detail branches per item: map button, image count, action role; arrows clamp; Back to the list
    public void branchesArrowsAndBack() {
        clickRow(v(R.id.template_content), "Autobedrijf Bakker");
        idle(0);
        // At the first item, prev stays on it.
        tap(R.id.lud_prev_arrow);
        assertEquals("Autobedrijf Bakker", text(R.id.lud_title));
        // The first item has no subtitle, no map button and one image rather than a carousel.
        assertFalse(shown(R.id.lud_subtitle) || shown(R.id.template_right_button) || shown(R.id.lud_carousel));
        assertTrue(shown(R.id.lud_image));
        Intent dial = tap(R.id.lud_action_button);
        assertEquals(asList(Intent.ACTION_DIAL, "tel:+31 33 765 4321"), asList(dial.getAction(), dial.getDataString()));

        tap(R.id.lud_next_arrow);
        assertEquals("Microcar Centrum Utrecht", text(R.id.lud_title));
        // The second item has neither image nor carousel; its action opens its address.
        assertFalse(shown(R.id.lud_image) || shown(R.id.lud_carousel));
        Intent geo = tap(R.id.lud_action_button);
        assertEquals(asList(Intent.ACTION_VIEW, "geo:0,0?q=Kanaalweg 40, 3526 KM Utrecht"), asList(geo.getAction(), geo.getDataString()));
        // The map button shows here and opens UAMap with this item's location.
        assertTrue(shown(R.id.template_right_button));
        Intent map = tap(R.id.template_right_button);
        UAMap m = Robolectric.buildActivity(UAMap.class, map).setup().get();
        TextView title = m.findViewById(R.id.ua_map_title);
        assertEquals(asList("Dealers", 0xFF1F4E79, 0xFFFFFFFF), asList(title.getText().toString(), ((ColorDrawable) title.getBackground()).getColor(), title.getCurrentTextColor()));
        assertEquals(asList("Dealers", "Microcar Centrum Utrecht (52.0705, 5.1094)"), texts(m.findViewById(android.R.id.content)));

        tap(R.id.lud_prev_arrow);
        // Back on the first item, the map button hides again.
        assertFalse(shown(R.id.template_right_button));
        tap(R.id.lud_next_arrow);
        tap(R.id.lud_next_arrow);
        // From the first of three items, two taps reach the last and the third stays there.
        tap(R.id.lud_next_arrow);
        assertEquals("Van Dam Microcars", text(R.id.lud_title));
        assertTrue(shown(R.id.lud_carousel) && !shown(R.id.lud_image));
        // The email intent comes wrapped in EXTRA_INTENT, as with a chooser.
        Intent mail = tap(R.id.lud_action_button).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(asList(Intent.ACTION_SENDTO, "mailto:info@vandam-microcars.example"), asList(mail.getAction(), mail.getScheme() + ":" + mail.getData().getSchemeSpecificPart()));
        // The detail is one back-stack entry over the list, so Back pops it.
        assertEquals(1, t.getSupportFragmentManager().getBackStackEntryCount());
        t.onBackPressed();
        idle(0);
        assertTrue(t.getSupportFragmentManager().findFragmentById(R.id.template_content) instanceof UAFragList);
        assertEquals(0, t.getSupportFragmentManager().getBackStackEntryCount());
    }
}
