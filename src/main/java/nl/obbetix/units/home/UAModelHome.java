/*
 * Wraps the home unit's "content" object and answers every query by reading it afresh, so nothing
 * is cached and each getDeal call parses the deal array again. Ribbon settings come from a nested
 * "ribbon" object with defaults when it is absent. Image getters return null when a key is missing
 * or JSON null.
 */
package nl.obbetix.units.home;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

import nl.obbetix.logging.UALogger;
import nl.obbetix.microcar.R;
import nl.obbetix.model.UnitItem;
import nl.obbetix.model.deals.ModelDealItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the home content from the unit JSON: the deals, the home images and the ribbon.
 */
public class UAModelHome extends UnitItem {
    public static final String CONTENT_TAG = "content";
    public static final String CONTENT_DEALS = "deals";
    public static final String CONTENT_RIBBON = "ribbon";
    public static final String CONTENT_IMAGE_PORTRAIT = "imagePortrait";
    public static final String CONTENT_IMAGE_LANDSCAPE = "imageLandscape";
    public static final String RIBBON_ACTIVE = "active";
    public static final String RIBBON_OFFSET = "offset";
    public static final String RIBBON_ALPHA = "alpha";

    private static final String TAG = UAModelHome.class.getName();
    /**
     * Starts as an empty object, so every getter works even when the JSON has no "content" or
     * fails to parse.
     */
    private JSONObject content = new JSONObject();

    public UAModelHome(Context context, String json) {
        super(context, json);
        try {
            JSONObject unit = new JSONObject(json);
            // optJSONObject guards getJSONObject: a "content" value that is missing or not an
            // object leaves the empty default.
            if (unit.optJSONObject(CONTENT_TAG) != null) {
                content = unit.getJSONObject(CONTENT_TAG);
            }
        } catch (JSONException e) {
            UALogger.logException(TAG, e);
        }
    }

    public boolean checkRibbonActive() {
        return getRibbon().optBoolean(RIBBON_ACTIVE);
    }

    /**
     * Where the ribbon's bottom edge sits, as a share of the screen height.
     */
    public double getRibbonOffset() {
        // With no ribbon or no offset, 0.5 puts the bottom edge at mid-screen.
        return getRibbon().optDouble(RIBBON_OFFSET, 0.5);
    }

    public double getRibbonAlpha() {
        // Falls back to 1.0 when the ribbon or its alpha is absent.
        return getRibbon().optDouble(RIBBON_ALPHA, 1.0);
    }

    /**
     * The deals that parse; a malformed one is logged and left out.
     */
    public ModelDealItem[] getDeal() {
        List<ModelDealItem> deals = new ArrayList<>();
        JSONArray jsonDeals = content.optJSONArray(CONTENT_DEALS);
        // A missing "deals" array stops the loop at once and yields an empty array, never null.
        for (int i = 0; jsonDeals != null && i < jsonDeals.length(); i++) {
            try {
                deals.add(new ModelDealItem(jsonDeals.getJSONObject(i)));
            } catch (JSONException e) {
                UALogger.logException(TAG, e);
            }
        }
        // Three entries where the second has no "price" give a two-element array.
        return deals.toArray(new ModelDealItem[0]);
    }

    public int getDealCount() {
        // Builds the full array each time just to count it.
        return getDeal().length;
    }

    /**
     * A placeholder drawable when the content names a portrait image, else null.
     */
    public Drawable getHomeImagePortrait() {
        return getHomeImage(CONTENT_IMAGE_PORTRAIT);
    }

    public Drawable getHomeImageLandscape() {
        return getHomeImage(CONTENT_IMAGE_LANDSCAPE);
    }

    public String getHomeImagePortraitUrl() {
        return getHomeImageUrl(CONTENT_IMAGE_PORTRAIT);
    }

    public String getHomeImageLandscapeUrl() {
        return getHomeImageUrl(CONTENT_IMAGE_LANDSCAPE);
    }

    private Drawable getHomeImage(String key) {
        // isNull is true for both a missing key and JSON null. Otherwise the result is the
        // placeholder resource, not the named image.
        return content.isNull(key) ? null : context.getResources().getDrawable(R.drawable.image_placeholder);
    }

    private String getHomeImageUrl(String key) {
        // A value that is not a string comes back as its text form through optString.
        return content.isNull(key) ? null : content.optString(key);
    }

    private JSONObject getRibbon() {
        JSONObject ribbon = content.optJSONObject(CONTENT_RIBBON);
        // An empty object makes the ribbon getters fall back to their defaults.
        return ribbon == null ? new JSONObject() : ribbon;
    }
}
