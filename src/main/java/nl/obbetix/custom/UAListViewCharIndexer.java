/*
 * Vertical strip that gets a set of strings through init and adds one black TextView per string,
 * in the set's iteration order, which a TreeSet keeps sorted. Each view is tagged with its
 * position, and clicking it logs that position.
 */
package nl.obbetix.custom;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.TreeSet;

import nl.obbetix.logging.UALogger;

public class UAListViewCharIndexer extends LinearLayout {

	/** Private vars **/
	private static final String TAG = UAListViewCharIndexer.class.getName();
	private Context context;
	private TreeSet<String> characters;
	private ListView list;
	
	public UAListViewCharIndexer(Context context) {
		this(context, null);
	}
	
	public UAListViewCharIndexer(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public UAListViewCharIndexer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		setOrientation(VERTICAL);
	}
	
	/**
	 * Each call appends another full set of views, since earlier children are not removed.
	 */
	public void init(final TreeSet<String> characters, final ListView list) {
		this.characters = characters;
		this.list = list;
		
		initChildren();
	}
	
	private void initChildren() {
		int index = 0;
		UALogger.log(TAG, "indexer items: " + this.getCount());
		if (this.getCount() > 0) {
			for (String s : characters) {
				final int i = index;
				TextView charView = new TextView(context);
				charView.setText(s);
				charView.setTextColor(Color.BLACK);
				charView.setTag(index);
				// The size is in scaled pixels, the unit that TextView.setTextSize(float) uses.
				charView.setTextSize(28);
				charView.setLayoutParams(new LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

				charView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						UALogger.log(TAG, "View clicked position: " + i);
					}
				});
				addView(charView);
				index++;
			}
		}
	}
	
	/**
	 * Returns 0 before init or when init got null, so initChildren then adds nothing.
	 */
	private int getCount() {
		return (this.characters != null) ? this.characters.size() : 0;
	}
}
