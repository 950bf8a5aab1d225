package com.lorleno.fakecallpro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Enabled by CallScheduleActivity.scheduleCall while a call is scheduled. The alarm is lost on
 * reboot, so it is set again for the stored time; a time that passed while the device was off
 * fires at once.
 */
public class BootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
			long callTime = new AppConfig(context).getPreferenceValue().getLong("callTime", 0);
			new CallScheduleActivity().scheduleCall(context, callTime - System.currentTimeMillis());
		}
	}
}
