/*
 * Shows every recipe in the book, sorted by title, under a text box that narrows the list as the
 * user types. doLoad builds the id list, a SearchView holding the box and list, and a
 * RecipeListAdapter without a title header. It then registers this activity as both the row-click
 * handler and the text watcher. Each edit runs the adapter's filter directly, and taps map through
 * mFilteredAl to the recipe id.
 */
package com.quaveza.tako;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.quaveza.smoothieslite.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeMap;

public class SearchActivity extends Activity implements AdapterView.OnItemClickListener, TextWatcher
{
	public RecipeListAdapter mRla;
	public 	CookBook 		mBook;
	public  SearchView		mSearchView;
	
	public void doLoad()
	{
		mBook = CookBook.getTheBook(this);
		
		// Keyed by title so the ids come out in title order; duplicate titles keep one entry.
		TreeMap<String, String> tm = new TreeMap<String, String>();
    	Iterator<String> it=null;
    	
    	String title=getResources().getString(R.string.search);
    	it=mBook.mRecipes.keySet().iterator();
    	
		while(it!=null && it.hasNext())
		{
			String key=it.next();
			
			Recipe r = mBook.mRecipes.get(key);
			
			if(r!=null)
				tm.put(r.mTitle, r.mId);
		}
		
		ArrayList<String> al= new ArrayList<String>();
		
		it = tm.keySet().iterator();
				
    	while(it.hasNext())
		{
    		al.add(tm.get(it.next()));
		}
		    		
    	mSearchView = new SearchView(this,title);
    	UI_Utilities.SetListViewBackground(this, mSearchView.mListView);
		// A null title means no header row, so list positions map straight to mFilteredAl.
		mRla = new RecipeListAdapter(this, al, mBook, null, false, false);
		mSearchView.mListView.setOnItemClickListener(this);
		mSearchView.mListView.setAdapter(mRla);
	    mSearchView.mEditText.addTextChangedListener(this);
		setContentView(mSearchView);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
        getActionBar().setDisplayHomeAsUpEnabled(true);
        
        setTitle(getString(R.string.search));

		doLoad();
	}

	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) 
	{	
		// With no header, the row id equals the position in mFilteredAl; for example, tapping
		// position 0 after filtering opens the first match.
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
		 	// Recipes not marked free open the market details URI instead.
		 	Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.quaveza.smoothies"));
	        startActivity(marketIntent);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.menu, menu);

	    // The search entry is dropped, since this screen already searches.
	    menu.removeItem(R.id.search);
	    return true;
	}
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) 
    {
    	UI_Utilities.pushActivity(this);
    	
    	return UI_Utilities.handleMenu(this, item, UI_Utilities.Type.Search, null);
    }	 
    
	/**
	 * Only afterTextChanged is used; the other TextWatcher callbacks stay empty.
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,int after)
	{
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
	}
	
	@Override
	public void afterTextChanged(Editable s)
	{
        // Filters synchronously on every edit instead of through Filter.filter. publishResults
        // stores the result in mFilteredAl and redraws. Clearing the text shows every recipe again.
        mRla.mFilter.publishResults(s.toString(), mRla.mFilter.performFiltering(s.toString()));
	}	
}
