/*
 * Robolectric tests for UACarousel covering the page count, the Picasso request each page makes,
 * opening UAImage from a tap, the choice of page transformer, and placeholder then error images.
 * Setup stores the "north" stub app data and clears Picasso's singleton, so each test gets a new
 * Picasso bound to its own activity.
 */
package nl.obbetix.carousel;

import static java.util.Arrays.asList;
import static nl.obbetix.microcar.AppHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.lang.reflect.Field;
import java.util.Map;

import nl.obbetix.microcar.R;
import nl.obbetix.microcar.UAImage;
import nl.obbetix.model.UAImagePair;
import nl.obbetix.model.UAImagePairWithTitle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UACarouselTest {
    /**
     * Base for every image URL; failingImage expects loads from it to end on the error image.
     */
    static final String X = "http://localhost:1/";
    Activity a;
    UACarousel c;

    @Before
    public void make() throws Exception {
        storeAppData(stubApp("north"));
        // Reflection sets the private static singleton field to null, so the next Picasso.with
        // builds a new instance.
        f(Picasso.class, "singleton").set(null, null);
        a = Robolectric.buildActivity(Activity.class).setup().get();
        c = new UACarousel(a);
        a.setContentView(c);
    }

    ViewPager pager() {
        return c.findViewById(R.id.ua_carousel);
    }

    ImageView image(int page) {
        return ((UACarouselAdapter) pager().getAdapter()).pages.valueAt(page).findViewById(R.id.carousel_image);
    }

    int res(int page) {
        // The shadow reports the resource id the drawable was created from, so pages can be
        // compared with R.drawable values.
        return shadowOf(image(page).getDrawable()).getCreatedFromResId();
    }

    static Field f(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    String request(int page) throws Exception {
        // Reads Picasso's private target-to-action map to find the pending request for this page's
        // ImageView, then the key field on the action's superclass. The key holds the URL plus any
        // transformations, as the expected "resize:640x480" shows.
        Object action = ((Map<?, ?>) f(Picasso.class, "targetToAction").get(Picasso.with(a))).get(image(page));
        return (String) f(action.getClass().getSuperclass(), "key").get(action);
    }

    @Test // job: a page per image, the thumb else the source at 640x480; a tap opens UAImage on that image
    public void pagesOpenTheViewer() throws Exception {
        c.addImages(asList(new UAImagePairWithTitle("One", X + "t1", X + "s1"), new UAImagePairWithTitle("Two", "", X + "s2"), new UAImagePairWithTitle("Three", X + "t3", X + "s3")));
        assertEquals(3, pager().getAdapter().getCount());
        // Page 0 requests its thumb as is. Page 1 has an empty thumb, so it requests the source
        // resized to 640x480.
        assertEquals(asList(X + "t1\n", X + "s2\nresize:640x480\n"), asList(request(0), request(1)));
        image(1).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        // The intent carries all three images, not only the tapped one, and the viewer then shows
        // the tapped title.
        assertEquals(3, i.getBundleExtra("image_bundle").getParcelableArrayList("image_item_list").size());
        UAImage viewer = Robolectric.buildActivity(UAImage.class, i).setup().get();
        assertEquals("Two", ((TextView) viewer.findViewById(R.id.ua_image_title)).getText().toString());
    }

    @Test // setCarouselAnimation needs addImages first, then sets the slide or zoom-out transformer
    public void animation() throws Exception {
        // Before addImages there is no adapter state, and the call throws NullPointerException.
        assertThrows(NullPointerException.class, () -> c.setCarouselAnimation(UACarousel.ANIM_SLIDE));
        c.addImages(asList(new UAImagePair(X + "t", X + "s")));
        c.setCarouselAnimation(UACarousel.ANIM_SLIDE);
        assertTrue(f(ViewPager.class, "mPageTransformer").get(pager()) instanceof UASlideTransformer);
        c.setCarouselAnimation(UACarousel.ANIM_ZOOM);
        assertTrue(f(ViewPager.class, "mPageTransformer").get(pager()) instanceof UAZoomOutTransformer);
    }

    @Test // a failing thumb or source shows the placeholder, then the error image
    public void failingImage() {
        c.addImages(asList(new UAImagePair(X + "t", X + "s"), new UAImagePair(null, X + "s2")));
        // Both pages start on the placeholder, including the one whose thumb is null. waitUntil
        // then polls until both have switched to the error image.
        assertEquals(asList(R.drawable.image_placeholder, R.drawable.image_placeholder), asList(res(0), res(1)));
        assertTrue(waitUntil(() -> res(0) == R.drawable.image_error && res(1) == R.drawable.image_error));
    }
}
