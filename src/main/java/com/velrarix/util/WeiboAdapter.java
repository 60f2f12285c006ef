/*
 * Feeds a ListView with status rows, each showing time, text, an optional retweeted status and
 * thumbnail images. getView reuses recycled row views through a WeiBoHolder stored as the view's
 * tag, and loads missing thumbnails with AsyncImageLoader. Each image view is tagged with the URL
 * it should show. The load callback finds the view by that tag in the ListView, so a view recycled
 * for another row is not overwritten. Loaded drawables go into a URL-keyed cache of soft
 * references that the garbage collector may clear.
 */
package com.velrarix.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velrarix.R;

import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import weibo4android.Status;

public class WeiboAdapter extends BaseAdapter {
	private Context context;
	private List<Status> wbList;
	private ListView listView;
	/**
	 * Keyed by thumbnail URL. Values may be cleared under memory pressure, so each lookup also
	 * checks get() for null.
	 */
	private HashMap<String, SoftReference<Drawable>> imageCache;
	private AsyncImageLoader asyncImageLoader;

	private SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");

	public WeiboAdapter(Context context, List<Status> list, ListView listView) {
		this.context = context;
		this.wbList = list;
		this.listView = listView;

		imageCache = new HashMap<String, SoftReference<Drawable>>();
		asyncImageLoader = new AsyncImageLoader();
		// Times are formatted in the device's default time zone.
		simpleDateFormat.setTimeZone(TimeZone.getDefault());
	}

	public int getCount() {
		return wbList.size();
	}

	public Object getItem(int position) {
		return wbList.get(position);
	}

	/**
	 * Ids are just positions, so they change whenever the list changes.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		WeiBoHolder wh;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.weibo,
					null);

			wh = new WeiBoHolder();
			convertView.setTag(wh);
		} else {
			wh = (WeiBoHolder) convertView.getTag();
		}

		// Views are looked up again on every call, even when the holder came from a recycled view.
		wh.wbtext = (TextView) convertView.findViewById(R.id.wbtext);
		wh.wbtime = (TextView) convertView.findViewById(R.id.wbtime);
		wh.wbimage = (ImageView) convertView.findViewById(R.id.wbimage);

		wh.retweeted = (LinearLayout) convertView.findViewById(R.id.retweeted);

		wh.retweetedText = (TextView) convertView
				.findViewById(R.id.retweeted_txt);
		wh.retweetedImage = (ImageView) convertView
				.findViewById(R.id.retweeted_img);

		Status wb = wbList.get(position);

		if (null != wb) {
			wh.wbtime.setText(simpleDateFormat.format(wb.getCreatedAt()));
			wh.wbtext.setText(wb.getText(), TextView.BufferType.SPANNABLE);

			if (wb.getRetweeted_status() != null) {
				wh.retweetedText.setText(wb.getRetweeted_status().getText());

				Status in_wb = wb.getRetweeted_status();

				if (in_wb.getThumbnail_pic() != null
						&& in_wb.getThumbnail_pic().length() > 0) {
					String imageUrl = in_wb.getThumbnail_pic();

					// An entry whose soft reference has been cleared counts as missing, so the
					// image is loaded again.
					if (imageCache.containsKey(imageUrl)
							&& imageCache.get(imageUrl).get() != null) {
						wh.retweetedImage.setImageDrawable(imageCache.get(
								imageUrl).get());
						wh.retweetedImage.setTag(imageUrl);
					} else {
						wh.retweetedImage.setImageResource(R.drawable.icon);
						// The placeholder icon shows until the load finishes, and the tag marks
						// which URL this view is waiting for.
						wh.retweetedImage.setTag(imageUrl);

						asyncImageLoader.loadDrawable(imageUrl,
								wh.retweetedImage,
								new AsyncImageLoader.ImageCallback() {
									public void imageLoaded(
											Drawable imageDrawable,
											ImageView imageView, String imageUrl) {
										// Looks the view up by URL tag instead of using the passed
										// view. The passed view may since have been recycled for a
										// different row and retagged. Null means no visible view
										// is waiting for this URL.
										ImageView aImageView = (ImageView) listView
												.findViewWithTag(imageUrl);

										if (aImageView != null) {
											aImageView
													.setImageDrawable(imageDrawable);
										}

										// The first loaded drawable for a URL is kept while it is
										// held; later loads replace it only once it is cleared.
										if (!imageCache.containsKey(imageUrl)
												|| imageCache.get(imageUrl).get() == null) {
											imageCache
													.put(
															imageUrl,
															new SoftReference<Drawable>(
																	imageDrawable));
										}
									}
								});
					}
				} else {
					// Clearing the tag stops a pending load for an earlier row from landing in
					// this recycled view.
					wh.retweetedImage.setImageDrawable(null);
					wh.retweetedImage.setTag(null);
				}
				wh.retweeted.setVisibility(View.VISIBLE);
			} else {
				// GONE also removes the retweet block from the layout, hiding any text left over
				// from a recycled row.
				wh.retweeted.setVisibility(View.GONE);
			}

			// The status's own thumbnail follows the same cache, placeholder and tag steps as the
			// retweeted one.
			if (wb.getThumbnail_pic() != null
					&& wb.getThumbnail_pic().length() > 0) {
				String imageUrl = wb.getThumbnail_pic();

				if (imageCache.containsKey(imageUrl)
						&& imageCache.get(imageUrl).get() != null) {
					wh.wbimage.setImageDrawable(imageCache.get(imageUrl).get());
					wh.wbimage.setTag(imageUrl);
				} else {
					wh.wbimage.setImageResource(R.drawable.icon);
					wh.wbimage.setTag(imageUrl);

					asyncImageLoader.loadDrawable(imageUrl, wh.wbimage,
							new AsyncImageLoader.ImageCallback() {
								public void imageLoaded(Drawable imageDrawable,
										ImageView imageView, String imageUrl) {
									ImageView aImageView = (ImageView) listView
											.findViewWithTag(imageUrl);

									if (aImageView != null) {
										aImageView
												.setImageDrawable(imageDrawable);
									}

									if (!imageCache.containsKey(imageUrl)
											|| imageCache.get(imageUrl).get() == null) {
										imageCache
												.put(
														imageUrl,
														new SoftReference<Drawable>(
																imageDrawable));
									}
								}
							});
				}
			} else {
				wh.wbimage.setImageDrawable(null);
				wh.wbimage.setTag(null);
			}
		}

		return convertView;
	}

	/**
	 * Holds a row's subviews. It is stored as the row view's tag, so recycled rows keep it.
	 */
	private class WeiBoHolder {
		public TextView wbtext;
		public TextView wbtime;
		public ImageView wbimage;

		public TextView retweetedText;
		public ImageView retweetedImage;

		public LinearLayout retweeted;
	}

	/**
	 * Swaps only the list reference. Rows change after the ListView next asks the adapter, for
	 * example after notifyDataSetChanged.
	 */
	public void setList(List<Status> list) {
		wbList = list;
	}
 
}
