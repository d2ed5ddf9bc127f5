/*
 * Shows one ImageFlipItem: its title as text and its source image loaded by Picasso, with
 * placeholder and error drawables while loading or on failure.
 */
package nl.obbetix.microcar;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import nl.obbetix.imageflipper.ImageFlipItem;

/**
 * Full-screen viewer: the image and title of the item at "index" of the "image_bundle" extra.
 */
public class UAImage extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ua_image);

        Bundle bundle = getIntent().getBundleExtra("image_bundle");
        // The bundle needs the ImageFlipItem class loader before it unparcels, so that the list's
        // items can be re-created.
        bundle.setClassLoader(ImageFlipItem.class.getClassLoader());
        // The extras must hold the list and an index inside it; getInt gives 0 when index is
        // absent.
        ImageFlipItem item = bundle.<ImageFlipItem>getParcelableArrayList("image_item_list").get(bundle.getInt("index"));
        ((TextView) findViewById(R.id.ua_image_title)).setText(item.getTitle());
        Picasso.with(this).load(item.getSource()).placeholder(R.drawable.image_placeholder).error(R.drawable.image_error).into((ImageView) findViewById(R.id.ua_image_view));
    }
}
