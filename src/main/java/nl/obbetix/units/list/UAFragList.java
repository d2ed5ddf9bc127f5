/*
 * Gets the list unit's model through getUnitModel, titles the screen with its name and shows each
 * item in a two-line row. A tap parcels that item into a Bundle and pushes UAFragListDetail onto
 * the back stack through navigateTo, which adds this unit's index.
 */
package nl.obbetix.units.list;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import nl.obbetix.units.Unit;

/**
 * The list unit: a row per item of UAModelList.getItems(); a tap opens that item's detail.
 */
public class UAFragList extends Unit {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle b) {
        // The cast assumes the unit at this index is a UAModelList; any other type throws
        // ClassCastException.
        UAModelList lModel = (UAModelList) getUnitModel();
        setUnitTitle(lModel.getName());
        ArrayList<ListItemModel> found = lModel.getItems();
        // A null item list becomes an empty one, so the adapter and listener never see null. Final
        // lets the anonymous classes capture it.
        final ArrayList<ListItemModel> items = found == null ? new ArrayList<ListItemModel>() : found;
        ListView list = new ListView(getActivity());
        list.setBackgroundColor(Color.WHITE);
        list.setAdapter(new ArrayAdapter<ListItemModel>(getActivity(), android.R.layout.simple_list_item_2, android.R.id.text1, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // super.getView inflates or reuses the two-line row and puts the item's toString
                // into text1, which the next line replaces with the title.
                View row = super.getView(position, convertView, parent);
                ((TextView) row.findViewById(android.R.id.text1)).setText(items.get(position).getTitle());
                String subtitle = items.get(position).getSubtitle();
                ((TextView) row.findViewById(android.R.id.text2)).setText("null".equals(subtitle) ? "" : subtitle);
                return row;
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // These keys are what the detail screen reads. The position goes along with the
                // item and its title.
                bundle.putParcelable("list-unit", items.get(position));
                bundle.putString("list-key", items.get(position).getTitle());
                bundle.putInt("list-position", position);
                navigateTo(new UAFragListDetail(), bundle, true);
            }
        });
        rootView = list;
        return rootView;
    }
}
