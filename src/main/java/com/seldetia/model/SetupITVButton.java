/*
 * Button with an icon on its left: the icon is drawn 40 px from the left edge and centred
 * vertically, and the canvas is moved right past it so the label follows.
 */
package com.seldetia.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.Button;

import com.seldetia.Activity.R;

public class SetupITVButton extends Button
{
	Bitmap bitmap = null;

	public SetupITVButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		this.bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.setupitv);
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		int iX;
		int iY;
		
		iX = 40;
		// Height 60 and a 32 px icon give a top of (60 - 32) >> 1 = 14.
		iY = (this.getMeasuredHeight() - this.bitmap.getHeight()) >> 1;
		
		canvas.drawBitmap(this.bitmap, iX, iY, null);
		
		//左边偏移40 图标,确定文字位置
		canvas.translate(40 + this.bitmap.getWidth(), 0);
				
		super.onDraw(canvas);
	}

}
