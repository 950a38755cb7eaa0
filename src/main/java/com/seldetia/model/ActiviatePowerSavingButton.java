/*
 * A RebootButton that shows the activiatepowersaving drawable as its icon; everything else is
 * inherited.
 */
package com.seldetia.model;

import android.content.Context;
import android.util.AttributeSet;

import com.seldetia.Activity.R;

public class ActiviatePowerSavingButton extends RebootButton
{
	public ActiviatePowerSavingButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setIcon(R.drawable.activiatepowersaving);
	}
}
