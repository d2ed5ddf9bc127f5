/*
 * Shows the folder layout with a slide-in animation and a custom action bar title that acts as a
 * back control. A tap on that title and the Back key both do the same thing: finish the activity
 * and play a slide-out exit animation.
 */
package nl.obbetix.microcar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;

public class Folder extends SherlockActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Called before the layout is set, so the entry animation applies to this activity's
		// appearance.
		overridePendingTransition(R.anim.pull_in_from_left, R.anim.hold);
		setContentView(R.layout.folder);

		iniViews();

	}

	private void iniViews() {
		// Actionbar
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		// A transparent icon hides the home icon while the home button stays enabled.
		getSupportActionBar().setIcon(android.R.color.transparent);

		// custom title view with a back action
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.custom_actionbar_title_for_back, null);
		ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(
		ActionBar.LayoutParams.MATCH_PARENT,
		ActionBar.LayoutParams.WRAP_CONTENT);
		// Margins in pixels as left, top, right, bottom, leaving a 5 px gap everywhere but the
		// left.
		layoutParams.setMargins(0, 5, 5, 5);
		getSupportActionBar().setCustomView(v, layoutParams);
		LinearLayout ctvLayout = (LinearLayout) v.findViewById(R.id.backActionBarTitleWrapper);
		ctvLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.hold, R.anim.push_out_to_left);
			}
		});

		getSupportActionBar().setCustomView(v);
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#403D43")));
	}

	@Override
	public void onBackPressed() {
		finish();
        overridePendingTransition(R.anim.hold, R.anim.push_out_to_left);
	}
}
