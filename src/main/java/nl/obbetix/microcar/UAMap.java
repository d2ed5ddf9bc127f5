package nl.obbetix.microcar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import nl.obbetix.units.list.ListItemModel;

/**
 * Stand-in for the map screen: no map library runs here, so it shows the list title in the header
 * colours and one marker row per item with its title and coordinates.
 */
public class UAMap extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ua_map);

        Intent intent = getIntent();
        int[] colours = intent.getIntArrayExtra("listColour");
        TextView title = (TextView) findViewById(R.id.ua_map_title);
        title.setText(intent.getStringExtra("listTitle"));
        title.setBackgroundColor(colours[0]);
        title.setTextColor(colours[1]);

        LinearLayout markers = (LinearLayout) findViewById(R.id.ua_map_markers);
        ArrayList<ListItemModel> items = intent.getParcelableArrayListExtra("listItems");
        for (ListItemModel item : items) {
            TextView marker = new TextView(this);
            marker.setText(item.getTitle() + " (" + item.getLatitude() + ", " + item.getLongitude() + ")");
            markers.addView(marker);
        }
    }
}
