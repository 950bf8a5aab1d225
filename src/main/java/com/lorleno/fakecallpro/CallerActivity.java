/*
 * Plays the fake incoming call. initControls starts the default ringtone looping unless the ringer
 * is silent or vibrate, fills contact details from AppConfig, and pulses the green and red
 * indicator images in a repeating chain. Dragging the accept button slides it right, then cancels
 * the schedule, stops the ring and opens AnswerScreenActivity; dragging decline slides left, then
 * cancels, stops and calls exitApplication. A screen-off broadcast stops the ring, and onDestroy
 * unregisters the receiver, releases the player and exits.
 */
package com.lorleno.fakecallpro;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.FileNotFoundException;
import java.io.IOException;

public class CallerActivity extends Activity {
	private AppConfig appConfig;
	private ImageButton btnAccept, btnDecline;
	private ImageView imgGreen1, imgGreen2, imgGreen3, imgGreen4, imgRed1,
			imgRed2, imgRed3, imgRed4, contactPic;
	private TextView txtName, txtNumber;
	private MediaPlayer player;
	/**
	 * Registered for both screen-on and screen-off, but only screen-off acts, so pressing power
	 * silences the ringing; the player is stopped here and released later in onDestroy.
	 */
	BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
				if (player != null) {
					player.stop();
				}
			}						
		}
	};
	/**
	 * A new instance of its own, so its alarmMgr is null unless scheduleCall was called on this
	 * object.
	 */
	CallScheduleActivity callScheduler = new CallScheduleActivity();
	/**
	 * Becomes true only if, at creation, the screen was already on and the keyguard was not
	 * locked.
	 */
	private boolean canStop = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.call_screen);
		 // One receiver object registered under two filters; the single unregisterReceiver in
		 // onDestroy removes both.
		 this.registerReceiver(screenOffReceiver, new
		 IntentFilter(Intent.ACTION_SCREEN_ON));
		 this.registerReceiver(screenOffReceiver, new
		 IntentFilter(Intent.ACTION_SCREEN_OFF));
		// initControls must run first because initEvents attaches listeners to the buttons it
		// looks up.
		initControls();
		initEvents();
		
		PowerManager pm = (PowerManager)getSystemService(Context.POWER_SERVICE);
		if(pm.isScreenOn())
		{
			KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
			if( !keyguardManager.isKeyguardLocked()) 
				//it is not locked
				canStop = true;
			
		}
		
		// Lets the call screen wake the display and appear over the lock screen, as a real
		// incoming call would.
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
						| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
						| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
						| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
	}
	
	/**
	 * Teardown releases the screen on/off receiver, cancels the scheduled call, stops and releases
	 * the ringing player and exits.
	 */
	protected void onDestroy() {
	  super.onDestroy();
	  // Must run before the activity is gone, or the registered receiver would leak.
	  unregisterReceiver(screenOffReceiver);
	  callScheduler.cancelAlarm(getApplicationContext());
	  if (player != null) {
		  player.stop();
		  // release frees the player's native resources; the player must not be used after this.
		  player.release();
	  }
	  ExitActivity.exitApplication(getApplicationContext());
	  finish();
	 }
	
	/**
	 * Back finishes the screen, and onDestroy then runs the teardown once.
	 */
	@Override
	  public void onBackPressed() {
		  finish();
	  }

	public void initControls() {
		
		appConfig = new AppConfig(this);
		// Any failure in setting the source, preparing or starting is caught and shown as a toast,
		// so the screen still appears, just without sound.
		try {
			Uri alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
			player = new MediaPlayer();
			player.setDataSource(this, alert);
			AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			if (audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION) != 0) {
				player.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
			}
			// Checked after the notification stream so that when both volumes are nonzero the ring
			// stream wins; when both are zero the player keeps its default stream.
			if (audioManager.getStreamVolume(AudioManager.STREAM_RING) != 0) {
				player.setAudioStreamType(AudioManager.STREAM_RING);
			}
			// In silent or vibrate mode the player is created but never prepared or started.
			if(audioManager.getRingerMode() != AudioManager.RINGER_MODE_SILENT && audioManager.getRingerMode() != AudioManager.RINGER_MODE_VIBRATE){
				player.setLooping(true);
				player.prepare();
				player.start();
			}
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), e.toString(),
					Toast.LENGTH_SHORT).show();
		}

		String image_uri = appConfig.getContactImageUri();
		contactPic = (ImageView) findViewById(R.id.contactImage);
		if (image_uri != null && !image_uri.equals(""))
		{
			try {
				Bitmap bitmap = MediaStore.Images.Media
				.getBitmap(this.getContentResolver(), Uri.parse(image_uri));
				if (bitmap != null)
				{
					contactPic.setImageBitmap(bitmap);
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		btnAccept = (ImageButton) findViewById(R.id.btn_accept);
		btnDecline = (ImageButton) findViewById(R.id.btn_decline);
		txtName = (TextView) findViewById(R.id.txt_call_name);
		txtNumber = (TextView) findViewById(R.id.txt_call_number);
		
		// An empty stored value leaves the layout's default text in place.
		if (!appConfig.getContactName().equals("")){
			txtName.setText(appConfig.getContactName());
		}
			
		if (!appConfig.getPhoneNumber().equals(""))
		txtNumber.setText(appConfig.getPhoneNumber());
		
		// set animation
		imgGreen1 = (ImageView) findViewById(R.id.green1);
		imgGreen2 = (ImageView) findViewById(R.id.green2);
		imgGreen3 = (ImageView) findViewById(R.id.green3);
		imgGreen4 = (ImageView) findViewById(R.id.green4);

		imgRed1 = (ImageView) findViewById(R.id.red1);
		imgRed2 = (ImageView) findViewById(R.id.red2);
		imgRed3 = (ImageView) findViewById(R.id.red3);
		imgRed4 = (ImageView) findViewById(R.id.red4);
		
		// Four separate 300 ms fades from half to zero opacity; each needs its own object because
		// each carries a different end listener.
		final Animation fadeAnim1 = new AlphaAnimation(0.50f, 0.0f); 
		fadeAnim1.setDuration(300);
		fadeAnim1.setInterpolator(new LinearInterpolator());
		final Animation fadeAnim2 = new AlphaAnimation(0.50f, 0.0f); 
		fadeAnim2.setDuration(300);
		fadeAnim2.setInterpolator(new LinearInterpolator());
		final Animation fadeAnim3 = new AlphaAnimation(0.50f, 0.0f); 
		fadeAnim3.setDuration(300);
		fadeAnim3.setInterpolator(new LinearInterpolator());
		final Animation fadeAnim4 = new AlphaAnimation(0.50f, 0.0f); 
		fadeAnim4.setDuration(300);
		fadeAnim4.setInterpolator(new LinearInterpolator());
		
		
		// The chain runs green1+red4, green2+red3, green3+red2, green4+red1, then restarts, so
		// green steps one way while red steps the other, one cycle every 1200 ms until the
		// activity ends.
		imgGreen1.startAnimation(fadeAnim1);	
		imgRed4.startAnimation(fadeAnim1);	
		fadeAnim1.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				imgGreen2.startAnimation(fadeAnim2);
				imgRed3.startAnimation(fadeAnim2);
			}
		});
		fadeAnim2.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				imgGreen3.startAnimation(fadeAnim3);
				imgRed2.startAnimation(fadeAnim3);
			}
		});

		fadeAnim3.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				imgGreen4.startAnimation(fadeAnim4);
				imgRed1.startAnimation(fadeAnim4);
			}
		});

		fadeAnim4.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
			
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			
			}

			@Override
			public void onAnimationEnd(Animation animation) {
					imgGreen1.startAnimation(fadeAnim1);
					imgRed4.startAnimation(fadeAnim1);
					}
		});
		// End set animation
	}

	public void initEvents() {
		// drag accept button
		btnAccept.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				switch (event.getAction()) {
				case MotionEvent.ACTION_MOVE: {
					// Shifts the button 150 px right of its own position over 400 ms; setFillAfter
					// keeps it drawn there once the animation ends.
					TranslateAnimation anim = new TranslateAnimation(0, 150, 0, 0);
					anim.setDuration(400);
					LinearLayout lnrAnimRight = (LinearLayout) findViewById(R.id.linear_snim_right);
					// Hides the accept hint so the slide is not drawn over it.
					lnrAnimRight.setVisibility(View.GONE);
					
					anim.setFillAfter(true);
					btnAccept.startAnimation(anim);
					anim.setAnimationListener(new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {

						}

						@Override
						public void onAnimationEnd(Animation animation) {
							// Ringing stops before the answer screen opens, because this activity
							// is not finished here.
							callScheduler.cancelAlarm(getApplicationContext());
							if (player != null) {
								player.stop();
							}
							Intent intent = new Intent(CallerActivity.this,
									AnswerScreenActivity.class);
							startActivity(intent);
						}

						@Override
						public void onAnimationRepeat(Animation animation) {

						}
					});

				
				}
				break;
				}
				// Returning false leaves the touch unconsumed, so the view's own handling still
				// runs.
				return false;
			}
		});
		// end
		// drag decline button
		btnDecline.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				switch (event.getAction()) {
				case MotionEvent.ACTION_MOVE: {
					// Offsets are relative to the button's own position: it slides 150 px left.
					TranslateAnimation anim = new TranslateAnimation(0, -150, 0, 0);
					anim.setDuration(300);
					// Hides the decline hint while the button slides.
					LinearLayout lnrAnimLeft = (LinearLayout) findViewById(R.id.lnr_anim_left);
					lnrAnimLeft.setVisibility(View.GONE);
					
					anim.setFillAfter(true);
					btnDecline.startAnimation(anim);
					
					anim.setAnimationListener(new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {

						}

						@Override
						public void onAnimationEnd(Animation animation) {
							callScheduler.cancelAlarm(getApplicationContext());
							if (player != null) {
								player.stop();
								
							}
							// Decline opens no further screen; the exit call is the only step
							// after silencing.
							ExitActivity.exitApplication(getApplicationContext());
						}

						@Override
						public void onAnimationRepeat(Animation animation) {

						}
					});


				}
				break;
				}
				return false;
			}
		});
	}
}
