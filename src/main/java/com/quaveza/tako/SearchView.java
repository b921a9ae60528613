/*
 * Stacks a search text box, wrapped in a TitleView, above the recipe list, measuring and placing
 * both children itself. The box starts 20 pixels down, and the list fills the remaining height
 * below it.
 */
package com.quaveza.tako;

import android.text.method.SingleLineTransformationMethod;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.quaveza.smoothieslite.R;

public class SearchView extends LinearLayout
{
	private TitleView ctv;
 
    public EditText			mEditText;
    public ListView			mListView;

    public SearchView(SearchActivity sa,String sText)
    {
        super(sa);
        
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        
		mEditText = new EditText(sa);
		mEditText.setLayoutParams(params);
		mEditText.setLines(1);
		// Keeps the entry on one line, showing any line breaks as spaces.
		mEditText.setTransformationMethod(new SingleLineTransformationMethod());
		mEditText.setHint(sText);
		
		ctv = new TitleView(sa,mEditText);
		ctv.setLayoutParams(params);
		
		addView(ctv);
        
        mListView = new ListView(sa);
        mListView.setFocusable(false);
        addView(mListView);

        setBackgroundColor(getResources().getColor(R.color.app_background));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
    	int h,w;
 
    	measureChild(ctv,widthMeasureSpec, heightMeasureSpec);
    	measureChild(mListView, widthMeasureSpec, heightMeasureSpec);

        h=0;
        // Room for the 20-pixel gap above the text box.
        h+=20;
        h+=ctv.getMeasuredHeight();
        h+=mListView.getMeasuredHeight();
    	
    	w=mListView.getMeasuredWidth();
    	
        w = resolveSize(w, widthMeasureSpec);
        h = resolveSize(h, heightMeasureSpec);
        
        setMeasuredDimension(w, h);
    }
    
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
    	int newh,neww;
    	
    	newh=getMeasuredHeight();
    	neww=getMeasuredWidth();
    	int eh=ctv.getMeasuredHeight();
    		
    	// The box keeps its own measured width and sits at the same 20-pixel offset counted in
    	// onMeasure.
    	ctv.layout(0,20,ctv.getMeasuredWidth(),20+eh);
   		// The list takes the full width and everything below the box, down to the measured height.
   		mListView.layout(0,20+eh,neww, newh);
    }
}
