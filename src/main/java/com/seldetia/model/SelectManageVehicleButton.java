/*
 * Button that decodes a fixed drawable once and, on each draw, centres it horizontally 5 px below
 * the top before the base class draws the label on a lowered canvas.
 */
package com.seldetia.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.Button;

import com.seldetia.Activity.R;

public class SelectManageVehicleButton extends Button
{
	Bitmap bitmap = null;
	
	public SelectManageVehicleButton(Context context, AttributeSet attrs)
	{
		super(context,attrs);
		
		this.bitmap = BitmapFactory.decodeResource(this.getResources(),R.drawable.selectmanagevehicle);
	}
	

	@Override
	protected void onDraw(Canvas canvas)
	{			
		int iX;		
		int iY;

		iX = (this.getMeasuredWidth() - this.bitmap.getWidth()) >> 1;		
		iY = 5;
		
		canvas.drawBitmap(this.bitmap, iX, iY, null);

		// The offset depends on getTextSize(), so changing the text size also changes where the
		// label lands.
		iY = (this.getMeasuredHeight() >> 1) - (int)this.getTextSize();

		//Translate 用于控制文字显示位置
		canvas.translate(0, iY);
				
		super.onDraw(canvas);
	}

}
