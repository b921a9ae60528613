/*
 * Shows a title-sorted list of recipes chosen by the launching intent: one category, one chapter,
 * every recipe for a search, or the saved favorites. doLoad reads the "Type", "Size" and "Id"
 * extras, gathers recipe ids from the chosen source, orders them by title and hands them to a
 * RecipeListAdapter. It creates that adapter on the first call and only refills it on later calls.
 * Row taps open RecipeActivity for free recipes and a market URI for the rest. The static
 * mFavDeleted flag lets onRestart reload a favorites list when the flag has been set since the
 * last load.
 */
package com.quaveza.tako;

import android.app.ListActivity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quaveza.smoothieslite.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeMap;

public class RecipeListActivity extends ListActivity implements AdapterView.OnItemClickListener
{
	/**
	 * Created by the first doLoad; later calls reuse it and only swap its id list.
	 */
	public RecipeListAdapter mRla;
	public 	CookBook 		mBook;
	private boolean 		mFavorites;
	private boolean 		mSearch;
	/**
	 * Static, so it is shared by every instance; it is cleared each time a favorites list is
	 * loaded.
	 */
	public static boolean   mFavDeleted=false;
	
	/**
	 * Builds the list for the current intent; "Type" and "Size" must both be present, since equals
	 * is called on each. An unknown type, or an Id missing from the chosen map, leaves no source
	 * and no title, which gives an empty list with no header row.
	 */
	public void doLoad()
	{
        getActionBar().setDisplayHomeAsUpEnabled(true);

		mBook = CookBook.getTheBook(this);
		
    	Intent	ri=getIntent();

    	String type = ri.getStringExtra("Type");
    	String size = ri.getStringExtra("Size");
    	int id = ri.getIntExtra("Id", 0);
    	Category cat = null;
    	// Maps each title to its recipe id so iteration yields ids in title order; two recipes
    	// with the same title keep only the one seen last.
    	TreeMap<String, String> tm = new TreeMap<String, String>();
    	
    	mSearch=false;
    	mFavorites=false;
    	
    	if(type.equals("Category"))
    	{
    		cat = mBook.mCategories.get(id);
    		setTitle(getString(R.string.category));
    	}
    	else
    	if(type.equals("Chapter"))
    	{
    		cat = mBook.mChapters.get(id);
    	}
    	else
    	if(type.equals("Search"))
    	{
    		mSearch=true;
    	}
    	else
    	if(type.equals("Favorites"))
    	{
    		mFavorites=true;
        	setTitle(getString(R.string.favorites));
    	}
    	
    	String title=null;
    	Iterator<String> it=null;
    	
    	if(cat==null)
    	{
    		if(mSearch)
    		{
    	    	it=mBook.mRecipes.keySet().iterator();
    			title=getResources().getString(R.string.search);
    		}
    		if(mFavorites)
    		{
    			if(UI_Utilities.mFavorites!=null)
    				it=UI_Utilities.mFavorites.iterator();
    			title=getResources().getString(R.string.favorites);
    			mFavDeleted=false;
    		}
    	}
    	else
    	{
	    	it=cat.mRecipes.keySet().iterator();
	    	title=cat.mDesc;
    	}
    	
		while(it!=null && it.hasNext())
		{
			String key=it.next();
			
			Recipe r = mBook.mRecipes.get(key);
			
			// Ids that have no recipe in the book are skipped.
			if(r!=null)
				tm.put(r.mTitle, r.mId);
		}
		
		ArrayList<String> al= new ArrayList<String>();
		
		it = tm.keySet().iterator();
				
    	while(it.hasNext())
		{
    		al.add(tm.get(it.next()));
		}
		
		if(mRla==null)
		{
			ListView lv=getListView();
    		UI_Utilities.SetListViewBackground(this, lv);
			// A "Size" of "small" selects the smaller header font.
			mRla = new RecipeListAdapter(this, al, mBook, title, size.equals("small"), mFavorites);
			lv.setOnItemClickListener(this);
			setListAdapter(mRla);
		}
		else
		{
			// Swapping mAl must be followed by createFilter, which resets the filter and drops the
			// cached rows built for the old list.
			mRla.mAl=al;
			mRla.createFilter();
			mRla.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		// Load options
		UI_Utilities.loadPreferences(this);		
				
		doLoad();
	}
	
	@Override
	public void onRestart()
	{
		super.onRestart();
		
	 	// Only a favorites list reloads here, and only once the shared flag has been set again.
	 	if(mFavorites && mFavDeleted)
	 	{
	 		doLoad();
	 	}
	}

	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) 
	{	
		// Row 0 is the title header and getItemId returns the position, so the decrement turns it
		// into an index into mFilteredAl. For example, tapping position 3 reads
		// mFilteredAl.get(2), the mAl index of the third visible recipe.
		if(--id>=0)
		{
			String rid=mRla.mAl.get(mRla.mFilteredAl.get((int) id));
			if(mBook.mRecipes.get(rid).mFree==true)
			{
		        Intent ri=new Intent(this,RecipeActivity.class);
		        ri.putExtra("Id",rid);
		        startActivity(ri);
					
				UI_Utilities.pushActivity(this);
			}
			else
			{
			 	// Recipes not marked free open this market details URI instead of the recipe.
			 	Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.quaveza.smoothies"));
		        startActivity(marketIntent);
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.menu, menu);
	    
	    // Hides the menu entry for the kind of screen already showing.
	    if(mFavorites)
	    	menu.removeItem(R.id.favorites);
	    else
	    if(mSearch)
	    	menu.removeItem(R.id.search);

	    return true;
	}	
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) 
    {
    	UI_Utilities.Type calledFrom=UI_Utilities.Type.RecipeList;
    	
    	// The activity is pushed before the menu handler runs, whatever item was chosen.
    	UI_Utilities.pushActivity(this);
    	
    	if(mSearch)
    		calledFrom=UI_Utilities.Type.Search;
    	else
    	if(mFavorites)
    		calledFrom=UI_Utilities.Type.Favorites;

    	return UI_Utilities.handleMenu(this, item, calledFrom, null);
    }	
}
