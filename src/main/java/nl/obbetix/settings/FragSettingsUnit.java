/*
 * Lists the stored app instances by name in a white ListView. A row's position indexes straight
 * into the same list, so a tap selects that instance, starts SplashScreen and finishes the host
 * activity.
 */
package nl.obbetix.settings;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import nl.obbetix.microcar.SplashScreen;
import nl.obbetix.model.AppInstanceHelper;
import nl.obbetix.model.AppInstanceHelper.AppInstanceModel;

/**
 * The app instances by name. Picking one selects it and starts SplashScreen again, which loads
 * it.
 */
public class FragSettingsUnit extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Final so the click listener can capture it. Names are added in the same order, which
        // keeps each list position equal to its index in apps.
        final List<AppInstanceModel> apps = AppInstanceHelper.getAppsFromPreferences(getActivity());
        List<String> names = new ArrayList<>();
        for (AppInstanceModel app : apps) {
            names.add(app.getName());
        }
        ListView list = new ListView(getActivity());
        list.setBackgroundColor(Color.WHITE);
        list.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The selection is stored before SplashScreen starts, so the new screen finds it;
                // finish takes the settings screen off the back stack.
                AppInstanceHelper.setSelected(apps.get(position), getActivity());
                startActivity(new Intent(getActivity(), SplashScreen.class));
                getActivity().finish();
            }
        });
        return list;
    }
}
