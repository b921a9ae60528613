/*
 * Robolectric test of the search screen. Typing into its text field filters the list
 * case-insensitively over titles and ingredients. A tap opens a free recipe, or the store page for
 * one that is not free. Emptying the text restores all six recipes.
 */
package com.quaveza.tako;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest
{
	@Test
	public void typingFiltersOnTitleOrIngredientsInAnyCase()
	{
		SearchActivity a = Robolectric.buildActivity(SearchActivity.class).setup().get();
		ListView lv = a.mSearchView.mListView;
		assertEquals(6, lv.getAdapter().getCount());

		// Upper-case "BANANA" still matches two recipes, consistent with the lower-cased
		// ingredients Recipe keeps for search. Position 1 is "r1", and position 0 is not free.
		a.mSearchView.mEditText.setText("BANANA");
		assertEquals(2, lv.getAdapter().getCount());
		shadowOf(lv).performItemClick(1);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(RecipeActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("r1", next.getStringExtra("Id"));
		shadowOf(lv).performItemClick(0);
		assertEquals("market://details?id=com.quaveza.smoothies", shadowOf(a).getNextStartedActivity().getDataString());

		a.mSearchView.mEditText.setText("Mint");
		assertEquals(1, lv.getAdapter().getCount());
		a.mSearchView.mEditText.setText("");
		assertEquals(6, lv.getAdapter().getCount());
	}
}
