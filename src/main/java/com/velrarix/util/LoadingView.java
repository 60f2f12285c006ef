package com.velrarix.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows the frames given to setImageIds one after another, over and over, once startAnim is
 * called; it stops when it leaves the window, as when the activity swaps its layout.
 */
public class LoadingView extends ImageView {
	private static final int FRAME_DELAY = 150;

	private int[] imageIds;
	private int frame = 0;

	/**
	 * setImageIds must come first; an empty array throws.
	 */
	private final Runnable nextFrame = new Runnable() {
		public void run() {
			setImageResource(imageIds[frame]);
			frame = (frame + 1) % imageIds.length;
			postDelayed(this, FRAME_DELAY);
		}
	};

	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageIds(int[] imageIds) {
		this.imageIds = imageIds;
	}

	/**
	 * Each call starts another chain of posts, so a second call makes the frames change twice as
	 * often.
	 */
	public void startAnim() {
		nextFrame.run();
	}

	@Override
	protected void onDetachedFromWindow() {
		// Removes every pending post of nextFrame, however many chains were started.
		removeCallbacks(nextFrame);
		super.onDetachedFromWindow();
	}
}
