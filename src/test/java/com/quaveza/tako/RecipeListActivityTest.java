/*
 * Robolectric tests for recipe lists, opened from the main screen or directly by Type and Id. The
 * helpers open a list and read text from a row's child views. Position 0 of each adapter is the
 * header, so recipe rows start at 1. The tests check contents and order, wrapped titles, fading of
 * recipes not marked free, and where each tap leads.
 */
package com.quaveza.tako;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RecipeListActivityTest
{
	static RecipeListActivity open(String type, int id)
	{
		Intent i = new Intent(RuntimeEnvironment.getApplication(), RecipeListActivity.class);
		// Id is an int extra, the same type that MainActivity sends.
		i.putExtra("Type", type).putExtra("Id", id).putExtra("Size", "small");
		return Robolectric.buildActivity(RecipeListActivity.class, i).setup().get();
	}

	/**
	 * Passing no view to reuse builds a fresh row from the adapter's current data. The child index
	 * is 1 for the title, 2 for the subtitle and 3 for the time.
	 */
	static String text(ListView lv, int position, int child)
	{
		RecipeListView row = (RecipeListView) lv.getAdapter().getView(position, null, lv);
		return ((TextView) row.getChildAt(child)).getText().toString();
	}

	/**
	 * Position 0 is a TitleView whose first child holds the header text.
	 */
	static String header(ListView lv)
	{
		return ((TextView) ((TitleView) lv.getAdapter().getView(0, null, lv)).getChildAt(0)).getText().toString();
	}

	@Test
	public void mainScreenListsTheBookAndOpensTheTappedList()
	{
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView lv = main.getListView();
		// Five rows mean two chapters, two categories and the all-recipes row, so tapping position
		// 3 opens category 1.
		assertEquals(5, lv.getAdapter().getCount());
		assertEquals("Green Smoothies", lv.getAdapter().getItem(1));
		assertEquals("All recipes", lv.getAdapter().getItem(4));

		shadowOf(lv).performItemClick(3);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals("Category", next.getStringExtra("Type"));
		assertEquals(1, next.getIntExtra("Id", -1));
		RecipeListActivity list = Robolectric.buildActivity(RecipeListActivity.class, next).setup().get();
		assertEquals("Low Calorie", header(list.getListView()));
	}

	@Test
	public void categoryListsItsRecipesByTitleAndFadesThoseNotFree()
	{
		RecipeListActivity a = open("Category", 0);
		ListView lv = a.getListView();
		assertEquals("Category", a.getTitle());
		assertEquals("Breakfast", header(lv));
		assertEquals(4, lv.getAdapter().getCount());
		// Long titles come back broken into lines at spaces, as wrapString produces them.
		assertEquals("Blueberry Oat\nBreakfast\nShake", text(lv, 1, 1));
		assertEquals("Green Apple Kale", text(lv, 2, 1));
		assertEquals("Strawberry Banana\nSmoothie", text(lv, 3, 1));
		assertEquals("A creamy classic", text(lv, 3, 2));
		assertEquals("5 min", text(lv, 3, 3));
		// A recipe not marked free is drawn at alpha 0.3, and a free one at full opacity.
		assertEquals(0.3f, lv.getAdapter().getView(1, null, lv).getAlpha(), 0.001f);
		assertEquals(1f, lv.getAdapter().getView(3, null, lv).getAlpha(), 0.001f);
		assertNotNull(((RecipeListView) lv.getAdapter().getView(3, null, lv)).mImageView.getDrawable());
	}

	@Test
	public void chapterAndWholeBookList()
	{
		ListView lv = open("Chapter", 1).getListView();
		assertEquals("Green Smoothies", header(lv));
		assertEquals("Cucumber Mint\nCooler", text(lv, 1, 1));
		assertEquals(3, lv.getAdapter().getCount());

		lv = open("Search", 0).getListView();
		assertEquals("Search", header(lv));
		// The Search type lists the whole book: the header plus six recipes.
		assertEquals(7, lv.getAdapter().getCount());
		assertEquals("Tropical Mango\nPineapple\nSunrise Smoothie", text(lv, 6, 1));
	}

	@Test
	public void freeRecipeOpensRecipeScreenOthersTheStorePage()
	{
		RecipeListActivity a = open("Chapter", 0);
		ListView lv = a.getListView();
		// Position 0 is the header, so tapping it starts nothing.
		shadowOf(lv).performItemClick(0);
		assertNull(shadowOf(a).getNextStartedActivity());

		shadowOf(lv).performItemClick(2);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(RecipeActivity.class.getName(), next.getComponent().getClassName());
		Activity recipe = Robolectric.buildActivity(RecipeActivity.class, next).setup().get();
		assertEquals("Peach Ginger", recipe.getTitle());

		// A recipe not marked free starts an ACTION_VIEW intent for the store page instead of the
		// recipe screen.
		shadowOf(lv).performItemClick(1);
		next = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, next.getAction());
		assertEquals("market://details?id=com.quaveza.smoothies", next.getDataString());
	}
}
