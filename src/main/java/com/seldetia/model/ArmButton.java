/*
 * A RebootButton with the arm drawable as its icon; all other behaviour is inherited.
 */
package com.seldetia.model;

import android.content.Context;
import android.util.AttributeSet;

import com.seldetia.Activity.R;

public class ArmButton extends RebootButton
{
	public ArmButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setIcon(R.drawable.arm);
	}
}
