/*
 * Loads a real PNG from a file: URL through AsyncImageLoader and checks that the callback runs on
 * the main looper with the same view and URL. It then deletes the file and loads again, showing
 * that the second answer comes from the soft-reference cache, at once and as the same Drawable.
 */
package com.velrarix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;

import com.velrarix.Host;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AsyncImageLoaderTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void deliversOnTheUiThreadThenAnswersFromWhatItHolds() throws Exception {
		File picture = new File(folder.getRoot(), "p.png");
		Files.copy(Paths.get("src/main/res/drawable/icon.png"), picture.toPath());
		// A file: URL works because the loader opens its URL with URL.openStream, so no server is
		// needed.
		String url = picture.toURI().toString();
		ImageView view = new ImageView(RuntimeEnvironment.getApplication());
		List<Drawable> delivered = new ArrayList<Drawable>();
		AsyncImageLoader.ImageCallback callback = (drawable, imageView, imageUrl) -> {
			assertSame(Looper.getMainLooper(), Looper.myLooper());
			assertSame(view, imageView);
			assertEquals(url, imageUrl);
			delivered.add(drawable);
		};
		AsyncImageLoader loader = new AsyncImageLoader();
		loader.loadDrawable(url, view, callback);
		// The fetch runs on its own thread and delivers through a main-looper Handler, so the main
		// looper must be idled before the callback can run.
		Host.waitFor(() -> delivered.size() == 1);
		assertNotNull(delivered.get(0));

		picture.delete();
		loader.loadDrawable(url, view, callback);
		// There is no wait here: a cache hit calls back before loadDrawable returns, and the
		// deleted file shows that no fetch took place.
		assertEquals(2, delivered.size());
		assertSame(delivered.get(0), delivered.get(1));
	}
}
