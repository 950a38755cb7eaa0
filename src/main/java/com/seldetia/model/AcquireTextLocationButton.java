/*
 * A RebootButton that shows the acquire_text_location drawable as its icon; everything else is
 * inherited.
 */
package com.seldetia.model;

import android.content.Context;
import android.util.AttributeSet;

import com.seldetia.Activity.R;

public class AcquireTextLocationButton extends RebootButton
{
	public AcquireTextLocationButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setIcon(R.drawable.acquire_text_location);
	}
}
