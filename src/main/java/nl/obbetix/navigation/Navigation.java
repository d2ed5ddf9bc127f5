package nl.obbetix.navigation;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the unit Template showed last, so Template opened again returns to it.
 */
public class Navigation {
    private static final String PREFS = "navigation";
    private static final String UNIT_KEY = "unit";

    public static void saveUnit(Context context, int index) {
        getPreferences(context).edit().putInt(UNIT_KEY, index).commit();
    }

    /**
     * The saved unit index, or -1 when none is saved.
     */
    public static int getSavedUnit(Context context) {
        return getPreferences(context).getInt(UNIT_KEY, -1);
    }

    public static void clearSavedNavigationData(Context context) {
        getPreferences(context).edit().clear().commit();
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
