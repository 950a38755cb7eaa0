/*
 * A RebootButton with the findlocation drawable as its icon; all other behaviour is inherited.
 */
package com.seldetia.model;

import android.content.Context;
import android.util.AttributeSet;

import com.seldetia.Activity.R;

public class FindLocationButton extends RebootButton
{
	public FindLocationButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setIcon(R.drawable.findlocation);
	}
}
