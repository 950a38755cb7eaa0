/*
 * Feeds a ListView with received message rows, one RecSms per row, showing an alarm icon, sender
 * name, content and receive time. getView reuses recycled rows through a ViewHolder stored in the
 * view's tag, so each row's child views are looked up only once, when the row is first inflated.
 * The adapter works directly on the caller's list, and delRecSms removes from that same list.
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
import com.seldetia.model.RecSms;

import java.util.List;

public class RecSendSmsListAdapter extends BaseAdapter
{

	/**
	 * Same list object the caller passed in, so changes made on either side show up in getCount
	 * and getItem.
	 */
	private List<RecSms> recSms;
	Context context;
	int currentID;
	public class ViewHolder
	{
		ImageView recsmstype;
		TextView recsmscontent;// 消息内容
		TextView res_time; // 接收时间
		TextView recsmsname; //发信人姓名;

	}

	ViewHolder viewHolder = null;
	View convertView = null;

	public RecSendSmsListAdapter(Context context, List<RecSms> recSms)
	{
		this.recSms = recSms;
		this.context = context;

	}

	@Override
	public int getCount()
	{
		return recSms.size();
	}

	@Override
	public Object getItem(int position)
	{
		return recSms.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The position doubles as the id, so ids shift when an earlier item is removed.
		return position;
	}
	
	public void setCurrentID(int currentID){
		this.currentID = currentID;
	}

	/**
	 * Only changes the backing list; the ListView redraws once notifyDataSetChanged is called on
	 * this adapter.
	 */
	public void delRecSms(int position){
		recSms.remove(position);
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		RecSms recSms = (RecSms) getItem(position);
		this.convertView = convertView;
		// A null convertView means the ListView has no recycled row to offer, so a new row is
		// inflated and its children cached in a ViewHolder tag; otherwise the holder from that
		// earlier inflate is read back.
		if (convertView == null)
		{
			Log.d("RecSmsListAdapter", "新建convertView,position=" + position);

			convertView = LayoutInflater.from(context).inflate(
					R.layout.rec_sms_item, null);

			viewHolder = new ViewHolder();
			viewHolder.recsmstype = (ImageView) convertView
					.findViewById(R.id.recsmstype);
			viewHolder.recsmscontent = (TextView) convertView
					.findViewById(R.id.recsmscontent);
			viewHolder.res_time = (TextView) convertView
					.findViewById(R.id.res_time);
			viewHolder.recsmsname = (TextView) convertView
					.findViewById(R.id.recsmsname);

			convertView.setTag(viewHolder);
		} else
		{
			viewHolder = (ViewHolder) convertView.getTag();
			Log.d("RecSmsListAdapter", "旧的convertView,position=" + position);

		}

		// Alarm type strings "0" to "9" pick the icon, with "0" and "9" both using the normal
		// drawable; any other value, null included, sets nothing, so a recycled row keeps the icon
		// it showed before.
		if("0".equals(recSms.getAlarmType())){
			viewHolder.recsmstype.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.normal));
		}else if("1".equals(recSms.getAlarmType())){
			viewHolder.recsmstype.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shake_alert));
		}else if("2".equals(recSms.getAlarmType())){
			viewHolder.recsmstype.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.powertamper_alert));
		}else if("3".equals(recSms.getAlarmType())){
			viewHolder.recsmstype.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.speedover_alert));
		}else if("4".equals(recSms.getAlarmType())){
			viewHolder.recsmstype.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.geofence_alert));
		}else if("5".equals(recSms.getAlarmType())){
			viewHolder.recsmstype.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.move_alert));
		}else if("6".equals(recSms.getAlarmType())){
			viewHolder.recsmstype.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.hijack_alert));
		}else if("7".equals(recSms.getAlarmType())){
			viewHolder.recsmstype.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.dooropen_alert));
		}else if("8".equals(recSms.getAlarmType())){
			viewHolder.recsmstype.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.engineon_alert));
		}else if("9".equals(recSms.getAlarmType())){
			viewHolder.recsmstype.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.normal));
		}

		viewHolder.recsmsname.setText(recSms.getRecSmsName());
		viewHolder.recsmscontent.setText(recSms.getRecSmsContent());

		viewHolder.res_time.setText(recSms.getRecSmsRecTime());
		
		

		return convertView;

	}

}
