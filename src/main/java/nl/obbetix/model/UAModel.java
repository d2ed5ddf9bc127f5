/*
 * Holds the app data JSON as one shared instance, reloads it from private SharedPreferences in the
 * constructor, and writes it back on every setData. The accessors wrap sections in ResourcesModel,
 * ColorSchemeModel and UALanguage, using an empty object for a missing section. getUnits builds
 * one model per entry of the units array. Before any data is held, the resources and colour scheme
 * accessors return null while getLanguage returns an empty language.
 */
package nl.obbetix.model;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import nl.obbetix.logging.UALogger;
import nl.obbetix.units.home.UAModelHome;
import nl.obbetix.units.list.UAModelList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The loaded app data. It is kept in SharedPreferences, so a later start offline still has it.
 */
public class UAModel {
    public static final String RESOURCES_TAG = "resources";
    public static final String COLOR_SCHEME_TAG = "colorScheme";
    public static final String LANGUAGE_TAG = "language";
    public static final String PROXY_TAG = "proxyUrl";
    public static final String UNITS_TAG = "units";
    public static final String UNIT_TYPE_HOME = "home";
    public static final String UNIT_TYPE_LIST = "list";

    private static final String TAG = UAModel.class.getName();
    private static final String PREFS = "ua_model";
    private static final String DATA_KEY = "app_data";
    private static UAModel uaModel;
    private Context context;
    /**
     * This field is package-private, so code in the same package can read it; UAModelHelper sets
     * it through setData. It stays null until data is stored or read back.
     */
    JSONObject data;

    private UAModel(Context context) {
        this.context = context;
        // Stored text that fails to parse is logged and leaves data null, as if nothing were
        // stored.
        String json = getPreferences().getString(DATA_KEY, null);
        if (json != null) {
            try {
                data = new JSONObject(json);
            } catch (JSONException e) {
                UALogger.logException(TAG, e);
            }
        }
    }

    /**
     * One instance for the application context it was made with.
     */
    public static UAModel getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        // The check compares by identity, so a different application context replaces the
        // instance, which then rereads the data from preferences.
        if (uaModel == null || uaModel.context != appContext) {
            uaModel = new UAModel(appContext);
        }
        return uaModel;
    }

    void setData(JSONObject data) {
        this.data = data;
        // commit writes synchronously, on the thread that calls setData.
        getPreferences().edit().putString(DATA_KEY, data.toString()).commit();
    }

    /**
     * True when app data is held and it has at least one unit.
     */
    public boolean hasData() {
        return data != null && data.optJSONArray(UNITS_TAG) != null && data.optJSONArray(UNITS_TAG).length() > 0;
    }

    public ResourcesModel getResourcesModel() {
        return data == null ? null : new ResourcesModel(getObject(RESOURCES_TAG));
    }

    public ColorSchemeModel getColorSchemeModel() {
        return data == null ? null : new ColorSchemeModel(getObject(COLOR_SCHEME_TAG));
    }

    public UALanguage getLanguage() {
        // Never null: without data, the empty object makes every getString fall back to the key's
        // own name.
        return new UALanguage(data == null ? new JSONObject() : getObject(LANGUAGE_TAG));
    }

    public String getProxyUrl() {
        // A missing or JSON-null proxyUrl gives null rather than the text "null".
        return data == null || data.isNull(PROXY_TAG) ? null : data.optString(PROXY_TAG);
    }

    /**
     * The units in the order of the app data, each as the model of its type.
     */
    public List<UnitItem> getUnits() {
        List<UnitItem> units = new ArrayList<>();
        JSONArray jsonUnits = data == null ? null : data.optJSONArray(UNITS_TAG);
        for (int i = 0; jsonUnits != null && i < jsonUnits.length(); i++) {
            // Each unit is handed on as its JSON text, and its type string selects the model
            // class; any unknown type becomes a plain UnitItem.
            JSONObject unit = jsonUnits.optJSONObject(i);
            String type = unit.optString(UnitItem.TYPE_TAG);
            if (UNIT_TYPE_HOME.equals(type)) {
                units.add(new UAModelHome(context, unit.toString()));
            } else if (UNIT_TYPE_LIST.equals(type)) {
                units.add(new UAModelList(context, unit.toString()));
            } else {
                units.add(new UnitItem(context, unit.toString()));
            }
        }
        return units;
    }

    private JSONObject getObject(String key) {
        JSONObject object = data.optJSONObject(key);
        return object == null ? new JSONObject() : object;
    }

    private SharedPreferences getPreferences() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
