/*
 * Button that shows a swappable icon centred at its top with the label pushed beneath it; onDraw
 * reads the bitmap field on every pass, so setIcon only has to store the bitmap and invalidate.
 */
package com.seldetia.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.Button;

import com.seldetia.Activity.R;

public class QueryIMEIButton extends Button
{
	Bitmap bitmap = null;
	
	public QueryIMEIButton(Context context, AttributeSet attrs)
	{
		super(context,attrs);
		
		this.bitmap = BitmapFactory.decodeResource(this.getResources(),R.drawable.queryimei);
	}
	

	@Override
	protected void onDraw(Canvas canvas)
	{			
		int iX;		
		int iY;

		iX = (this.getMeasuredWidth() - this.bitmap.getWidth()) >> 1;		
		iY = 5;
		
		canvas.drawBitmap(this.bitmap, iX, iY, null);

		// For height 80 and text size 16 the canvas moves down (80 >> 1) - 16 = 24 px before the
		// text is drawn.
		iY = (this.getMeasuredHeight() >> 1) - (int)this.getTextSize();

		//Translate 用于控制文字显示位置
		canvas.translate(0, iY);
				
		super.onDraw(canvas);
	}

	public void setIcon(Bitmap bitmap)
	{
		this.bitmap = bitmap;
		invalidate();
	}

	public void setIcon(int idBitmap)
	{
		// Decodes the given drawable resource ID into a new bitmap, then requests a redraw.
		this.bitmap = BitmapFactory.decodeResource(this.getResources(), idBitmap);
		invalidate();
	}

}
