/*
 * Exercises the fair list and a fair's detail screen. firstFair opens BookFairs, checks its four
 * rows and follows the first row into BookFairDetail. The tests then read the detail's general and
 * catalog pages through its pager. They also cover an unknown fair id giving the server error, and
 * the catalog's paging, its retry after an offline failure, and its links to a book and to the
 * fair's title search.
 */
package com.solsaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.solsaza.fragments.CatalogFragment;
import com.solsaza.fragments.GeneralDetailFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class BookFairsTest extends ScreenTestBase {

    /**
     * Shared entry point: fails early if the list size or the first row's text changed, then
     * returns the detail started by tapping that row.
     */
    private static BookFairDetail firstFair() {
        BookFairs fairs = start(BookFairs.class, new Intent(RuntimeEnvironment.getApplication(), BookFairs.class));
        RecyclerView rows = fairs.findViewById(R.id.rvCommon);
        assertEquals(4, rows.getAdapter().getItemCount());
        assertEquals("See us at the Winter Library Book Fair, Jan 24 - 27, 2018, Colorado Convention Center, Denver, CO",
                text(rows.getChildAt(0), R.id.tvTitle));
        rows.getChildAt(0).performClick();
        return follow(fairs, BookFairDetail.class);
    }

    @Test
    public void aFairsGeneralTabShowsItsDatesShippingAndPromoteLinks() {
        BookFairDetail fair = firstFair();
        // page finds the view of the given fragment inside the detail's pager.
        View general = page(fair, GeneralDetailFragment.class);
        assertEquals("Winter Library Book Fair", text(general, R.id.tvTitle));
        // The date range shows month and day at both ends and the year once.
        assertEquals("Jan 24 - Jan 27, 2018", text(general, R.id.tvDateRange));
        assertEquals("Deadline: Wednesday, Jan 10, 2018", text(general, R.id.tvDeadLine));
        assertEquals("Book Fair Shipping Desk", text(general, R.id.tvName));
        assertEquals("700 14th Street, Denver, CO 80202", text(general, R.id.tvAddress));

        // Promote links open the in-app web view and pass the address in the "URL" extra.
        general.findViewById(R.id.tvPromote1).performClick();
        Intent web = shadowOf(fair).getNextStartedActivity();
        assertEquals(CustomWebview.class.getName(), web.getComponent().getClassName());
        assertEquals("https://www.bookfair.example/promote.html", web.getStringExtra("URL"));

        fair.findViewById(R.id.btnShare).performClick();
        // The started intent wraps the actual share intent in EXTRA_INTENT; the inner one carries
        // the fair's link as its text.
        Intent share = shadowOf(fair).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://www.bookfair.example/fairs/1", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void anUnknownFairShowsTheServerErrorAndClosesTheSpinner() {
        // Id 99 has no fair on the test service, so the screen must show SERVER_ERROR and also
        // dismiss its progress spinner.
        start(BookFairDetail.class, new Intent(RuntimeEnvironment.getApplication(), BookFairDetail.class).putExtra("Id", 99));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.SERVER_ERROR), dialogMessage());
        assertFalse(spinnerShowing());
    }

    @Test
    public void theCatalogPagesOnScrollOpensBooksAndTheFairsSearch() {
        BookFairDetail fair = firstFair();
        ((ViewPager) fair.findViewById(R.id.viewPager)).setCurrentItem(1);
        idle();
        View catalog = page(fair, CatalogFragment.class);
        RecyclerView rows = catalog.findViewById(R.id.rvGalleryCatalog);
        assertEquals(10, rows.getAdapter().getItemCount());
        // A page that fails offline is asked for again on the next scroll to the end.
        ConnectivityManager connectivity = (ConnectivityManager) fair.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // Clearing the active network makes the next-page request fail with CONNECTION_ERROR; the
        // original NetworkInfo is kept so it can be restored.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        rows.scrollBy(0, 100000);
        idle();
        assertEquals(fair.getString(R.string.CONNECTION_ERROR), dialogMessage());
        shadowOf(connectivity).setActiveNetworkInfo(network);
        // A small scroll back followed by a long scroll down gives the list a fresh reach-the-end
        // event, so the failed page is asked for again and the list grows from 10 to 20.
        rows.scrollBy(0, -100);
        rows.scrollBy(0, 100000);
        idle();
        assertEquals(20, rows.getAdapter().getItemCount());

        rows.getChildAt(0).performClick();
        Intent book = shadowOf(fair).getNextStartedActivity();
        assertEquals(BookDetails.class.getName(), book.getComponent().getClassName());
        // The fair id goes with the book as the string "1", so the book opens in this fair's
        // context.
        assertEquals("1", book.getStringExtra("BookFairId"));

        catalog.findViewById(R.id.btnSearchTitle).performClick();
        Intent search = shadowOf(fair).getNextStartedActivity();
        assertEquals(BookFairTitleSearch.class.getName(), search.getComponent().getClassName());
        // The search screen gets the fair's id as an int and its name for its header.
        assertEquals(1, search.getIntExtra("Id", 0));
        assertEquals("Winter Library Book Fair", search.getStringExtra("Name"));
    }
}
