package com.quaveza.tako;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One recipe of the book. mIngredients and mPreparation are as written; mAllLowerCaseIngredients is
 * the ingredients in lower case, which the search matches.
 */
public class Recipe
{
	public String	mId;
	public String	mTitle;
	public String	mSubtitle;
	public String	mTimeValue;
	public boolean	mFree;
	public String	mThumbnail;
	public String	mIngredients;
	public String	mPreparation;
	public String	mAllLowerCaseIngredients;

	public Recipe(JSONObject o) throws JSONException
	{
		mId = o.getString("id");
		mTitle = o.getString("title");
		mSubtitle = o.getString("subtitle");
		mTimeValue = o.getString("time");
		mFree = o.getBoolean("free");
		mThumbnail = o.getString("thumbnail");
		mPreparation = o.getString("preparation");

		JSONArray ing = o.getJSONArray("ingredients");
		StringBuilder sb = new StringBuilder();

		for(int i=0;i<ing.length();i++)
			sb.append(i==0 ? "" : "\n").append(ing.getString(i));

		mIngredients = sb.toString();
		mAllLowerCaseIngredients = mIngredients.toLowerCase();
	}
}
