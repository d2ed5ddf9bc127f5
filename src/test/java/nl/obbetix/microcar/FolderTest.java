/*
 * Checks that Folder comes in from the left, shows the back title on a coloured action bar, and
 * finishes sliding out left on a title tap or on Back.
 */
package nl.obbetix.microcar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class FolderTest {

    // Opens from the left; back title on a #403D43 bar; its tap or Back closes sliding out left.
    @Test
    public void backTitleAndBackClose() {
        Folder folder = Robolectric.buildActivity(Folder.class).setup().get();
        assertEquals(R.anim.pull_in_from_left, shadowOf(folder).getPendingTransitionEnterAnimationResourceId());
        View title = folder.getSupportActionBar().getCustomView();
        assertEquals(R.id.backActionBarTitleWrapper, title.getId());
        assertTrue(AppHost.texts(title).contains(folder.getString(R.string.back)));
        // The bar container sits in the decor view, not in the app's layout, so it is found
        // through the framework id name.
        View bar = folder.getWindow().getDecorView().findViewById(folder.getResources().getIdentifier("action_bar_container", "id", "android"));
        // The colour is read from the bar's private mBackground field by reflection and compared
        // with alpha included.
        assertEquals(0xFF403D43, ((ColorDrawable) ReflectionHelpers.getField(bar, "mBackground")).getColor());
        title.performClick();
        assertTrue(folder.isFinishing());
        assertEquals(R.anim.push_out_to_left, shadowOf(folder).getPendingTransitionExitAnimationResourceId());

        // A second instance is needed because the first one is already finishing.
        Folder again = Robolectric.buildActivity(Folder.class).setup().get();
        again.onBackPressed();
        assertTrue(again.isFinishing());
        assertEquals(R.anim.push_out_to_left, shadowOf(again).getPendingTransitionExitAnimationResourceId());
    }
}
