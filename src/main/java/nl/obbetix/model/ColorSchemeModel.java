/*
 * Wraps the colorScheme JSON object and turns each named entry into an Android colour int, with a
 * fixed default for each entry. Every getter goes through getColour, which treats a missing or
 * JSON-null entry the same as a string that Color.parseColor rejects. getSplashBGColourAsRGBA
 * splits the splash colour into channels, but reports absence as null instead of the default.
 */
package nl.obbetix.model;

import android.graphics.Color;

import nl.obbetix.logging.UALogger;

import org.json.JSONObject;

/**
 * The colour scheme of the app data. Colours are "#RRGGBB" or "#AARRGGBB"; one that is absent or
 * malformed gives its default.
 */
public class ColorSchemeModel {
    public static final String SPLASH_BG_TAG = "splashBG";
    public static final String HEADER_BG_TAG = "headerBG";
    public static final String HEADER_FG_TAG = "headerFG";
    public static final String ELEMENT_INACTIVE_BG_TAG = "elementInactiveBG";
    public static final String ELEMENT_INACTIVE_FG_TAG = "elementInactiveFG";
    public static final String BUTTON_DEFAULT_BG_TAG = "buttonDefaultBG";
    public static final String BUTTON_PRESSED_BG_TAG = "buttonPressedBG";
    public static final String BUTTON_DEFAULT_FG_TAG = "buttonDefaultFG";
    public static final String BUTTON_PRESSED_FG_TAG = "buttonPressedFG";

    private static final String TAG = ColorSchemeModel.class.getName();
    private JSONObject scheme;

    public ColorSchemeModel(JSONObject scheme) {
        this.scheme = scheme;
    }

    public int getSplashBGColour() {
        return getColour(SPLASH_BG_TAG, Color.DKGRAY);
    }

    /**
     * The splash colour as {red, green, blue, alpha}, or null when the scheme gives none.
     */
    public int[] getSplashBGColourAsRGBA() {
        // The key is checked directly, so absence gives null rather than the channels of DKGRAY; a
        // value that is present but malformed still yields DKGRAY's channels.
        if (scheme.isNull(SPLASH_BG_TAG)) {
            return null;
        }
        int colour = getSplashBGColour();
        // For example, "#80FF0000" gives {255, 0, 0, 128}: alpha comes last here, while the string
        // puts it first.
        return new int[]{Color.red(colour), Color.green(colour), Color.blue(colour), Color.alpha(colour)};
    }

    public int getHeaderBGColour() {
        return getColour(HEADER_BG_TAG, Color.DKGRAY);
    }

    public int getHeaderFGColour() {
        return getColour(HEADER_FG_TAG, Color.WHITE);
    }

    public int getElemenInactBGColour() {
        return getColour(ELEMENT_INACTIVE_BG_TAG, Color.LTGRAY);
    }

    public int getElemenInactFGColour() {
        return getColour(ELEMENT_INACTIVE_FG_TAG, Color.BLACK);
    }

    public int getButtDefaultBG() {
        return getColour(BUTTON_DEFAULT_BG_TAG, Color.GRAY);
    }

    public int getButtPressedBG() {
        return getColour(BUTTON_PRESSED_BG_TAG, Color.DKGRAY);
    }

    public int getButtDefaultFG() {
        return getColour(BUTTON_DEFAULT_FG_TAG, Color.WHITE);
    }

    public int getButtPressedFG() {
        return getColour(BUTTON_PRESSED_FG_TAG, Color.LTGRAY);
    }

    private int getColour(String key, int defaultColour) {
        if (scheme.isNull(key)) {
            return defaultColour;
        }
        try {
            // optString turns a non-string value into its string form before parsing, and
            // Color.parseColor also accepts some colour names besides the hex forms.
            return Color.parseColor(scheme.optString(key));
        } catch (IllegalArgumentException e) {
            UALogger.logException(TAG, e);
            return defaultColour;
        }
    }
}
