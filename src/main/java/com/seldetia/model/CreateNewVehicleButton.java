/*
 * A SelectManageVehicleButton whose bitmap is set to the decoded createnewvehicle drawable after
 * the superclass constructor has run; nothing else changes.
 */
package com.seldetia.model;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;

import com.seldetia.Activity.R;

public class CreateNewVehicleButton extends SelectManageVehicleButton
{
	public CreateNewVehicleButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.createnewvehicle);
	}
}
