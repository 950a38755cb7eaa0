/*
 * Button whose onDraw paints a drawable decoded at construction, centred along its top edge, then
 * translates the canvas downward so the base class renders the text under the icon.
 */
package com.seldetia.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.Button;

import com.seldetia.Activity.R;

public class RecipientsManagementButton extends Button
{
	Bitmap bitmap = null;
	
	public RecipientsManagementButton(Context context, AttributeSet attrs)
	{
		super(context,attrs);
		
		this.bitmap = BitmapFactory.decodeResource(this.getResources(),R.drawable.recipientsmanagement);
	}
	

	@Override
	protected void onDraw(Canvas canvas)
	{			
		int iX;		
		int iY;

		iX = (this.getMeasuredWidth() - this.bitmap.getWidth()) >> 1;		
		iY = 5;
		
		canvas.drawBitmap(this.bitmap, iX, iY, null);

		// With measured height 110 and text size 18 the text is shifted (110 >> 1) - 18 = 37 px
		// down.
		iY = (this.getMeasuredHeight() >> 1) - (int)this.getTextSize();

		//Translate 用于控制文字显示位置
		canvas.translate(0, iY);
				
		super.onDraw(canvas);
	}

}
