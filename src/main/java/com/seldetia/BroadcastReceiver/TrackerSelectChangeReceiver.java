/*
 * Keeps the app-wide selected tracker and its id in static fields, updated whenever a broadcast
 * with the select-tracker action arrives. Other classes read selectTracker and currentID directly,
 * and VehicleListAdapter also writes both when its list holds a single tracker.
 */
package com.seldetia.BroadcastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.seldetia.model.Tracker;

public class TrackerSelectChangeReceiver extends BroadcastReceiver {

	private static final String select_tracker_change_action = "android.intent.select_tracker_change_action";
	public static Tracker selectTracker=new Tracker();
	public static int currentID=-1;
	
	@Override
	public void onReceive(Context context, Intent intent) {

		if(intent.getAction().equals(select_tracker_change_action)){
			//收到选中追踪器广播，修改TrackerSelectChangeReceiver中的参数值
			selectTracker.setTrackerid(((Tracker)intent.getExtras().get("selectTracker")).getTrackerid());
			selectTracker.setTrackerename(((Tracker)intent.getExtras().get("selectTracker")).getTrackerename());
			selectTracker.setTrackersimcard(((Tracker)intent.getExtras().get("selectTracker")).getTrackersimcard());
			selectTracker.setTrackerpass(((Tracker)intent.getExtras().get("selectTracker")).getTrackerpass());
			selectTracker.setTrackertype(((Tracker)intent.getExtras().get("selectTracker")).getTrackertype());
			// Falls back to 0, not the initial -1, when the sender omits the currentID extra.
			currentID=intent.getIntExtra("currentID", 0);
			System.out.println("收到选中追踪器广播="+selectTracker.getTrackerid()+","+selectTracker.getTrackerename()+","+selectTracker.getTrackersimcard()+","+selectTracker.getTrackertype()+","+currentID);
		}

	}
	

}
