/*
 * Button that paints a fixed drawable 5 px below its top edge, centred horizontally, and lets the
 * base Button draw its text lower down on a translated canvas.
 */
package com.seldetia.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.Button;

import com.seldetia.Activity.R;

public class ModifyPasswordButton extends Button
{
	Bitmap bitmap = null;
	
	public ModifyPasswordButton(Context context, AttributeSet attrs)
	{
		super(context,attrs);
		
		this.bitmap = BitmapFactory.decodeResource(this.getResources(),R.drawable.modifyuserpasswprd);
	}
	

	@Override
	protected void onDraw(Canvas canvas)
	{			
		int iX;		
		int iY;

		iX = (this.getMeasuredWidth() - this.bitmap.getWidth()) >> 1;		
		iY = 5;
		
		// Drawing the icon before translate keeps it at the top; the shift moves only the text the
		// base class draws.
		canvas.drawBitmap(this.bitmap, iX, iY, null);

		iY = (this.getMeasuredHeight() >> 1) - (int)this.getTextSize();

		//Translate 用于控制文字显示位置
		canvas.translate(0, iY);
				
		super.onDraw(canvas);
	}

}
