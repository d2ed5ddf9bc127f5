/*
 * Tests Template on north's stub data, which is stored before each test so Template can build
 * without a server. It checks the unit shown first, the options menu of units, and that a later
 * Template reopens the unit last picked. A start that goes through the splash opens the first unit
 * instead. The stub that the second test starts is stopped after each test.
 */
package nl.obbetix.microcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

import nl.obbetix.model.AppInstanceHelper;
import nl.obbetix.units.home.UAFragHome;
import nl.obbetix.units.list.UAFragList;

@RunWith(RobolectricTestRunner.class)
public class TemplateTest {

    @Before
    public void storeData() throws Exception {
        AppHost.storeAppData(AppHost.stubApp("north"));
    }

    @After
    public void stopStub() {
        AppHost.stopStub();
    }

    // Home first; the menu holds the units and shows the one picked; a new Template stays on it.
    @Test
    public void menuShowsTheUnitPickedAndTemplateReturnsToIt() {
        Template template = Robolectric.buildActivity(Template.class).setup().get();
        assertTrue(unit(template) instanceof UAFragHome);
        assertEquals("Home", title(template));
        RoboMenu menu = new RoboMenu(template);
        template.onCreateOptionsMenu(menu);
        // One menu item per unit of north's data; item 1 is the list unit named Dealers.
        assertEquals(2, menu.size());
        assertEquals("Dealers", menu.getItem(1).getTitle().toString());

        shadowOf(template).clickMenuItem(menu.getItem(1).getItemId());
        // The unit switch runs on the main looper, so it is idled before the check.
        AppHost.idle(100);
        assertTrue(unit(template) instanceof UAFragList);
        assertEquals("Dealers", title(template));

        // A fresh Template returns to the saved unit, with that unit's arguments.
        Template again = Robolectric.buildActivity(Template.class).setup().get();
        assertTrue(unit(again) instanceof UAFragList);
        assertTrue(unit(again).getArguments() != null);
    }

    // A start from the splash clears what Navigation saved, so Template opens the first unit.
    @Test
    public void startFromTheSplashOpensTheFirstUnit() throws Exception {
        Template template = Robolectric.buildActivity(Template.class).setup().get();
        // Clicks the menu item with id 1 so there is a saved unit for the splash start to clear.
        shadowOf(template).clickMenuItem(1);
        // With north selected and the stub running, the splash goes on to Template, which follow
        // builds.
        AppInstanceHelper.setSelected(new AppInstanceHelper.AppInstanceModel("north", "Microcar North"), template);
        AppHost.startStub();
        assertTrue(unit((Template) AppHost.follow(AppHost.launch())) instanceof UAFragHome);
    }

    private static Fragment unit(Template template) {
        return template.getSupportFragmentManager().findFragmentById(R.id.template_content);
    }

    private static String title(Template template) {
        return ((TextView) template.findViewById(R.id.template_title)).getText().toString();
    }
}
