/*
 * Lays out one recipe row by hand: a thumbnail whose width is capped (it becomes square when
 * capped) at the left, three stacked text lines to its right, and an optional icon at the bottom
 * right. The constructor derives the thumbnail cap from the display width and orientation.
 * onMeasure sizes the row from the children's measured sizes, and onLayout places them using the
 * fixed pad and margin. setT1, setT2 and setT3 fill the title, subtitle and time lines.
 */
package com.quaveza.tako;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaveza.smoothieslite.R;

public class RecipeListView extends AbsoluteLayout
{
    private LinearLayout ll;
    private Context      mContext;
    public  ImageView    mImageView;
    public  ImageView    mIcon;

    private TextView	 mT1;
    private TextView	 mT2;
    private TextView	 mT3;

    int      displWidth=2048;
    int      imageWidth=313;
    int      imageHeight=313;
    boolean  landscape=false;
    /**
     * Widest thumbnail allowed; the constructor replaces this default from the display width.
     */
    int      maxW=300;
        
    final int pad=5;
    final int margin=20;
    /**
     * The context must be an Activity, since the display metrics are read through its window
     * manager.
     */
    public RecipeListView(Context context)
    {
        super(context);
 
        mContext=context;
        
        mImageView = new ImageView(context);
        mIcon      = new ImageView(context);
    	        
	    if(mContext.getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE)
	    	landscape=true;

	    DisplayMetrics displaymetrics = new DisplayMetrics();
	    
	    ((Activity)mContext).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
	    displWidth=displaymetrics.widthPixels;
	    // Example: a portrait display 1080 pixels wide gives maxW 360; a landscape display 1920
	    // pixels wide gives 480.
	    maxW=landscape ? displWidth/4 : displWidth/3;
	    
		mT1=new TextView(context);
		mT1.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));		
		mT1.setTextColor(context.getResources().getColor(R.color.listitem_header));
		// Three fixed lines leave room for titles that the adapter has wrapped.
		mT1.setLines(3);
			
		mT1.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);

		mT2=new TextView(context);			
		mT2.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));		
		// setTextSize without a unit uses scaled pixels.
		mT2.setTextSize(12);
		mT2.setTextColor(Color.BLACK);
				
		mT3=new TextView(context);
		mT3.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
		mT3.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));		
		mT3.setTextColor(Color.BLACK);

        addView(mImageView);
        addView(mT1);
        addView(mT2);
        addView(mT3);
        addView(mIcon);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) 
    {
    	int w=getMeasuredWidth();
    	int h=getMeasuredHeight();
    	
    	int iw = mImageView.getMeasuredWidth();
    	int ih = mImageView.getMeasuredHeight();
    	
    	// A thumbnail wider than maxW is drawn as a maxW square, the same size onMeasure assumes.
    	if(iw>maxW)
    	{
    		iw=maxW;
    		ih=iw;
    	}
    		
    	int t1h = mT1.getMeasuredHeight();
    	int t2h = mT2.getMeasuredHeight();
    	int t3h = mT3.getMeasuredHeight();
    	
    	mImageView.layout(margin, pad, margin+iw, pad+ih);
    	
    	mT1.layout(margin + iw + pad, pad, w-margin, pad+t1h);
        // The subtitle sits just above the time line, which is pinned to the row's bottom edge,
        // while the title hangs from the top.
        mT2.layout(margin + iw + pad, h-t3h-pad-t2h, w-margin, h-t3h-pad);
    	mT3.layout(margin + iw + pad, h-t3h, w-margin, h);

    	iw = mIcon.getMeasuredWidth();
    	ih = mIcon.getMeasuredHeight();
    	// The icon is shifted 16 pixels right, into the right margin, and ends pad pixels above
    	// the bottom.
    	mIcon.layout(w-margin-iw+16, h-ih-pad, w-margin+16, h - pad);
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        measureChild(mImageView, widthMeasureSpec, heightMeasureSpec);
        measureChild(mT1, widthMeasureSpec, heightMeasureSpec);
        measureChild(mT2, widthMeasureSpec, heightMeasureSpec);
        measureChild(mT3, widthMeasureSpec, heightMeasureSpec);
        measureChild(mIcon, widthMeasureSpec, heightMeasureSpec);

    	int w1=mT1.getMeasuredWidth();
        int w2=mT2.getMeasuredWidth();

        if(w1<=w2)
        	w1=w2;
        
        w2=mT3.getMeasuredWidth();
        if(w1<=w2)
        	w1=w2;
        
        int iw=mImageView.getMeasuredWidth();
        int ih=mImageView.getMeasuredHeight();
        
        if(iw>maxW)
        {
        	iw=maxW;
        	ih=iw;
        }
        
        // Width is both margins, two pads, the capped thumbnail and the widest of the three text
        // lines.
        w2=margin+pad+iw+w1+pad+margin;
        int h1=ih;
        // Example: texts of 80, 20 and 25 pixels plus two pads give 135; a 313-pixel image is
        // taller, so the height is 5 plus 313, or 318, before resolveSize applies the parent's
        // limits.
        int h2=  mT1.getMeasuredHeight()+pad+mT2.getMeasuredHeight()+pad+mT3.getMeasuredHeight();

        if(h1<=h2)
        	h1=h2;
        
        h2=pad+h1;
        
        int w = resolveSize(w2, widthMeasureSpec);
        int h = resolveSize(h2, heightMeasureSpec);
        
        setMeasuredDimension(w, h);
    }
    
    public void setT1(String t)
    {
    	mT1.setText(t);
    }
    
    public void setT2(String t)
    {
    	mT2.setText(t);
    }

    public void setT3(String t)
    {
    	mT3.setText(t);
    }
}
