/*
 * Button that draws a drawable decoded once in its constructor as an icon centred across its top,
 * then shifts the canvas so the base class draws the label below the icon.
 */
package com.seldetia.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.Button;

import com.seldetia.Activity.R;

public class GprsParameterManagementButton extends Button
{
	Bitmap bitmap = null;
	
	public GprsParameterManagementButton(Context context, AttributeSet attrs)
	{
		super(context,attrs);
		
		this.bitmap = BitmapFactory.decodeResource(this.getResources(),R.drawable.gprsmanagement);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{			
		int iX;		
		int iY;

		// For a width of 120 and a 48 px icon, (120 - 48) >> 1 places the icon's left edge at 36.
		iX = (this.getMeasuredWidth() - this.bitmap.getWidth()) >> 1;		
		iY = 5;
		
		canvas.drawBitmap(this.bitmap, iX, iY, null);

		iY = (this.getMeasuredHeight() >> 1) - (int)this.getTextSize();

		//Translate 用于控制文字显示位置
		canvas.translate(0, iY);
				
		super.onDraw(canvas);
	}

}
