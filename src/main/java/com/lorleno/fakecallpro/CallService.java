package com.lorleno.fakecallpro;

import android.app.IntentService;
import android.content.Intent;

/**
 * Runs on a worker thread. It opens the call screen, then releases the wake lock.
 */
public class CallService extends IntentService
{

    public CallService() {
        super("CallService");
    }
    
    @Override
    protected void onHandleIntent(Intent intent) {
        // The service is starting, due to a call to startWakefulService()

        Intent startIntent = new Intent(this, CallerActivity.class);
        startIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // setFlags replaces all earlier flags, so only these two apply. NEW_TASK is required to
        // start an activity from a service.
        startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(startIntent);
   
        
        // Release the wake lock provided by the WakefulBroadcastReceiver.
        CallScheduleActivity.completeWakefulIntent(intent);
    }
}
