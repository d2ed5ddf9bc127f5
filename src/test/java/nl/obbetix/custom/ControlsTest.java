/*
 * Robolectric tests for the custom controls: UAButton and UAIconButton colours on touch, font
 * typefaces, the char indexer's rows, the progress dialog instance and the video adapter's row
 * switching. Each test builds a new Activity after storing the "north" stub app data, and the
 * expected colours are fixed values compared against what the controls draw.
 */
package nl.obbetix.custom;

import static android.view.MotionEvent.*;
import static java.util.Arrays.asList;
import static nl.obbetix.custom.UAIconButton.*;
import static nl.obbetix.microcar.AppHost.texts;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeSet;

import nl.obbetix.adapters.VideosListAdapter;
import nl.obbetix.microcar.AppHost;
import nl.obbetix.microcar.R;
import nl.obbetix.model.media.GalleryViewable;
import nl.obbetix.units.videos.ModelVideoItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ControlsTest {
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        AppHost.storeAppData(AppHost.stubApp("north"));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Casts the background to ShapeDrawable, so any other background type fails the test with
     * ClassCastException.
     */
    private static void assertColours(View v, int bg, TextView t, int fg) {
        assertEquals(bg, ((ShapeDrawable) v.getBackground()).getPaint().getColor());
        assertEquals(fg, t.getCurrentTextColor());
    }

    private static void touch(View v, int action) {
        // obtain(downTime, eventTime, action, x, y, metaState) builds an event at the origin.
        // dispatchTouchEvent sends it through the view's touch handling as a real touch would.
        v.dispatchTouchEvent(obtain(0, 0, action, 0, 0, 0));
    }

    // UAButton: centred on the scheme's default colours; DOWN shows the pressed ones, UP restores them.
    // A highlight without a shape does the same with plain colours.
    @Test
    public void buttonPressAndRelease() {
        UAButton b = new UAButton(activity);
        assertEquals(Gravity.CENTER, b.getGravity());
        // At rest the background is 0xFF2E75B6 with 0xFFFFFFFF text; DOWN switches to 0xFF1F4E79
        // with 0xFFFFFF00 text, and UP restores the first pair.
        assertColours(b, 0xFF2E75B6, b, 0xFFFFFFFF);
        touch(b, ACTION_DOWN);
        assertColours(b, 0xFF1F4E79, b, 0xFFFFFF00);
        touch(b, ACTION_UP);
        assertColours(b, 0xFF2E75B6, b, 0xFFFFFFFF);
        TextView plain = new TextView(activity);
        // With a null shape the highlight sets a ColorDrawable background, which the asserts below
        // read instead of a ShapeDrawable.
        new UAHighlightHelper().setUAHighlight(plain, null, plain);
        touch(plain, ACTION_DOWN);
        assertEquals(0xFF1F4E79, ((ColorDrawable) plain.getBackground()).getColor());
        touch(plain, ACTION_UP);
        assertEquals(0xFF2E75B6, ((ColorDrawable) plain.getBackground()).getColor());
    }

    // UAIconButton: parts hidden until set; setButton shows its position's icon; map colours need BG_ACTIVE.
    @Test
    public void iconButtonPartsAndColours() {
        UAIconButton b = new UAIconButton(activity, null);
        for (int i = 0; i < 3; i++) {
            // Checks that the first three children start GONE.
            assertEquals(View.GONE, b.getChildAt(i).getVisibility());
        }
        // LEFT puts the icon before the label and RIGHT after it. An unknown position such as "up"
        // leaves the icon hidden and shows only the label.
        b.setButton("<", "Go", LEFT);
        assertEquals(asList("<", "Go"), texts(b));
        UAIconButton r = new UAIconButton(activity, null);
        r.setButton(">", "Go", RIGHT);
        assertEquals(asList("Go", ">"), texts(r));
        UAIconButton o = new UAIconButton(activity, null);
        o.setButton(">", "Go", "up");
        assertEquals(asList("Go"), texts(o));

        HashMap<String, Integer> colours = new HashMap<>();
        colours.put(BG_INACTIVE_COLOR_TAG, 0xFF00FF00);
        // With only BG_INACTIVE in the map, setButtonColor keeps the default colours, so the
        // inactive background has no effect until BG_ACTIVE is present too.
        b.setButtonColor(colours);
        assertColours(b, 0xFF2E75B6, b.getTextView(), 0xFFFFFFFF);
        colours.put(BG_ACTIVE_COLOR_TAG, 0xFF0000FF);
        colours.put(FG_INACTIVE_COLOR_TAG, 0xFF111111);
        colours.put(FG_ACTIVE_COLOR_TAG, 0xFF222222);
        b.setButtonColor(colours);
        // Once BG_ACTIVE is present, the inactive pair shows at rest and the active pair shows on
        // DOWN.
        assertColours(b, 0xFF00FF00, b.getTextView(), 0xFF111111);
        touch(b, ACTION_DOWN);
        assertColours(b, 0xFF0000FF, b.getTextView(), 0xFF222222);
    }

    // Fontastic and Impact render with their font assets.
    @Test
    public void fontsLoadTheirAssets() {
        TextView plain = new TextView(activity);
        // Comparing with a plain TextView only proves each control replaced the default typeface;
        // it does not check which font was loaded.
        assertNotEquals(plain.getTypeface(), new Fontastic(activity).getTypeface());
        assertNotEquals(plain.getTypeface(), new Impact(activity).getTypeface());
    }

    // UAListViewCharIndexer: one TextView per string in sorted order; a null set adds none.
    @Test
    public void indexerListsSortedStrings() {
        UAListViewCharIndexer indexer = new UAListViewCharIndexer(activity);
        // The TreeSet already sorts its input, so this checks that the indexer keeps the set's
        // order and adds one TextView per string.
        indexer.init(new TreeSet<>(asList("C", "A", "B")), null);
        assertEquals(asList("A", "B", "C"), texts(indexer));
        UAListViewCharIndexer none = new UAListViewCharIndexer(activity);
        // A null set leaves the indexer with no children rather than throwing.
        none.init(null, null);
        assertEquals(0, none.getChildCount());
    }

    // UAProgressDialog: one instance; init shows the message or "Loading..."; dismiss closes the latest.
    @Test
    public void progressDialog() {
        UAProgressDialog progress = UAProgressDialog.getInstance(activity);
        // getInstance returns the same object on a second call with the same activity.
        assertSame(progress, UAProgressDialog.getInstance(activity));
        progress.init("Wait");
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(texts(first.getWindow().getDecorView()).contains("Wait"));
        // A second init opens a new dialog rather than updating the first, and a null message
        // falls back to "Loading...".
        progress.init(null);
        Dialog latest = ShadowDialog.getLatestDialog();
        assertTrue(texts(latest.getWindow().getDecorView()).contains("Loading..."));
        progress.dismiss();
        assertFalse(latest.isShowing());
        // dismiss closes only the latest dialog, and the first one stays showing.
        assertTrue(first.isShowing());
    }

    // VideosListAdapter: item rows show the item part in scheme colours, others the folder; recycled rows switch.
    @Test
    public void videoRowsSwitchParts() {
        GalleryViewable folder = new GalleryViewable() {
            public String getName() { return "Trips"; }
            public String getDescription() { return null; }
            public String getThumbUrl() { return null; }
        };
        ArrayList<GalleryViewable> items = new ArrayList<>(asList(
                new ModelVideoItem("Clip", "About", "http://localhost:1/x.png"), folder));
        VideosListAdapter adapter = new VideosListAdapter(activity, R.layout.video_list_item, items);
        // A null convertView makes the adapter inflate a new row.
        View row = adapter.getView(0, null, null);
        View item = row.findViewById(R.id.video_item_container);
        assertEquals(asList("Clip", "About"), texts(row));
        // Item rows use 0xFF333333 for the description text and 0xFFEEEEEE for the container
        // background.
        assertEquals(0xFF333333, ((TextView) row.findViewById(R.id.video_description_text)).getCurrentTextColor());
        assertEquals(0xFFEEEEEE, ((GradientDrawable) item.getBackground()).getColor().getDefaultColor());
        // Passing the row back as convertView shows that the adapter reuses it. The folder has a
        // null description, so only "Trips" is left as visible text.
        assertSame(row, adapter.getView(1, row, null));
        assertEquals(asList("Trips"), texts(row));
        // Binding position 0 again on the same row brings the item part back, so the switch works
        // in both directions.
        adapter.getView(0, row, null);
        assertEquals(asList("Clip", "About"), texts(row));
    }
}
