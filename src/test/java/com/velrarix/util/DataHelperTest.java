/*
 * Exercises DataHelper on the application context, opening a store before each test and closing it
 * after. One test saves, checks, updates, lists and deletes statuses; the other checks what an
 * empty or one-row table returns.
 */
package com.velrarix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.velrarix.WeiBoInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The local status store, weibo.db, on the app's context. */
@RunWith(RobolectricTestRunner.class)
public class DataHelperTest {
	private DataHelper store;

	@Before
	public void open() {
		store = new DataHelper(RuntimeEnvironment.getApplication());
	}

	@After
	public void close() {
		store.close();
	}

	/**
	 * Each status built here carries a red ColorDrawable image and the same URL in all three
	 * picture fields; an empty URL is used for a status without a picture.
	 */
	private static WeiBoInfo status(String id, String picture) {
		WeiBoInfo info = new WeiBoInfo();
		info.setId(id);
		info.setText("text " + id);
		info.setCreatedAt("Sat Dec 12 14:05:00 +0800 2026");
		info.setThumbnailPic(picture);
		info.setBmiddlePic(picture);
		info.setOriginalPic(picture);
		info.setImage(new ColorDrawable(Color.RED));
		return info;
	}

	@Test
	public void savesListsNewestFirstAndDeletes() {
		// This one is saved with an empty picture URL. The listing below returns it with a null
		// image although an image was set, while id 200, which has a URL, keeps its image.
		store.SaveWeiBoInfo(status("100", ""));
		WeiBoInfo pictured = status("200", "http://localhost/p.png");
		pictured.setTruncated(true);
		pictured.setFavorited(true);
		assertTrue(store.SaveWeiBoInfo(pictured) != -1);
		assertTrue(store.HaveWeiBoInfo("200"));
		// The result is the number of rows changed: 1 for an existing id, and 0 for an unknown
		// one, as the second test shows.
		assertEquals(1, store.UpdateWeiBoInfo(pictured));

		// The first argument skips rows: 0 lists 200 and then 100, and 1 skips one row and leaves
		// one.
		List<WeiBoInfo> list = store.GetWeiBoList(0, 10);
		assertEquals("200", list.get(0).getId());
		assertEquals("text 200", list.get(0).getText());
		assertTrue(list.get(0).isTruncated());
		assertTrue(list.get(0).isFavorited());
		assertNotNull(list.get(0).getImage());
		assertEquals("100", list.get(1).getId());
		assertFalse(list.get(1).isTruncated());
		assertFalse(list.get(1).isFavorited());
		assertNull(list.get(1).getImage());
		assertEquals(1, store.GetWeiBoList(1, 10).size());

		assertEquals("200", store.getLatestWeiBoID());
		assertEquals(1, store.DelWeiBoInfo("200"));
		assertFalse(store.HaveWeiBoInfo("200"));
	}

	@Test
	public void edgesOfAnEmptyOrShortTable() {
		// With no rows, the latest id is null, not an empty string.
		assertNull(store.getLatestWeiBoID());
		assertEquals(0, store.UpdateWeiBoInfo(status("9", "")));
		assertEquals(0, store.DelWeiBoInfo("9"));
		store.SaveWeiBoInfo(status("1", ""));
		// Past the end the list is null, while exactly at the end (skip 1 of one row) it is empty,
		// so a caller must handle both.
		assertNull(store.GetWeiBoList(2, 10));
		assertTrue(store.GetWeiBoList(1, 10).isEmpty());
	}
}
