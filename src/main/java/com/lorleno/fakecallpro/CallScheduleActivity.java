/*
 * A broadcast receiver that both schedules and answers the fake-call alarm. scheduleCall sets an
 * exact RTC_WAKEUP alarm aimed back at this class, saves the target time as "callTime" and enables
 * BootReceiver. When the alarm fires, onReceive starts CallService through startWakefulService,
 * which keeps a wake lock until the service calls completeWakefulIntent. cancelAlarm cancels the
 * alarm and disables BootReceiver.
 */
package com.lorleno.fakecallpro;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.content.WakefulBroadcastReceiver;

public class CallScheduleActivity extends WakefulBroadcastReceiver { 
	
	/**
	 * Set only by scheduleCall on this same object; an instance that never scheduled has null
	 * here, and cancelAlarm then skips the cancel but still disables BootReceiver.
	 */
	private AlarmManager alarmMgr;
	private PendingIntent alarmIntent;

	@Override
	public void onReceive(Context context, Intent intent) {
        Intent service = new Intent(context, CallService.class);
        service.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        service.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startWakefulService(context, service);
	}
	
	public void scheduleCall(Context context,long difference) {
		alarmMgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, CallScheduleActivity.class);

        // Request code 0 and the same explicit intent yield a matching PendingIntent each time, so
        // a second scheduleCall replaces the earlier alarm instead of adding one.
        alarmIntent = PendingIntent.getBroadcast(context, 0, intent, 0);

        // difference is in milliseconds on the wall clock, e.g. 30000 rings 30 seconds from now.
        long callTime = System.currentTimeMillis()+difference;
        alarmMgr.setExact(AlarmManager.RTC_WAKEUP,callTime,alarmIntent);
        // Stored as a Long, so updateValue takes its putLong branch.
        new AppConfig(context).updateValue("callTime", callTime);


        // Enable {@code BootReceiver} to automatically restart the alarm when the
        // device is rebooted.
        ComponentName receiver = new ComponentName(context, BootReceiver.class);
        PackageManager pm = context.getPackageManager();

        // DONT_KILL_APP keeps the running process alive while the component state changes.
        pm.setComponentEnabledSetting(receiver,PackageManager.COMPONENT_ENABLED_STATE_ENABLED,PackageManager.DONT_KILL_APP);
    }

    public void cancelAlarm(Context context) {
    	// If the alarm has been set, cancel it.
        if (alarmMgr!= null) {
            alarmMgr.cancel(alarmIntent);
        }

        // Disable {@code BootReceiver} so that it doesn't automatically restart the
        // alarm when the device is rebooted.
        ComponentName receiver = new ComponentName(context, BootReceiver.class);
        PackageManager pm = context.getPackageManager();

        pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }
}
