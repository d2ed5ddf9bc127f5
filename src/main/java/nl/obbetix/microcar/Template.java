/*
 * Hosts the app's units as fragments in one content frame, under a header coloured from the colour
 * scheme. showUnit(int) picks the fragment class from the unit's type, puts the index in its
 * arguments, sets the header title and records the choice with Navigation. The three-argument
 * showUnit does the fragment transaction and can also add back-stack entries for sub-screens. Menu
 * item ids equal unit indices, which ties onCreateOptionsMenu to onOptionsItemSelected.
 */
package nl.obbetix.microcar;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import nl.obbetix.custom.Fontastic;
import nl.obbetix.model.ColorSchemeModel;
import nl.obbetix.model.UAModel;
import nl.obbetix.model.UnitItem;
import nl.obbetix.navigation.Navigation;
import nl.obbetix.units.Unit;
import nl.obbetix.units.home.UAFragHome;
import nl.obbetix.units.list.UAFragList;

/**
 * The main screen: a header over a content frame that shows one of the app's units. It starts on
 * the unit Navigation saved, else the first; the options menu holds one item per unit.
 */
public class Template extends FragmentActivity {
    private List<UnitItem> units;
    private TextView title;
    private Fontastic rightButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.template);
        title = (TextView) findViewById(R.id.template_title);
        rightButton = (Fontastic) findViewById(R.id.template_right_button);
        ColorSchemeModel colorSchemeModel = UAModel.getInstance(this).getColorSchemeModel();
        if (colorSchemeModel != null) {
            findViewById(R.id.template_header).setBackgroundColor(colorSchemeModel.getHeaderBGColour());
            title.setTextColor(colorSchemeModel.getHeaderFGColour());
            rightButton.setTextColor(colorSchemeModel.getHeaderFGColour());
        }

        units = UAModel.getInstance(this).getUnits();
        // This runs only on a fresh start, because after re-creation the FragmentManager restores
        // the shown fragment itself. With no units, nothing is shown.
        if (savedInstanceState == null && !units.isEmpty()) {
            int saved = Navigation.getSavedUnit(this);
            // A saved index outside the current list falls back to unit 0, for example a negative
            // one, or 5 when there are 3 units.
            showUnit(saved >= 0 && saved < units.size() ? saved : 0);
        }
    }

    /**
     * Shows the unit at this index as the Unit fragment of its type, and saves it for Navigation.
     */
    public void showUnit(int index) {
        // Clears every back-stack entry, so that after a unit switch Back never returns to
        // sub-screens of the previous unit.
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        UnitItem unitItem = units.get(index);
        // Any type other than list, including home and unknown types, gets UAFragHome.
        Unit unit = UAModel.UNIT_TYPE_LIST.equals(unitItem.getType()) ? new UAFragList() : new UAFragHome();
        Bundle bundle = new Bundle();
        bundle.putInt(Unit.UNIT_INDEX, index);
        showUnit(unit, bundle, false);
        setUnitTitle(unitItem.getName());
        Navigation.saveUnit(this, index);
    }

    public void showUnit(Unit unit, Bundle bundle, boolean addToBackStack) {
        unit.setArguments(bundle);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.template_content, unit);
        if (addToBackStack) {
            ft.addToBackStack(null);
        }
        ft.commit();
    }

    public void setUnitTitle(String unitTitle) {
        title.setText(unitTitle);
    }

    public View getRightButton() {
        return rightButton;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        for (int i = 0; i < units.size(); i++) {
            // Both the item id and the order are the unit index, so onOptionsItemSelected can pass
            // the id straight to showUnit.
            menu.add(Menu.NONE, i, i, units.get(i).getName());
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        showUnit(item.getItemId());
        return true;
    }
}
