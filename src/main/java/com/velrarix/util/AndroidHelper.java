/*
 * Chooses portrait or landscape for an activity and sets a view's background to match.
 * ScreenOrient keeps an explicitly requested portrait or landscape orientation and otherwise
 * compares the default display's width and height. AutoBackground uses that result to pick one of
 * two background resources.
 */
package com.velrarix.util;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

public class AndroidHelper {
	public static int ScreenOrient(Activity activity) {
		int orient = activity.getRequestedOrientation();
		if (orient != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT 
				&& orient != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			WindowManager windowManager = activity.getWindowManager();
			Display display = windowManager.getDefaultDisplay();
			int screenWidth = display.getWidth();
			int screenHeight = display.getHeight();
			// Width below height means portrait, so a 480x800 display gives portrait and a square
			// display gives landscape.
			orient = screenWidth < screenHeight ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
		}
		return orient;
	}
	public static  void  AutoBackground(Activity activity,View view,int Background_v,int Background_h)
	{
		if (AndroidHelper.ScreenOrient(activity)== ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
		{
			view.setBackgroundResource(Background_v);
		}
		else
		{
			view.setBackgroundResource(Background_h);
		}
	}
}
