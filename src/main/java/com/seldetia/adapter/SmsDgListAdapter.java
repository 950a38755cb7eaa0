/*
 * Feeds a conversation-style ListView where each RecSms becomes either a received or a sent
 * bubble, chosen by its getSendOrRec flag, with an alarm icon, content and time. Because the two
 * layouts differ, getView inflates a fresh row on every call and ignores the recycled view.
 * Message text passes through displayLink, which turns everything from the first "http" onward
 * into a colored, bold italic link, and the LinkMovementMethod set on the text view is what lets
 * that link respond to taps.
 */
package com.seldetia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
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

public class SmsDgListAdapter extends BaseAdapter
{

	private List<RecSms> recSms;
	Context context;
	int currentID;

	public class ViewHolder
	{
		ImageView smsType;
		TextView recsmscontent;// 消息内容
		TextView res_time; // 接收时间
	}

	/**
	 * Static, so one holder slot is shared by every instance; getView overwrites it with a new
	 * holder on each call and reads it only within that call.
	 */
	static  ViewHolder viewHolder = null;
	View convertView = null;

	public SmsDgListAdapter(Context context, List<RecSms> recSms)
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
		return position;
	}
	
	public void setCurrentID(int currentID){
		this.currentID = currentID;
	}

	public void delRecSms(int position){
		recSms.remove(position);
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		RecSms recSms = (RecSms) getItem(position);
		this.convertView = convertView;
		View v=null;
		
		System.out.println("短信类型是："+recSms.getSendOrRec());
		// 收发两种布局不同，每次都新建视图
		Log.d("RecSmsListAdapter", "新的convertView,position=" + position);
		viewHolder = new ViewHolder();
		// "1" selects the receive layout; every other value, null included, falls to the send
		// layout, and both layouts must contain a view with id smstype.
		if("1".equals(recSms.getSendOrRec())){
			  v = LayoutInflater
						.from(context)
						.inflate(R.layout.sms_dg_receive_item, null);
			 viewHolder.recsmscontent = (TextView) v.findViewById(R.id.sms_dg_receive_content);
				viewHolder.res_time = (TextView) v
						.findViewById(R.id.sms_dg_receive_time);
				viewHolder.smsType = (ImageView) v
						.findViewById(R.id.smstype);
				System.out.println("接收短信");
		}else{
			
		  v = LayoutInflater.from(context).inflate(
					R.layout.sms_dg_send_item, null);
  
			viewHolder.recsmscontent = (TextView) v
					.findViewById(R.id.sms_dg_send_content);
			viewHolder.res_time = (TextView) v
					.findViewById(R.id.sms_dg_send_time);
			viewHolder.smsType = (ImageView) v
							.findViewById(R.id.smstype);
			System.out.println("发送短信");
		}

		v.setTag(viewHolder);
		
		// Same mapping as the received-message list: "0" and "9" use the normal icon, "1" to "8"
		// an alarm icon, and any other value leaves the freshly inflated image with its layout
		// default.
		if("0".equals(recSms.getAlarmType())){
			viewHolder.smsType.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.normal));
			System.out.println("aaaa");
		}else if("1".equals(recSms.getAlarmType())){
			viewHolder.smsType.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shake_alert));
			System.out.println("bbbb");
		}else if("2".equals(recSms.getAlarmType())){
			System.out.println("cccc");
			viewHolder.smsType.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.powertamper_alert));
		}else if("3".equals(recSms.getAlarmType())){
			System.out.println("dddd");
			viewHolder.smsType.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.speedover_alert));
		}else if("4".equals(recSms.getAlarmType())){
			System.out.println("ffff");
			viewHolder.smsType.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.geofence_alert));
		}else if("5".equals(recSms.getAlarmType())){
			System.out.println("gggg");
			viewHolder.smsType.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.move_alert));
		}else if("6".equals(recSms.getAlarmType())){
			System.out.println("hhhh");
			viewHolder.smsType.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.hijack_alert));
		}else if("7".equals(recSms.getAlarmType())){
			System.out.println("kkkk");
			viewHolder.smsType.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.dooropen_alert));
		}else if("8".equals(recSms.getAlarmType())){
			System.out.println("jjjj");
			viewHolder.smsType.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.engineon_alert));
		}else if("9".equals(recSms.getAlarmType())){
			System.out.println("llll");
			viewHolder.smsType.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.normal));
		}

		//查找是否有链接，如果有，加上链接并显示
		viewHolder.recsmscontent
				.setText(displayLink(recSms.getRecSmsContent()));
		// Without this movement method the URLSpan from displayLink is drawn but taps on it do
		// nothing.
		viewHolder.recsmscontent.setMovementMethod(LinkMovementMethod.getInstance());

		viewHolder.res_time.setText(recSms.getRecSmsRecTime());

		return v;

	}
	public SpannableString displayLink(String content){
		int GoogleLinkStart = content.indexOf("http");
		SpannableString sp = new SpannableString(content);
		if(-1!=GoogleLinkStart){
			String GoogleLink = content.substring(GoogleLinkStart);
			sp.setSpan(new URLSpan(GoogleLink), GoogleLinkStart,
					content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			sp.setSpan(new ForegroundColorSpan(Color.rgb(22, 84, 159)), GoogleLinkStart,
					content.length(),
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			sp.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), GoogleLinkStart,
					content.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		
			
		}
		return sp;
	}
}
