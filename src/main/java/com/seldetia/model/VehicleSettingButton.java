/*
 * Button that puts an icon at its left, 40 px in and vertically centred, then translates the
 * canvas right past the icon so the base Button draws the label after it.
 */
package com.seldetia.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.Button;

import com.seldetia.Activity.R;

public class VehicleSettingButton extends Button
{
	Bitmap bitmap = null;
	
	public VehicleSettingButton(Context context, AttributeSet attrs)
	{
		super(context,attrs);
		
		this.bitmap = BitmapFactory.decodeResource(this.getResources(),R.drawable.vehiclesetting);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{			
		int iX;		
		int iY;

		iX = 40;		
		iY = (this.getMeasuredHeight() - this.bitmap.getHeight()) >> 1;		
		canvas.drawBitmap(this.bitmap, iX, iY, null);

		// A 32 px wide icon moves the text origin to x = 72.
		iX = 40 + this.bitmap.getWidth();
		
		//左边偏移40 图标,确定文字位置
		canvas.translate(iX, 0);
				
		super.onDraw(canvas);
	}

}
