/*
 * Drives HomeActivity under Robolectric against the local Weibo API server. Before each test,
 * serve writes two accounts' timelines into a temporary folder and starts a server on a free port,
 * two statuses a page; stop shuts it down after the test. launch builds the activity and runs the
 * UI thread until the list appears or the activity finishes. rows flattens the list into text for
 * short assertions, and tap clicks a button and waits out its progress dialog.
 */
package com.velrarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.velrarix.util.LoadingView;
import com.velrarix.util.WeiboAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Map;
import java.util.TimeZone;

import weibo4android.Status;

/** The home screen's jobs against the Weibo API stand-in, two statuses a page. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
	@Rule
	public TemporaryFolder data = new TemporaryFolder();
	private HttpServer server;

	@Before
	public void serve() throws IOException {
		// A UTC default zone makes the shown times match the +0000 times written below, so
		// "14:05:09 +0000" shows as "2026-12-12 14:05:09".
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		// The home screen opens on account 0, whose first status retweets r1. The yundong button
		// reads account 1, as topicMoreAndRefreshReadTheirPages shows.
		timeline(0, "a1>r1", "a2", "a3");
		timeline(1, "y1", "y2", "y3");
		// With a page size of 2, three statuses give a full first page and a second page of one.
		server = Host.serve(data.getRoot(), 2);
	}

	@After
	public void stop() {
		// Each test starts its own server on a free port, so this one is stopped after every test.
		server.stop(0);
	}

	/** Writes account i's statuses; "a>b" is a status a retweeting b, "a*" one with a picture. */
	private void timeline(int account, String... texts) throws IOException {
		StringBuilder lines = new StringBuilder();
		for (String text : texts) {
			// split(">") turns "a1>r1" into ["a1", "r1"] and "a2" into ["a2"], so parts[1] exists
			// only for a retweet.
			String[] parts = text.split(">");
			lines.append("{\"created_at\":\"Sat Dec 12 14:05:09 +0000 2026\",\"text\":\"" + parts[0] + "\"");
			if (parts[0].endsWith("*")) {
				// The server replaces {base} with its own address, so the picture URL points at
				// the pics folder it serves.
				lines.append(",\"thumbnail_pic\":\"{base}pics/thumb.png\"");
			}
			if (parts.length > 1) {
				lines.append(",\"retweeted_status\":{\"created_at\":\"Fri Dec 11 09:00:00 +0000 2026\",\"text\":\"" + parts[1] + "\"}");
			}
			lines.append("}\n");
		}
		// The file is named after the account's token, which is the name the server looks up; a
		// token without a file is refused.
		Files.writeString(new File(data.getRoot(), TokenInfo.tokens[account] + ".jsonl").toPath(), lines);
	}

	private HomeActivity launch() throws InterruptedException {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// This waits for either outcome because a failed start finishes the activity without ever
		// showing the list; waiting only for the list would time out.
		Host.waitFor(() -> home.findViewById(R.id.Msglist) != null || home.isFinishing());
		return home;
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** Each row's text, a retweet's after ">". */
	private static String rows(HomeActivity home) {
		ListView list = home.findViewById(R.id.Msglist);
		StringBuilder shown = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Passing no recycled row builds a fresh row for each position, so each read reflects
			// the adapter's data alone.
			View row = list.getAdapter().getView(i, null, list);
			shown.append(text(row, R.id.wbtext));
			if (row.findViewById(R.id.retweeted).getVisibility() == View.VISIBLE) {
				shown.append(">").append(text(row, R.id.retweeted_txt));
			}
			shown.append(" ");
		}
		// trim drops the trailing space, so two rows read "a1>r1 a2".
		return shown.toString().trim();
	}

	@Test
	public void startShowsFirstPageOfAccountZero() throws Exception {
		HomeActivity home = launch();
		assertEquals("a1>r1 a2", rows(home));
		ListView list = home.findViewById(R.id.Msglist);
		assertEquals("2026-12-12 14:05:09", text(list.getAdapter().getView(0, null, list), R.id.wbtime));
		assertEquals(View.GONE, list.getAdapter().getView(1, null, list).findViewById(R.id.retweeted).getVisibility());
		// loadAd on the ad view sets its text to "Ad", so this checks that the screen requested an
		// ad.
		assertEquals("Ad", text(home.getWindow().getDecorView(), R.id.adView));
	}

	@Test
	public void loadingAnimationCyclesUntilTheTimelineArrives() throws Exception {
		HomeActivity home;
		// A server that never answers keeps the timeline on its way.
		try (ServerSocket silent = new ServerSocket(0)) {
			// The port accepts connections but nothing ever answers, so the timeline request stays
			// pending and the loading view keeps cycling.
			System.setProperty("weibo.api.url", "http://localhost:" + silent.getLocalPort() + "/");
			home = Robolectric.buildActivity(HomeActivity.class).setup().get();
			LoadingView loading = home.findViewById(R.id.loading_view);
			// The first frame is shown as soon as setup returns. Idling the main looper for 150
			// ms, LoadingView's FRAME_DELAY, brings frame 2.
			assertEquals(R.drawable.loader_frame_1, shadowOf(loading.getDrawable()).getCreatedFromResId());
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
			assertEquals(R.drawable.loader_frame_2, shadowOf(loading.getDrawable()).getCreatedFromResId());
		}
		// Once the socket closes, the pending request fails and the activity finishes; the test
		// waits for that before it ends.
		Host.waitFor(home::isFinishing);
	}

	@Test
	public void startFailsOnRefusedTokenEmptyTimelineAndUnreachableApi() throws Exception {
		// Three causes are tried in turn, and each must give the same toast and finish: no file
		// for the token (401), an empty timeline, and no server at all.
		new File(data.getRoot(), TokenInfo.tokens[0] + ".jsonl").delete();
		assertTrue(launch().isFinishing());
		assertEquals("网络异常，请稍后重试", ShadowToast.getTextOfLatestToast());

		timeline(0);
		// Resetting the toasts between steps makes each assertion see only the toast of its own
		// launch.
		ShadowToast.reset();
		assertTrue(launch().isFinishing());
		assertEquals("网络异常，请稍后重试", ShadowToast.getTextOfLatestToast());

		server.stop(0);
		ShadowToast.reset();
		assertTrue(launch().isFinishing());
		assertEquals("网络异常，请稍后重试", ShadowToast.getTextOfLatestToast());
	}

	private static void tap(HomeActivity home, int id) throws InterruptedException {
		home.findViewById(id).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// Each button shows a "Loading..." progress dialog while it fetches, and its closing marks
		// the fetch as done.
		assertEquals("Loading...", shadowOf((ProgressDialog) dialog).getMessage());
		Host.waitFor(() -> !dialog.isShowing());
	}

	@Test
	public void topicMoreAndRefreshReadTheirPages() throws Exception {
		HomeActivity home = launch();
		tap(home, R.id.yundong);
		assertEquals("y1 y2", rows(home));
		tap(home, R.id.text_more);
		assertEquals("y3", rows(home));
		// Rewriting the file shows that refresh reads the page now shown, page 2, again from the
		// server: the rows become y3b y4, not y3.
		timeline(1, "y1", "y2", "y3b", "y4");
		tap(home, R.id.refresh);
		assertEquals("y3b y4", rows(home));
		tap(home, R.id.xinli);
		assertEquals("a1>r1 a2", rows(home));
	}

	@Test
	public void rowOpensDetailAndBackClosesIt() throws Exception {
		HomeActivity home = launch();
		ListView list = home.findViewById(R.id.Msglist);
		// Clicking position 0 starts ViewActivity with an Intent. Building ViewActivity from that
		// Intent shows what it carries to the detail screen.
		list.performItemClick(null, 0, 0);
		Intent started = shadowOf(home).getNextStartedActivity();
		ViewActivity view = Robolectric.buildActivity(ViewActivity.class, started).setup().get();
		View screen = view.getWindow().getDecorView();
		assertEquals("2026-12-12 14:05:09", text(screen, R.id.wbtime));
		assertEquals("a1", text(screen, R.id.wbtext));
		assertEquals("r1", text(screen, R.id.retweeted_txt));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.retweeted).getVisibility());
		view.findViewById(R.id.back_btn).performClick();
		assertTrue(view.isFinishing());
		// Back finishes only the detail screen; the home screen stays open.
		assertFalse(home.isFinishing());
	}

	@Test
	public void rowPictureFollowsItsRowAndIsFetchedAgainOnceDropped() throws Exception {
		// p* carries a thumbnail URL and n carries none.
		timeline(0, "p*", "n");
		HomeActivity home = launch();
		// The picture is put in place only now, so no load from the start has kept it.
		Files.createDirectory(new File(data.getRoot(), "pics").toPath());
		Files.copy(new File("stubs/data/pics/thumb.png").toPath(), new File(data.getRoot(), "pics/thumb.png").toPath());
		ListView list = home.findViewById(R.id.Msglist);
		WeiboAdapter adapter = (WeiboAdapter) list.getAdapter();
		Status pictured = (Status) adapter.getItem(0);
		Status plain = (Status) adapter.getItem(1);
		// The adapter's picture cache is private, so the test reads it by reflection to see when a
		// load has finished and to empty one soft reference.
		Field field = WeiboAdapter.class.getDeclaredField("imageCache");
		field.setAccessible(true);
		Map<?, SoftReference<?>> cache = (Map<?, SoftReference<?>>) field.get(adapter);

		// The row is taken for a status with no picture while its picture is still on its way.
		show(list, pictured);
		show(list, plain);
		Host.waitFor(() -> cache.containsKey(pictured.getThumbnail_pic()));
		// The cache now holds the picture, yet the reused row's image is still empty, so the late
		// delivery was not put on a row showing another status.
		assertNull(((ImageView) list.getChildAt(0).findViewById(R.id.wbimage)).getDrawable());

		// The memory behind a kept picture is taken back.
		cache.get(pictured.getThumbnail_pic()).clear();
		// After the reference is cleared, showing the pictured status again must still give the
		// row a drawable.
		show(list, pictured);
		assertNotNull(((ImageView) list.getChildAt(0).findViewById(R.id.wbimage)).getDrawable());
	}

	/** Lays the list out again at once, showing only this status. */
	private static void show(ListView list, Status status) {
		((WeiboAdapter) list.getAdapter()).setList(Arrays.asList(status));
		((WeiboAdapter) list.getAdapter()).notifyDataSetChanged();
		// Measuring and laying out at a fixed 480 by 800 makes the ListView create its child views
		// now, so getChildAt(0) is the row for the one status shown.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
	}
}
