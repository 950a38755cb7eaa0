/*
 * Feeds a ListView of trackers, each row showing name, SIM number and a radio-style image marking
 * the selected tracker. Selection is decided by comparing each tracker's id with the currentID set
 * by the caller, so that value must be a tracker id rather than a row position. When the list has
 * exactly one tracker, getView also makes it the app-wide selection by writing
 * TrackerSelectChangeReceiver's static fields.
 */
package com.seldetia.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldetia.Activity.R;
import com.seldetia.BroadcastReceiver.TrackerSelectChangeReceiver;
import com.seldetia.model.Tracker;

import java.util.List;

public class VehicleListAdapter extends BaseAdapter
{

	public class ViewHolder
	{
		ImageView trackerselect;
		TextView trackerename;
		TextView trackerNo;

	}

	ViewHolder viewHolder = null;
	View convertView = null;
	
	private List<Tracker> trackers;
	Context context;
	
	/**
	 * Tracker id of the selected row; stays 0 until setCurrentID is called.
	 */
	int currentID;

	public VehicleListAdapter(Context context, List<Tracker> trackers)
	{
		this.trackers = trackers;
		this.context = context;
		
	}

	@Override
	public int getCount()
	{
		return trackers.size();
	}

	@Override
	public Object getItem(int position)
	{
		return trackers.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}
	
	public void setCurrentID(int currentID){
		this.currentID = currentID;
	}

	public void delTraker(int position){
		trackers.remove(position);
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		Tracker tracker = (Tracker) getItem(position);
		this.convertView = convertView;
		if (convertView == null)
		{
			Log.d("TrackerListAdapter", "新建convertView,position=" + position);

			convertView = LayoutInflater.from(context).inflate(R.layout.vehicle_item, null);

			viewHolder = new ViewHolder();
			viewHolder.trackerename = (TextView) convertView
					.findViewById(R.id.trackername);
			viewHolder.trackerNo = (TextView) convertView
					.findViewById(R.id.trackerNo);
			viewHolder.trackerselect = (ImageView) convertView
					.findViewById(R.id.trackerselectimg);
			convertView.setTag(viewHolder);
		} else
		{
			viewHolder = (ViewHolder) convertView.getTag();
			Log.d("MyBaseAdapter", "旧的convertView,position=" + position);

		}
		
		//判断是否之前选中
		if(Integer.parseInt(tracker.getTrackerid()) == currentID){
			viewHolder.trackerselect.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.radio_clk));
			Log.d("dsada","选中");
		}else{
			viewHolder.trackerselect.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.radio));
			Log.d("dsada","没选中");
		}
		// With one tracker the row is forced to the checked image whatever currentID holds, and
		// the receiver's selectTracker is replaced by that list element itself, so later
		// broadcasts copy their fields into this list entry.
		if(1 == getCount()){
			viewHolder.trackerselect.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.radio_clk));
			TrackerSelectChangeReceiver.currentID = Integer.parseInt(trackers.get(0).getTrackerid());
			TrackerSelectChangeReceiver.selectTracker = trackers.get(0); 
			System.out.println("只有一辆车，让它处于选中状态");
		}

		viewHolder.trackerename.setText(tracker.getTrackerename());
		viewHolder.trackerNo.setText(tracker.getTrackersimcard());

		
		

		return convertView;

	}

}
