package com.quaveza.tako;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.TreeMap;

/**
 * A chapter or a category of the book: its name and its recipes, keyed by recipe id.
 */
public class Category
{
	public String					mDesc;
	public TreeMap<String, Recipe>	mRecipes = new TreeMap<String, Recipe>();

	public Category(JSONObject o, TreeMap<String, Recipe> recipes) throws JSONException
	{
		mDesc = o.getString("desc");

		JSONArray ids = o.getJSONArray("recipes");

		for(int i=0;i<ids.length();i++)
			mRecipes.put(ids.getString(i), recipes.get(ids.getString(i)));
	}
}
