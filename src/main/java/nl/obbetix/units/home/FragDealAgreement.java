/*
 * Fills three text views of the agreement layout from the ModelDealItem passed as a parcelable
 * argument.
 */
package nl.obbetix.units.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Locale;

import nl.obbetix.microcar.R;
import nl.obbetix.model.deals.ModelDealItem;
import nl.obbetix.units.Unit;

/**
 * The agreement for the deal of the "dealItem" argument: its name, description and price. No
 * payment is taken.
 */
public class FragDealAgreement extends Unit {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle b) {
        rootView = inflater.inflate(R.layout.deal_agreement, container, false);
        // The caller must set "dealItem", or deal is null and the first setText throws. The price
        // uses the default locale with two decimals, so 12.5 shows as "12.50" in an English locale
        // and "12,50" in a Dutch one.
        ModelDealItem deal = getArguments().getParcelable("dealItem");
        ((TextView) rootView.findViewById(R.id.deal_agreement_name)).setText(deal.getName());
        ((TextView) rootView.findViewById(R.id.deal_agreement_description)).setText(deal.getDescription());
        ((TextView) rootView.findViewById(R.id.deal_agreement_price)).setText(String.format(Locale.getDefault(), "%.2f", deal.getPrice()));
        return rootView;
    }
}
