/*
 * Shows the in-progress call screen after a fake call is answered. initControls fills the name,
 * number and optional contact picture from AppConfig. onCreate sets window flags so the screen
 * shows over the lock screen and stays on, then starts a background thread that refreshes an
 * elapsed-time counter once a second on the UI thread. The End Call button calls
 * ExitActivity.exitApplication and finishes, and onDestroy interrupts the counter thread so it
 * stops with the activity.
 */
package com.lorleno.fakecallpro;

import android.app.ActionBar;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.FileNotFoundException;
import java.io.IOException;

public class AnswerScreenActivity extends Activity{
	private AppConfig appConfig;
	private LinearLayout btnEndCall;
	private TextView txtCounter, txtName, txtNumber;
	private ImageView contactPic;
	/**
	 * Started in onCreate and interrupted in onDestroy; the interrupt ends the loop either through
	 * the isInterrupted check or through the InterruptedException thrown out of sleep.
	 */
	private Thread counterThread;

	protected void onCreate(Bundle savedInstanceState){
		 super.onCreate(savedInstanceState);
		 setContentView(R.layout.incoming_call);
		 initControls();
		 
		 getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
				 WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
				 WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
				 WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		 // Captured once so each tick shows the real time since creation rather than a count of
		 // sleeps that could drift; after 125000 ms secs is 125 and the text reads "02:05".
		 long curTime = System.currentTimeMillis();
	     counterThread = new Thread() {
	    	    @Override
	    	    public void run() {
	    	        try {
	    	            while (!isInterrupted()) {
	    	                Thread.sleep(1000);
	    	                // TextViews may only be changed on the UI thread, so every tick posts
	    	                // the update instead of setting the text from this thread.
	    	                runOnUiThread(new Runnable() {
	    	                    @Override
	    	                    public void run() {
	    	                       long secs = (System.currentTimeMillis() - curTime)/1000;
	    						   // Minutes are not wrapped into hours, so 6000 seconds shows as
	    						   // "100:00".
	    						   txtCounter.setText(String.format("%02d:%02d", secs/60, secs%60));
			    	            	
	    	                    }
	    	                });
	    	            }
	    	        } catch (InterruptedException e) {
	    	        }
	    	    }
	    	};
	    	counterThread.start();
	    initEvents();
	}
	
	public void initControls(){
		// for set action bar title programatically
		ActionBar ab = getActionBar();
		if (ab != null) {
			ab.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
			
			// Looks up the platform's action bar title view by resource name; getIdentifier gives
			// 0 when it does not exist, findViewById then gives null, and the null check skips the
			// colour change.
			int titleId = getResources().getIdentifier(
					"action_bar_title", "id", "android");
			TextView abTitle = (TextView) findViewById(titleId);
			if (abTitle != null)
				abTitle.setTextColor(Color.parseColor("#ffff5f29"));
		}
		// end of set action bar title programatically

	
		appConfig = new AppConfig(this);
		btnEndCall = (LinearLayout) findViewById(R.id.btn_endcall);
		txtCounter = (TextView) findViewById(R.id.txt_counter);
		txtName = (TextView) findViewById(R.id.txt_call_name);
		txtNumber = (TextView) findViewById(R.id.txt_call_number);
		
		txtName.setText(appConfig.getContactName());
		txtNumber.setText(appConfig.getPhoneNumber());
		String image_uri = appConfig.getContactImageUri();
		contactPic = (ImageView) findViewById(R.id.contactImage);
		// AppConfig returns "" for a missing key, so both checks are needed before parsing the
		// URI.
		if (image_uri != null && !image_uri.equals("")) {
			try {
				Bitmap bitmap = MediaStore.Images.Media
						.getBitmap(this.getContentResolver(), Uri.parse(image_uri));
				if (bitmap != null) {
					contactPic.setImageBitmap(bitmap);
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	public void initEvents(){
		btnEndCall.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ExitActivity.exitApplication(getApplicationContext());
				finish();				
			}
		});
	}
	
	/**
	 * Stops the counter thread.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		counterThread.interrupt();
	}
	
	/**
	 * Back is ignored, so the End Call button is the only way off this screen.
	 */
	@Override
	  public void onBackPressed() {
	  }
	

}
