/*
 * Shows a splash animation while the first timeline loads in the background, then swaps in a list
 * screen that can switch among four feeds, each chosen by an index. onCreate starts the
 * LoadingView and calls getData. getData's worker thread fetches page 1 and posts setContent
 * through mHandler, which inflates the home layout, binds the adapter and wires the buttons. Each
 * button sets currentContentIndex or raises its page, shows the LOADING dialog and calls
 * getNewData. getNewData fetches on another thread and posts updateContent, which cancels the
 * dialog and hands the new list to the adapter.
 */
package com.velrarix;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.velrarix.util.LoadingView;
import com.velrarix.util.WeiboAdapter;

import java.io.Serializable;
import java.util.List;

import weibo4android.Paging;
import weibo4android.Status;
import weibo4android.Weibo;
import weibo4android.WeiboException;

public class HomeActivity extends Activity {
	
	/**
	 * Assigned only in onCreateDialog for LOADING and cancelled in updateContent.
	 */
	private ProgressDialog dialog;

	/**
	 * Written by the worker threads and read on the UI thread when the posted runnables run.
	 */
	private List<Status> wbList;
	private WeiboAdapter mWeiBoAdapter;
	
	/**
	 * Created once in getData's thread; getNewData reuses it and only swaps its token.
	 */
	private Weibo weibo;
	/**
	 * Created in onCreate on the main thread, so runnables posted to it run on the UI thread.
	 */
	private Handler mHandler;
	
	private ImageView refreshBtn;
	private TextView yinshiBtn;
	private TextView yundongBtn;
	private TextView xinliBtn;
	private TextView xiaohuaBtn;
	
	private TextView moreBtn;
	
	/**
	 * Dialog id passed to showDialog and matched in onCreateDialog.
	 */
	private static final int LOADING = 0;
	
	/**
	 * Static, so the selected feed survives across instances of this activity in the same process;
	 * the four tab buttons set it to a value from 0 to 3.
	 */
	private static int currentContentIndex = 0;
	/**
	 * One page number per feed index, each starting at 1. For example, tapping "more" twice on
	 * feed 2 moves page[2] from 1 to 3, while the other feeds keep their own pages.
	 */
	private static int[] page = new int[]{1,1,1,1};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before getData creates the Weibo instance.
		System.setProperty("weibo4j.oauth.consumerKey", Weibo.CONSUMER_KEY);
		System.setProperty("weibo4j.oauth.consumerSecret",Weibo.CONSUMER_SECRET);	
		setContentView(R.layout.main);
		
		// The animation runs on the main layout until setContent replaces the whole view.
		LoadingView loadingView = (LoadingView) findViewById(R.id.loading_view);
		loadingView.setImageIds(imageIds);
		loadingView.startAnim();
		
		mHandler = new Handler();
		getData();
	}
	
	/**
	 * Always requests page 1, whatever page[] holds for the current feed.
	 */
	private void getData(){
		new Thread(new Runnable(){
			public void run(){
				weibo = new Weibo();
				// The first load uses the timeline that currentContentIndex holds.
				weibo.setToken(TokenInfo.tokens[currentContentIndex], TokenInfo.secrets[currentContentIndex]);
				try {
					// On an exception wbList stays null on a first load, so the check below treats
					// a failure the same as an empty result.
					wbList = weibo.getFriendsTimeline(new Paging(1));
				} catch (WeiboException e) {
					e.printStackTrace();
				}
				if(wbList != null && wbList.size() > 0){
					setContent();
				}else{
					// Toasts must be shown from the UI thread
					runOnUiThread(new Runnable(){
						public void run(){
							Toast.makeText(getApplicationContext(), "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
							finish();
						}
					});
				}
			}
		}).start();
	}
	
	/**
	 * setContentView and findViewById run inside the posted runnable because getData calls this
	 * from a worker thread. mWeiBoAdapter is only assigned here, so updateContent depends on this
	 * having run first.
	 */
	private void setContent(){
		mHandler.post(new Runnable(){
			public void run(){
				setContentView(R.layout.home);
				
				final ListView msgList = (ListView) findViewById(R.id.Msglist);
				mWeiBoAdapter = new WeiboAdapter(HomeActivity.this, wbList, msgList);
				msgList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent i = new Intent();
						i.setClass(HomeActivity.this, ViewActivity.class);
						// Reads the adapter's list, so the position refers to the list shown.
						i.putExtra("status", (Serializable)mWeiBoAdapter.getItem(position));
						startActivity(i);
					}
				});
				msgList.setAdapter(mWeiBoAdapter);
				
				// Reloads the current feed at its stored page, changing neither the index nor the
				// page.
				refreshBtn = (ImageView) findViewById(R.id.refresh);
				refreshBtn.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						showDialog(LOADING);
						getNewData();
					}
				});
				
				// The tab buttons map to feeds as follows: xinli 0, yundong 1, yinshi 2, xiaohua
				// 3. Each reloads at that feed's stored page, not at page 1.
				xinliBtn = (TextView) findViewById(R.id.xinli);
				xinliBtn.setOnClickListener(new View.OnClickListener(){
					public void onClick(View v) {
						currentContentIndex = 0;
						showDialog(LOADING);
						getNewData();
					}
				});
				
				yinshiBtn = (TextView) findViewById(R.id.yinshi);
				yinshiBtn.setOnClickListener(new View.OnClickListener(){
					public void onClick(View v) {
						showDialog(LOADING);
						currentContentIndex = 2;
						getNewData();
					}
				});
				
				xiaohuaBtn = (TextView) findViewById(R.id.xiaohua);
				xiaohuaBtn.setOnClickListener(new View.OnClickListener(){
					public void onClick(View v) {
						showDialog(LOADING);
						currentContentIndex = 3;
						getNewData();
					}
				});
				
				yundongBtn = (TextView) findViewById(R.id.yundong);
				yundongBtn.setOnClickListener(new View.OnClickListener(){
					public void onClick(View v) {
						showDialog(LOADING);
						currentContentIndex = 1;
						getNewData();
					}
				});
				
				moreBtn = (TextView) findViewById(R.id.text_more);
				moreBtn.setOnClickListener(new View.OnClickListener(){
					public void onClick(View v){
						showDialog(LOADING);
						// Only the current feed's page counter advances.
						page[currentContentIndex] += 1;
						getNewData();
					}
				});
				
				loadAd();
			}
		});
	}

	/**
	 * Finds adView in the home layout, so it only works after setContentView(R.layout.home).
	 */
	private void loadAd() {
		 // Look up the AdView as a resource and load a request.
    	AdView adView = (AdView)this.findViewById(R.id.adView);
    	adView.loadAd(new AdRequest());

		
	}

	/**
	 * The token is switched before the fetch so the request uses the selected feed. When the fetch
	 * throws, nothing is posted and updateContent does not run.
	 */
	private void getNewData(){
		new Thread(new Runnable(){
			public void run(){
				weibo.setToken(TokenInfo.tokens[currentContentIndex], TokenInfo.secrets[currentContentIndex]);
				try {
					wbList = weibo.getFriendsTimeline(new Paging(page[currentContentIndex]));
					updateContent();
				} catch (WeiboException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	private void updateContent(){
		mHandler.post(new Runnable(){
			public void run(){
				// Relies on the dialog created by onCreateDialog; showDialog builds it once
				// and reuses it afterwards.
				dialog.cancel();
				// The adapter receives the new list, and notifyDataSetChanged redraws the
				// ListView.
				mWeiBoAdapter.setList(wbList);
				mWeiBoAdapter.notifyDataSetChanged();
			}
		});
	}
	
	/**
	 * Builds an indeterminate progress dialog that the user can cancel, and stores it in dialog.
	 * Any id other than LOADING yields null.
	 */
	public Dialog onCreateDialog(int id){
    	switch(id){
    	case LOADING:
    		dialog = new ProgressDialog(this);
        	dialog.setMessage("Loading...");
        	dialog.setIndeterminate(true);
        	dialog.setCancelable(true);
        	return dialog;
    	default:
    		return null;
    	}
    }
	
	public void onDestroy(){
		super.onDestroy();
	}
	
	/**
	 * Instance initializers run before onCreate, so these frames are ready when LoadingView
	 * receives them.
	 */
	private int[] imageIds = new int[]{
			R.drawable.loader_frame_1, 
			R.drawable.loader_frame_2, 
			R.drawable.loader_frame_3, 
			R.drawable.loader_frame_4, 
			R.drawable.loader_frame_5, 
			R.drawable.loader_frame_6
	};
}
