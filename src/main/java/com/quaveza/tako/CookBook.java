/*
 * Loads the recipe book from the JSON asset once per process and gives the same instance to every
 * caller. The constructor reads the whole asset into memory and decodes it as UTF-8. It builds
 * each Recipe keyed by id first, since chapters and categories look their recipes up in that map.
 */
package com.quaveza.tako;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.TreeMap;

/**
 * The app's one book, read once from assets/book.json: the recipes by id, and the chapters and
 * categories in the order the file gives them.
 */
public class CookBook
{
	/**
	 * The shared instance, null until the first getTheBook call succeeds.
	 */
	private static CookBook				mTheBook;

	public TreeMap<String, Recipe>		mRecipes = new TreeMap<String, Recipe>();
	public ArrayList<Category>			mChapters = new ArrayList<Category>();
	public ArrayList<Category>			mCategories = new ArrayList<Category>();

	public static synchronized CookBook getTheBook(Context context)
	{
		// Since the method is static synchronized, two first calls on different threads still
		// build a single book.
		if(mTheBook==null)
			mTheBook = new CookBook(context);

		return mTheBook;
	}

	private CookBook(Context context)
	{
		try
		{
			InputStream in = context.getAssets().open("book.json");
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];

			// read returns -1 at end of stream, which ends the loop.
			for(int n; (n=in.read(buf))>0;)
				out.write(buf, 0, n);
			in.close();

			JSONObject book = new JSONObject(out.toString("UTF-8"));
			JSONArray a = book.getJSONArray("recipes");

			for(int i=0;i<a.length();i++)
			{
				Recipe r = new Recipe(a.getJSONObject(i));
				mRecipes.put(r.mId, r);
			}

			// An id listed in a chapter or category but absent from mRecipes becomes a null entry
			// in that Category.
			a = book.getJSONArray("chapters");
			for(int i=0;i<a.length();i++)
				mChapters.add(new Category(a.getJSONObject(i), mRecipes));

			a = book.getJSONArray("categories");
			for(int i=0;i<a.length();i++)
				mCategories.add(new Category(a.getJSONObject(i), mRecipes));
		}
		catch(Exception e)
		{
			// A missing asset or malformed JSON fails the call, and mTheBook stays null, so the
			// next call tries again.
			throw new RuntimeException("Cannot read the book", e);
		}
	}
}
