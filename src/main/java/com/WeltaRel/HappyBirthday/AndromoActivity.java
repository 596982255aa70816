/*
 * Gives every screen one setup order and Up navigation. onCreate sets the subclass's layout first,
 * then installs its toolbar as the action bar, with the Up arrow shown only when a parent class
 * loads, and can paint the window in the theme's background colour. Pressing Up resolves the
 * parent through ParentNavigation and restarts it with CLEAR_TOP before finishing this screen.
 */
package com.WeltaRel.HappyBirthday;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the app's screens: the subclass's layout, its toolbar as the action bar with Up where a
 * parent screen is reachable, and Up back to that parent.
 */
public abstract class AndromoActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout has to be in place before findViewById can find the toolbar below.
		setContentView();
		if (isToolbarEnabled()) {
			setSupportActionBar(findViewById(R.id.toolbar));
			getSupportActionBar().setDisplayHomeAsUpEnabled(isParentReachable());
		}
		if (getHandleCustomWindowColor()) {
			getWindow().setBackgroundDrawable(new ColorDrawable(WindowColorHelper.getWindowColor(this)));
		}
	}

	protected void setToolbarTitle(int titleId) {
		setTitle(titleId);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the Up item looks for a parent. Any other item, or Up with no loadable parent,
		// falls through to the default handling.
		Class<?> parent = item.getItemId() == android.R.id.home ? ParentNavigation.findParent(this) : null;
		if (parent != null) {
			Intent intent = new Intent(this, parent);
			// CLEAR_TOP closes the screens above an existing parent in the task, so Up does not
			// stack another copy of the parent above this screen.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/** Called back by the ad code once a delayed ad may be loaded. */
	public void onDelayedAdLoad() {
	}

	protected abstract String getActivityTitleForAnalytics();

	protected abstract String getActivityTypeForAnalytics();

	protected abstract boolean getHandleCustomWindowColor();

	protected abstract boolean isParentReachable();

	protected abstract boolean isToolbarEnabled();

	public abstract String[] getParentClassNamesArray();

	protected abstract boolean isDetailActivity();

	protected abstract void setContentView();

	public static class ParentNavigation {

		/** The first class of the app that the activity names as its parent, or null. */
		static Class<?> findParent(AndromoActivity activity) {
			for (String name : activity.getParentClassNamesArray()) {
				try {
					// Returns on the first name that loads and skips a missing class; an empty
					// array gives null.
					return Class.forName(name);
				} catch (ClassNotFoundException e) {
				}
			}
			return null;
		}

		public boolean isReachable(AndromoActivity activity, String style) {
			return findParent(activity) != null;
		}
	}
}
