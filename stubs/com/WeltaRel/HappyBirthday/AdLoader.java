// Stand-in for the ad service, which is not rebuilt here: it serves no ad and hides the empty
// ad container.
package com.WeltaRel.HappyBirthday;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

public final class AdLoader {

	public static void loadAd(Activity activity, LinearLayout adContainer) {
		if (adContainer != null) {
			adContainer.setVisibility(View.GONE);
		}
	}
}
