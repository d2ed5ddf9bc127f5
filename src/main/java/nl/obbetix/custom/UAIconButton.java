/*
 * Button made of a left icon, a text and a right icon, each taken out of an inflated helper layout
 * and moved into this view, all hidden at first. Each getter or setter makes its part visible, so
 * only the parts a caller uses are shown. UAHighlightHelper adds rounded press feedback in the
 * scheme colors, and setButtonColor replaces it with one in custom colors.
 */
package nl.obbetix.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;

import nl.obbetix.microcar.R;

/**
 * 
 * A button layout with optional icons on the left and right of its text.
 *
 */
public class UAIconButton extends LinearLayout {
	
	/**
	 * Values for setButton's position argument; a value that matches neither shows no icon.
	 */
	public static final String LEFT = "left";
	public static final String RIGHT = "right";
	
	/**
	 * The same strings as UAHighlightHelper's keys, so a map built with either set works in
	 * setButtonColor.
	 */
	public static final String FG_INACTIVE_COLOR_TAG = "fgInactiveColor";
	public static final String BG_INACTIVE_COLOR_TAG = "bgInactiveColor";
	public static final String FG_ACTIVE_COLOR_TAG = "fgActiveColor";
	public static final String BG_ACTIVE_COLOR_TAG = "bgActiveColor";

	private Fontastic leftIcon;
	private Fontastic rightIcon;
	private TextView text;
	private LinearLayout linear;
	private RoundRectShape rect;

	public UAIconButton(Context context, AttributeSet attrs) {
		super(context, attrs);

		setView();
	}

	@SuppressLint("InflateParams")
	private void setView() {
		
		LayoutInflater inflater = LayoutInflater.from(getContext());
		this.linear = (LinearLayout) inflater.inflate(R.layout.cool_icon_button_elements, null);
		LinearLayout linear = (LinearLayout) inflater.inflate(R.layout.cool_icon_button_elements, null);
		leftIcon = (Fontastic) linear.findViewById(R.id.cool_icon_button_left_icon);
		rightIcon = (Fontastic) linear.findViewById(R.id.cool_icon_button_right_icon);
		text = (TextView) linear.findViewById(R.id.cool_icon_button_text);
		// The children must be detached from the inflated parent before addView, because a view
		// that still has a parent cannot be added elsewhere.
		linear.removeAllViews();
		addView(leftIcon);
		leftIcon.setVisibility(View.GONE);
		addView(text);
		text.setVisibility(View.GONE);
		addView(rightIcon);
		rightIcon.setVisibility(View.GONE);

		// Convert pixels to dp, enabling the possibility to make the corners of the rectangle round
		final float dp5 = 5;
		float density = getContext().getResources().getDisplayMetrics().density;
		// This is 5 dp in pixels plus 0.5; at density 2.0 it is 5*2+0.5 = 10.5 px. The same value
		// fills all eight radii, an x and a y for each corner.
		float roundEdges = dp5 * density + 0.5f;
		
		// Make rectangle with rounded edges
		final float[] outring = new float[] {roundEdges, roundEdges, roundEdges, roundEdges, roundEdges, roundEdges, roundEdges, roundEdges};
		// Kept in a field so that setButtonColor can build its custom highlight on the same corner
		// shape.
		rect = new RoundRectShape(outring, null, null);
		
		// Make rectangle with rounded edges
		final float[] outring2 = new float[] {roundEdges, roundEdges, roundEdges, roundEdges, roundEdges, roundEdges, roundEdges, roundEdges};
		RoundRectShape rect2 = new RoundRectShape(outring2, null, null);

		new UAHighlightHelper().setUAHighlight(this, rect2, leftIcon, rightIcon, text);
	}

	public TextView getLeftIcon() {
		leftIcon.setVisibility(View.VISIBLE);
		return this.leftIcon;
	}

	public TextView getRightIcon() {
		rightIcon.setVisibility(View.VISIBLE);
		return this.rightIcon;
	}

	public TextView getTextView() {
		this.text.setVisibility(View.VISIBLE);
		return this.text;
	}
	
	public void setText(String text) {
		this.text.setText(text);
		this.text.setVisibility(View.VISIBLE);
	}
	
	public void setLeftIcon(String icon) {
		this.leftIcon.setText(icon);
		this.leftIcon.setVisibility(View.VISIBLE);
	}
	
	public void setRightIcon(String icon) {
		this.rightIcon.setText(icon);
		this.rightIcon.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Only an exact LEFT or RIGHT shows an icon. The text is shown in every case, and position
	 * must not be null.
	 */
	public void setButton(String icon, String text, String position) {
		
		if (position.equals(LEFT)) {
			leftIcon.setVisibility(View.VISIBLE);
			leftIcon.setText(icon);
		}
			
		
		if (position.equals(RIGHT)) {
			rightIcon.setVisibility(View.VISIBLE);
			rightIcon.setText(icon);
		}
		
		this.text.setVisibility(View.VISIBLE);
		this.text.setText(text);
	}

	/**
	 * Replaces the touch listener set in setView; keys missing from colors follow
	 * UAHighlightHelper's rules for that map.
	 */
	public void setButtonColor(HashMap<String, Integer> colors) {
		// Set color and create highlighter
		new UAHighlightHelper().setCustomUAHighlight(this, rect, colors, leftIcon, rightIcon, text);
	}
}
