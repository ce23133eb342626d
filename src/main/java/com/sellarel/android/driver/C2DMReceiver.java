/*
 * Handles push messages. onMessage reads the message, callback URL, action URL, type and log id
 * from the intent extras, remembers the latest non-empty action URL with its arrival time, and
 * passes everything to MessageReceiver.createMessage. The createMessage method in this class
 * routes by type, ignoring case. Alerts notify and then either open the main screen or are
 * broadcast to it. Gps and voice messages are rebroadcast, and voice also opens the main screen.
 * Any other type does nothing.
 */
package com.sellarel.android.driver;

import android.content.Context;
import android.content.Intent;

import com.google.android.c2dm.C2DMBaseReceiver;

import java.util.Date;
import java.util.HashMap;

public class C2DMReceiver extends C2DMBaseReceiver {
	/**
	 * These two are updated together only when a message carries a non-empty action URL; the time
	 * is in milliseconds since the epoch.
	 */
	private static String lastActionUrl = "";
	private static long lastMsgTime = 0;
	
	public C2DMReceiver() {
		super("YOUR_C2DM_SENDER_ID");
	}

	
   @Override
   public void onError(Context context, String errorId) {
   }

      
   @Override
   protected void onHandleWork(Intent intent) {
   }  




   @Override
   protected void onMessage(Context context, Intent intent) {
	   try{
	      String message = intent.getExtras().getString("data.message").trim();
	      String callBackUrl = intent.getExtras().getString("data.call_back_url").trim();
	      String actionUrl = intent.getExtras().getString("data.action_url").trim();
	      String type = intent.getExtras().getString("data.type").trim();
	      // logId falls back to an empty string, while the four values above are trimmed, so a
	      // missing one throws and lands in the catch.
	      String logId = intent.getExtras().getString("logId", "");
	      Long msgTime = new Date().getTime();
	
	      
	      if (!"".equals(actionUrl)) {
	    	  lastMsgTime = msgTime;
	    	  lastActionUrl = actionUrl;
	     }
	 		HashMap<String,String> hash = new HashMap<String,String>();
	 		hash.put("data.message", message); 

			MessageReceiver.createMessage(context, message, callBackUrl, actionUrl, type, logId, hash);
	   } catch (Exception e) {
		   // malformed push payloads are ignored
	   }
   }

   public static void refreshAppC2DMRegistrationState(Context context) {
   }
   
   public void createMessage(Context context, String message, String callBackUrl, String actionUrl, String type, String logId) {
	   if ("alert".equalsIgnoreCase(type)){
		   Intent intent = new Intent(context, Main.class);
		   intent.putExtra("data.type", type);
		   intent.putExtra("data.message", message);
		   intent.putExtra("data.call_back_url", callBackUrl);
		   intent.putExtra("data.action_url",actionUrl);
		   intent.putExtra("logId", logId);

		   String amsg = actionUrl.toLowerCase();
		   
		   if (Gen.showNotifications) {
			   if (amsg.indexOf("'refresh'") >= 0 || amsg.indexOf("'update'") >= 0) {
				   
				   // Example: an action URL containing 'refresh' alone gives no notification, but
				   // 'refresh' together with 'getjob' does; the single quotes are part of the
				   // match.
				   if (amsg.indexOf("'getjob'") >= 0) {           // refresh and update actions notify only when they fetch a job
					   String title = com.sellarel.android.driver.Config.SERVER.equals(Config.ServerUrl.DIAL7) ? "City Rides" : "Fleetline";
					   Main.notifyStart(context, title, null);
				   }
			   } else {
				   String  title = com.sellarel.android.driver.Config.SERVER.equals(Config.ServerUrl.DIAL7) ? "City Rides" : "Fleetline";
				   Main.notifyStart(context, title, null);
					   
			   }
				
			   // The new-task flag is needed because the context may not be an activity.
			   intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			   context.startActivity(intent);
		   } else {
			   // Without notifications the alert is only broadcast, and it is dropped if no main
			   // instance exists.
			   intent.setAction("action.alert");
			   if (Main.getDefaultInstance()!=null)
				   Main.getDefaultInstance().sendBroadcast(intent);
		   }
		   return;
	   } 
	   if ("gps".equalsIgnoreCase(type)){
	        Intent intent = new Intent();
	        intent.setAction("gps.action");
			// For gps, the message text travels under the data.type key.
			intent.putExtra("data.type", message); 
			sendBroadcast(intent);
			return;
	   }
	   if ("voice".equalsIgnoreCase(type)){
        Intent intent = new Intent();
        intent.setAction("voice.action");
		intent.putExtra("data.message", message); 
		intent.putExtra("data.type", "voice"); 
		intent.putExtra("data.action_url", actionUrl); 
        intent.putExtra("data.call_back_url", callBackUrl); 
        sendBroadcast(intent);
        Intent i = new Intent(context, com.sellarel.android.driver.Main.class);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
		return;
	   }
   }
}
