/*
 * Robolectric tests of the shared options menu and helpers. For each screen the menu is built into
 * a RoboMenu and checked for the favorites and search items. Menu actions are driven with
 * RoboMenuItem. The tests also check that Up closes the screens above the main one, that Up is
 * refused on the main screen, and wrapString at and past its limit.
 */
package com.quaveza.tako;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;

import com.quaveza.smoothieslite.R;

@RunWith(RobolectricTestRunner.class)
public class UI_UtilitiesTest
{
	/**
	 * Calls onCreateOptionsMenu on a detached RoboMenu, so the items can be inspected without a
	 * real action bar.
	 */
	static Menu menu(Activity a)
	{
		Menu m = new RoboMenu(a);
		a.onCreateOptionsMenu(m);
		return m;
	}

	static void assertMenu(Activity a, boolean favorites, boolean search)
	{
		Menu m = menu(a);
		assertEquals(favorites, m.findItem(R.id.favorites)!=null);
		assertEquals(search, m.findItem(R.id.search)!=null);
	}

	@Test
	public void eachScreenMenuLeavesOutTheScreenShown()
	{
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Each screen leaves out the item for itself: the search screens lack search, and the
		// favorites list lacks favorites.
		assertMenu(main, true, true);
		assertMenu(RecipeListActivityTest.open("Category", 0), true, true);
		assertMenu(RecipeListActivityTest.open("Search", 0), true, false);
		assertMenu(FavoritesTest.favorites().get(), false, true);
		assertMenu(Robolectric.buildActivity(SearchActivity.class).setup().get(), true, false);
		Intent i = new Intent(RuntimeEnvironment.getApplication(), RecipeActivity.class).putExtra("Id", "r1");
		Activity recipe = Robolectric.buildActivity(RecipeActivity.class, i).setup().get();
		assertMenu(recipe, true, true);

		assertTrue(main.onOptionsItemSelected(new RoboMenuItem(R.id.favorites)));
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals("Favorites", next.getStringExtra("Type"));
		// The test screen is below the large size class, so screenSize gives "small".
		assertEquals("small", next.getStringExtra("Size"));
		assertTrue(recipe.onOptionsItemSelected(new RoboMenuItem(R.id.search)));
		assertEquals(SearchActivity.class.getName(), shadowOf(recipe).getNextStartedActivity().getComponent().getClassName());
		// handleMenu returns false for Up when called as Type.Main, so the main screen stays open.
		assertFalse(main.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
		assertFalse(main.isFinishing());
	}

	@Test
	public void upFinishesEveryScreenAboveTheMainOne()
	{
		RecipeListActivity list = RecipeListActivityTest.open("Chapter", 0);
		// Position 2 of chapter 0 is a free recipe. The test expects Up from that recipe screen to
		// finish the list beneath it as well.
		shadowOf(list.getListView()).performItemClick(2);
		Intent i = shadowOf(list).getNextStartedActivity();
		Activity recipe = Robolectric.buildActivity(RecipeActivity.class, i).setup().get();
		assertFalse(list.isFinishing());

		assertTrue(recipe.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
		assertTrue(list.isFinishing());
		assertTrue(recipe.isFinishing());
	}

	@Test
	public void wrapStringBreaksAtTheLastSpaceUpToN()
	{
		// The space after "Banana" is at index 17, so lastIndexOf breaks there. In "Green Apple
		// Kale" the first space is at 5, past n = 4, so that string is returned unchanged.
		assertEquals("Strawberry Banana\nSmoothie", UI_Utilities.wrapString("Strawberry Banana Smoothie", 17));
		assertEquals("Green Apple Kale", UI_Utilities.wrapString("Green Apple Kale", 4));
	}
}
