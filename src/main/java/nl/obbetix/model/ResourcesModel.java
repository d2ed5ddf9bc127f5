/*
 * Wraps the resources JSON object and hands out its splash, splash logo and logo URLs, all read
 * through getUrl.
 */
package nl.obbetix.model;

import org.json.JSONObject;

/**
 * The image URLs of the app data; an absent or null URL gives null.
 */
public class ResourcesModel {
    public static final String SPLASH_TAG = "splash";
    public static final String SPLASH_LOGO_TAG = "splashLogo";
    public static final String LOGO_TAG = "logo";

    private JSONObject resources;

    public ResourcesModel(JSONObject resources) {
        this.resources = resources;
    }

    public String getSplashUrl() {
        return getUrl(SPLASH_TAG);
    }

    public String getSplashLogoUrl() {
        return getUrl(SPLASH_LOGO_TAG);
    }

    public String getLogoUrl() {
        return getUrl(LOGO_TAG);
    }

    private String getUrl(String key) {
        // isNull covers both a missing key and a JSON null, so neither becomes the text "null";
        // any other value comes back in its string form.
        return resources.isNull(key) ? null : resources.optString(key);
    }
}
