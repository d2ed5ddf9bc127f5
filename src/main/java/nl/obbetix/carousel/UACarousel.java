package nl.obbetix.carousel;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.squareup.picasso.Picasso;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

import nl.obbetix.imageflipper.ImageFlipItem;
import nl.obbetix.logging.UALogger;
import nl.obbetix.microcar.R;
import nl.obbetix.microcar.UAImage;
import nl.obbetix.model.UAImagePair;
import nl.obbetix.model.UAImagePairWithTitle;

/**
 * 
 * Class for the UACarousel. Creates a viewpager with an indicator and supplies
 * the slider with images. It's also possible to set an animation on the slide.
 * 
 */
public class UACarousel extends RelativeLayout {

	/** Constants for setting animations **/
	public static final int ANIM_DEFAULT = 0;
	/**
	 * Values for setCarouselAnimation. Any other value changes nothing, and ANIM_DEFAULT does not
	 * remove a transformer set earlier.
	 */
	public static final int ANIM_SLIDE = 1;
	public static final int ANIM_ZOOM = 2;

	/** Private vars **/
	private static final String TAG = UACarousel.class.getName();
	private View mView;
	private Context mContext;
	private ViewPager mPager;
	private List<? extends UAImagePair> mImages;
	private CirclePageIndicator cIndicator;
	private ArrayList<ImageFlipItem> flipItems;

	/**
	 * Constructor
	 * 
	 * @param context
	 */
	public UACarousel(Context context) {
		this(context, null);
	}

	/**
	 * Constructor
	 * 
	 * @param context
	 * @param attr
	 */
	public UACarousel(Context context, AttributeSet attr) {
		this(context, attr, 0);
	}

	/**
	 * Constructor
	 * 
	 * @param context
	 * @param attr
	 * @param defStyle
	 */
	public UACarousel(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
		mContext = context;
		// With attachToRoot true, inflate returns this view, so mView is the carousel itself.
		mView = LayoutInflater.from(mContext).inflate(R.layout.ua_carousel, this, true);
	}

	/**
	 * Sets the images for the slider, a viewpager will automatically be created
	 * 
	 * @param images
	 */
	public void addImages(List<? extends UAImagePair> images) {
		// Each call rebuilds the flip list, the pager adapter and the indicator from scratch.
		this.mImages = images;
		initCarousel();
	}

	/**
	 * Applies an animation on the slider
	 */
	public void setCarouselAnimation(int animation) {
		// mPager is assigned only in initCarousel, so addImages must be called before this method.
		if (mPager == null) {
			throw new NullPointerException("The UACarousel must initialized before tyring to apply an animation");
		}
		switch (animation) {
		case ANIM_SLIDE:
			mPager.setPageTransformer(true, new UASlideTransformer());
			break;
		case ANIM_ZOOM:
			mPager.setPageTransformer(true, new UAZoomOutTransformer());
			break;
		case ANIM_DEFAULT:
			break;
		}
	}

	/**
	 * Inits sliders, inits adapter, inits text if necessary
	 */
	private void initCarousel() {
		flipItems = new ArrayList<ImageFlipItem>();
		SparseArray<RelativeLayout> itemArray = new SparseArray<RelativeLayout>();
		int imageCount = 0;
		// A null list makes size() throw. The exception is logged, the count stays 0, and an empty
		// adapter and indicator are still set up.
		try {
			imageCount = mImages.size();
		} catch (Exception e) {
			UALogger.logException(TAG, e);
		}
		if (imageCount > 0) {
			// Iterate over all images
			int index = 0;
			for (final UAImagePair item : mImages) {
				// Captured for each item so that a click opens the viewer at this image's
				// position.
				final int currIndex = index;
				String key = "";
				// Check if item is of type UAImagePairWithTitle by casting it.
				try {
					// Items without a title throw here. The key then stays empty, and the image is
					// still added.
					key = ((UAImagePairWithTitle) item).getTitle();
				} catch (ClassCastException e) {
					UALogger.logException(TAG, e, "Exception with expected behaviour.");
				}
				String thumb = item.getThumb();
				String source = item.getSource();
				// Inflate layout for every carousel item, with null as parent.
				final RelativeLayout itemLayout = (RelativeLayout) View.inflate(mContext, R.layout.carousel_item, null);
				flipItems.add(new ImageFlipItem(key, source));
				ImageView image = (ImageView) itemLayout.findViewById(R.id.carousel_image);
				image.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent i = new Intent(v.getContext(), UAImage.class);
						Bundle bundle = new Bundle();
						// flipItems is read when the click happens. It then holds every image from
						// the latest addImages call, in the same order as currIndex.
						bundle.putParcelableArrayList("image_item_list", flipItems);
						bundle.putInt("index", currIndex);
						i.putExtra("image_bundle", bundle);
						mContext.startActivity(i);
					}
				});

				// Insert image. If a thumb is given load the thumb. Otherwise
				// use the source-url.
				if ((thumb != null) && (!thumb.isEmpty())) {
					Picasso.with(mContext).load(thumb).error(R.drawable.image_error).placeholder(R.drawable.image_placeholder).into(image);
				} else {
					// The source URL is used only when there is no thumb. It is resized to 640x480
					// before display.
					Picasso.with(mContext).load(source).placeholder(R.drawable.image_placeholder).error(R.drawable.image_error).resize(640, 480).into(image);
				}

				// Add layout to array
				itemArray.put(index, itemLayout);
				index++;
			}
		}
		// Create viewpager and add adapter
		mPager = (ViewPager) mView.findViewById(R.id.ua_carousel);
		UACarouselAdapter adapter = new UACarouselAdapter(mContext, itemArray);
		mPager.setAdapter(adapter);

		// Init indicator
		initIndicator();
	}

	/**
	 * Create and apply indicator to the viewpager
	 */
	private void initIndicator() {
		cIndicator = (CirclePageIndicator) mView.findViewById(R.id.ua_caroursel_indicator);
		// The indicator starts on the first page.
		cIndicator.setViewPager(mPager, 0);
		cIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			// Needed null-method for listeners!
			@Override
			public void onPageSelected(int position) {
			}

			// Needed null-method for listeners!
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			// Needed null-method for listeners!
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		// Set page color, fill color etc.
		cIndicator.setPageColor(Color.parseColor(mContext.getResources().getString(R.color.black_obbetix)));
		cIndicator.setFillColor(Color.parseColor(mContext.getResources().getString(R.color.light_grey)));
		cIndicator.setSnap(true);
		cIndicator.setRadius(15.0f);
		cIndicator.setStrokeColor(Color.TRANSPARENT);
	}
}
