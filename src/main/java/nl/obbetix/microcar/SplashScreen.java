/*
 * Launch screen that styles itself from the cached color scheme and resources, then after one
 * second decides where to go. In demo mode it opens Template at once. Otherwise it checks the
 * stored app instance selection: if there is none, it fetches the instance list and either shows a
 * picker or loads the only app. If there is one, it opens Template offline, or online refreshes
 * the list and reloads that app or shows the picker. Loading goes through UAModelHelper. When no
 * cached data exists, both error handlers end in a dialog that closes the screen; otherwise they
 * go on to Template.
 */
package nl.obbetix.microcar;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import nl.obbetix.helpers.UANetwork;
import nl.obbetix.model.AppInstanceHelper;
import nl.obbetix.model.ColorSchemeModel;
import nl.obbetix.model.ResourcesModel;
import nl.obbetix.model.UAModel;
import nl.obbetix.model.UAModelHelper;
import nl.obbetix.navigation.Navigation;
import nl.obbetix.settings.FragSettingsUnit;

public class SplashScreen extends FragmentActivity {

    private static final String TAG = SplashScreen.class.getName();
    ResourcesModel resources;
    ColorSchemeModel colorSchemeModel;
    /**
     * Starts true and is set false once a refreshed list no longer contains the stored selection;
     * a selected app is only acted on while this is true.
     */
    private boolean selectedAppInstanceExists = true;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen);

        // Read before the layout is styled; either value may be null, and setSplashScreenLayout
        // falls back to bundled colors and the bundled logo.
        resources = UAModel.getInstance(SplashScreen.this).getResourcesModel();
        colorSchemeModel = UAModel.getInstance(SplashScreen.this).getColorSchemeModel();

        initSplashScreen();

    }

    private void initSplashScreen() {
        setSplashScreenLayout();

        // Created on the UI thread in onCreate; the delayed runnable runs on this thread and calls
        // dispatchMessage, which runs the callback immediately rather than queueing a message.
        final Handler startupHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {

                //check if Demo is on, if it is, skip app list
                Handler handler;
                // Demo mode skips every app-instance check and goes straight to Template.
                if (Demo.getDemo()) {
                    handler = new Handler(new Handler.Callback() {
                        @Override
                        public boolean handleMessage(Message msg) {
                            goToTemplateActivity();
                            return false;
                        }
                    });
                } else {
                    handler = new Handler(new Handler.Callback() {
                        @Override
                        public boolean handleMessage(Message msg) {
                            checkSelectedAppInstance();
                            return false;
                        }
                    });
                }

                // dispatchMessage invokes the chosen callback synchronously, so the branch's work
                // starts before the next line.
                handler.dispatchMessage(new Message());

                // Saved navigation data is cleared after the chosen branch's call returns.
                Navigation.clearSavedNavigationData(SplashScreen.this);
                return false;
            }
        });


        Runnable startupRunnable = new Runnable() {
            @Override
            public void run() {
                startupHandler.dispatchMessage(new Message());
            }
        };
        // Waits 1000 ms so the splash artwork stays visible before any navigation.
        startupHandler.postDelayed(startupRunnable, 1000);
    }

    private void checkSelectedAppInstance() {
        final AppInstanceHelper.AppInstanceModel selectedAppInstance = AppInstanceHelper.getSelectedApp(SplashScreen.this);
        // No stored selection: the instance list must be fetched before anything can be loaded.
        if (selectedAppInstance == null) {
            Handler appInstanceListHandler = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    // The count is read from preferences inside the callback, after the fetch has
                    // completed.
                    int appInstances = AppInstanceHelper.getAppsFromPreferences(getApplicationContext()).size();

                    AppInstanceHelper.AppInstanceModel appInstanceModel = AppInstanceHelper.getSelectedApp(getApplicationContext());

                    // For example, 3 instances open the picker. With 1, the selected app is loaded
                    // if one is set. With 0, or with no selection, the connection error path runs.
                    if (appInstances > 1) {
                        showAppInstanceList();
                    } else {
                        if (appInstanceModel != null) {
                            createAppData(appInstanceModel.getAppUid());
                        } else {
                            handleConnectionError();
                        }
                    }
                    return false;
                }
            });
            AppInstanceHelper.getAppInstances(SplashScreen.this, appInstanceListHandler);
        } else {
            if (selectedAppInstanceExists) {
                // Offline with a stored selection, the app opens on whatever data is cached,
                // without refreshing.
                if (!UANetwork.isAvailable(SplashScreen.this)) {
                    goToTemplateActivity();
                } else {
                    Handler showAppChoiceHandler = new Handler(new Handler.Callback() {
                        @Override
                        public boolean handleMessage(Message msg) {
                            // Online, the fetched list is checked again; a selection no longer
                            // present sends the user to the picker instead of loading.
                            if (AppInstanceHelper.containsApp(selectedAppInstance, getApplicationContext())) {
                                AppInstanceHelper.setSelected(selectedAppInstance, getApplicationContext());
                                createAppData(selectedAppInstance.getAppUid());
                            } else {
                                selectedAppInstanceExists = false;
                                showAppInstanceList();
                            }
                            return false;
                        }
                    });
                    AppInstanceHelper.getAppInstances(this, showAppChoiceHandler);
                }
            }
        }
    }


    private void createAppData(String appUid) {
        Handler appDataHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // arg1 of 1 means obj holds the UAModel. Any other value is a network failure if
                // the device is offline, and a server failure otherwise.
                if (msg.arg1 == 1) {
                    UAModel uaModel = (UAModel) msg.obj;
                    // A reply that arrives but carries no data counts as a server error.
                    if (uaModel.hasData()) {
                        goToTemplateActivity();
                    } else {
                        handleServerError();
                    }
                } else {
                    if (!UANetwork.isAvailable(SplashScreen.this)) {
                        handleConnectionError();
                    } else {
                        handleServerError();
                    }
                }
                return false;
            }
        });
        new UAModelHelper(this).initRegistration(appDataHandler, appUid);
    }

    private void showAppInstanceList() {
        FragSettingsUnit settingspage = new FragSettingsUnit();
        FragmentManager manager = getSupportFragmentManager();
        // Pops the top back-stack entry, if any, before the settings fragment replaces the
        // container's contents.
        manager.popBackStack();

        FragmentTransaction ft = manager.beginTransaction();
        // replace swaps fragments only, so the logo view in the layout is hidden by hand.
        findViewById(R.id.homeLogo).setVisibility(View.GONE);
        ft.replace(R.id.splash_base_Layout, settingspage);
        ft.commit();
    }

    private void setSplashScreenLayout() {
        RelativeLayout splashScreenWrapper = (RelativeLayout) findViewById(R.id.splash_base_Layout);
        final ImageView logo = (ImageView) findViewById(R.id.homeLogo);
        final ImageView splashLogo = (ImageView) findViewById(R.id.splashLogo);
        final ImageView splashImage = (ImageView) findViewById(R.id.splash_img);

        // Background comes from the color scheme when one is cached, else from the bundled color.
        if (colorSchemeModel != null) {
            splashScreenWrapper.setBackgroundColor(colorSchemeModel.getSplashBGColour());
        } else {
            splashScreenWrapper.setBackgroundColor(getResources().getColor(R.color.splash_color));
        }

        // Fade-in from fully transparent to opaque, started only once a logo image loads
        // successfully.
        final Animation logoAnimation = new AlphaAnimation(0.0f, 1.0f);
        logoAnimation.setDuration(getResources().getInteger(R.integer.splash_fade_speed));

        if (resources != null) {
            // The literal text "null" counts as absent as well as a real null.
            if (resources.getSplashUrl() != null && !resources.getSplashUrl().equals("null")) {
                splashImage.setVisibility(View.VISIBLE);
                // resize plus centerInside scales the image to fit inside 1000x1000 while keeping
                // its aspect ratio, so 2000x1000 becomes 1000x500.
                Picasso.with(SplashScreen.this).load(resources.getSplashUrl()).resize(1000, 1000).centerInside().into(splashImage);
            }
            if (resources.getSplashLogoUrl() != null && !resources.getSplashLogoUrl().equals("null")) {
                // A splash logo replaces the regular logo rather than showing beside it.
                logo.setVisibility(View.GONE);
                splashLogo.setVisibility(View.VISIBLE);
                Picasso.with(SplashScreen.this).load(resources.getSplashLogoUrl()).resize(1000, 1000).centerInside().into(splashLogo);
            } else {
                logo.setVisibility(View.VISIBLE);
                // In demo mode the remote logo is loaded at 400x400 instead of 1000x1000.
                if (Demo.getDemo() && resources.getLogoUrl() != null && !resources.getLogoUrl().equals("null")) {
                    // noFade turns off Picasso's own fade so only logoAnimation fades the image
                    // in; on error the logo stays empty and does not animate.
                    Picasso.with(SplashScreen.this).load(resources.getLogoUrl()).resize(400, 400).noFade().centerInside().into(logo, new Callback() {
                        @Override
                        public void onSuccess() {
                            logo.startAnimation(logoAnimation);
                        }

                        @Override
                        public void onError() {}
                    });
                } else if (resources.getLogoUrl() != null && !resources.getLogoUrl().equals("null")) {
                    Picasso.with(SplashScreen.this).load(resources.getLogoUrl()).resize(1000, 1000).noFade().centerInside().into(logo, new Callback() {
                        @Override
                        public void onSuccess() {
                            logo.startAnimation(logoAnimation);
                        }

                        @Override
                        public void onError() {}
                    });
                } else {
                    // With no remote logo URL, the bundled drawable is used.
                    Picasso.with(SplashScreen.this).load(R.drawable.logo).resize(1000, 1000).noFade().centerInside().into(logo, new Callback() {
                        @Override
                        public void onSuccess() {
                            logo.startAnimation(logoAnimation);
                        }

                        @Override
                        public void onError() {}
                    });
                }

            }
        } else {
            Picasso.with(SplashScreen.this).load(R.drawable.logo).resize(1000, 1000).noFade().centerInside().into(logo, new Callback() {
                @Override
                public void onSuccess() {
                    logo.startAnimation(logoAnimation);
                }

                @Override
                public void onError() {}
            });
        }
    }

    private void handleConnectionError() {
        // Cached data lets the app open despite the failure; the dialog only appears when nothing
        // has been loaded.
        if (UAModel.getInstance(getApplicationContext()).hasData()) {
            goToTemplateActivity();
        } else {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(SplashScreen.this);
            alertDialog.setTitle(getResources().getString(R.string.general_alert_noconnection_title));
            alertDialog.setMessage(getResources().getString(R.string.general_alert_noconnection_text));
            alertDialog.setPositiveButton(getResources().getString(R.string.general_alert_noconnection_button_ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Dismissing the dialog also closes the splash screen.
                    finish();
                }
            });
            alertDialog.show();
        }
    }

    private void handleServerError() {
        if (UAModel.getInstance(getApplicationContext()).hasData()) {
            goToTemplateActivity();
        } else {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(SplashScreen.this);
            alertDialog.setTitle(getResources().getString(R.string.general_alert_noload_title));
            alertDialog.setMessage(getResources().getString(R.string.general_alert_noload_text));
            alertDialog.setPositiveButton(getResources().getString(R.string.general_alert_noconnection_button_ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finish();
                }
            });
            // Not cancelable, so the OK button, which also closes the screen, is the only way out
            // of this dialog.
            alertDialog.setCancelable(false);
            alertDialog.show();
        }
    }

    private void goToTemplateActivity() {
        // Starts Template with a quick fade; finish is not called here.
        Intent intent = new Intent(SplashScreen.this, Template.class);
        startActivity(intent);
        overridePendingTransition(R.anim.hold, R.anim.quick_fade);
    }
}
