/*
 * Shows a paged four-column staggered grid of gallery items for one book fair. The first page, the
 * total count and a share link for the adapter come from fragment arguments. Scrolling to the end
 * raises the page number and runs a GalleryDetail task. That task shows a blocking spinner,
 * fetches the page off the main thread, then appends the rows to the list the adapter holds.
 * miPageNo, miLastPosition and mbIsGettingResponse are shared between the scroll listener and the
 * task.
 */
package com.solsaza.fragments;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.solsaza.AppGlobal;
import com.solsaza.R;
import com.solsaza.adapter.GalleryAdapter;
import com.solsaza.business.BookFairManager;
import com.solsaza.entities.GalleryListResponse;
import com.solsaza.entities.GalleryResponse;
import com.solsaza.interfaces.Constants.WebServiceResponseCodes;
import com.solsaza.util.Common;
import com.solsaza.util.Log;
import com.solsaza.util.WebService;

import java.util.ArrayList;
import java.util.HashMap;

public class GalleryFragment extends Fragment {

    public static final String TAG = "Gallery Fragment";
    View moView;
    RecyclerView moRvGallery;
    ArrayList<GalleryResponse> moGalleryList;
    /**
     * Total count reported with the first page. Fetching stops once the layout manager holds this
     * many items.
     */
    int miTotalRecords;
    /**
     * Raised before each fetch, so the first fetch triggered by scrolling asks for page 1.
     */
    int miPageNo = 0;
    int miId;
    /**
     * Set while a fetch is in flight, so the scroll listener does not start a second one.
     */
    boolean mbIsGettingResponse = false;
    /**
     * Position shown at the top after a page is appended, so the grid does not jump back to the
     * start.
     */
    int miLastPosition = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.moView = inflater.inflate(R.layout.gallery_catalog, container, false);
        initializeComponents();
        return this.moView;
    }

    public void initializeComponents() {
        // Book fair id, sent as bookfair_id with each page request.
        miId = getArguments().getInt("Id");
        GalleryListResponse loGalleryList = (GalleryListResponse) getArguments().get(getString(R.string.TAB_GALLERY));
        setupGallery(loGalleryList);
    }

    public void setupGallery(GalleryListResponse loGalleryList) {
        moRvGallery = moView.findViewById(R.id.rvGalleryCatalog);
        moGalleryList = loGalleryList.getGalleryList();
        miTotalRecords = loGalleryList.getTotalCount();
        // A total of 0 hides the grid and shows the no-record text. No scroll listener is added in
        // that case, so no page is ever fetched.
        if (miTotalRecords > 0) {
            // Four columns laid out vertically. Items of differing heights can leave the columns
            // at different depths.
            final StaggeredGridLayoutManager loLayoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
            moRvGallery.setLayoutManager(loLayoutManager);
            // The adapter gets moGalleryList itself, so rows appended later show after
            // notifyDataSetChanged. The share link is read from the arguments.
            moRvGallery.setAdapter(new GalleryAdapter(getActivity(), moGalleryList, miTotalRecords, getArguments().getString("ShareLink")));
            // Lets the layout manager move items between columns to close gaps left by staggered
            // heights.
            loLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
            // miLastPosition is 0 on a fresh view, so the grid starts at the top.
            loLayoutManager.scrollToPositionWithOffset(miLastPosition, 0);
            moRvGallery.addOnScrollListener(new RecyclerView.OnScrollListener() {

                @Override
                public void onScrollStateChanged( RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled( RecyclerView recyclerView, int dx, int dy) {
                    // The array must be at least the span count (4) long, or the call throws
                    // IllegalArgumentException. Only the first column's position is used. A result
                    // of 0 or less means no items remain below the visible ones: the first
                    // column's top item can lie below other columns' first ones.
                    int liRemainingItemCount = loLayoutManager.getItemCount() - loLayoutManager.findFirstVisibleItemPositions(new int[4])[0] - loLayoutManager.getChildCount();
                    // Besides reaching the end, the first column must be past position 0, no fetch
                    // may be running and fewer items than the total may be held.
                    if (liRemainingItemCount <= 0 && loLayoutManager.findFirstVisibleItemPositions(new int[4])[0] > 0 && !mbIsGettingResponse && loLayoutManager.getItemCount() < miTotalRecords) {
                        // Example: 40 items with 12 on screen gives 28. That position is put back
                        // at the top once the next page is added.
                        miLastPosition = loLayoutManager.getItemCount() - loLayoutManager.getChildCount();
                        miPageNo++;
                        Log.i(TAG, "At Bottom");
                        // A fresh task each time, because an AsyncTask instance runs only once.
                        new GalleryDetail().execute();
                    }
                }
            });
        } else {
            moRvGallery.setVisibility(View.GONE);
            moView.findViewById(R.id.tvNoRecord).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        AppGlobal.getInstance().trackScreenView(getString(R.string.Tote_TAB_GALLERY));
        super.onResume();
    }

    public class GalleryDetail extends AsyncTask<String, Integer, GalleryListResponse> {

        ProgressDialog loProgress;

        @Override
        protected void onPreExecute() {
            // The spinner cannot be cancelled, so the user cannot dismiss it while the page loads.
            // It is closed in onPostExecute.
            loProgress = new ProgressDialog(getActivity());
            loProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            loProgress.setMessage("Please wait...");
            loProgress.setCancelable(false);
            loProgress.show();
            // Set on the main thread before the fetch starts, so scroll events during loading are
            // ignored.
            mbIsGettingResponse = true;
        }

        @Override
        protected GalleryListResponse doInBackground(String... strings) {
            // Runs off the main thread and sends the fair id and the page number as they are when
            // it starts.
            BookFairManager loBookFairManager = new BookFairManager();
            WebService loWebService = new WebService();
            WebService.Request loRequest = loWebService.new Request();

            HashMap<String, Object> loRequestParams = new HashMap<String, Object>();
            loRequestParams.put("bookfair_id", miId);
            loRequestParams.put("pageno", miPageNo);
            loRequest.setRequest(loRequestParams);

            return loBookFairManager.galleryDetail(getActivity(), loRequest);
        }

        @Override
        protected void onPostExecute(GalleryListResponse loGalleryListResponse) {
            if (loProgress != null && loProgress.isShowing()){
                loProgress.dismiss();
            }
            // Cleared whatever the outcome. Codes other than the three checked below leave
            // miPageNo raised and show no dialog.
            mbIsGettingResponse = false;
            // 1 = success, 2 = server error, 0 = connection error; a failed page is asked for again
            // on the next scroll
            if (loGalleryListResponse.getResponseCode() == WebServiceResponseCodes.SUCCESS) {
                // Appends to the adapter's list and redraws all rows, then restores the saved top
                // position.
                moGalleryList.addAll(loGalleryListResponse.getGalleryList());
                moRvGallery.getAdapter().notifyDataSetChanged();
                StaggeredGridLayoutManager loLayoutManager = (StaggeredGridLayoutManager) moRvGallery.getLayoutManager();
                loLayoutManager.scrollToPositionWithOffset(miLastPosition, 0);
            } else if (loGalleryListResponse.getResponseCode() == WebServiceResponseCodes.INVALID_RESPONSE) {
                miPageNo--;
                Common.showErrorDialog(getActivity(), getString(R.string.SERVER_ERROR));
            } else if (loGalleryListResponse.getResponseCode() == WebServiceResponseCodes.NETWORK_NOT_AVAILABLE) {
                miPageNo--;
                Common.showErrorDialog(getActivity(), getString(R.string.CONNECTION_ERROR));
            }
        }
    }
}
