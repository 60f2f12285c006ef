/*
 * Shows one status passed in the "status" extra: its creation time, its text, its picture and any
 * retweeted status. onCreate reads the Serializable extra and fills the views. For each non-empty
 * original_pic it first shows the icon drawable, while AsyncImageLoader fetches the picture and
 * the callback puts it on the view. The back button finishes the activity.
 */
package com.velrarix;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrarix.util.AsyncImageLoader;

import java.text.SimpleDateFormat;

import weibo4android.Status;

public class ViewActivity extends Activity {

	private ImageButton backBtn;
	
	private AsyncImageLoader asyncImageLoader = new AsyncImageLoader();
	
	/**
	 * The pattern uses the 24-hour HH field, and the formatter uses the device's default time
	 * zone.
	 */
	private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view);
		
		// HomeActivity puts the adapter item under this key. When status is null, the layout's
		// defaults stay visible, but the back button is still wired below.
		Status status = (Status) getIntent().getExtras().getSerializable("status");
		
		TextView wbtext = (TextView) findViewById(R.id.wbtext);
		TextView wbtime = (TextView) findViewById(R.id.wbtime);
		final ImageView wbimage = (ImageView) findViewById(R.id.wbimage);
		
		final LinearLayout retweetedView = (LinearLayout) findViewById(R.id.retweeted);
		final TextView retweetedText = (TextView) findViewById(R.id.retweeted_txt);
		final ImageView retweetedImage = (ImageView) findViewById(R.id.retweeted_img);
		
		backBtn = (ImageButton) findViewById(R.id.back_btn);
		
		if(status != null){
			wbtime.setText(simpleDateFormat.format(status.getCreatedAt()));
			wbtext.setText(status.getText(), TextView.BufferType.SPANNABLE);
			
			// GONE, rather than INVISIBLE, removes the retweeted block's space when there is no
			// retweet.
			if(status.getRetweeted_status() != null){
				Status retweeted = status.getRetweeted_status();
				
				retweetedText.setText(retweeted.getText());
				
				// Both null and empty URLs skip the load, leaving the layout's own image.
				if(retweeted.getOriginal_pic() != null && retweeted.getOriginal_pic().length() > 0){
					String imageUrl = retweeted.getOriginal_pic();
					retweetedImage.setImageResource(R.drawable.icon);
					// The callback writes to the captured retweetedImage rather than to its
					// imageView argument.
					asyncImageLoader.loadDrawable(imageUrl, retweetedImage, new AsyncImageLoader.ImageCallback(){
						public void imageLoaded(Drawable imageDrawable,
								ImageView imageView, String imageUrl) {
							retweetedImage.setImageDrawable(imageDrawable);
						}
					});
				}
				
				retweetedView.setVisibility(View.VISIBLE);
			}else{
				retweetedView.setVisibility(View.GONE);
			}
			
			// The same placeholder-then-load steps as above, applied to the main picture.
			if(status.getOriginal_pic() != null && status.getOriginal_pic().length() > 0){
				
				String imageUrl = status.getOriginal_pic();
				wbimage.setImageResource(R.drawable.icon);
				asyncImageLoader.loadDrawable(imageUrl, wbimage, new AsyncImageLoader.ImageCallback(){
					public void imageLoaded(Drawable imageDrawable,
							ImageView imageView, String imageUrl) {
						wbimage.setImageDrawable(imageDrawable);
					}
				});

			}
		}
		
		// Wired outside the null check, so the button closes the screen even when no status
		// arrived.
		backBtn.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				ViewActivity.this.finish();
			}
		});
	}
}
