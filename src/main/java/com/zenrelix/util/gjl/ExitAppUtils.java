package com.zenrelix.util.gjl;

import android.app.Activity;
import android.widget.Toast;

public class ExitAppUtils{
	public Toast toast;
	public long startTime;
    private static ExitAppUtils instance ;
     
    private ExitAppUtils(Activity activity) {
        toast = Toast.makeText(activity.getApplicationContext(), "", Toast.LENGTH_SHORT);
    }
     
    /**
     * Press twice to exit. The first call shows msg, and a second call within 2000 ms finishes the
     * Activity. The single toast is bound to the application context.
     */
    public static void exit(Activity activity,final String msg) {
        if(instance == null)
            instance = new ExitAppUtils(activity);
         
        instance.toast.setText(msg);
         
        final long currTime = System.currentTimeMillis();
         
        // startTime starts at 0, so the very first call always lands here.
        if ((currTime - instance.startTime) > 2000L) {
        	instance.startTime = currTime;
        	instance.toast.show();
        } else {
            // exit
        	instance.toast.cancel();
            activity.finish();
        }
    }
}
