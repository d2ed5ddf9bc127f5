/*
 * Drives the splash activity that the launcher intent starts and checks where it ends: the
 * instance list, Template with its first unit, or an alert. AppHost.launch builds the splash, and
 * each AppHost.follow waits for the next started activity and builds it. The app data and the
 * selected instance persist in the application between launches within one test, so later launches
 * see what earlier ones stored. Whether a stub server runs, and with which data, decides the
 * branch each test reaches.
 */
package nl.obbetix.microcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import nl.obbetix.model.AppInstanceHelper;
import nl.obbetix.model.AppInstanceHelper.AppInstanceModel;
import nl.obbetix.settings.FragSettingsUnit;
import nl.obbetix.units.home.UAFragHome;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    @After
    public void stopStub() {
        // A test that fails midway may leave the static server running; stopping it here keeps
        // later no-server tests valid.
        AppHost.stopStub();
    }

    @Test
    public void launcherPicksAnInstanceAndEndsOnTemplateWithTheFirstUnit() throws Exception {
        AppHost.startStub();
        Activity splash = AppHost.launch();
        // The instance list is filled from the stub's apps list asynchronously, so the row is
        // awaited before the click.
        assertTrue(AppHost.waitUntil(() -> AppHost.texts(splash.getWindow().getDecorView()).contains("Microcar North")));
        assertTrue(AppHost.clickRow(splash.getWindow().getDecorView(), "Microcar North"));
        // The pick starts an activity that starts Template in turn, hence two follows.
        Activity template = AppHost.follow(AppHost.follow(splash));
        assertTrue(template instanceof Template);
        assertTrue(((Template) template).getSupportFragmentManager().findFragmentById(R.id.template_content) instanceof UAFragHome);
        assertEquals("Home", ((TextView) template.findViewById(R.id.template_title)).getText().toString());
    }

    // One instance is selected and loaded; an app without units gives the no-load alert.
    @Test
    public void singleInstanceIsLoadedAndEmptyDataGivesTheNoLoadAlert() throws Exception {
        // With only one app offered, the splash selects it itself and goes on to Template.
        serveOneApp("{\"units\":[{\"type\":\"home\",\"name\":\"Only\"}]}");
        assertTrue(AppHost.follow(AppHost.launch()) instanceof Template);
        assertEquals("solo", AppInstanceHelper.getSelectedApp(RuntimeEnvironment.getApplication()).getAppUid());

        // startStub does nothing while a server runs, so the first server must stop before new
        // data can be served.
        AppHost.stopStub();
        serveOneApp("{\"units\":[]}");
        Activity splash = AppHost.launch();
        AlertDialog alert = latestAlert();
        assertEquals(splash.getString(R.string.general_alert_noload_title), shadowOf(alert).getTitle().toString());
        // The alert cannot be cancelled, and no activity starts behind it.
        assertFalse(shadowOf(alert).isCancelable());
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
    }

    // No server: the no-connection alert, whose OK closes the splash.
    @Test
    public void unreachableServerShowsNoConnectionAlert() throws Exception {
        // No stub is started, so the splash cannot reach a server.
        Activity splash = AppHost.launch();
        AlertDialog alert = latestAlert();
        assertEquals(splash.getString(R.string.general_alert_noconnection_title), shadowOf(alert).getTitle().toString());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the click handler's posted work so the finish takes effect.
        AppHost.idle(100);
        assertTrue(splash.isFinishing());
    }

    // With data held: no server opens Template; a stored selection offline too; no longer offered, the list.
    @Test
    public void dataHeldWithoutServerOrSelectionNoLongerOffered() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Stores north's data as a load would have done; no server runs yet.
        AppHost.storeAppData(AppHost.stubApp("north"));
        assertTrue(AppHost.follow(AppHost.launch()) instanceof Template);
        // The uid "gone" is not in the stub's apps list, which the last part relies on.
        AppInstanceHelper.setSelected(new AppInstanceModel("gone", "Gone"), app);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // A null active network makes the app see no connection; the saved value is restored
        // below.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertTrue(AppHost.follow(AppHost.launch()) instanceof Template);

        shadowOf(connectivity).setActiveNetworkInfo(online);
        AppHost.startStub();
        FragmentActivity splash = (FragmentActivity) AppHost.launch();
        // Online with the stub, the stored selection is no longer offered, so the splash shows
        // FragSettingsUnit instead of moving on.
        assertTrue(AppHost.waitUntil(() -> splash.getSupportFragmentManager().findFragmentById(R.id.splash_base_Layout) instanceof FragSettingsUnit));
    }

    private static AlertDialog latestAlert() {
        // Returns null if no alert shows within the wait; the callers then fail on that null.
        AppHost.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Writes a stub data folder in the layout stubs/data uses: apps.json lists the apps and
     * apps/<uid>.json holds each app's data.
     */
    private static void serveOneApp(String appData) throws Exception {
        // A fresh temporary folder per call keeps the two serves in one test apart.
        File data = Files.createTempDirectory("stub").toFile();
        new File(data, "apps").mkdir();
        Files.write(new File(data, "apps.json").toPath(), "{\"apps\":[{\"uid\":\"solo\",\"name\":\"Solo\"}]}".getBytes());
        Files.write(new File(data, "apps/solo.json").toPath(), new JSONObject(appData).toString().getBytes());
        AppHost.startStub(data);
    }
}
