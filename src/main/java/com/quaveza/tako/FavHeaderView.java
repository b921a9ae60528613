package com.quaveza.tako;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The favorites list's header: its title above the line that says the list is empty.
 */
public class FavHeaderView extends LinearLayout
{
	public FavHeaderView(Activity act, TextView title, TextView text)
	{
		super(act);

		setOrientation(VERTICAL);
		setPadding(20, 10, 20, 10);
		addView(title);
		addView(text);
	}
}
