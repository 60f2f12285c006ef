/*
 * Stand-in for the ad service's AdView: the ad service is not rebuilt here. loadAd shows a plain,
 * visible banner placeholder and reaches no network.
 */
package com.google.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
		setText("Ad");
		setGravity(Gravity.CENTER);
		setMinHeight(50);
		setBackgroundColor(Color.rgb(255, 214, 102));
		setTextColor(Color.BLACK);
	}
}
