package com.quaveza.tako;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.MenuItem;
import android.widget.ListView;

import com.quaveza.smoothieslite.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.TreeSet;

/**
 * The favorites, the options menu that every screen shares, and helpers for the lists.
 */
public class UI_Utilities
{
	/** The screen that calls handleMenu. */
	public enum Type { Main, RecipeList, Search, Favorites, Recipe }

	/** The ids of the favorite recipes, kept in the app's SharedPreferences. */
	public static TreeSet<String>	mFavorites = new TreeSet<String>();

	/** The screens above the main one, finished when the user goes Up. */
	private static ArrayList<Activity>	mStack = new ArrayList<Activity>();

	private static final String		PREFS = "prefs";
	private static final String		FAVORITES = "favorites";

	public static void loadPreferences(Activity act)
	{
		mFavorites = new TreeSet<String>(act.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getStringSet(FAVORITES, new HashSet<String>()));
	}

	private static void savePreferences(Activity act)
	{
		act.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putStringSet(FAVORITES, new HashSet<String>(mFavorites)).apply();
	}

	public static void addToFav(Activity act, String id)
	{
		mFavorites.add(id);
		savePreferences(act);
	}

	public static void delFromFav(Activity act, String id)
	{
		mFavorites.remove(id);
		savePreferences(act);
		// A favorites list below reloads when the user comes back to it.
		RecipeListActivity.mFavDeleted = true;
	}

	public static void pushActivity(Activity act)
	{
		if(!mStack.contains(act))
			mStack.add(act);
	}

	/** "large" on tablet-sized screens, "small" on phones: RecipeListActivity's "Size" extra. */
	public static String screenSize(Activity act)
	{
		int size = act.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;

		return size>=Configuration.SCREENLAYOUT_SIZE_LARGE ? "large" : "small";
	}

	/**
	 * Handles an item of the options menu. id is the recipe on the recipe screen, whose favorite
	 * item adds it to the favorites or removes it; null elsewhere.
	 */
	public static boolean handleMenu(Activity act, MenuItem item, Type calledFrom, String id)
	{
		int itemId = item.getItemId();

		if(itemId==R.id.favorites)
		{
			Intent ri = new Intent(act, RecipeListActivity.class);
			ri.putExtra("Type", "Favorites");
			ri.putExtra("Size", screenSize(act));
			act.startActivity(ri);
		}
		else
		if(itemId==R.id.search)
		{
			act.startActivity(new Intent(act, SearchActivity.class));
		}
		else
		if(itemId==R.id.favoriteToggle && id!=null)
		{
			if(mFavorites.contains(id))
				delFromFav(act, id);
			else
				addToFav(act, id);
			act.invalidateOptionsMenu();
		}
		else
		if(itemId==android.R.id.home && calledFrom!=Type.Main)
		{
			// Back to the main screen, the root, which is never recorded.
			for(Activity a : mStack)
				a.finish();
			mStack.clear();
			act.finish();
		}
		else
			return false;

		return true;
	}

	public static void SetListViewBackground(Activity act, ListView lv)
	{
		lv.setBackgroundColor(act.getResources().getColor(R.color.app_background));
	}

	public static int densityBitmap(Activity act)
	{
		return act.getResources().getDisplayMetrics().densityDpi;
	}

	/**
	 * Replaces the last space at index n or before with a line break. A string with no such space
	 * comes back as it is.
	 */
	public static String wrapString(String s, int n)
	{
		int i = s.lastIndexOf(' ', n);

		return i<0 ? s : s.substring(0, i) + "\n" + s.substring(i+1);
	}
}
