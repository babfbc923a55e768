/*
 * Shows a paged catalog list for one book fair. The first page and the total record count arrive
 * as fragment arguments. When the last loaded row is on screen, onScrolled raises the page number
 * and starts a CatalogDetail task. That task's onPostExecute appends the new rows to the same list
 * the adapter holds. miPageNo, miLastPosition and mbIsGettingResponse are shared between the
 * scroll listener and the task.
 */
package com.solsaza.fragments;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solsaza.AppGlobal;
import com.solsaza.BookFairTitleSearch;
import com.solsaza.R;
import com.solsaza.adapter.CatalogAdapter;
import com.solsaza.business.BookFairManager;
import com.solsaza.entities.CatalogListResponse;
import com.solsaza.entities.CatalogResponse;
import com.solsaza.interfaces.Constants.WebServiceResponseCodes;
import com.solsaza.util.Common;
import com.solsaza.util.DividerItemDecoration;
import com.solsaza.util.Log;
import com.solsaza.util.WebService;

import java.util.ArrayList;
import java.util.HashMap;

public class CatalogFragment extends Fragment {

    public static final String TAG = "Catalog Fragment";
    View moView;
    RecyclerView moRvCatalog;
    ArrayList<CatalogResponse> moCatalogList;
    /**
     * Total count reported with the first page. Paging stops once the layout manager holds this
     * many items.
     */
    int miTotalRecords;
    /**
     * Starts at 0 and is raised before each fetch, so the first fetch triggered by scrolling sends
     * pageno 1.
     */
    int miPageNo = 0;
    int miId;
    /**
     * True from onPreExecute until onPostExecute, so scroll events in between do not start an
     * overlapping fetch.
     */
    boolean mbIsGettingResponse = false;
    /**
     * Adapter position put back at the top after new rows arrive, so the view stays where the user
     * was.
     */
    int miLastPosition = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.moView = inflater.inflate(R.layout.gallery_catalog, container, false);
        initializeComponents();
        return this.moView;
    }

    public void initializeComponents() {
        // Book fair id. It is sent as bookfair_id with each page request and also passed to the
        // adapter and the title search screen.
        miId = getArguments().getInt("Id");
        CatalogListResponse loCatalogList = (CatalogListResponse) getArguments().get(getString(R.string.TAB_CATALOG));
        setupCatalog(loCatalogList);
    }

    public void setupCatalog(CatalogListResponse loCatalogList) {
        Button loBtnSearchTitle = moView.findViewById(R.id.btnSearchTitle);
        moRvCatalog = moView.findViewById(R.id.rvGalleryCatalog);
        moCatalogList = loCatalogList.getCatalogList();
        miTotalRecords = loCatalogList.getTotalCount();
        // With no records, the else branch hides the list and the search button and shows the
        // no-record text. No scroll listener is added there, so no page is ever fetched.
        if (miTotalRecords > 0) {
            loBtnSearchTitle.setVisibility(View.VISIBLE);
            loBtnSearchTitle.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Intent loIntent = new Intent(getActivity(), BookFairTitleSearch.class);
                    loIntent.putExtra("Id", miId);
                    // The name is read from the arguments at click time, not when the button is
                    // set up.
                    loIntent.putExtra("Name", getArguments().getString("Name"));
                    startActivity(loIntent);
                }
            });
            final LinearLayoutManager loLayoutManager = new LinearLayoutManager(getActivity());
            loLayoutManager.setOrientation(RecyclerView.VERTICAL);
            moRvCatalog.setLayoutManager(loLayoutManager);
            moRvCatalog.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
            // The adapter receives moCatalogList itself, so rows later appended to that list
            // appear after notifyDataSetChanged.
            moRvCatalog.setAdapter(new CatalogAdapter(getActivity(), moCatalogList, miTotalRecords, miId));
            // On a fresh view miLastPosition is 0, so the list starts at the top.
            loLayoutManager.scrollToPositionWithOffset(miLastPosition, 0);
            moRvCatalog.addOnScrollListener(new RecyclerView.OnScrollListener() {

                @Override
                public void onScrollStateChanged( RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled( RecyclerView recyclerView, int dx, int dy) {
                    // Counts the rows below the visible ones. Example: 20 items, with the first
                    // visible at 14 and 6 on screen, gives 20 - 14 - 6 = 0, so the last row is
                    // showing.
                    int liRemainingItemCount = loLayoutManager.getItemCount() - loLayoutManager.findFirstVisibleItemPosition() - loLayoutManager.getChildCount();
                    // Fetches only when the end is showing, the list has scrolled past its first
                    // row, no fetch is running and fewer items are held than the total count.
                    if (liRemainingItemCount == 0 && loLayoutManager.findFirstVisibleItemPosition() > 0 && !mbIsGettingResponse && loLayoutManager.getItemCount() < miTotalRecords) {
                        // With the numbers above this is 20 - 6 = 14, the current first visible
                        // row. It is restored once the next page is added.
                        miLastPosition = loLayoutManager.getItemCount() - loLayoutManager.getChildCount();
                        miPageNo++;
                        Log.i(TAG, "At Bottom");
                        // A new task each time, because an AsyncTask instance can run only once.
                        new CatalogDetail().execute();
                    }
                }
            });
        } else {
            moRvCatalog.setVisibility(View.GONE);
            loBtnSearchTitle.setVisibility(View.GONE);
            moView.findViewById(R.id.tvNoRecord).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        AppGlobal.getInstance().trackScreenView(getString(R.string.Tote_TAB_CATALOG));
        super.onResume();
    }

    public class CatalogDetail extends AsyncTask<String, Integer, CatalogListResponse> {

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before doInBackground, so the flag is set before the next
            // scroll event can test it.
            mbIsGettingResponse = true;
        }

        @Override
        protected CatalogListResponse doInBackground(String... strings) {
            // Runs off the main thread and reads miId and miPageNo as they are when it starts.
            BookFairManager loBookFairManager = new BookFairManager();
            WebService loWebService = new WebService();
            WebService.Request loRequest = loWebService.new Request();

            HashMap<String, Object> loRequestParams = new HashMap<String, Object>();
            loRequestParams.put("bookfair_id", miId);
            loRequestParams.put("pageno", miPageNo);
            loRequest.setRequest(loRequestParams);

            return loBookFairManager.catalogDetail(getActivity(), loRequest);
        }

        @Override
        protected void onPostExecute(CatalogListResponse loCatalogListResponse) {
            // Cleared before the result is checked, so a failed fetch does not block later ones.
            // Codes other than the three checked below leave miPageNo raised and show no dialog.
            mbIsGettingResponse = false;
            // 1 = success, 2 = server error, 0 = connection error; a failed page is asked for again
            // on the next scroll
            if (loCatalogListResponse.getResponseCode() == WebServiceResponseCodes.SUCCESS) {
                // Appends to the list the adapter shares, then redraws all rows.
                moCatalogList.addAll(loCatalogListResponse.getCatalogList());
                moRvCatalog.getAdapter().notifyDataSetChanged();
                LinearLayoutManager loLayoutManager = (LinearLayoutManager) moRvCatalog.getLayoutManager();
                // Puts the row that was on top before the fetch back at the top.
                loLayoutManager.scrollToPositionWithOffset(miLastPosition, 0);
            } else if (loCatalogListResponse.getResponseCode() == WebServiceResponseCodes.INVALID_RESPONSE) {
                miPageNo--;
                Common.showErrorDialog(getActivity(), getString(R.string.SERVER_ERROR));
            } else if (loCatalogListResponse.getResponseCode() == WebServiceResponseCodes.NETWORK_NOT_AVAILABLE) {
                miPageNo--;
                Common.showErrorDialog(getActivity(), getString(R.string.CONNECTION_ERROR));
            }
        }
    }
}
