package com.solsaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.solsaza.fragments.BuyFragment;
import com.solsaza.fragments.GeneralBookDetailFragment;
import com.solsaza.fragments.PublisherDetailFragment;
import com.solsaza.util.Common;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class BookDetailsTest extends ScreenTestBase {

    static BookDetails book(String action, String id) {
        return start(BookDetails.class, new Intent(RuntimeEnvironment.getApplication(), BookDetails.class)
                .setAction(action).putExtra("Id", id).putExtra("BookFairId", "1"));
    }

    private static View buyTab(BookDetails book) {
        ((ViewPager) book.findViewById(R.id.viewPager)).setCurrentItem(2);
        idle();
        return page(book, BuyFragment.class);
    }

    @Test
    public void aBookByIdShowsItsTabsAndShareOnlyWithAUsableLink() {
        BookDetails book = book("Id", "102");
        TabLayout tabs = book.findViewById(R.id.tabLayout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("General", tabs.getTabAt(0).getText().toString());
        assertEquals("Publisher", tabs.getTabAt(1).getText().toString());
        assertEquals("Buy", tabs.getTabAt(2).getText().toString());
        View general = page(book, GeneralBookDetailFragment.class);
        assertEquals("Lanterns in the Fog", text(general, R.id.tvTitle));
        assertEquals("Exhibited at Booth 201", text(general, R.id.tvBooth));
        assertEquals("Winter Library Book Fair", text(general, R.id.tvShowTitle));
        assertEquals("Northwind Books", text(page(book, PublisherDetailFragment.class), R.id.tvName));
        assertEquals(View.VISIBLE, book.findViewById(R.id.btnShare).getVisibility());

        assertEquals(View.GONE, book("Id", "101").findViewById(R.id.btnShare).getVisibility());
    }

    @Test
    public void aBookByIsbnAndOneFromTheWiderCatalogue() {
        BookDetails byIsbn = book("ISBN", "9781555000103");
        assertEquals("The Glass Alibi", text(page(byIsbn, GeneralBookDetailFragment.class), R.id.tvTitle));

        BookDetails wider = start(BookDetails.class, new Intent(RuntimeEnvironment.getApplication(), BookDetails.class)
                .setAction("Id").putExtra("Id", "126").putExtra(Common.RESULT_BY, true).putExtra(Common.ISBN, "1555000126"));
        assertEquals("The Hidden Orchard", text(page(wider, GeneralBookDetailFragment.class), R.id.tvTitle));
    }

    @Test
    public void buyRowsOpenTheirPageAndWithoutRowsAmazonSearchesTheIsbn() {
        BookDetails book = book("Id", "102");
        RecyclerView rows = buyTab(book).findViewById(R.id.rvBuy);
        rows.getChildAt(0).performClick();
        Intent web = shadowOf(book).getNextStartedActivity();
        assertEquals(CustomWebview.class.getName(), web.getComponent().getClassName());
        assertEquals("https://www.amazon.example/dp/1555000102", web.getStringExtra("URL"));

        book = book("Id", "101");
        rows = buyTab(book).findViewById(R.id.rvBuy);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("Amazon", text(rows.getChildAt(0), R.id.tvTitle));
        rows.getChildAt(0).performClick();
        assertEquals(com.solsaza.interfaces.Constants.AMAZON_BUY + "9781555000101",
                shadowOf(book).getNextStartedActivity().getStringExtra("URL"));
    }

    @Test
    public void anUnknownBookShowsTheServersMessage() {
        BookDetails book = book("Id", "9999");
        assertEquals("The book could not be found.", dialogMessage());
    }

    @Test
    public void addToMyListSavesANewListThatThenHoldsTheBook() {
        BookDetails book = book("Id", "105");
        page(book, GeneralBookDetailFragment.class).findViewById(R.id.btnAddToMyList).performClick();
        idle();
        Dialog add = ShadowDialog.getLatestDialog();
        assertEquals(book.getString(R.string.TITLE_NO_LISTS), text(add.findViewById(R.id.rlTitleBar), R.id.tvTitle));
        ((EditText) add.findViewById(R.id.etCommon)).setText("Summer Reads");
        add.findViewById(R.id.btnSave).performClick();
        idle();
        assertEquals("Your lists have been saved.", dialogMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        page(book, GeneralBookDetailFragment.class).findViewById(R.id.btnAddToMyList).performClick();
        idle();
        RecyclerView lists = ShadowDialog.getLatestDialog().findViewById(R.id.rvExistingList);
        CheckBox list = (CheckBox) lists.getChildAt(0);
        assertEquals("Summer Reads", list.getText().toString());
        assertTrue(list.isChecked());
    }
}
