/*
 * Shows one entry of a list unit in detail: a title and subtitle header, either a single image or
 * a carousel, the visible detail rows, an optional action button and, when the entry has
 * coordinates, a map button in the action bar. onCreateView inflates the layout, and iniUnit reads
 * the entry and its position from the arguments before filling the header, the images and the
 * detail rows in that order. The previous and next arrows pop this fragment and navigate to a new
 * instance for the neighbouring entry, passing the same argument keys. arrowClicked tells
 * onDestroy whether that replacement is happening. Image load results come back through ImageFail,
 * which shares totalImages with the fragment.
 */
package nl.obbetix.units.list;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.regex.Pattern;

import nl.obbetix.carousel.UACarousel;
import nl.obbetix.custom.Fontastic;
import nl.obbetix.custom.UAButton;
import nl.obbetix.imageflipper.ImageFlipItem;
import nl.obbetix.microcar.R;
import nl.obbetix.microcar.UAImage;
import nl.obbetix.microcar.UAMap;
import nl.obbetix.model.ColorSchemeModel;
import nl.obbetix.model.UAImagePair;
import nl.obbetix.model.UALanguage;
import nl.obbetix.model.UAModel;
import nl.obbetix.units.Unit;

public class UAFragListDetail extends Unit {

    /**
     * Role strings compared against each detail's role; a role picks the action button's label,
     * what its click does, and the kind of link added to the value text.
     */
    private static final String DETAIL_ROLE_EMAIL = "email";
    private static final String DETAIL_ROLE_PHONE = "phone";
    private static final String DETAIL_ROLE_ADDRESS = "address";

    private Fontastic leftArrow;
    private Fontastic rightArrow;
    private TextView title;
    private TextView subtitle;
    /**
     * items is the full sorted list from the model, and index is the position of the shown entry
     * in it; next and previous keep index within 0..itemCount-1.
     */
    private ArrayList<ListItemModel> items;
    private UAModelList lModel;
    private int index;
    private ListItemModel item;
    private ColorSchemeModel csm;
    /**
     * Each instance of this fragment keeps its own count. initImageCarrousel sets it, and each
     * failed image load counts it down.
     */
    private int totalImages;
    private Fontastic mapButt;
    private RoundedImageView image;
    /**
     * Set by both arrows just before this fragment is replaced, so that onDestroy skips
     * killStickyIcon.
     */
    private boolean arrowClicked;
    private UAButton actionButton;
    private int itemCount;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle bundle) {
        rootView = inflater.inflate(R.layout.list_unit_detail, container, false);
        rootView.setBackgroundColor(Color.WHITE);
        arrowClicked = false;
        iniUnit();
        return rootView;
    }

    private void iniUnit() {
        final Bundle bundle = getArguments();
        // The caller must supply the entry under "list-unit" and its position under
        // "list-position"; goToElement builds a bundle with these same keys.
        item = bundle.getParcelable("list-unit");
        index = bundle.getInt("list-position");
        csm = UAModel.getInstance(getActivity()).getColorSchemeModel();
        lModel = (UAModelList) getUnitModel();
        // getItems re-parses the unit JSON on every call and returns null when it fails, so size()
        // below needs a model whose items parse.
        items = lModel.getItems();
        itemCount = items.size();
        setUnitTitle(item.getTitle());
        // The map button needs both coordinates to be non-zero. The model stores 0.0 for a missing
        // coordinate, so an entry lying exactly on the equator or the prime meridian is treated as
        // having no location.
        if (item.getLongitude() != 0.0 && item.getLatitude() != 0.0) {
            mapButt = (Fontastic) getRightActionBarButton(true);
            mapButt.setText(getResources().getString(R.string.ft_world));
            mapButt.setVisibility(View.VISIBLE);
            mapButt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    navigateToMap();
                }
            });
        } else {
            killStickyIcon();
        }
        initNavigationHeader();
        initImageCarrousel();
        initDetailList();
    }

    private void initNavigationHeader() {
        if (item.getTitle() != null) {
            title = (TextView) rootView.findViewById(R.id.lud_title);
            title.setText(item.getTitle());
        }

        if (item.getSubtitle() != null) {
            subtitle = (TextView) rootView.findViewById(R.id.lud_subtitle);
            // The text "null" counts as no subtitle because org.json's getString turns a JSON null
            // into that string; the view is then hidden rather than showing the word.
            if (item.getSubtitle() != null && !item.getSubtitle().equals("null")) {
                subtitle.setText(item.getSubtitle());
            } else {
                subtitle.setVisibility(View.GONE);
            }
        }

        // Both arrows are always wired up; at either end of the list the clamp in next or previous
        // reloads the same entry.
        leftArrow = (Fontastic) rootView.findViewById(R.id.lud_prev_arrow);
        leftArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                previous();
            }
        });

        rightArrow = (Fontastic) rootView.findViewById(R.id.lud_next_arrow);
        rightArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                next();
            }
        });
    }

    private void initImageCarrousel() {
        final ArrayList<UAImagePair> images = item.getImageList();
        final ArrayList<ImageFlipItem> flipItems = new ArrayList<>();
        totalImages = images.size();
        // With more than one image the titled list goes to the carousel. Exactly one image loads
        // into the rounded view. With none, both views keep their layout visibility.
        if (totalImages > 1) {
            UACarousel carousel = (UACarousel) rootView.findViewById(R.id.lud_carousel);
            carousel.setVisibility(View.VISIBLE);
            carousel.addImages(item.getImageListWithTitle());
        } else if (totalImages == 1) {
            // The viewer item gets the full-size source, while the view below only loads the
            // thumb; ImageFail opens the viewer on this one-item list at index 0.
            flipItems.add(new ImageFlipItem(item.getTitle(), images.get(0).getSource()));
            image = (RoundedImageView) rootView.findViewById(R.id.lud_image);
            image.setVisibility(View.VISIBLE);
            // On failure Picasso shows the error drawable and ImageFail.onError counts totalImages
            // from 1 down to 0, which reveals the lud_thumb_fail view.
            Picasso.with(getActivity()).load(images.get(0).getThumb()).error(R.drawable.image_error).resize(400, 400).placeholder(R.drawable.image_placeholder).into(image, new ImageFail(image, 0, flipItems));
            if (lModel.isRounded()) {
                // A radius far larger than the view rounds every corner fully, so a square view is
                // drawn as a circle.
                image.setCornerRadius(1000.0f);
            }
        }
    }

    @SuppressLint("InflateParams")
    private void initDetailList() {
        final LinearLayout detailsContainer = (LinearLayout) rootView.findViewById(R.id.lud_container);
        final LayoutInflater inflater = LayoutInflater.from(getActivity());
        final ArrayList<ListItemDetailModel> details = item.getDetailList();
        // Each visible detail adds one inflated row; invisible details are skipped entirely,
        // including any marked as actions.
        for (final ListItemDetailModel currDetail : details) {
            if (currDetail.isVisible()) {
                if (currDetail.isAction()) {
                    // The layout has a single action button, so when several visible details are
                    // actions, the last one's listener and label replace the earlier ones.
                    final RelativeLayout buttWrapper = (RelativeLayout) rootView.findViewById(R.id.lud_action_wrapper);
                    buttWrapper.setVisibility(View.VISIBLE);
                    actionButton = (UAButton) rootView.findViewById(R.id.lud_action_button);
                    // The listener checks currDetail's role when clicked; any role other than the
                    // three constants does nothing, and the button then keeps its layout text.
                    actionButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (currDetail.getRole().equals(DETAIL_ROLE_EMAIL)) {
                                actionEmail(currDetail.getValue());
                            }
                            if (currDetail.getRole().equals(DETAIL_ROLE_PHONE)) {
                                actionCall(currDetail.getValue());
                            }
                            if (currDetail.getRole().equals(DETAIL_ROLE_ADDRESS)) {
                                actionMap(currDetail.getValue());
                            }
                        }
                    });

                    if (currDetail.getRole().equals(DETAIL_ROLE_EMAIL)) {
                        actionButton.setText(getLanguageString(UALanguage.UALang.list_actionbutton_email));
                    }
                    if (currDetail.getRole().equals(DETAIL_ROLE_PHONE)) {
                        actionButton.setText(getLanguageString(UALanguage.UALang.list_actionbutton_call));
                    }
                    if (currDetail.getRole().equals(DETAIL_ROLE_ADDRESS)) {
                        actionButton.setText(getLanguageString(UALanguage.UALang.list_actionbutton_address));
                    }
                }
                // Inflated without a parent, which the InflateParams suppression on this method
                // covers; addView below attaches it.
                final View detailItemContainer = inflater.inflate(R.layout.list_unit_detail_item, null);
                final TextView labelText = (TextView) detailItemContainer.findViewById(R.id.lud_item_label);
                // An empty value hides the label's wrapper and leaves the value text unset, but
                // the row is still added.
                if (!currDetail.getValue().equals("")) {
                    labelText.setText(currDetail.getLabel());
                } else {
                    final RelativeLayout itemWrapper = (RelativeLayout) detailItemContainer.findViewById(R.id.lud_item_wrapper);
                    itemWrapper.setVisibility(View.GONE);
                }
                final TextView valueText = (TextView) detailItemContainer.findViewById(R.id.lud_item_value);
                if (!currDetail.getValue().equals("")) {
                    valueText.setText(currDetail.getValue());
                }

                if (currDetail.getRole().equals(DETAIL_ROLE_EMAIL)) {
                    Linkify.addLinks(valueText, Linkify.EMAIL_ADDRESSES);
                }
                if (currDetail.getRole().equals(DETAIL_ROLE_PHONE)) {
                    Linkify.addLinks(valueText, Linkify.PHONE_NUMBERS);
                }
                // For addresses, MAP_ADDRESSES linking is tried first. When it finds nothing,
                // words matching the pattern (uppercase letters, then lowercase letters or digits,
                // then another uppercase letter and more characters, as in "NewYork") are linked
                // instead. Linkify prefixes each matched word with the scheme string, and here
                // that string is the geo query built from the whole value text.
                if (currDetail.getRole().equals(DETAIL_ROLE_ADDRESS) && !Linkify.addLinks(valueText, Linkify.MAP_ADDRESSES)) {
                    Linkify.addLinks(valueText, Pattern.compile("\\b[A-Z]+[a-z0-9]+[A-Z][A-Za-z0-9]+\\b"), "geo:0,0?q=" + valueText.getText());
                }

                detailsContainer.addView(detailItemContainer);
            }
        }
    }

    private void actionCall(final String number) {
        // ACTION_DIAL opens the dialer with the number filled in; the user still has to place the
        // call.
        final Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + number));
        startActivity(intent);
    }

    private void actionEmail(final String email) {
        // SENDTO with a mailto URI limits the chooser to email apps, and the recipient is taken
        // from the detail value.
        final Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", email, null));
        startActivity(Intent.createChooser(emailIntent, "Email"));
    }

    private void actionMap(final String address) {
        // The 0,0 coordinates together with q make this a map search for the address text instead
        // of a fixed point.
        final Intent map = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + address));
        startActivity(map);
    }

    private void next() {
        arrowClicked = true;
        // Example: with 5 items at index 4, index becomes 5, is clamped back to 4, and goToElement
        // still rebuilds entry 4.
        index = index + 1;
        if (index >= itemCount) {
            index = itemCount - 1;
        }
        goToElement();
    }

    private void previous() {
        arrowClicked = true;
        index = index - 1;
        // Example: at index 0, index becomes -1 and is clamped to 0, so the first entry is
        // reloaded.
        if (index <= 0) {
            index = 0;
        }
        goToElement();
    }

    private void goToElement() {
        final Bundle bundle = new Bundle();
        bundle.putParcelable("list-unit", items.get(index));
        bundle.putString("list-key", items.get(index).getTitle());
        bundle.putInt("list-position", index);
        // The current detail is popped before the new one is pushed, so arrow presses replace the
        // detail view instead of stacking one back-stack entry per press.
        getFragmentManager().popBackStack();
        navigateTo(new UAFragListDetail(), bundle, true);
    }

    private void navigateToMap() {
        // Only this entry is sent to the map, wrapped in a one-element list with the list name and
        // the header background and foreground colours.
        final ArrayList<ListItemModel> mItems = new ArrayList<>();
        mItems.add(item);
        final Intent intent = new Intent(getActivity(), UAMap.class);
        intent.putExtra("listItems", mItems);
        intent.putExtra("list", 1);
        intent.putExtra("listTitle", lModel.getName());
        intent.putExtra("listColour", new int[]{csm.getHeaderBGColour(), csm.getHeaderFGColour()});
        startActivityForResult(intent, 1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // When the arrows replaced this fragment, killStickyIcon is skipped here.
        if (!arrowClicked) {
            killStickyIcon();
        }
    }

    /**
     * Picasso callback for one image. A failure counts down its fragment's total. A success makes
     * the image open the full-screen viewer at this index.
     */
    class ImageFail implements Callback {
        private ImageView view;
        /**
         * Position in imageFlipItems at which the full-screen viewer opens.
         */
        private int index;
        private ArrayList<ImageFlipItem> imageFlipItems;

        private ImageFail(final ImageView view, final int index, final ArrayList<ImageFlipItem> imageFlipItems) {
            this.view = view;
            this.index = index;
            this.imageFlipItems = imageFlipItems;
        }

        @Override
        public void onError() {
            // Only the single-image branch registers this callback, so totalImages goes from 1 to
            // 0 here and the failure view appears after that one failed load.
            totalImages = totalImages - 1;
            if (totalImages == 0) {
                rootView.findViewById(R.id.lud_thumb_fail).setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onSuccess() {
            // The image becomes clickable only after a successful load, so a failed thumbnail
            // never opens the viewer.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    final Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("image_item_list", imageFlipItems);
                    bundle.putInt("index", index);
                    final Intent intent = new Intent(getActivity(), UAImage.class);
                    intent.putExtra("image_bundle", bundle);
                    startActivity(intent);
                }
            });
        }
    }
}
