/*
 * Button with an icon above its label: the two-argument constructor used by layout inflation
 * decodes the drawable, and onDraw paints it before the base Button draws the text.
 */
package com.seldetia.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.Button;

import com.seldetia.Activity.R;

public class OverSpeedManagementButton extends Button
{
	Bitmap bitmap = null;

	public OverSpeedManagementButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		this.bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.setup_over_speed);
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		int iX;
		int iY;
		
		iX = (this.getMeasuredWidth() - this.bitmap.getWidth()) >> 1;
		iY = 5;
		
		canvas.drawBitmap(this.bitmap, iX, iY, null);
		
		// The label shift is half the measured height minus the text size, so height 100 and text
		// size 20 move the text down 30 px.
		iY = (this.getMeasuredHeight() >> 1) - (int)this.getTextSize();
		
		//Translate 用于控制文字显示位置
		canvas.translate(0, iY);
				
		super.onDraw(canvas);
	}

}
