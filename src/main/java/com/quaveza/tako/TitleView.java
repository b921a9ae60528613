package com.quaveza.tako;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The frame that holds a list's header text, or the search box on the search screen.
 */
public class TitleView extends FrameLayout
{
	public TitleView(Activity act, View v)
	{
		super(act);

		setPadding(20, 10, 20, 10);
		addView(v);
	}
}
