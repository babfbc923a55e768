/*
 * Shows the device user's lists in a vertical RecyclerView, fetched on a background task through
 * MyListsManager.getMyList with the device id as the user key. A fetch runs in onCreate, again
 * whenever the create dialog is cancelled, and again when a result with request code 0 and
 * RESULT_OK comes back. Each successful fetch refills one list object in place, so the adapter
 * built on the first success keeps reading the updated data. The latest task is held in
 * moGetMyList so onDestroy can cancel it and close its spinner.
 */
package com.solsaza;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solsaza.adapter.MyListsAdapter;
import com.solsaza.business.MyListsManager;
import com.solsaza.entities.MyListResponse;
import com.solsaza.entities.MyListsListResponse;
import com.solsaza.interfaces.Constants.WebServiceResponseCodes;
import com.solsaza.util.Common;
import com.solsaza.util.DividerItemDecoration;
import com.solsaza.util.WebService;

import java.util.ArrayList;
import java.util.HashMap;

public class MyLists extends ParentActivity {

	public static final String TAG = "My List";
	/**
	 * Set from the first successful response, then only cleared and refilled, so the object handed
	 * to the adapter in setupMyListResult is the one that changes.
	 */
	ArrayList<MyListResponse> moMyListResponse;
	/**
	 * Null until the first successful fetch; whether it is null decides between building the list
	 * view and just notifying its adapter.
	 */
	RecyclerView moRvMyList;
	/** The list request started last; onDestroy closes its spinner and drops its result. */
	GetMyList moGetMyList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_recycler);
		setupToolbar(getString(R.string.TITLE_MY_LISTS_CATEGORIES));		
		
		new GetMyList().execute();

	}

	public class GetMyList extends AsyncTask<String, Integer, MyListsListResponse> {

		ProgressDialog loProgress;

		@Override
		protected void onPreExecute() {
			loProgress = new ProgressDialog(MyLists.this);
			loProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			loProgress.setMessage("Please wait...");
			// The spinner cannot be dismissed, so the screen stays blocked until onPostExecute
			// closes it, or onDestroy does.
			loProgress.setCancelable(false);
			loProgress.show();
			// Set on the main thread as each task starts, so a newer fetch replaces the older one
			// as the task onDestroy acts on.
			moGetMyList = this;
		}

		@Override
		protected MyListsListResponse doInBackground(String... strings) {
			WebService loWebService = new WebService();
			WebService.Request loRequest = loWebService.new Request();

			HashMap<String, Object> loRequestKey = new HashMap<>();
			// Lists are keyed by the device's unique id; isbn and book_id are sent as empty
			// strings.
			loRequestKey.put("user_id", Common.getDeviceUniqueId(MyLists.this));
			loRequestKey.put("isbn", "");
			loRequestKey.put("book_id", "");			

			loRequest.setRequest(loRequestKey);

			MyListsManager loMyListsManager = new MyListsManager();
			// Runs off the main thread, so the network call does not block the UI; the response
			// comes back in onPostExecute.
			return loMyListsManager
					.getMyList(MyLists.this, loRequest);
		}

		@Override
		protected void onPostExecute(MyListsListResponse result) {
			if (loProgress != null) {
				if (loProgress.isShowing()) {
					loProgress.dismiss();
				}
			}

			// 1 = online, 2 = server error, 0 = offline
			if (result.getResponseCode() == WebServiceResponseCodes.SUCCESS) {
				if (result.isSuccess()) {
					
					// Refilled in place rather than replaced, so an adapter already built on this
					// list sees the new rows after notifyDataSetChanged.
					if (moMyListResponse != null) {
						moMyListResponse.clear();
						moMyListResponse.addAll(result.getMyListList());
					} else {
						moMyListResponse = result.getMyListList();
					}

					// An empty result still reaches the view setup below, so the screen shows an
					// empty list under the NO_RECORDS dialog.
					if (moMyListResponse.size() <= 0) {
						Common.showErrorDialog(MyLists.this, getString(R.string.NO_RECORDS));
					}

					// setupMyListResult runs only on the first success, so its divider decoration
					// is added once, not once per fetch.
					if (moRvMyList == null) {
						setupMyListResult();
					} else {
						moRvMyList.getAdapter().notifyDataSetChanged();
					}

				} else {
					// The call got through, but the server reported failure; its own message is
					// shown.
					Common.showErrorDialog(MyLists.this, result.getMessage());
				}

			} else if (result.getResponseCode() == WebServiceResponseCodes.INVALID_RESPONSE) {
				Common.showErrorDialog(MyLists.this, getString(R.string.SERVER_ERROR));

			} else if (result.getResponseCode() == WebServiceResponseCodes.NETWORK_NOT_AVAILABLE) {
				// Any other response code only closes the spinner, with no dialog.
				Common.showErrorDialog(MyLists.this, getString(R.string.CONNECTION_ERROR));
			}

		}
	}

	/**
	 * Builds the vertical list with dividers and an adapter over moMyListResponse; called once,
	 * when the first successful fetch arrives.
	 */
	public void setupMyListResult() {
		moRvMyList = (RecyclerView) findViewById(R.id.rvCommon);
		LinearLayoutManager llm = new LinearLayoutManager(this);
		llm.setOrientation(LinearLayoutManager.VERTICAL);
		moRvMyList.setLayoutManager(llm);


		moRvMyList.addItemDecoration(new DividerItemDecoration(this,LinearLayoutManager.VERTICAL));
		MyListsAdapter loMyListsAdapter = new MyListsAdapter(MyLists.this, moMyListResponse);
		moRvMyList.setAdapter(loMyListsAdapter);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_my_lists, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case R.id.add:
			AppGlobal.getInstance().trackEvent("app", "click", "Tote_My Lists - Add");
			CommonDialog loCommonDialog = new CommonDialog(MyLists.this, "Create", 0, null);

			loCommonDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					// Whenever the create dialog is cancelled, the lists are fetched again.
					new GetMyList().execute();
				}
			});

			loCommonDialog.show();
			break;
		case R.id.home:
			Intent intent = new Intent(MyLists.this, Home.class);
			// CLEAR_TOP brings back an existing Home by closing the activities above it, instead
			// of stacking a new one.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);

			break;
		default:
			break;
		}
		// True is returned for every item, including ones not handled above.
		return true;
	}

	@Override
	protected void onDestroy() {
		// A request still running when the screen goes is cancelled, so no dialog opens on it.
		if (moGetMyList != null) {
			// cancel(false) does not interrupt a request already running; it makes AsyncTask skip
			// onPostExecute. The spinner is closed here because its window is going away.
			moGetMyList.cancel(false);
			moGetMyList.loProgress.dismiss();
		}
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 0 && resultCode == RESULT_OK) {
			new GetMyList().execute();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
