/*
 * Fetches the list of app instances from the URL in resources, stores its JSON array in private
 * SharedPreferences, and rebuilds AppInstanceModel objects from it on demand. The selection is
 * kept under separate uid and name keys, so it persists when the stored list changes.
 * getAppInstances runs the request through FacebookRequest and answers on the caller's Handler
 * once storing is done.
 */
package nl.obbetix.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import nl.obbetix.helpers.FacebookRequest;
import nl.obbetix.logging.UALogger;
import nl.obbetix.microcar.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app instances the server offers, and the one the user selected, kept in SharedPreferences.
 */
public class AppInstanceHelper {
    public static final String APPS_TAG = "apps";
    public static final String UID_TAG = "uid";
    public static final String NAME_TAG = "name";

    private static final String TAG = AppInstanceHelper.class.getName();
    private static final String PREFS = "app_instances";
    private static final String SELECTED_UID_KEY = "selected_uid";
    private static final String SELECTED_NAME_KEY = "selected_name";

    /**
     * Fetches and stores the instances; a list of exactly one selects it. The reply's arg1 is that
     * of the request: 1 done, 0 no connection, -1 other failure.
     */
    public static void getAppInstances(Context context, final Handler callback) {
        // The reply handler runs after this call returns, so it keeps the application context
        // rather than the caller's.
        final Context appContext = context.getApplicationContext();
        // This Handler binds to the calling thread's Looper, so that thread must have one; the
        // reply is handled there.
        FacebookRequest.MakeRequestForResponse(appContext.getString(R.string.request_app_instances_url), new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // The array is taken only on success. A success reply without an apps array leaves
                // the stored list unchanged but still forwards arg1 1.
                JSONArray apps = msg.arg1 == 1 ? ((JSONObject) msg.obj).optJSONArray(APPS_TAG) : null;
                if (apps != null) {
                    getPreferences(appContext).edit().putString(APPS_TAG, apps.toString()).commit();
                    if (apps.length() == 1) {
                        // Reads the just-stored list back, so the single entry is parsed the same
                        // way getAppsFromPreferences parses any entry.
                        setSelected(getAppsFromPreferences(appContext).get(0), appContext);
                    }
                }
                // A fresh message carries only arg1, so the JSON in msg.obj is not passed on.
                Message reply = Message.obtain();
                reply.arg1 = msg.arg1;
                callback.sendMessage(reply);
                return true;
            }
        }));
    }

    public static List<AppInstanceModel> getAppsFromPreferences(Context context) {
        List<AppInstanceModel> apps = new ArrayList<>();
        try {
            // With nothing stored, the default "[]" yields an empty list.
            JSONArray json = new JSONArray(getPreferences(context).getString(APPS_TAG, "[]"));
            for (int i = 0; i < json.length(); i++) {
                JSONObject app = json.getJSONObject(i);
                apps.add(new AppInstanceModel(app.getString(UID_TAG), app.getString(NAME_TAG)));
            }
        } catch (JSONException e) {
            UALogger.logException(TAG, e);
        }
        return apps;
    }

    public static AppInstanceModel getSelectedApp(Context context) {
        SharedPreferences preferences = getPreferences(context);
        String uid = preferences.getString(SELECTED_UID_KEY, null);
        // The uid alone decides whether a selection exists; the name is returned as stored and may
        // be null.
        return uid == null ? null : new AppInstanceModel(uid, preferences.getString(SELECTED_NAME_KEY, null));
    }

    public static void setSelected(AppInstanceModel app, Context context) {
        getPreferences(context).edit().putString(SELECTED_UID_KEY, app.getAppUid()).putString(SELECTED_NAME_KEY, app.getName()).commit();
    }

    /**
     * True when the stored instances hold one with the same uid.
     */
    public static boolean containsApp(AppInstanceModel app, Context context) {
        for (AppInstanceModel stored : getAppsFromPreferences(context)) {
            // Only uids are compared; a matching instance may have a different name.
            if (stored.getAppUid().equals(app.getAppUid())) {
                return true;
            }
        }
        return false;
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static class AppInstanceModel {
        private String appUid;
        private String name;

        public AppInstanceModel(String appUid, String name) {
            this.appUid = appUid;
            this.name = name;
        }

        public String getAppUid() {
            return appUid;
        }

        public String getName() {
            return name;
        }
    }
}
