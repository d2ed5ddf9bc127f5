package nl.obbetix.microcar;

import android.app.Activity;
import android.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Starts the app under Robolectric from its launcher intent against the stub server that is
 * already running, runs past the splash and prints the activity on top and the texts its screen
 * shows. With -Dpick=NAME it picks that app instance in the instance list. Not a test: run it by
 * name (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void run() throws Exception {
        Activity activity = AppHost.follow(AppHost.launch());
        String pick = System.getProperty("pick");
        if (pick != null && !pick.isEmpty()) {
            AppHost.idle(1000);
            if (AppHost.clickRow(activity.getWindow().getDecorView(), pick)) {
                activity = AppHost.follow(AppHost.follow(activity));
            } else {
                System.out.println("No app instance named " + pick);
            }
        }
        AppHost.idle(1000);
        System.out.println("Activity on top: " + activity.getClass().getSimpleName());
        for (String text : AppHost.texts(activity.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        if (alert != null && alert.isShowing()) {
            System.out.println("Alert: " + AppHost.texts(alert.getWindow().getDecorView()));
        }
    }
}
