/*
 * Robolectric tests for the favorites list and the favorite toggle on the recipe screen. Favorites
 * are seeded and read directly in the "prefs" SharedPreferences that UI_Utilities uses. Each test
 * therefore checks the saved state rather than the in-memory set. The tests cover the empty
 * header, removal through a row's icon with and without an active filter, and toggling on the
 * recipe screen. That last test checks both the stored set and the list after it restarts.
 */
package com.quaveza.tako;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.quaveza.smoothieslite.R;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class FavoritesTest
{
	static Set<String> stored()
	{
		return RuntimeEnvironment.getApplication().getSharedPreferences("prefs", Context.MODE_PRIVATE).getStringSet("favorites", new HashSet<String>());
	}

	static void store(String... ids)
	{
		// commit writes synchronously, so an activity built afterwards reads these ids when it
		// calls loadPreferences.
		RuntimeEnvironment.getApplication().getSharedPreferences("prefs", Context.MODE_PRIVATE).edit().putStringSet("favorites", new HashSet<String>(Arrays.asList(ids))).commit();
	}

	/**
	 * setup runs create, start and resume, so the adapter is filled before the test reads it.
	 */
	static ActivityController<RecipeListActivity> favorites()
	{
		Intent i = new Intent(RuntimeEnvironment.getApplication(), RecipeListActivity.class);
		i.putExtra("Type", "Favorites").putExtra("Size", "large");
		return Robolectric.buildActivity(RecipeListActivity.class, i).setup();
	}

	@Test
	public void emptyFavoritesSaySo()
	{
		RecipeListActivity a = favorites().get();
		ListView lv = a.getListView();
		assertEquals("Favorites", a.getTitle());
		// With no favorites the adapter holds only the header row. Its children are the title and
		// the empty-list text.
		assertEquals(1, lv.getAdapter().getCount());
		LinearLayout hdr = (LinearLayout) lv.getAdapter().getView(0, null, lv);
		assertEquals("Favorites", ((TextView) hdr.getChildAt(0)).getText().toString());
		assertEquals(a.getString(R.string.favListEmptyText), ((TextView) hdr.getChildAt(1)).getText().toString());
	}

	@Test
	public void deleteIconRemovesTheFavorite()
	{
		store("r1", "r6");
		ListView lv = favorites().get().getListView();
		// The header plus two favorites make three rows, in title order: Peach Ginger at 1 and
		// Strawberry Banana at 2.
		assertEquals(3, lv.getAdapter().getCount());
		assertEquals("Strawberry Banana\nSmoothie", RecipeListActivityTest.text(lv, 2, 1));

		((RecipeListView) lv.getAdapter().getView(2, null, lv)).mIcon.performClick();
		// One icon click both saves the smaller set and refreshes the list, leaving the header and
		// Peach Ginger.
		assertEquals(2, lv.getAdapter().getCount());
		assertEquals(new HashSet<String>(Arrays.asList("r6")), stored());
		assertEquals("Peach Ginger", RecipeListActivityTest.text(lv, 1, 1));
	}

	@Test
	public void deleteIconUnderAFilterRemovesThatFavorite()
	{
		store("r1", "r6");
		ListView lv = favorites().get().getListView();
		RecipeListAdapter rla = (RecipeListAdapter) lv.getAdapter();
		// Calling performFiltering and publishResults directly runs the filter on the test thread
		// instead of in the background. "banana" leaves the header and one match, so position 1 is
		// "r1".
		rla.mFilter.publishResults("banana", rla.mFilter.performFiltering("banana"));
		assertEquals(2, rla.getCount());

		((RecipeListView) rla.getView(1, null, lv)).mIcon.performClick();
		assertEquals(new HashSet<String>(Arrays.asList("r6")), stored());
		assertEquals("Peach Ginger", RecipeListActivityTest.text(lv, 1, 1));
	}

	@Test
	public void recipeScreenShowsTheRecipeAndTogglesTheFavorite()
	{
		store("r1", "r6");
		ActivityController<RecipeListActivity> list = favorites();
		ListView lv = list.get().getListView();
		assertEquals("Peach Ginger", RecipeListActivityTest.text(lv, 1, 1));
		// The list is paused and stopped, as it would be beneath the recipe screen. Its later
		// restart runs the reload that delFromFav requests through RecipeListActivity.mFavDeleted.
		list.pause().stop();
		Intent i = new Intent(RuntimeEnvironment.getApplication(), RecipeActivity.class).putExtra("Id", "r6");
		RecipeActivity a = Robolectric.buildActivity(RecipeActivity.class, i).setup().get();
		// The content view's first child is the ScrollView, whose child is the column. Indexes
		// follow addText's order: 1 is the title, 5 the ingredients.
		ViewGroup shown = (ViewGroup) ((ScrollView) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
		assertNotNull(((ImageView) shown.getChildAt(0)).getDrawable());
		assertEquals("Peach Ginger", ((TextView) shown.getChildAt(1)).getText().toString());
		// Recipe joins the ingredient array with line breaks.
		assertEquals("2 peaches, pitted\n1 tsp grated ginger\n1 cup almond milk", ((TextView) shown.getChildAt(5)).getText().toString());

		Menu menu = UI_UtilitiesTest.menu(a);
		// "r6" is stored, so the menu offers removal, and selecting it leaves only "r1".
		assertEquals("Remove from favorites", menu.findItem(R.id.favoriteToggle).getTitle().toString());
		assertTrue(a.onOptionsItemSelected(menu.findItem(R.id.favoriteToggle)));
		assertEquals(new HashSet<String>(Arrays.asList("r1")), stored());
		list.restart();
		assertEquals(2, lv.getAdapter().getCount());
		assertEquals("Strawberry Banana\nSmoothie", RecipeListActivityTest.text(lv, 1, 1));

		// Rebuilding the menu reads the updated set, so the label now offers to add the recipe
		// back.
		menu = UI_UtilitiesTest.menu(a);
		assertEquals("Add to favorites", menu.findItem(R.id.favoriteToggle).getTitle().toString());
		a.onOptionsItemSelected(menu.findItem(R.id.favoriteToggle));
		assertEquals(new HashSet<String>(Arrays.asList("r1", "r6")), stored());
	}
}
