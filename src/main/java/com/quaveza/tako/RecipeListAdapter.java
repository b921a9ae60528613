/*
 * Backs both recipe lists with rows that are built once and then cached. mAl holds recipe ids in
 * display order, and mFilteredAl holds the indices of mAl that pass the current filter. getCount
 * and getView read through mFilteredAl, with an optional title header at position 0 that shifts
 * every row down by one. Rows are kept in mViews under their mAl index plus that shift, with the
 * header under key 0, so filtering changes which cached rows show without rebuilding them. On a
 * favorites list each row's delete icon calls onClick, which removes the recipe and resets the
 * filter and cache.
 */
package com.quaveza.tako;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.quaveza.smoothieslite.R;
import com.nineoldandroids.view.ViewHelper;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeMap;

public class RecipeListAdapter extends BaseAdapter implements View.OnClickListener
{
	/**
	 * Holds indices into mAl, not ids; createFilter rebuilds it and the filter's publishResults
	 * replaces it.
	 */
	public ArrayList<Integer>	mFilteredAl;	
	public ArrayList<String>    mAl;
	
	private Activity				act;
	/**
	 * Row cache keyed by mAl index plus the header offset; key 0 is the header when there is one.
	 */
	private TreeMap<Integer,View>	mViews;
	public 	RecipeListAdapter.CL_Filter	mFilter;
	public  CookBook				mBook;
	private boolean					mSmallFont;
	private boolean					mIsFav;
	
	/**
	 * Thumbnails keyed by recipe id, so each image is read from assets at most once after a
	 * successful load.
	 */
	private TreeMap<String,BitmapDrawable>  mBitmapCache;
	
	/**
	 * Last thumbnail name tried, kept only for the load-failure log message.
	 */
	private String 					bmname=null;
	private String					mTitle;
	private Resources				mR;
	
	public RecipeListAdapter(Activity a, ArrayList<String> al, CookBook book, String title, boolean smallfont, boolean isFav)
	{
		act = a;
		mAl = al;
		mBook=book;
        mR=act.getResources();
        mTitle=title;
        mSmallFont=smallfont;
        
        // Must run before the first getCount; it starts mFilteredAl as the identity mapping over
        // mAl, and the row cache empty.
        createFilter();
        
        mFilter = new CL_Filter(this);
        mIsFav = isFav;
        mBitmapCache = new TreeMap<String,BitmapDrawable>();
	}

	class CL_Filter extends Filter
	{
		private RecipeListAdapter	mRla;

		public CL_Filter(RecipeListAdapter rla)
		{
			mRla=rla;
		}
		
		@Override
		protected FilterResults performFiltering(CharSequence constraint)
		{
			// Matching is a case-insensitive substring test on the title or the lowercase
			// ingredient text; an empty constraint matches every recipe found in the book.
			String c = constraint.toString().toLowerCase();
			ArrayList<Integer> result = new ArrayList<Integer>();
			
			for(int i=0;i<mAl.size();i++)
			{
				Recipe r = mRla.mBook.mRecipes.get(mRla.mAl.get(i));
				
				if(r!=null && (r.mTitle.toLowerCase().contains(c) || r.mAllLowerCaseIngredients.contains(c)))
					result.add(i);
			}
			
			FilterResults fr = new FilterResults();
    		fr.count = result.size();
    		fr.values= result;
			
            return fr;
		}
		
		@Override
		protected void publishResults(CharSequence constraint, FilterResults results)
		{
		   // The result is stored here, on the UI thread, together with the notify.
		   mRla.mFilteredAl=(ArrayList<Integer>) results.values;
		   mRla.notifyDataSetChanged();			
		}		
	}	
		
	/**
	 * Resets the filter to show all of mAl, in order, and drops the cached rows, which index the old
	 * list. Call it whenever mAl is replaced or shrinks.
	 */
	public void createFilter()
	{
		mViews=new TreeMap<Integer,View>();
		mFilteredAl= new ArrayList<Integer>();
		
		for(int i=0;i<mAl.size();i++)
			mFilteredAl.add(i);
	}
	
	@Override
	public int getCount()
	{
		// One extra row for the header when a title was given.
		return mFilteredAl.size() + (mTitle==null ? 0 : 1);
	}

	@Override
	public Object getItem(int position)
	{
		return position;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}
	
	@Override
	public boolean isEnabled (int position)
	{
		// The header row is not clickable.
		return mTitle==null || (position>0);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View sv;

		boolean		isTitle=false;
		int				idx;
		int				off;
		
		off=mTitle==null?0:1;
		
		if(position==0 && off==1)
			isTitle=true;
		
		// Example with a header: position 2 reads mFilteredAl.get(1); if that is 5, the recipe is
		// mAl.get(5) and its cache key is 6.
		idx=isTitle?0:mFilteredAl.get(position-off);
		int vidx=isTitle?0:idx+off;
		
		// convertView is ignored; a cached row is reused as is, so each key's content is built
		// only once.
		if(mViews.containsKey(vidx))
			sv = mViews.get(vidx);
		else
		{
			if(mTitle!=null && position==0)
			{
				sv = createHeader();
			}
			else
			{
				RecipeListView rlv;
				Recipe 	   r;
	
				rlv = new RecipeListView(act);			
				r = mBook.mRecipes.get(mAl.get(idx));
		
				BitmapDrawable bm = mBitmapCache.get(r.mId);
				
				if(bm==null)
				{
		        	try
		        	{
		        	    bmname=r.mThumbnail;
		        	    // The thumbnail is looked up in assets under the recipe's image name with
		        	    // ".png" replaced by "_t.jpg".
		        	    bmname=bmname.replace(".png", "_t.jpg");
		        		InputStream in=act.getAssets().open(bmname);
		        		bm=new BitmapDrawable(in);
		        		in.close();
		        		bm.setTargetDensity(UI_Utilities.densityBitmap(act)); 
		        		mBitmapCache.put(r.mId, bm);
		        	}
		        	catch(Exception e)
		        	{
		        		// A missing or unreadable thumbnail is logged and not cached, so the row
		        		// shows no image and the load is tried again for that recipe's next new
		        		// row.
		        		Log.e("Cookig", "Cant load "+bmname);
		        	}
				}
				
				rlv.mImageView.setImageDrawable(bm);
				String titleString=r.mTitle;
				// In portrait, titles longer than 17 characters go to wrapString at 17, then again
				// at 27 when the result is still longer than 27.
				if (titleString != null && titleString.length() > 17 && (act.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT))
				{
					titleString = UI_Utilities.wrapString(titleString,17);
					
					if (titleString.length() > 27)
						titleString=UI_Utilities.wrapString(titleString,27);
				}
				rlv.setT1(titleString);
				rlv.setT2(r.mSubtitle);
				rlv.setT3(r.mTimeValue);
					
				if(mIsFav)
				{
					// Favorites rows get a delete icon whose clicks go to this adapter's onClick.
					rlv.mIcon.setImageDrawable(mR.getDrawable(R.drawable.delete));
					rlv.mIcon.setOnClickListener(this);
				}
				
		 		// Recipes not marked free are drawn at 30% opacity.
		 		if(r.mFree!=true)
					ViewHelper.setAlpha(rlv,0.3f);				
				
				sv = rlv;
				
				mViews.put(vidx, sv);
			}
		}

		return sv;
	}
	
	public void onClick(View v)
	{
		int i, id=0;
		
		// Only rows already built are in mViews, so the clicked icon is found by scanning them;
		// key 0, the header, is skipped.
		for(Iterator<Integer> it=mViews.keySet().iterator();it.hasNext();)
		{
			i=it.next();
			
			if(i!=0)
			{
				RecipeListView rlv = (RecipeListView) mViews.get(i);

				if(v==rlv.mIcon)
				{
					id=i;
					break;
				}
			}
		}

		if(id!=0)
		{
			// Cache keys carry the header offset, so key minus one is the mAl index; for example,
			// the icon in key 3 removes mAl.get(2).
			id--;
			UI_Utilities.delFromFav(act,mAl.get(id));
			mAl.remove(id);
				
			// Keys shift after a removal, so createFilter drops all cached views and they are
			// rebuilt. This also rebuilds the header, which can then show the empty-favorites text.
			createFilter();					
			notifyDataSetChanged();
		}
	}
	
	public void notifyDataSetChanged()
	{
		super.notifyDataSetChanged();
	}
	
	private View createHeader()
	{
		TextView 	hdr;
		View 		ctv;
		
		hdr= new TextView(act);
		hdr.setText(mTitle);		
		hdr.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));		
		hdr.setTextColor(act.getResources().getColor(R.color.header));
		
		// 32sp when the activity asked for the small size, 48sp otherwise.
		hdr.setTextSize(TypedValue.COMPLEX_UNIT_SP,mSmallFont ? 32:48);
		hdr.setPadding(0, 0, 0, 0);
		hdr.setFocusable(false);
				
		// An emptied favorites list gets a second line with the empty-list text under the title.
		if(mIsFav && mAl.size()==0)
		{
			TextView hdr2 = new TextView(act);
			hdr2.setText(act.getString(R.string.favListEmptyText));
			hdr2.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));		
			hdr2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			hdr2.setPadding(0, 0, 0, 0);
			
			ctv = new FavHeaderView(act,hdr,hdr2);
			
			// The header stores itself under key 0 here; getView does not store it.
			mViews.put(0, ctv);
		}
		else
		{
			ctv = new TitleView(act,hdr);		
			mViews.put(0, ctv);
		}
		
		return ctv;
	}	
}
