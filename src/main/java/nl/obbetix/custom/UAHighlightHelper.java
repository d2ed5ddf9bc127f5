/*
 * Gives a view press feedback through a touch listener that swaps its background and the text
 * colors of given TextViews between a default and a pressed state. setUAHighlight takes the colors
 * from the app's color scheme, and setCustomUAHighlight takes them from a map keyed by the four
 * tag constants. With a rounded-rectangle shape the backgrounds are two ShapeDrawables; without
 * one they are plain colors. The listener returns false, so clicks still reach the view.
 */
package nl.obbetix.custom;

import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;

import nl.obbetix.model.ColorSchemeModel;
import nl.obbetix.model.UAModel;

public class UAHighlightHelper {

	/**
	 * Keys for the colors map passed to setCustomUAHighlight; the values are color ints.
	 */
	public static final String FG_INACTIVE_COLOR_TAG = "fgInactiveColor";
	public static final String BG_INACTIVE_COLOR_TAG = "bgInactiveColor";
	public static final String FG_ACTIVE_COLOR_TAG = "fgActiveColor";
	public static final String BG_ACTIVE_COLOR_TAG = "bgActiveColor";

	public void setUAHighlight(View view, RoundRectShape bgRectangle, TextView... textViews) {

		view.setLongClickable(true);
		if (bgRectangle != null) {
			view.setOnTouchListener(new OnElementTouchListener(view, bgRectangle, textViews));
		} else {
			view.setOnTouchListener(new OnElementTouchListener(view));
		}
	}

	/**
	 * When bgRectangle is null the map is ignored, and the scheme's button colors are used
	 * instead.
	 */
	public void setCustomUAHighlight(View view, RoundRectShape bgRectangle, HashMap<String, Integer> colors, TextView... textViews) {

		view.setLongClickable(true);
		if (bgRectangle != null) {
			view.setOnTouchListener(new OnElementTouchListener(view, bgRectangle, colors, textViews));
		} else {
			view.setOnTouchListener(new OnElementTouchListener(view));
		}
	}

	class OnElementTouchListener implements View.OnTouchListener {

		private int bgDefaultColor;
		private int bgPressedColor;
		private int fgPressedColor;
		private int fgDefaultColor;
		private ShapeDrawable defaultDrawable;
		private ShapeDrawable pressedDrawable;
		View view;
		TextView[] text;

		/**
		 * Reads the four button colors from the color scheme and applies the defaults at once, so
		 * the view looks unpressed before the first touch.
		 */
		public OnElementTouchListener(View view, TextView... text) {
			this.view = view;
			this.text = text;

			// Default colors
			ColorSchemeModel colorModel = UAModel.getInstance(view.getContext()).getColorSchemeModel();
			bgDefaultColor = colorModel.getButtDefaultBG();
			bgPressedColor = colorModel.getButtPressedBG();
			fgDefaultColor = colorModel.getButtDefaultFG();
			fgPressedColor = colorModel.getButtPressedFG();

			view.setBackgroundColor(bgDefaultColor);
			for (TextView t : text) {
				t.setTextColor(fgDefaultColor);
			}
		}

		/**
		 * Builds two drawables over the same shape, one per state, and replaces the plain
		 * background set by the constructor it delegates to.
		 */
		public OnElementTouchListener(View view, RoundRectShape rectangle, TextView... text) {
			this(view, text);

			defaultDrawable = new ShapeDrawable(rectangle);
			pressedDrawable = new ShapeDrawable(rectangle);

			defaultDrawable.getPaint().setColor(bgDefaultColor);
			pressedDrawable.getPaint().setColor(bgPressedColor);

			view.setBackgroundDrawable(defaultDrawable);
		}

		/**
		 * Unlike the other constructors, this one does not read the color scheme, so any color
		 * missing from the map keeps the int default of 0. Drawables and text colors are set only
		 * when the map has the active background key. Otherwise both drawables stay null and
		 * onTouch uses plain background colors.
		 */
		public OnElementTouchListener(View view, RoundRectShape rectangle, HashMap<String, Integer> colors, TextView... text) {
			this.view = view;
			this.text = text;

			if (colors.containsKey(BG_INACTIVE_COLOR_TAG)) {
				bgDefaultColor = colors.get(BG_INACTIVE_COLOR_TAG);
			}

			if (colors.containsKey(BG_ACTIVE_COLOR_TAG)) {
				bgPressedColor = colors.get(BG_ACTIVE_COLOR_TAG);

				if (colors.containsKey(FG_ACTIVE_COLOR_TAG)) {
					fgPressedColor = colors.get(FG_ACTIVE_COLOR_TAG);
				}

				if (colors.containsKey(FG_INACTIVE_COLOR_TAG)) {
					fgDefaultColor = colors.get(FG_INACTIVE_COLOR_TAG);
				}

				defaultDrawable = new ShapeDrawable(rectangle);
				pressedDrawable = new ShapeDrawable(rectangle);

				defaultDrawable.getPaint().setColor(bgDefaultColor);
				pressedDrawable.getPaint().setColor(bgPressedColor);

				view.setBackgroundDrawable(defaultDrawable);

				for (TextView t : text) {
					t.setTextColor(fgDefaultColor);
				}
			}
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Only ACTION_DOWN shows the pressed state. MOVE keeps the current state, and every
			// other action, such as UP or CANCEL, restores the defaults.
			// Without a shape there are no drawables, so the plain colors are set instead.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				if (pressedDrawable != null) {
					view.setBackgroundDrawable(pressedDrawable);
				} else {
					view.setBackgroundColor(bgPressedColor);
				}
				for (TextView t : text) {
					t.setTextColor(fgPressedColor);
				}
			} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
				// Keep the current state while the finger moves
			} else {
				if (defaultDrawable != null) {
					view.setBackgroundDrawable(defaultDrawable);
				} else {
					view.setBackgroundColor(bgDefaultColor);
				}
				for (TextView t : text) {
					t.setTextColor(fgDefaultColor);
				}
			}
			return false; // Let onClick handle clicks
		}
	}
}
