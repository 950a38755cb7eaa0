/*
 * Detail screen for one received SMS. The sender name, time, alarm type and body all come from the
 * launching Intent's extras. The alarm type string selects the icon drawable. The body is shown
 * with its tail, from the first "http" on, turned into a yellow bold-italic clickable link. The
 * back button returns RESULT_OK with an empty Intent and finishes.
 */
package com.seldetia.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ShowReceiveSmsActivity extends Activity{
	ImageView sms_receive_type_pic = null;
	TextView sms_receive_name = null;
	TextView sms_receive_time = null;
	TextView sms_receive_content = null;
	ImageView backButton = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_receive_sms_detail);
		sms_receive_type_pic = (ImageView)findViewById(R.id.sms_receive_type_pic);
		sms_receive_name = (TextView)findViewById(R.id.sms_receive_name);
		sms_receive_time = (TextView)findViewById(R.id.sms_receive_time);
		sms_receive_content = (TextView)findViewById(R.id.sms_receive_content);
		backButton = (ImageView)findViewById(R.id.show_receive_sms_detail_back_btn);
		// Missing name or time extras give null, which shows as empty text.
		sms_receive_name.setText(getIntent().getStringExtra("sms_receive_name"));
		sms_receive_time.setText(getIntent().getStringExtra("sms_receive_time"));
		// "0" through "9" each pick an icon, and "0" and "9" share the same normal icon. Any other
		// value, including a null from a missing extra, matches no branch and leaves the image's
		// background as the layout set it.
		String alarmType = getIntent().getStringExtra("sms_alarmtype");
		if ("0".equals(alarmType)) {		
			sms_receive_type_pic.setBackgroundDrawable(getResources().getDrawable(R.drawable.normal));
		}else if ("1".equals(alarmType)) {
			sms_receive_type_pic.setBackgroundDrawable(getResources().getDrawable(R.drawable.shake_alert));
		}else if ("2".equals(alarmType)) {
			sms_receive_type_pic.setBackgroundDrawable(getResources().getDrawable(R.drawable.powertamper_alert));	
		}else if ("3".equals(alarmType)) {	
			sms_receive_type_pic.setBackgroundDrawable(getResources().getDrawable(R.drawable.speedover_alert));
		}else if ("4".equals(alarmType)) {
			sms_receive_type_pic.setBackgroundDrawable(getResources().getDrawable(R.drawable.geofence_alert));
		}else if ("5".equals(alarmType)) {
			sms_receive_type_pic.setBackgroundDrawable(getResources().getDrawable(R.drawable.move_alert));
		}else if ("6".equals(alarmType)) {
			sms_receive_type_pic.setBackgroundDrawable(getResources().getDrawable(R.drawable.hijack_alert));
		}else if ("7".equals(alarmType)) {
			sms_receive_type_pic.setBackgroundDrawable(getResources().getDrawable(R.drawable.dooropen_alert));	
		}else if ("8".equals(alarmType)) {
			sms_receive_type_pic.setBackgroundDrawable(getResources().getDrawable(R.drawable.engineon_alert));
		}else if ("9".equals(alarmType)) {
			sms_receive_type_pic.setBackgroundDrawable(getResources().getDrawable(R.drawable.normal));	
		}
		
		// The caller must supply sms_receive_content, because a missing extra gives null and the
		// next line calls indexOf on it.
		String content = getIntent().getStringExtra("sms_receive_content");
		// Index of the first "http", or -1 if absent. For "Pos: http..." it is 5, so characters 5
		// to the end become the link.
		int GoogleLinkStart = content.indexOf("http");
		SpannableString sp = new SpannableString(content); 
		// Everything from the first "http" to the end is shown as a clickable link
		if (-1 != GoogleLinkStart) {
			String GoogleLink = content.substring(GoogleLinkStart);
			// The span's URL is the whole remainder of the body, so any text after the address
			// becomes part of the link target.
			sp.setSpan(new URLSpan(GoogleLink), GoogleLinkStart, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			sp.setSpan(new ForegroundColorSpan(Color.YELLOW), GoogleLinkStart, content.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			sp.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), GoogleLinkStart, content.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			// Without LinkMovementMethod the URLSpan would be drawn but taps would not open it.
			// When no link is found, it is not set.
			sms_receive_content.setMovementMethod(LinkMovementMethod.getInstance());
		}
		sms_receive_content.setText(sp);
		
		
		backButton.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// The result Intent carries no data; RESULT_OK only signals that the screen closed
				// normally.
				Intent returnMain = new Intent();
				ShowReceiveSmsActivity.this.setResult(RESULT_OK, returnMain);
				ShowReceiveSmsActivity.this.finish();				
			}
		});
	}

}
