package nl.obbetix.microcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import nl.obbetix.units.home.UAFragHome;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    @BeforeClass
    public static void startStub() throws Exception {
        AppHost.startStub();
    }

    @AfterClass
    public static void stopStub() {
        AppHost.stopStub();
    }

    @Test
    public void launcherPicksAnInstanceAndEndsOnTemplateWithTheFirstUnit() throws Exception {
        Activity splash = AppHost.launch();
        assertTrue(AppHost.waitUntil(() -> AppHost.texts(splash.getWindow().getDecorView()).contains("Microcar North")));
        assertTrue(AppHost.clickRow(splash.getWindow().getDecorView(), "Microcar North"));
        Activity template = AppHost.follow(AppHost.follow(splash));
        assertTrue(template instanceof Template);
        assertTrue(((Template) template).getSupportFragmentManager().findFragmentById(R.id.template_content) instanceof UAFragHome);
        assertEquals("Home", ((TextView) template.findViewById(R.id.template_title)).getText().toString());
    }
}
