/*
 * Shows paged title-search results from the "titles_tote/search_result" endpoint in a vertical
 * list, with search parameters taken from the launching intent's extras. onCreate starts the first
 * TitleSearch task. Its onPostExecute builds the list through setupTitleSearchResult for page 0
 * and appends to that same list for later pages. The scroll listener raises miPageNo and starts
 * another task at the bottom. mbIsGettingResponse, set in onPreExecute and cleared in
 * onPostExecute, keeps a second request from starting while one is pending.
 */
package com.solsaza;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solsaza.adapter.TitleSearchAdapter;
import com.solsaza.business.TitleSearchManager;
import com.solsaza.entities.TitleSearchListResponse;
import com.solsaza.entities.TitleSearchResponse;
import com.solsaza.interfaces.Constants;
import com.solsaza.interfaces.Constants.WebServiceResponseCodes;
import com.solsaza.util.Common;
import com.solsaza.util.DividerItemDecoration;
import com.solsaza.util.Log;
import com.solsaza.util.WebService;

import java.util.ArrayList;
import java.util.HashMap;

public class TitleSearchResult extends ParentActivity {

	/**
	 * miPageNo is the zero-based page sent as "pageno". miTotalRecords is the server's total
	 * count, which stops paging. miLastPosition is where the list scrolls back to after rows are
	 * appended.
	 */
	int miPageNo = 0, miTotalRecords, miLastPosition = 0;
	boolean mbIsGettingResponse = false;

	ArrayList<TitleSearchResponse> moTitleSearchList;
	RecyclerView moRvTitleSearch;

	public static final String TAG = "Title Search Result";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.common_recycler);

		setupToolbar(getString(R.string.TITLE_SEARCH_RESULT));

		new TitleSearch().execute();
	}

	public void setupTitleSearchResult(TitleSearchListResponse result) {

		// Runs only for page 0, so the layout manager, divider and scroll listener are attached
		// once.
		moRvTitleSearch = (RecyclerView) findViewById(R.id.rvCommon);

		moTitleSearchList = result.getTitleSearchList();

		miTotalRecords = result.getTotalCount();

		final LinearLayoutManager loLayoutManager = new LinearLayoutManager(this);
		loLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		moRvTitleSearch.setLayoutManager(loLayoutManager);
		moRvTitleSearch.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));

		moRvTitleSearch.setAdapter(new TitleSearchAdapter(this, moTitleSearchList, miTotalRecords, getIntent().getExtras().getString("ShowId")));

		loLayoutManager.scrollToPositionWithOffset(miLastPosition, 0);

		moRvTitleSearch.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

				int loPastVisibleItems, loVisibleItemCount, loTotalItemCount;

				loVisibleItemCount = loLayoutManager.getChildCount();

				loTotalItemCount = loLayoutManager.getItemCount();

				loPastVisibleItems = loLayoutManager.findFirstVisibleItemPosition();

				// Load the next page once the end of the list is reached
				if ((loTotalItemCount - loPastVisibleItems) - loVisibleItemCount == 0) {

					// The bottom test above is zero when the last item is the last visible one: 20
					// items, first visible at 14 and 6 on screen give 20 - 14 - 6 = 0. A first
					// visible position above 0 skips lists that fit on one screen, and the flag
					// skips scrolls during a pending request.
					if (loLayoutManager.findFirstVisibleItemPosition() > 0 && !mbIsGettingResponse) {
						// Stops once the loaded rows reach the total the server reported.
						if (loTotalItemCount < miTotalRecords) {
							// Saves the first visible position, e.g. 20 - 6 = 14, which
							// onPostExecute restores after the appended page redraws.
							miLastPosition = (loLayoutManager.getItemCount() - loLayoutManager.getChildCount());
							miPageNo++;
							Log.i(TAG, "At Bottom");

							new TitleSearch().execute();
						}
					}
				}
			}
		});
	}

	public class TitleSearch extends AsyncTask<String, Integer, TitleSearchListResponse> {
		ProgressDialog loProgress;

		@Override
		protected void onPreExecute() {
			// The blocking spinner appears only for the first page, so loProgress stays null on
			// later pages.
			if (miPageNo == 0) {
				loProgress = new ProgressDialog(TitleSearchResult.this);
				loProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				loProgress.setMessage("Please wait...");
				loProgress.setCancelable(false);
				loProgress.show();
			}

			mbIsGettingResponse = true;
		}

		@Override
		protected TitleSearchListResponse doInBackground(String... params) {

			WebService.Request loRequest = new WebService().new Request();
			HashMap<String, Object> loMap = new HashMap<String, Object>();

			loMap.put("type", getIntent().getExtras().getString("Type"));
			loMap.put("category_id", getIntent().getExtras().getString("CategoryId"));
			// show_id is the chosen show from the "ShowId" extra, or Constants.SHOW_ID when no show
			// was chosen.
			String lsShowId = getIntent().getExtras().getString("ShowId");
			loMap.put("show_id", TextUtils.isEmpty(lsShowId) ? Constants.SHOW_ID : lsShowId);
			loMap.put("search", getIntent().getExtras().getString("Keyword"));
			// Sends the page number the scroll listener already raised, so the first request asks
			// for page 0.
			loMap.put("pageno", miPageNo);
			loRequest.setRequest(loMap);

			return new TitleSearchManager().titleSearch(TitleSearchResult.this, loRequest, "titles_tote/search_result");
		}

		@Override
		protected void onPostExecute(TitleSearchListResponse result) {
			if (loProgress != null && loProgress.isShowing())
				loProgress.dismiss();

			mbIsGettingResponse = false;

			// A failure reply, an invalid response or no network each go to
			// Common.showErrorDialogExit with its own message; other response codes leave the
			// screen unchanged.
			if (result.getResponseCode() == WebServiceResponseCodes.SUCCESS) {
				if (result.isSuccess()) {

					if (miPageNo == 0) {
						setupTitleSearchResult(result);
					} else {
						// Appends to the list handed to the adapter on page 0, then redraws and
						// returns to miLastPosition.
						moTitleSearchList.addAll(result.getTitleSearchList());
						moRvTitleSearch.getAdapter().notifyDataSetChanged();
						((LinearLayoutManager) moRvTitleSearch.getLayoutManager()).scrollToPositionWithOffset(miLastPosition, 0);
					}
				} else {
					Common.showErrorDialogExit(TitleSearchResult.this, result.getMessage());
				}
			} else if (result.getResponseCode() == WebServiceResponseCodes.INVALID_RESPONSE) {
				Common.showErrorDialogExit(TitleSearchResult.this, getString(R.string.SERVER_ERROR));
			} else if (result.getResponseCode() == WebServiceResponseCodes.NETWORK_NOT_AVAILABLE) {
				Common.showErrorDialogExit(TitleSearchResult.this, getString(R.string.CONNECTION_ERROR));
			}
		}
	}

}
