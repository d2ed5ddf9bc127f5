package nl.obbetix.microcar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubs.StubServer;

/**
 * Does the host's part for the tests and the launcher: the stub server on the port the string
 * resources name, the launcher intent, the main looper and the activities the app starts.
 */
public class AppHost {
    public static final int PORT = 8089;
    private static StubServer server;

    public static void startStub() throws IOException {
        startStub(new File("stubs/data"));
    }

    public static void startStub(File dataDir) throws IOException {
        if (server == null) {
            server = StubServer.start(PORT, dataDir);
        }
    }

    public static void stopStub() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** Stores app data as a load from the server would; call it before the app reads UAModel. */
    public static void storeAppData(JSONObject data) {
        RuntimeEnvironment.getApplication().getSharedPreferences("ua_model", Context.MODE_PRIVATE)
                .edit().putString("app_data", data.toString()).commit();
    }

    /** The stub's data of that app, to store as it is or changed. */
    public static JSONObject stubApp(String uid) throws IOException, JSONException {
        return new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/data/apps", uid + ".json")), StandardCharsets.UTF_8));
    }

    /**
     * Runs the main looper in 250 ms steps of its clock, with 50 ms of real time for the
     * background threads, until the condition holds: 20 s of real time at most.
     */
    public static boolean waitUntil(BooleanSupplier condition) {
        for (int i = 0; i < 400; i++) {
            if (condition.getAsBoolean()) {
                return true;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        return condition.getAsBoolean();
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Starts the activity of the manifest's MAIN/LAUNCHER intent. */
    @SuppressWarnings("unchecked")
    public static Activity launch() throws ClassNotFoundException {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(found.get(0).activityInfo.name);
        return Robolectric.buildActivity(cls, launcher).setup().get();
    }

    /** Waits until the activity starts another one, then starts that one as Android would. */
    @SuppressWarnings("unchecked")
    public static Activity follow(Activity activity) throws ClassNotFoundException {
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        if (next[0] == null) {
            return activity;
        }
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next[0].getComponent().getClassName());
        return Robolectric.buildActivity(cls, next[0]).setup().get();
    }

    /** The texts of the shown TextViews under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** Clicks the row of a list whose text is this. */
    public static boolean clickRow(View view, String text) {
        if (view instanceof android.widget.ListView) {
            android.widget.ListView list = (android.widget.ListView) view;
            for (int i = 0; i < list.getChildCount(); i++) {
                if (texts(list.getChildAt(i)).contains(text)) {
                    return list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
                }
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickRow(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
