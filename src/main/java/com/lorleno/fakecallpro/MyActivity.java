/*
 * Lets the user pick a contact and a time of day, then turns that time into a delay in
 * milliseconds and passes it to the call scheduler. The chosen name, number, photo and language
 * are kept in an AppConfig, which other screens can also reach. The start button reads that stored
 * contact. setLocale may re-inflate the layout, so onCreate and onRestart must run it before
 * initControls and initEvents to bind the views that are actually shown.
 */
package com.lorleno.fakecallpro;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class MyActivity extends Activity {
    private Button btnStart;
    private Button btnContact;
	private TimePicker timePicker;
	private TextView txtName;
	private TextView txtNumber;
	private ImageButton btnSettings;
	/**
	 * Used only for its scheduleCall method, which receives the application context and the delay
	 * in milliseconds.
	 */
	CallScheduleActivity callScheduler = new CallScheduleActivity();	  
	/**
	 * Must be created before setLocale runs, because setLocale reads the saved language code from
	 * it.
	 */
	private AppConfig appConfig;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		appConfig = new AppConfig(this);
		setLocale();

		// Clearing the stored contact on each fresh launch means the start button refuses to
		// schedule until a contact is picked again.
		appConfig.setContactName("");
		appConfig.setPhoneNumber("");
		initControls();
        initEvents ();
	}
	
	@Override
	protected void onRestart() {
	    super.onRestart();        
        // setLocale may call setContentView, which replaces every view, so controls and listeners
        // are looked up again after it.
        setLocale(); 
        initControls();
        initEvents ();
        
        // The rebuilt layout starts blank, so the contact saved in appConfig before the activity
        // stopped is shown again.
        if(!appConfig.getContactName().equals(""))
        {
        	txtName.setText(appConfig.getContactName());
        }
        
        if(!appConfig.getPhoneNumber().equals(""))
        {
        	txtNumber.setText(appConfig.getPhoneNumber());
        }
    }
	
	/**
	 * When no language code is saved, the device language is saved and nothing is changed.
	 * Otherwise the saved code is applied to the resources, and the main layout is inflated again
	 * so its strings appear in that language.
	 */
	public void setLocale() {
		if(appConfig.getLanguageCode().equals("")){
			String lanCode = Locale.getDefault().getLanguage();
			appConfig.setLanguageCode(lanCode);
		}
		else
		{
			Locale locale = new Locale(appConfig.getLanguageCode()); 
			Locale.setDefault(locale);
			Configuration config = new Configuration();
			config.locale = locale;
			getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
			setContentView(R.layout.main);
		}
	
	}
	
	public void initControls() {
		
		ActionBar actionBar = getActionBar();
		if(actionBar != null)
		{
			actionBar.setBackgroundDrawable(new ColorDrawable(Color.WHITE));						
			// The title view has no public id, so it is looked up by the framework's resource
			// name; some platform versions have no such view.
			int actionBarTitle = getResources().getIdentifier("action_bar_title", "id", "android");
			TextView abTitle = (TextView) findViewById(actionBarTitle);  
			if (abTitle != null)
				abTitle.setTextColor(Color.parseColor("#ffff5f29"));		
		}		
		btnContact = (Button) findViewById(R.id.btn_select_contact);
		btnStart = (Button) findViewById(R.id.btn_start);
	    txtName = (TextView) findViewById(R.id.txtName);
	    txtNumber = (TextView) findViewById(R.id.txtPhoneNumber);
	    timePicker = (TimePicker) findViewById(R.id.timePicker);
	    btnSettings = (ImageButton) findViewById(R.id.btn_settings);

	    // The picker starts one minute ahead so the default choice passes the later future-time
	    // check. For example, at 10:59 it shows 11:00.
	    Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		calendar.add(Calendar.MINUTE, 1);
		timePicker.setIs24HourView(false);
		timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE)); 	
	}
	
	public void initEvents() {
	  	  	  
	  	  btnContact.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
					startActivityForResult(intent, PICK_CONTACT);			
				}
			});
	  	    
	  	btnSettings.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyActivity.this, SettingsActivity.class);
				startActivity(intent);				
			}
		});
	  	  
	  	btnStart.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				
				if(appConfig.getContactName().equals("") || appConfig.getPhoneNumber().equals(""))
				{
					 Toast.makeText(getApplicationContext(), R.string.select_contact, Toast.LENGTH_SHORT).show();
				}
				else
				{
					String amPm = "am";
		         
					// getCurrentHour returns 0 to 23 even though the picker displays 12-hour time.
					int hour = timePicker.getCurrentHour();
					int minute = timePicker.getCurrentMinute();
					
					// Convert the picker's 24-hour value to 12-hour form
					if (hour >= 12) amPm = "pm";
					// For example, 12 stays 12 with "pm" and 15 becomes 3 with "pm". An hour of 12
					// must not be reduced.
					if (hour >= 13) {
						hour -= 12;
						amPm = "pm";
					}
		        
					// The minute is not zero-padded, for example "3:5:00 pm". The numeric fields
					// are separated by colons, so the parser still reads it.
					String str_time_input = hour + ":" + minute + ":" +"00" + " " + amPm ;
		        
					Calendar calendar1 = Calendar.getInstance();
					calendar1.setTimeInMillis(System.currentTimeMillis());
		        
					// AM_PM is PM after noon, and HOUR runs 0 to 11, so 15:40:12 becomes "3:40:12
					// pm" and matches the input format.
					String currentAmPm = (calendar1.get(Calendar.AM_PM) == Calendar.PM) ? "pm" : "am"; 
					String str_time_current = calendar1.get(Calendar.HOUR) + ":" +
			        						  calendar1.get(Calendar.MINUTE) + ":" +
			        						  calendar1.get(Calendar.SECOND) + " " +
			        						  currentAmPm;          
					
					// Both strings carry only a time, so they parse onto the same base day and
					// their difference is the delay within that day. A time already past gives a
					// delay of zero or less and is rejected, not moved to tomorrow. For example,
					// 3:41:00 pm minus 3:40:12 pm is 48000 ms.
					SimpleDateFormat sdf = new SimpleDateFormat("hh:mm:ss aa", Locale.ENGLISH);
					Date time_input = null;
					Date time_current = null;
					try {
			            time_input = sdf.parse(str_time_input);
			            time_current = sdf.parse(str_time_current);
				    } catch (ParseException e) {
				            e.printStackTrace();
				    }
					 
					long elapsed_time =  time_input.getTime() - time_current.getTime();
					if (elapsed_time <= 0)
					{
				        	 Toast.makeText(getApplicationContext(), getResources().getString(R.string.select_valid_time) , Toast.LENGTH_LONG).show();
					}
					else
					{  	
						// The comparison is done, so amPm is only needed for display from here
						// and can take the localized text.
						if(amPm.equals("am"))
						{
							amPm = getResources().getString(R.string.time_am);
						}
						else
						{
							amPm = getResources().getString(R.string.time_pm);
						}						
						// hour has already been converted, so 15:40 is shown as "03:40" followed
						// by the localized pm text.
						String message = getResources().getString(R.string.scheduled_on) + " " + String.format("%02d", hour) + ":" + String.format("%02d", minute) + " " + amPm;
						Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();	
						// The delay is the millisecond difference computed above.
						callScheduler.scheduleCall(getApplicationContext(),elapsed_time);
					}
				}					
			}
		});
	}
	
	/**
	 * Request code that lets onActivityResult recognize the contact picker's reply.
	 */
	final int PICK_CONTACT = 1;
	@Override
	public void onActivityResult(int reqCode, int resultCode, Intent data) {
		super.onActivityResult(reqCode, resultCode, data);
		boolean numberAvailable = false;
		switch (reqCode) {
		case PICK_CONTACT:
			if (resultCode == Activity.RESULT_OK) {
				Uri contactData = data.getData();
				Cursor c = getContentResolver().query(contactData, null, null,
						null, null);
				if (c.moveToFirst()) {
					String name = c
							.getString(c
									.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));
					long id = c
							.getLong(c
									.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
					Cursor phones = getContentResolver()
							.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
									null,
									ContactsContract.CommonDataKinds.Phone.CONTACT_ID
											+ " = " + id, null, null);
					while (phones.moveToNext()) {
						String number = phones
								.getString(phones
										.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
						String image_uri = phones
								.getString(phones
										.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_URI));											
						
						// An empty value is stored when there is no photo, so an earlier contact's
						// image is not carried over.
						if(image_uri!=null && !image_uri.equals(""))
						{
							appConfig.setContactImageUri(image_uri);
						}
						else
						{
							appConfig.setContactImageUri("");
						}
						
						if (!name.equals("")) {							
							txtName.setText(name);
							appConfig.setContactName(name);
						}
						
						if (!number.equals("")) {	
							// This flag is the only thing that suppresses the "phone not
							// available" toast at the end.
							numberAvailable = true;
							txtNumber.setText(number);
							appConfig.setPhoneNumber(number);
						}
					}
					phones.close();
				}
				c.close();
			}
		default:
			break;
		}

		if (!numberAvailable) {
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.phone_not_available), Toast.LENGTH_LONG).show();
		}
	}
}
