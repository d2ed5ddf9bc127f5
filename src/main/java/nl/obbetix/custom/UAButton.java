package nl.obbetix.custom;

import android.content.Context;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class UAButton extends TextView {

	public UAButton(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		
		this.makeView();
	}
	
	public UAButton(Context context) {
		super(context);
		
		this.makeView();
	}
	
	private void makeView() {
		this.setGravity(Gravity.CENTER);
		this.setLongClickable(true);
		
		// Convert pixels to dp, enabling the possibility to make the corners of the rectangle round
		final float dp5 = 5;
		float density = getContext().getResources().getDisplayMetrics().density;
		// The corner radius is 5 dp in pixels. For example, density 2.0 gives 5 * 2 + 0.5 = 10.5
		// px.
		float roundEdges = dp5 * density + 0.5f;
		
		// Make rectangle with rounded edges
		final float[] outring = new float[] {roundEdges, roundEdges, roundEdges, roundEdges, roundEdges, roundEdges, roundEdges, roundEdges};
		RoundRectShape rect = new RoundRectShape(outring, null, null);

		// The button passes itself as both the view and its only text, so pressing changes its own
		// background and text color.
		new UAHighlightHelper().setUAHighlight(this, rect, this);
	}
}
