package com.velrarix.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public class Util {
	/**
	 * Draws any kind of drawable into a new bitmap of its own size; one without a size of its own
	 * (a colour, say) gets a single pixel.
	 */
	public static Bitmap drawable2bitmap(Drawable drawable) {
		// Drawables without a size report -1, and createBitmap rejects 0 or less, hence the floor
		// of 1.
		int width = Math.max(1, drawable.getIntrinsicWidth());
		int height = Math.max(1, drawable.getIntrinsicHeight());
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(new Canvas(bitmap));
		return bitmap;
	}
}
