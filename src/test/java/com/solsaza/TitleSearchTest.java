/*
 * Exercises title search against the stub service: the search form's spinners, keyword and
 * category button, SearchTitle's three-level category tree, and TitleSearchResult's paged list and
 * taps. Every screen starts through ScreenTestBase.start, so its requests have finished before any
 * check. Spinner items are picked by position. The result screen starts straight from its four
 * extras. The picker's answer goes back to the form either through onActivityResult or through
 * receiveResult, which pairs it with the request the form started.
 */
package com.solsaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rey.material.widget.Spinner;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

public class TitleSearchTest extends ScreenTestBase {

    private static TitleSearch form() {
        return start(TitleSearch.class, new Intent(RuntimeEnvironment.getApplication(), TitleSearch.class));
    }

    /**
     * Position 1 of the type spinner reads "Title or ISBN" and sends type "0", as the first test
     * shows.
     */
    private static void pickType(TitleSearch form, int position) {
        pick(form, R.id.spType, position);
    }

    private static void pick(TitleSearch form, int spinner, int position) {
        ((Spinner) form.findViewById(spinner)).performItemClick(null, position, position);
    }

    private static TitleSearchResult results(String type, String keyword, String categoryId) {
        // All four extras are strings, and ShowId is always empty here.
        return start(TitleSearchResult.class, new Intent(RuntimeEnvironment.getApplication(), TitleSearchResult.class)
                .putExtra("Type", type).putExtra("Keyword", keyword).putExtra("CategoryId", categoryId).putExtra("ShowId", ""));
    }

    /** Scrolls the list to its end, as a user does, and lets the next page arrive. */
    private static int scrollToEnd(RecyclerView list) {
        // 100000 px is far past any loaded page, so one call reaches the end of the loaded rows
        // and can set off the request for the next page.
        list.scrollBy(0, 100000);
        // Background tasks run inline, so idling is enough for the next page's request to finish
        // and its rows to be added.
        idle();
        return list.getAdapter().getItemCount();
    }

    @Test
    public void typeAndKeywordOpenTheResults() {
        TitleSearch form = form();
        assertEquals(View.VISIBLE, form.findViewById(R.id.llTitleSearch).getVisibility());
        pickType(form, 1);
        assertEquals("Title or ISBN", text(form, R.id.tvSpinner));
        ((EditText) form.findViewById(R.id.etSKeywords)).setText(" orchard ");
        // Called directly with a null view. The method must not need the view, or the test fails
        // here.
        form.onSearchClick(null);

        Intent search = shadowOf(form).getNextStartedActivity();
        assertEquals(TitleSearchResult.class.getName(), search.getComponent().getClassName());
        // Position 1 sends "0", so the type code that is sent is not the spinner position itself.
        assertEquals("0", search.getStringExtra("Type"));
        assertEquals("orchard", search.getStringExtra("Keyword"));
        // With no category chosen, the id goes out as an empty string, not null.
        assertEquals("", search.getStringExtra("CategoryId"));
    }

    @Test
    public void aChosenShowNarrowsTheResultsToItsFairs() {
        TitleSearch form = form();
        // Show position 2 is "Summer Shows 2018". Its id, 630, reaches the results screen, and the
        // stub then returns only two titles.
        pick(form, R.id.spShow, 2);
        assertEquals("Summer Shows 2018", text(form.findViewById(R.id.spShow), R.id.tvSpinner));
        assertEquals(View.VISIBLE, form.findViewById(R.id.btnCategory).getVisibility());
        form.onSearchClick(null);

        TitleSearchResult results = follow(form, TitleSearchResult.class);
        assertEquals("630", results.getIntent().getStringExtra("ShowId"));
        RecyclerView list = results.findViewById(R.id.rvCommon);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Weather Watchers", text(list.getChildAt(1), R.id.tvTitle));
    }

    @Test
    public void aSearchNeedsAChoiceAndATypeNeedsAKeyword() {
        TitleSearch form = form();
        // With no type and no category chosen, the form refuses and shows ERROR_TITLE_SEARCH.
        assertFalse(form.validate());
        assertEquals(form.getString(R.string.ERROR_TITLE_SEARCH), dialogMessage());

        // A type with no keyword typed fails with its own message, ERROR_TITLE_SEARCH_TYPE.
        pickType(form, 2);
        form.findViewById(R.id.btnType).performClick();
        assertFalse(form.validate());
        assertEquals(form.getString(R.string.ERROR_TITLE_SEARCH_TYPE), dialogMessage());

        // A category result fed straight in with request code 0 is enough to make the form valid,
        // even though the chosen type still has no keyword.
        form.onActivityResult(0, Activity.RESULT_OK, new Intent()
                .putExtra("Item", new java.util.ArrayList<>(Arrays.asList("Cooking"))).putExtra("Id", 3));
        assertTrue(form.validate());
    }

    @Test
    public void theCategoryPickerReturnsThePathAndItsId() {
        TitleSearch form = form();
        form.findViewById(R.id.btnCategory).performClick();
        SearchTitle picker = follow(form, SearchTitle.class);

        ExpandableListView first = picker.findViewById(R.id.expandableListViewSample);
        // Expanding Fiction, group 0, builds its nested list. Idling lets the work posted for it
        // finish before the children are read.
        first.expandGroup(0);
        idle();
        // Under an expanded group, the outer list shows the group's header at child 0, and the
        // second-level list follows at child 1.
        ExpandableListView second = (ExpandableListView) first.getChildAt(1);
        assertEquals("Mystery", text(second.getChildAt(1), R.id.lblListHeader));
        second.expandGroup(1);
        idle();
        TextView detective = (TextView) second.getChildAt(3);
        assertEquals("Detective", detective.getText().toString());
        detective.performClick();

        assertTrue(picker.isFinishing());
        Intent pick = shadowOf(picker).getResultIntent();
        assertEquals(Arrays.asList("Fiction", "Mystery", "Detective"), pick.getStringArrayListExtra("Item"));
        // A third-level row hands back its own id, not its group's (Mystery, 11).
        assertEquals(111, pick.getIntExtra("Id", 0));

        // Answers the request the form started with the picker's intent. The form then labels its
        // category button with the path joined by " > ".
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK, pick);
        assertEquals("Fiction > Mystery > Detective", text(form, R.id.btnCategory));
    }

    @Test
    public void aReopenedGroupStillHandsBackSecondLevelIds() {
        TitleSearch form = form();
        form.findViewById(R.id.btnCategory).performClick();
        SearchTitle picker = follow(form, SearchTitle.class);

        ExpandableListView first = picker.findViewById(R.id.expandableListViewSample);
        // Group 1 is Juvenile Nonfiction. Once expanded, its nested list sits at child 2, after
        // the headers of groups 0 and 1.
        first.expandGroup(1);
        idle();
        ((ExpandableListView) first.getChildAt(2)).expandGroup(1);
        idle();
        // Collapsing and then re-expanding group 1 rebuilds its nested list, which is the case
        // under test.
        first.collapseGroup(1);
        first.expandGroup(1);
        idle();
        ExpandableListView second = (ExpandableListView) first.getChildAt(2);
        // The rebuilt list has no third-level ids: a tap on the rows left from before does nothing.
        second.expandGroup(0);
        idle();
        second.getChildAt(2).performClick();
        assertFalse(picker.isFinishing());
        // Once group 0 of the rebuilt list is collapsed, child 2 is History's header, and a tap on
        // it returns its second-level id, 22.
        second.collapseGroup(0);
        idle();
        assertEquals("History", text(second.getChildAt(2), R.id.lblListHeader));
        second.getChildAt(2).findViewById(R.id.lblListHeader).performClick();

        Intent pick = shadowOf(picker).getResultIntent();
        assertEquals(Arrays.asList("Juvenile Nonfiction", "History"), pick.getStringArrayListExtra("Item"));
        assertEquals(22, pick.getIntExtra("Id", 0));
    }

    @Test
    public void resultsPageOnScrollUntilAllAreLoaded() {
        // With no type, keyword or category, the stub's 25 titles arrive in pages of 10: 10, then
        // 20, then 25 after a last page of 5.
        RecyclerView list = results("", "", "").findViewById(R.id.rvCommon);
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals(20, scrollToEnd(list));
        assertEquals(25, scrollToEnd(list));
        // A scroll after all 25 have arrived must neither add rows nor repeat the last page.
        assertEquals(25, scrollToEnd(list));
    }

    @Test
    public void aTapOpensTheBookByIdOrFromTheWiderCatalogue() {
        // Results of type "1" open a book by its id: action "Id", id "101" and RESULT_BY false.
        TitleSearchResult atShow = results("1", "marsh", "");
        RecyclerView list = atShow.findViewById(R.id.rvCommon);
        assertEquals(2, list.getAdapter().getItemCount());
        list.getChildAt(0).performClick();
        Intent book = shadowOf(atShow).getNextStartedActivity();
        assertEquals("Id", book.getAction());
        assertEquals("101", book.getStringExtra("Id"));
        assertFalse(book.getBooleanExtra(com.solsaza.util.Common.RESULT_BY, true));

        // Results of type "0" instead open the book by ISBN, with RESULT_BY true and the ISBN
        // string "1555000126".
        TitleSearchResult wider = results("0", "orchard", "");
        ((RecyclerView) wider.findViewById(R.id.rvCommon)).getChildAt(0).performClick();
        book = shadowOf(wider).getNextStartedActivity();
        assertTrue(book.getBooleanExtra(com.solsaza.util.Common.RESULT_BY, false));
        assertEquals("1555000126", book.getStringExtra(com.solsaza.util.Common.ISBN));
    }
}
