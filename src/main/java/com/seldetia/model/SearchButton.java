/*
 * Button that draws the platform's default search icon centred in both directions, then lets the
 * base Button draw its text in the usual place on top of it.
 */
package com.seldetia.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.Button;

public class SearchButton extends Button
{
	Bitmap bitmap = null;
	
	public SearchButton(Context context, AttributeSet attrs)
	{
		super(context,attrs);
		
		this.bitmap = BitmapFactory.decodeResource(this.getResources(),
																							android.R.drawable.ic_search_category_default);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		int iX;
		int iY;
		
		// Each half is truncated separately, so width 101 and icon 32 give 50 - 16 = 34.
		iX = (this.getMeasuredWidth() / 2) - (this.bitmap.getWidth() / 2);
		// Vertical centring uses the spare height, so height 48 and icon 32 put the icon's top at
		// 8.
		iY = (this.getMeasuredHeight() - this.bitmap.getHeight()) >> 1;

		
		canvas.drawBitmap(this.bitmap, iX, iY, null);
		
		super.onDraw(canvas);
	}

}
