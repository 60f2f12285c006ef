/*
 * Checks that AndroidHelper.AutoBackground sets the view's background from the current
 * orientation: the first drawable in portrait and the second in landscape.
 */
package com.velrarix.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.velrarix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class AndroidHelperTest {
	@Test
	@Config(qualifiers = "port")
	public void autoBackgroundFollowsTheScreenWhenNoOrientationIsAsked() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		View view = new View(activity);
		// The same view is used for both calls, so the second call must replace the background set
		// by the first.
		AndroidHelper.AutoBackground(activity, view, R.drawable.icon, R.drawable.refresh);
		assertEquals(R.drawable.icon, shadowOf(view.getBackground()).getCreatedFromResId());

		// setQualifiers changes the configuration without rebuilding the activity, so the helper
		// must read the orientation at the time of each call.
		RuntimeEnvironment.setQualifiers("land");
		AndroidHelper.AutoBackground(activity, view, R.drawable.icon, R.drawable.refresh);
		assertEquals(R.drawable.refresh, shadowOf(view.getBackground()).getCreatedFromResId());
	}
}
