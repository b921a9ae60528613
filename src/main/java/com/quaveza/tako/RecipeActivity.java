/*
 * Shows one recipe from the shared book as a scrolling column. A thumbnail from assets comes
 * first, then title, subtitle, time, ingredients and preparation, each a TextView that addText
 * appends in that order. The favorite item is added after the shared menu and labelled from the
 * current favorites set. Selecting any item records this screen for Up and hands the item to
 * UI_Utilities with the recipe id.
 */
package com.quaveza.tako;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quaveza.smoothieslite.R;

import java.io.InputStream;

/**
 * Shows the recipe whose id is the "Id" extra. Its options menu adds the recipe to the favorites or
 * removes it.
 */
public class RecipeActivity extends Activity
{
	public	CookBook		mBook;
	public	Recipe			mRecipe;
	private	LinearLayout	mLayout;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		getActionBar().setDisplayHomeAsUpEnabled(true);
		UI_Utilities.loadPreferences(this);

		mBook = CookBook.getTheBook(this);
		// The Id extra must be a recipe id from the book, because get returns null for any other
		// string.
		mRecipe = mBook.mRecipes.get(getIntent().getStringExtra("Id"));
		setTitle(mRecipe.mTitle);

		mLayout = new LinearLayout(this);
		mLayout.setOrientation(LinearLayout.VERTICAL);
		mLayout.setPadding(20, 20, 20, 20);

		ImageView iv = new ImageView(this);
		// The list thumbnail name is mapped to its jpg asset, so "a.png" becomes "a_t.jpg". A name
		// without ".png" is used unchanged.
		String bmname = mRecipe.mThumbnail.replace(".png", "_t.jpg");
		try
		{
			InputStream in = getAssets().open(bmname);
			iv.setImageDrawable(new BitmapDrawable(getResources(), in));
			in.close();
		}
		catch(Exception e)
		{
			// A missing image is only logged, and the empty ImageView stays as child 0. The text
			// views therefore keep their indexes 1 to 7.
			Log.e("Cookig", "Cant load "+bmname);
		}
		mLayout.addView(iv);

		int header = getResources().getColor(R.color.header);
		addText(mRecipe.mTitle, 28, header);
		addText(mRecipe.mSubtitle, 16, getResources().getColor(R.color.listitem_header));
		addText(mRecipe.mTimeValue, 14, Color.BLACK);
		addText(getString(R.string.ingredients), 20, header);
		addText(mRecipe.mIngredients, 16, Color.BLACK);
		addText(getString(R.string.preparation), 20, header);
		addText(mRecipe.mPreparation, 16, Color.BLACK);

		ScrollView sv = new ScrollView(this);
		sv.setBackgroundColor(getResources().getColor(R.color.app_background));
		sv.addView(mLayout);
		setContentView(sv);
	}

	/**
	 * Appends to mLayout, so it must run after onCreate has created the layout. Sizes are in
	 * scale-independent pixels, and the 8 px top padding separates the rows.
	 */
	private void addText(String s, int sp, int color)
	{
		TextView tv = new TextView(this);
		tv.setText(s);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
		tv.setTextColor(color);
		tv.setPadding(0, 8, 0, 0);
		mLayout.addView(tv);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.menu, menu);
		// The label is chosen when the menu is built. After a toggle, handleMenu calls
		// invalidateOptionsMenu, so this runs again with the new label.
		menu.add(Menu.NONE, R.id.favoriteToggle, Menu.NONE, UI_Utilities.mFavorites.contains(mRecipe.mId) ? R.string.delFav : R.string.addFav);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Recording this activity lets Up finish it together with the other recorded screens.
		// pushActivity skips duplicates, so repeated selections add it only once.
		UI_Utilities.pushActivity(this);

		return UI_Utilities.handleMenu(this, item, UI_Utilities.Type.Recipe, mRecipe.mId);
	}
}
