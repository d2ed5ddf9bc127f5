/*
 * Parses a unit's JSON once at construction into its name and type, and keeps the Context for
 * subclasses that need resources. Subclasses such as UAModelHome parse the same string again for
 * their own keys.
 */
package nl.obbetix.model;

import android.content.Context;

import nl.obbetix.logging.UALogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the unit models: a unit of the app data with its name and type.
 */
public class UnitItem {
    public static final String NAME_TAG = "name";
    public static final String TYPE_TAG = "type";

    private static final String TAG = UnitItem.class.getName();
    protected Context context;
    private String name;
    private String type;

    public UnitItem(Context context, String json) {
        this.context = context;
        // Malformed JSON is logged and leaves name and type null. A missing key gives "" through
        // optString, so {"type":"list"} yields name "" and type "list".
        try {
            JSONObject unit = new JSONObject(json);
            name = unit.optString(NAME_TAG);
            type = unit.optString(TYPE_TAG);
        } catch (JSONException e) {
            UALogger.logException(TAG, e);
        }
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }
}
