/*
 * Builds the launcher list as chapter names, then category names, then one label for all recipes.
 * A tapped row is mapped back to the kind of list and its index within that group. onItemClick's
 * position arithmetic depends on the order in which onCreate adds the names. The options menu is
 * handed to UI_Utilities as the Main screen.
 */
package com.quaveza.tako;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.quaveza.smoothieslite.R;

import java.util.ArrayList;

/**
 * The launcher: the book's chapters, then its categories, then one row for all the recipes. A tap
 * opens that list in RecipeListActivity.
 */
public class MainActivity extends ListActivity implements AdapterView.OnItemClickListener
{
	public	CookBook	mBook;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Reloads the shared favorites set from stored preferences each time the screen is
		// created.
		UI_Utilities.loadPreferences(this);
		mBook = CookBook.getTheBook(this);

		ArrayList<String> names = new ArrayList<String>();
		for(Category c : mBook.mChapters)
			names.add(c.mDesc);
		for(Category c : mBook.mCategories)
			names.add(c.mDesc);
		names.add(getString(R.string.allRecipes));

		ListView lv = getListView();
		UI_Utilities.SetListViewBackground(this, lv);
		lv.setOnItemClickListener(this);
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
	}

	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id)
	{
		// Example: with 2 chapters and 2 categories, position 3 gives Category with Id 1, and
		// position 4, the last row, gives Search with no Id.
		int chapters = mBook.mChapters.size();
		Intent ri = new Intent(this, RecipeListActivity.class);

		if(position<chapters)
		{
			ri.putExtra("Type", "Chapter");
			ri.putExtra("Id", position);
		}
		else
		if(position<chapters+mBook.mCategories.size())
		{
			ri.putExtra("Type", "Category");
			ri.putExtra("Id", position-chapters);
		}
		else
			ri.putExtra("Type", "Search");

		ri.putExtra("Size", UI_Utilities.screenSize(this));
		startActivity(ri);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Type.Main makes handleMenu refuse Up, since this is the root screen.
		return UI_Utilities.handleMenu(this, item, UI_Utilities.Type.Main, null);
	}
}
