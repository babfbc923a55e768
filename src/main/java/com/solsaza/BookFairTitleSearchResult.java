/*
 * Runs the title search described by the launching intent's extras and shows the hits in a paged
 * list. TitleSearch requests one page per run, numbered by miPageNo. Page 0 builds the list
 * through setupTitleSearchResult, and each later page is appended to the same backing list. A
 * scroll listener starts the next page when the last item is on screen, fewer than the total count
 * are loaded and no request is running, with mbIsGettingResponse as the guard. miLastPosition
 * records where to scroll back after each append.
 */
package com.solsaza;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solsaza.adapter.TitleSearchAdapter;
import com.solsaza.business.TitleSearchManager;
import com.solsaza.entities.TitleSearchListResponse;
import com.solsaza.entities.TitleSearchResponse;
import com.solsaza.interfaces.Constants.WebServiceResponseCodes;
import com.solsaza.util.Common;
import com.solsaza.util.DividerItemDecoration;
import com.solsaza.util.Log;
import com.solsaza.util.WebService;

import java.util.ArrayList;
import java.util.HashMap;

public class BookFairTitleSearchResult extends ParentActivity {

    public static final String TAG = "Title Search Result";

    RecyclerView moRvTitleSearch;

    /**
     * Page to request next. It is 0 only for the first run, which is the only run that shows the
     * spinner and builds the list.
     */
    int miPageNo = 0;

    /**
     * Later pages are added here with addAll, and then the adapter is notified.
     */
    ArrayList<TitleSearchResponse> moTitleSearchList;

    /**
     * The server's total hit count. Paging stops once the adapter's item count reaches it, and a
     * total of 0 ends the screen with a no-records dialog.
     */
    int miTotalRecords;

    /**
     * True from onPreExecute until onPostExecute, so scrolling while a request is running does not
     * start another page.
     */
    boolean mbIsGettingResponse = false;

    int miLastPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_recycler);
        setupToolbar(getString(R.string.TITLE_SEARCH_RESULT));
        new TitleSearch().execute();
    }

    /**
     * Reached only for page 0. Later pages go through the append branch in onPostExecute instead.
     */
    public void setupTitleSearchResult(TitleSearchListResponse result) {
        moRvTitleSearch = (RecyclerView) findViewById(R.id.rvCommon);
        moTitleSearchList = result.getTitleSearchList();
        miTotalRecords = result.getTotalCount();

        if (miTotalRecords > 0) {
            final LinearLayoutManager loLayoutManager = new LinearLayoutManager(this);
            loLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            moRvTitleSearch.setLayoutManager(loLayoutManager);
            moRvTitleSearch.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
            moRvTitleSearch.setAdapter(new TitleSearchAdapter(this, moTitleSearchList, miTotalRecords, String.valueOf(getIntent().getExtras().getInt("Id"))));
            // miLastPosition is still 0 on this first call, so the list opens at its top.
            loLayoutManager.scrollToPositionWithOffset(miLastPosition,0);

            moRvTitleSearch.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // Rows left below the visible window are item count minus first visible
                    // position minus visible children. Zero means the last item is on screen: 20
                    // items, first visible 14 and 6 children gives 20 - 14 - 6 = 0.
                    if ((loLayoutManager.getItemCount() - loLayoutManager.findFirstVisibleItemPosition() - loLayoutManager.getChildCount()) == 0) {
                        // The first-visible > 0 test means nothing loads while the top row is
                        // still showing, so a page that fits on one screen never triggers another.
                        // The count test stops paging once every record is loaded.
                        if ((loLayoutManager.findFirstVisibleItemPosition() > 0) && !mbIsGettingResponse && (loLayoutManager.getItemCount() < miTotalRecords)) {
                            // Load the next page
                            miLastPosition = loLayoutManager.getItemCount() - loLayoutManager.getChildCount();
                            // miLastPosition (item count minus visible children) equals the first
                            // visible position at this point: 20 - 6 = 14 in the example above.
                            // The append branch scrolls back to it.
                            miPageNo += 1;
                            Log.i(TAG, "At Bottom");
                            TitleSearch loTitleSearch = new TitleSearch();
                            loTitleSearch.execute();
                        }
                    }
                }
            });
        } else {
            // A total of zero ends the screen with the no-records message.
            Common.showErrorDialogExit(BookFairTitleSearchResult.this, getString(R.string.NO_RECORDS));
        }
    }

    /**
     * Fetches one page of results per run. A new instance is created for each page because an
     * AsyncTask can execute only once.
     */
    public class TitleSearch extends AsyncTask<String, Integer, TitleSearchListResponse> {
        ProgressDialog loProgress;

        @Override
        protected void onPreExecute() {
            // The spinner shows only for the first page. Later pages load while the list stays
            // usable, so loProgress stays null, and onPostExecute checks for that.
            if (miPageNo == 0) {
                loProgress = new ProgressDialog(BookFairTitleSearchResult.this);
                loProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                loProgress.setMessage("Please wait...");
                loProgress.setCancelable(false);
                loProgress.show();
            }

            mbIsGettingResponse = true;
        }

        @Override
        protected TitleSearchListResponse doInBackground(String... strings) {
            WebService loWebService = new WebService();
            WebService.Request loPost = loWebService.new Request();
            HashMap<String, Object> loMap = new HashMap<>();
            // All filters are read from the intent on every page. Category and publisher arrive as
            // empty strings when BookFairTitleSearch had none chosen.
            loMap.put("bookfair_id", getIntent().getExtras().getInt("Id"));
            loMap.put("catSubject", getIntent().getExtras().getString("CategoryId"));
            loMap.put("catPublisher", getIntent().getExtras().getString("PublisherId"));
            loMap.put("catTitle", getIntent().getExtras().getString("Title"));
            loMap.put("catAuthor", getIntent().getExtras().getString("Author"));
            loMap.put("pageno", miPageNo);
            loPost.setRequest(loMap);
            TitleSearchManager loTitleSearchManager = new TitleSearchManager();
            return loTitleSearchManager.titleSearch(BookFairTitleSearchResult.this, loPost, "bookfair_detail/bookfair_catalogdetail_search");
        }

        @Override
        protected void onPostExecute(TitleSearchListResponse result) {
            if (loProgress != null && loProgress.isShowing()) {
                loProgress.dismiss();
            }

            // Cleared before the branches, so a later scroll can fetch again even after a page
            // fails.
            mbIsGettingResponse = false;

            if (result.getResponseCode() == WebServiceResponseCodes.SUCCESS) {
                // Success is checked at two levels: first the transport response code, then the
                // server's own success flag, whose message is shown when it is false.
                if (result.isSuccess()) {
                    if (miPageNo == 0) {
                        setupTitleSearchResult(result);
                    } else {
                        moTitleSearchList.addAll(result.getTitleSearchList());
                        moRvTitleSearch.getAdapter().notifyDataSetChanged();
                        LinearLayoutManager loLayoutManager = (LinearLayoutManager) moRvTitleSearch.getLayoutManager();
                        // Returns the view to the position recorded when this page was requested.
                        loLayoutManager.scrollToPositionWithOffset(miLastPosition,0);
                    }
                } else {
                    Common.showErrorDialogExit(BookFairTitleSearchResult.this, result.getMessage());
                }
            } else if (result.getResponseCode() == WebServiceResponseCodes.INVALID_RESPONSE) {
                Common.showErrorDialogExit(BookFairTitleSearchResult.this, getString(R.string.SERVER_ERROR));
            } else if (result.getResponseCode() == WebServiceResponseCodes.NETWORK_NOT_AVAILABLE) {
                Common.showErrorDialogExit(BookFairTitleSearchResult.this, getString(R.string.CONNECTION_ERROR));
            }
        }
    }

}
