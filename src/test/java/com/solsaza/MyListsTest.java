/*
 * Drives the saved-list screens against the test service. readsList makes a list "Reads" holding
 * books 101 and 102 through MyListsManager, using the device id as the user. readsDetail then
 * opens that list from MyLists as a MyListsDetail. The tests cover creating a list through the
 * CommonDialog, leaving the lists screen while it loads, opening and removing a book, and
 * emailing, exporting and deleting a list from the menu. pressOk and submit both idle so any
 * request they start finishes before the next message is read.
 */
package com.solsaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.solsaza.business.MyListsManager;
import com.solsaza.util.Common;
import com.solsaza.util.WebService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class MyListsTest extends ScreenTestBase {

    /**
     * Confirms the latest alert with its positive button.
     */
    private static void pressOk() {
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Types into the CommonDialog and presses its button. */
    private static void submit(Dialog dialog, String text) {
        ((EditText) dialog.findViewById(R.id.etCommon)).setText(text);
        // The typed text is read from etCommon, the dialog's single text field, when the action
        // button is pressed.
        dialog.findViewById(R.id.btnAction).performClick();
        idle();
    }

    /** Makes this device's list "Reads" holding books 101 and 102, through the app's manager. */
    private static void readsList() {
        Application app = RuntimeEnvironment.getApplication();
        HashMap<String, Object> params = new HashMap<>();
        // The user id is the same device id the screens send, so the list made here is the one
        // MyLists loads.
        params.put("user_id", Common.getDeviceUniqueId(app));
        params.put("association_name", "Reads");
        params.put("book_id", 101);
        WebService.Request request = new WebService().new Request();
        request.setRequest(params);
        // This first call names a new list and creates it holding book 101.
        assertTrue(new MyListsManager().myListActivity(app, request, "mylist_tote/create_mylist").isSuccess());
        // The list's id is read back as the first list returned, which relies on this device
        // having no other list.
        int reads = new MyListsManager().getMyList(app, request).getMyListList().get(0).getId();
        // An empty name together with checked_association_id adds book 102 to the existing list
        // instead of creating another.
        params.put("association_name", "");
        params.put("book_id", 102);
        params.put("checked_association_id", String.valueOf(reads));
        assertTrue(new MyListsManager().myListActivity(app, request, "mylist_tote/create_mylist").isSuccess());
    }

    private static MyListsDetail readsDetail() {
        readsList();
        MyLists lists = start(MyLists.class, new Intent(RuntimeEnvironment.getApplication(), MyLists.class));
        ((RecyclerView) lists.findViewById(R.id.rvCommon)).getChildAt(0).performClick();
        Intent detail = shadowOf(lists).getNextStartedActivityForResult().intent;
        // Tapping the first row starts the detail for a result, with the list's name as the title.
        assertEquals("Reads", detail.getStringExtra("Title"));
        return start(MyListsDetail.class, detail);
    }

    @Test
    public void plusCreatesAListWhichATapOpens() {
        MyLists lists = start(MyLists.class, new Intent(RuntimeEnvironment.getApplication(), MyLists.class));
        // A fresh device has no lists, so the NO_RECORDS dialog shows.
        assertEquals(lists.getString(R.string.NO_RECORDS), dialogMessage());

        shadowOf(lists).clickMenuItem(R.id.add);
        Dialog create = ShadowDialog.getLatestDialog();
        // An empty name is rejected with ERROR_NEW_LIST_NAME, and the same dialog is reused for
        // the next attempt.
        submit(create, "");
        assertEquals(lists.getString(R.string.ERROR_NEW_LIST_NAME), dialogMessage());
        submit(create, "Summer Reads");
        assertEquals("The list Summer Reads has been created.", dialogMessage());
        // Pressing OK on the success message reloads the lists; the one new row is dated today in
        // MM/dd/yyyy.
        pressOk();

        RecyclerView rows = lists.findViewById(R.id.rvCommon);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("Summer Reads", text(rows.getChildAt(0), R.id.tvTitle));
        assertEquals("Created on: " + new SimpleDateFormat("MM/dd/yyyy").format(new Date()), text(rows.getChildAt(0), R.id.tvDate));
        rows.getChildAt(0).performClick();
        assertEquals(MyListsDetail.class.getName(), shadowOf(lists).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void leavingWhileTheListsLoadClosesTheSpinnerAndDropsTheAnswer() {
        List<Runnable> requests = new ArrayList<>();
        // Background tasks are collected instead of run, so the load is still pending when the
        // activity is destroyed.
        ShadowPausedAsyncTask.overrideExecutor(requests::add);
        ActivityController<MyLists> lists = Robolectric.buildActivity(MyLists.class,
                new Intent(RuntimeEnvironment.getApplication(), MyLists.class)).setup();
        assertTrue(spinnerShowing());
        lists.pause().stop().destroy();
        // Destroying the screen must also dismiss its progress spinner.
        assertFalse(spinnerShowing());
        // Running the held request afterwards must show no new dialog: the latest dialog is still
        // the ProgressDialog.
        requests.forEach(Runnable::run);
        idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
    }

    @Test
    public void aListShowsItsBooksOpensOneAndDeletesOneOnLongPress() {
        MyListsDetail detail = readsDetail();
        RecyclerView rows = detail.findViewById(R.id.rvCommon);
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals("Lanterns in the Fog", text(rows.getChildAt(1), R.id.tvTitle));

        rows.getChildAt(1).performClick();
        Intent book = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(BookDetails.class.getName(), book.getComponent().getClassName());
        // Books are opened with the action "Id" and the book id as the string "102".
        assertEquals("Id", book.getAction());
        assertEquals("102", book.getStringExtra("Id"));

        // A row rebound to a book without a logo shows no cover of the book it held before.
        ImageView logo = rows.getChildAt(0).findViewById(R.id.ivLogo);
        // A placeholder image is set first, so a cleared drawable proves that binding position 1,
        // a book without a logo, resets the cover.
        logo.setImageResource(R.mipmap.cart);
        ((RecyclerView.Adapter) rows.getAdapter()).onBindViewHolder(rows.getChildViewHolder(rows.getChildAt(0)), 1);
        assertNull(logo.getDrawable());

        rows.getChildAt(0).performLongClick();
        // A long press offers a list of options; item 0 removes the book from the list.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        idle();
        assertEquals("The book has been removed from Reads.", dialogMessage());
        pressOk();
        // After OK the list reloads with only one book left.
        assertEquals(1, rows.getAdapter().getItemCount());
    }

    @Test
    public void theMenuEmailsTheListChecksTheAddressAndDeletesTheList() {
        MyListsDetail detail = readsDetail();
        shadowOf(detail).clickMenuItem(R.id.emailList);
        submit(ShadowDialog.getLatestDialog(), "ann@library.example");
        assertEquals("The list Reads has been sent to ann@library.example.", dialogMessage());

        shadowOf(detail).clickMenuItem(R.id.emailCSV);
        submit(ShadowDialog.getLatestDialog(), "ann@library.example");
        assertEquals("The list Reads has been exported as CSV to ann@library.example.", dialogMessage());

        shadowOf(detail).clickMenuItem(R.id.emailCSV);
        // An address without "@" is rejected with ERROR_VALID_EMAIL_ADDRESS before anything is
        // sent.
        submit(ShadowDialog.getLatestDialog(), "ann at library");
        assertEquals(detail.getString(R.string.ERROR_VALID_EMAIL_ADDRESS), dialogMessage());

        shadowOf(detail).clickMenuItem(R.id.deleteList);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("The list Reads has been deleted.", dialogMessage());
        pressOk();
        // After the deletion is confirmed, the detail finishes with RESULT_OK for the screen that
        // started it.
        assertTrue(detail.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
    }
}
