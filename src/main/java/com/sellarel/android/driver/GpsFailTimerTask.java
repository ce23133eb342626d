/*
 * Builds a GPS status line once per second and posts it on the default EventBus as a
 * GpsIndicationTextUpdateEvent. startTimerTask and endTimerTask manage one static Timer and one
 * static task, so at most one checker runs at a time. The GpsUploadEvent passed at start is the
 * one read on every tick.
 */
package com.sellarel.android.driver;

import android.util.Log;

import com.sellarel.android.driver.eventbus.event.GpsIndicationTextUpdateEvent;
import com.sellarel.android.driver.eventbus.event.GpsUploadEvent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class GpsFailTimerTask extends TimerTask
{
    /**
     * Non-null exactly while a timer is scheduled; startTimerTask checks it so a second timer is
     * never created.
     */
    private static GpsFailTimerTask task;
    private static Timer timer;
    private static int TIMER_INTERVAL=1000;   //Check every 1 sec.

    private GpsUploadEvent gpsEvent;


    private GpsFailTimerTask(GpsUploadEvent _gpsEvent) {
        gpsEvent=_gpsEvent;

    }


    @Override
    public void run()
    {
        String text;

        //Log - get time from longTime
        String asString = new SimpleDateFormat("M/dd/yyyy hh:mm:ss").format(gpsEvent.getLastUpdateDtm());
        Log.i("GPS LOCATION REPO", "getLastUpdateDtm = " + asString);

        // Counts whole seconds since the last update, reading the stored time as epoch
        // milliseconds; for example, 125000 ms gives 125, which shows as minutes 2 and seconds
        // "05".
        long diffSeconds=(new Date().getTime()-gpsEvent.getLastUpdateDtm())/1000;
        long seconds = diffSeconds % 60;
        // Minutes are not folded into hours, so 3725 seconds shows as "62:05".
        long minutes = diffSeconds / 60;
        String seconds_str=  String.format(Locale.getDefault(),"%02d",seconds);

        // Below 59 seconds the text ignores isGpsLocNotInit.
        if (diffSeconds<59)
            text="Problems with GPS Service";
        else if (gpsEvent.isGpsLocNotInit()){
            text="Failed to start GPS upload (" +minutes+":"+seconds_str+")";
        }//End if
        else {
            text ="Last GPS upload was "+minutes+":"+ seconds_str + " ago";
        }//End else

        EventBus.getDefault().post(
                new GpsIndicationTextUpdateEvent(text)
        );

    }





    public int hashCode()
    {
        return super.hashCode();
    }


    static void startTimerTask(GpsUploadEvent _commEvent)
    {
        if (task == null)
        {
            timer = new Timer();
            task = new GpsFailTimerTask(_commEvent);
            // A delay of 0 fires the first tick at once, and run executes on the Timer's own
            // thread.
            timer.scheduleAtFixedRate(task, 0, TIMER_INTERVAL);
        }
    }

    static void endTimerTask(){

        if (timer != null) {
            // A cancelled Timer cannot be scheduled again, so the reference is dropped and the
            // next startTimerTask builds a fresh timer and task.
            timer.cancel();
            timer.purge();
            timer = null;
        }
        if (task!=null)
            task=null;
    }
}
