/*
 * Drives the fair-specific title search under Robolectric, from the search form to the results
 * list. On the form, a publisher is picked from a spinner and a category through a chain of three
 * BookFairCategory screens. Each level was started for a result, so the pick is handed back by
 * hand: each level's result intent goes to the level above it through receiveResult, deepest
 * first. The form's search intent then starts BookFairTitleSearchResult, and its rows are checked.
 * The results tests also cover paging on scroll, opening a found book at this fair, and the
 * no-records dialog.
 */
package com.solsaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.rey.material.widget.Spinner;
import com.solsaza.fragments.GeneralBookDetailFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

public class BookFairTitleSearchTest extends ScreenTestBase {

    /** Taps the row of that name in a category level; returns the level's activity. */
    private static BookFairCategory tap(BookFairCategory level, String name) {
        // Only rows attached as children are searched, so the name must be among the laid-out
        // rows; otherwise the AssertionError names the missing row.
        RecyclerView rows = level.findViewById(R.id.rvCategory);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (name.equals(text(rows.getChildAt(i), R.id.tvTitle))) {
                rows.getChildAt(i).performClick();
                // Returns the level itself so the caller can ask its shadow for the activity it
                // started or the result it set.
                return level;
            }
        }
        throw new AssertionError("no " + name);
    }

    /**
     * Starts the results screen directly for fair 1 with empty publisher and author extras; the
     * caller chooses the title and category filters.
     */
    private static BookFairTitleSearchResult results(String title, String categoryId) {
        return start(BookFairTitleSearchResult.class, new Intent(RuntimeEnvironment.getApplication(), BookFairTitleSearchResult.class)
                .putExtra("Id", 1).putExtra("CategoryId", categoryId).putExtra("PublisherId", "")
                .putExtra("Title", title).putExtra("Author", ""));
    }

    @Test
    public void publisherCategoryAndTitleOpenTheFairsResults() {
        BookFairTitleSearch form = start(BookFairTitleSearch.class, new Intent(RuntimeEnvironment.getApplication(), BookFairTitleSearch.class)
                .putExtra("Id", 1).putExtra("Name", "Winter Library Book Fair"));
        assertEquals("Winter Library Book Fair", text(form, R.id.tvBookFairName));
        Spinner publishers = form.findViewById(R.id.spPublishers);
        // Four spinner entries, with the publisher at position 1; picking that position is what
        // later makes the search send PublisherId "1".
        assertEquals(4, publishers.getAdapter().getCount());
        assertEquals("Harbor Lane Press", publishers.getAdapter().getItem(1));
        publishers.performItemClick(null, 1, 1);

        form.findViewById(R.id.btnCategory).performClick();
        // Each category level is started for a result, so its intent is kept; receiveResult needs
        // it to match the reply to the request.
        Intent toTop = shadowOf(form).getNextStartedActivityForResult().intent;
        BookFairCategory top = start(BookFairCategory.class, toTop);
        Intent toSecond = shadowOf(tap(top, "Fiction")).getNextStartedActivityForResult().intent;
        BookFairCategory second = start(BookFairCategory.class, toSecond);
        Intent toThird = shadowOf(tap(second, "Mystery")).getNextStartedActivityForResult().intent;
        BookFairCategory third = start(BookFairCategory.class, toThird);
        // Tapping a leaf category finishes the level with the picked path and id instead of
        // opening a fourth level.
        tap(third, "Detective");
        assertTrue(third.isFinishing());
        Intent pick = shadowOf(third).getResultIntent();
        assertEquals(Arrays.asList("Fiction", "Mystery", "Detective"), pick.getStringArrayListExtra("Item"));
        assertEquals(111, pick.getIntExtra("Id", 0));
        // The pick travels back through every level to the form.
        shadowOf(second).receiveResult(toThird, Activity.RESULT_OK, pick);
        // Each parent sets its own result intent from what it received, so the next receiveResult
        // reads the parent's result rather than reusing the pick.
        shadowOf(top).receiveResult(toSecond, Activity.RESULT_OK, shadowOf(second).getResultIntent());
        shadowOf(form).receiveResult(toTop, Activity.RESULT_OK, shadowOf(top).getResultIntent());
        // The category button shows the picked path joined with " > ".
        assertEquals("Fiction > Mystery > Detective", text(form, R.id.btnCategory));

        ((EditText) form.findViewById(R.id.etTitleCatalogNo)).setText("glass ");
        // The search handler is called directly with a null view.
        form.onSearchClick(null);
        Intent search = shadowOf(form).getNextStartedActivity();
        // The category id 111 from the pick is sent as the string "111".
        assertEquals("111", search.getStringExtra("CategoryId"));
        assertEquals("1", search.getStringExtra("PublisherId"));
        // The trailing space typed into the title is trimmed before sending, so "glass " arrives
        // as "glass".
        assertEquals("glass", search.getStringExtra("Title"));
        RecyclerView rows = start(BookFairTitleSearchResult.class, search).findViewById(R.id.rvCommon);
        // With publisher 1, category 111 and title "glass" the service returns exactly one book.
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("The Glass Alibi", text(rows.getChildAt(0), R.id.tvTitle));
    }

    @Test
    public void resultsPageOnScrollAndNoMatchShowsNoRecords() {
        BookFairTitleSearchResult result = results("", "");
        RecyclerView rows = result.findViewById(R.id.rvCommon);
        // Empty title and category give the unfiltered list, whose first page holds 10 rows.
        assertEquals(10, rows.getAdapter().getItemCount());
        // A found book opens at this fair, not at the (empty) publisher's id.
        rows.getChildAt(0).performClick();
        // The intent is only peeked so that follow can still take it and start BookDetails.
        Intent open = shadowOf(result).peekNextStartedActivity();
        assertEquals("1", open.getStringExtra("BookFairId"));
        View general = page(follow(result, BookDetails.class), GeneralBookDetailFragment.class);
        assertEquals("Winter Library Book Fair", text(general, R.id.tvShowTitle));
        // Scrolling far past the end asks for the next page; idle lets that request finish, after
        // which 20 rows show.
        rows.scrollBy(0, 100000);
        idle();
        assertEquals(20, rows.getAdapter().getItemCount());

        BookFairTitleSearchResult none = results("no such title", "");
        // A title with no matches shows the NO_RECORDS text in a dialog instead of an empty list.
        assertEquals(none.getString(R.string.NO_RECORDS), dialogMessage());
    }
}
