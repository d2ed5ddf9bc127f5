/*
 * TextView that applies a typeface loaded from the asset impact.ttf in each of its constructors,
 * so any text it shows uses that font. Each new instance reads the font file from assets again.
 */
package nl.obbetix.custom;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class Impact extends TextView {

	private Context context;
	
	public Impact(Context context) {
		super(context);
		
		this.context = context;
		this.setTypeface();
	}
	
	public Impact(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		
		this.context = context;
		this.setTypeface();
	}

	public Impact(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		
		this.context = context;
		this.setTypeface();
	}


	private void setTypeface() {
		Typeface mTypeface = Typeface.createFromAsset(this.context.getAssets(), "impact.ttf");
		this.setTypeface(mTypeface);
	}
}
