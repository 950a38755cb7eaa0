/*
 * Button subclass whose constructor decodes a fixed drawable into a field; its onDraw applies a
 * zero translation and then draws as the base Button does.
 */
package com.seldetia.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.Button;

import com.seldetia.Activity.R;

public class SetupCancelButton extends Button
{
	Bitmap bitmap = null;

	public SetupCancelButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		this.bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.up_btn);
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		canvas.translate(0, 0);
				
		super.onDraw(canvas);
	}

}
