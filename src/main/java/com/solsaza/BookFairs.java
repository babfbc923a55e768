/*
 * Shows a scrolling list of book fairs fetched from the server. onCreate inflates the shared
 * recycler layout and starts the AllBookFairs task. The task shows a modal spinner and fetches the
 * "all_bookfair" list on a background thread. Back on the UI thread, a SUCCESS code hands the
 * response to setupBookFairs, which binds it to the RecyclerView through BookFairsAdapter; two
 * other codes instead show an error dialog.
 */
package com.solsaza;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solsaza.adapter.BookFairsAdapter;
import com.solsaza.business.BookFairManager;
import com.solsaza.entities.BookFairListResponse;
import com.solsaza.interfaces.Constants.WebServiceResponseCodes;
import com.solsaza.util.Common;
import com.solsaza.util.DividerItemDecoration;

public class BookFairs extends ParentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_recycler);
        setupToolbar(getString(R.string.TITLE_BOOK_FAIRS));

        // The list is fetched once per creation of the activity; nothing here reloads it later.
        new AllBookFairs().execute();
    }

    /**
     * Called only from onPostExecute on a SUCCESS code, so it runs on the UI thread; each call
     * adds another divider decoration to the same RecyclerView.
     */
    public void setupBookFairs(BookFairListResponse loBookFairListResponse) {
        RecyclerView rvCommon = (RecyclerView) findViewById(R.id.rvCommon);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvCommon.setLayoutManager(mLayoutManager);
        rvCommon.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        BookFairsAdapter adapter = new BookFairsAdapter(this, loBookFairListResponse.getBookFairList());
        rvCommon.setAdapter(adapter);
    }


    // THREADS

    public class AllBookFairs extends AsyncTask<String, Integer, BookFairListResponse> {

        ProgressDialog loProgress;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Show progress
            loProgress = new ProgressDialog(BookFairs.this);
            loProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            loProgress.setMessage("Please wait...");
            loProgress.setCancelable(false);
            loProgress.show();
        }

        @Override
        protected BookFairListResponse doInBackground(String... params) {
            // The request object is null, so the call carries only the endpoint name and no
            // parameters.
            return new BookFairManager().bookFairList(BookFairs.this, null, "all_bookfair");
        }

        @Override
        protected void onPostExecute(BookFairListResponse poBookFairListResponse) {
            super.onPostExecute(poBookFairListResponse);

            // Dismiss progress
            if (loProgress.isShowing()) {
                loProgress.dismiss();
            }

            // Only these three codes are handled; any other code just dismisses the spinner and
            // leaves the list unfilled with no message.
            if (poBookFairListResponse.getResponseCode() == WebServiceResponseCodes.SUCCESS) {
                setupBookFairs(poBookFairListResponse);
            } else if (poBookFairListResponse.getResponseCode() == WebServiceResponseCodes.INVALID_RESPONSE) {
                Common.showErrorDialog(BookFairs.this, getString(R.string.SERVER_ERROR));
            } else if (poBookFairListResponse.getResponseCode() == WebServiceResponseCodes.NETWORK_NOT_AVAILABLE) { // No Internet access
                Common.showErrorDialog(BookFairs.this, getString(R.string.CONNECTION_ERROR));
            }
        }
    }

}
