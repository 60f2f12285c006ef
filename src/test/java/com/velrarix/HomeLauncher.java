package com.velrarix;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import weiboapi.WeiboApiServer;

/**
 * Starts the program here: the Weibo API stand-in on the sample data (stubs/data, three statuses a
 * page, on the client's default address), then HomeActivity under Robolectric, its host; it lets
 * the first timeline load and prints what the home screen shows. Run: see README.md.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeLauncher {
	@Test
	public void launch() throws Exception {
		// No weibo.api.url is set here, so the client's default, port 8089, is used; a property
		// left by an earlier test in the same JVM would win.
		WeiboApiServer.start(new File("stubs/data"), 8089, 3);
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// Waits for either outcome: the list appears, or the activity finishes on a failed load.
		Host.waitFor(() -> home.findViewById(R.id.Msglist) != null || home.isFinishing());
		ListView list = home.findViewById(R.id.Msglist);
		// No list means the activity finished without a timeline.
		ListAdapter rows = list == null ? null : list.getAdapter();
		System.out.println(rows == null ? "HomeActivity closed: 网络异常，请稍后重试" : "Home screen:");
		for (int i = 0; rows != null && i < rows.getCount(); i++) {
			// Rows are built afresh with no convertView.
			View row = rows.getView(i, null, list);
			System.out.println(((TextView) row.findViewById(R.id.wbtime)).getText() + "  "
					+ ((TextView) row.findViewById(R.id.wbtext)).getText());
			if (row.findViewById(R.id.retweeted).getVisibility() == View.VISIBLE) {
				System.out.println("    retweeted: " + ((TextView) row.findViewById(R.id.retweeted_txt)).getText());
			}
		}
	}
}
