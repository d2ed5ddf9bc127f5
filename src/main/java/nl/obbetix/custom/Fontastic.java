/*
 * TextView that, in every constructor, loads the typeface from the asset android-font.ttf and
 * applies it, so any text it shows draws in that font. Each new instance reads the font file from
 * assets again.
 */
package nl.obbetix.custom;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class Fontastic extends TextView {

	private Context context;
	
	public Fontastic(Context context) {
		super(context);
		
		this.context = context;
		this.setTypeface();
	}
	
	public Fontastic(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		
		this.context = context;
		this.setTypeface();
	}

	public Fontastic(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		
		this.context = context;
		this.setTypeface();
	}


	private void setTypeface() {
		Typeface mTypeface = Typeface.createFromAsset(this.context.getAssets(), "android-font.ttf");
		this.setTypeface(mTypeface);
	}
}
