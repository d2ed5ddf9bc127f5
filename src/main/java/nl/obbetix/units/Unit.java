package nl.obbetix.units;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import nl.obbetix.microcar.Template;
import nl.obbetix.model.UALanguage;
import nl.obbetix.model.UAModel;
import nl.obbetix.model.UnitItem;

/**
 * Base of the units Template shows. Its arguments hold the index of its unit among UAModel's
 * units.
 */
public class Unit extends Fragment {
    public static final String UNIT_INDEX = "unit-index";

    protected View rootView;

    public UnitItem getUnitModel() {
        return UAModel.getInstance(getActivity()).getUnits().get(getArguments().getInt(UNIT_INDEX));
    }

    public String getLanguageString(UALanguage.UALang key) {
        return UAModel.getInstance(getActivity()).getLanguage().getString(key);
    }

    /**
     * Shows the unit in Template's content frame with this unit's model, on the back stack when
     * asked.
     */
    public void navigateTo(Unit unit, Bundle bundle, boolean addToBackStack) {
        bundle.putInt(UNIT_INDEX, getArguments().getInt(UNIT_INDEX));
        ((Template) getActivity()).showUnit(unit, bundle, addToBackStack);
    }

    public void setUnitTitle(String title) {
        ((Template) getActivity()).setUnitTitle(title);
    }

    /**
     * The header's right button, shown when asked.
     */
    public View getRightActionBarButton(boolean show) {
        View button = ((Template) getActivity()).getRightButton();
        if (show) {
            button.setVisibility(View.VISIBLE);
        }
        return button;
    }

    /**
     * Hides the header's right button and drops its action.
     */
    public void killStickyIcon() {
        View button = ((Template) getActivity()).getRightButton();
        button.setOnClickListener(null);
        button.setVisibility(View.GONE);
    }
}
