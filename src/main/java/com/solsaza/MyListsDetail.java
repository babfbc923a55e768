/*
 * Shows the books in one list, chosen by the Id extra and titled by the Title extra. The user can
 * open a book, remove one through a long-press menu, delete the whole list, or email it.
 * GetMyListDetails loads the books through MyListsManager.getMyListDetails into one list object
 * that the inner adapter also holds. MyListActivity sends a delete to one of two endpoints, and on
 * success shows a dialog whose OK button either finishes with RESULT_OK or reloads the books. A
 * book screen that returns RESULT_OK triggers a reload and also sets RESULT_OK here for this
 * screen's caller.
 */
package com.solsaza;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solsaza.business.MyListsManager;
import com.solsaza.entities.MyListActivityResponse;
import com.solsaza.entities.MyListDetailsListResponse;
import com.solsaza.entities.MyListDetailsResponse;
import com.solsaza.interfaces.Constants.WebServiceResponseCodes;
import com.solsaza.util.Common;
import com.solsaza.util.DividerItemDecoration;
import com.solsaza.util.WebService;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

public class MyListsDetail extends ParentActivity {

	public static final String TAG = "My List Detail";
	/**
	 * The same object the adapter holds. After the first success it is only cleared and refilled,
	 * never replaced, so adapter notifications show its current content.
	 */
	ArrayList<MyListDetailsResponse> moMyListDetailsResponse;
	RecyclerView moRvMyList;
	/**
	 * The list's association id from the Id extra, sent when loading books. The delete-list and
	 * email actions read the Id extra again rather than this field.
	 */
	int miId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_recycler);
		setupToolbar(getIntent().getExtras().getString("Title"));
		
		miId = getIntent().getExtras().getInt("Id");
		// The first load. Each later load, after a book delete or a returning book screen, starts
		// a new task.
		new GetMyListDetails().execute();

	}

	public class GetMyListDetails extends AsyncTask<String, Integer, MyListDetailsListResponse> {

		ProgressDialog loProgress;

		@Override
		protected void onPreExecute() {
			loProgress = new ProgressDialog(MyListsDetail.this);
			loProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			loProgress.setMessage("Please wait...");
			// The spinner cannot be dismissed by the user; onPostExecute closes it.
			loProgress.setCancelable(false);
			loProgress.show();

		}

		@Override
		protected MyListDetailsListResponse doInBackground(String... strings) {
			WebService loWebService = new WebService();
			WebService.Request loRequest = loWebService.new Request();

			HashMap<String, Object> loRequestKey = new HashMap<>();
			loRequestKey.put("user_id", Common.getDeviceUniqueId(MyListsDetail.this));
			loRequestKey.put("association_id", miId);

			loRequest.setRequest(loRequestKey);

			MyListsManager loMyListsDetailsManager = new MyListsManager();
			return loMyListsDetailsManager
					.getMyListDetails(MyListsDetail.this, loRequest);
		}

		@Override
		protected void onPostExecute(MyListDetailsListResponse result) {
			if (loProgress != null) {
				if (loProgress.isShowing()) {
					loProgress.dismiss();
				}
			}

			// 1 = online, 2 = server error, 0 = offline
			if (result.getResponseCode() == WebServiceResponseCodes.SUCCESS) {
				if (result.isSuccess()) {
					
					if (moMyListDetailsResponse != null) {
						moMyListDetailsResponse.clear();
						moMyListDetailsResponse.addAll(result.getMyListDetailsList());
					} else {
						moMyListDetailsResponse = result.getMyListDetailsList();
					}

					// The view is built once, on the first success; after that only the adapter is
					// told that the shared list changed.
					if (moRvMyList == null) {						
						setupMyListDetailsResult();
					} else {
						moRvMyList.getAdapter().notifyDataSetChanged();
					}
					

				} else {
					// When the server reports failure, rows from an earlier load are cleared so
					// they do not stay on screen under the error message.
					if (moMyListDetailsResponse != null) {
						moMyListDetailsResponse.clear();
					}
					if (moRvMyList != null) {
						moRvMyList.getAdapter().notifyDataSetChanged();
					}
					Common.showErrorDialog(MyListsDetail.this, result.getMessage());					
				}

			} else if (result.getResponseCode() == WebServiceResponseCodes.INVALID_RESPONSE) {
				Common.showErrorDialog(MyListsDetail.this, getString(R.string.SERVER_ERROR));

			} else if (result.getResponseCode() == WebServiceResponseCodes.NETWORK_NOT_AVAILABLE) {
				// Any other response code only closes the spinner.
				Common.showErrorDialog(MyListsDetail.this, getString(R.string.CONNECTION_ERROR));
			}

		}
	}

	/**
	 * Builds the vertical list with dividers and an adapter over moMyListDetailsResponse. It runs
	 * once, so the decoration and context-menu registration are not repeated.
	 */
	public void setupMyListDetailsResult() {
		moRvMyList = (RecyclerView) findViewById(R.id.rvCommon);
		LinearLayoutManager llm = new LinearLayoutManager(this);
		llm.setOrientation(LinearLayoutManager.VERTICAL);
		moRvMyList.setLayoutManager(llm);


		moRvMyList.addItemDecoration(new DividerItemDecoration(this,LinearLayoutManager.VERTICAL));
		MyListDetailsAdapter loMyListDetailsAdapter = new MyListDetailsAdapter(moMyListDetailsResponse);
		moRvMyList.setAdapter(loMyListDetailsAdapter);

		// Each row also sets its own context-menu listener in ViewHolder, which builds the delete
		// menu on long-press.
		registerForContextMenu(moRvMyList);	
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_my_lists_detail, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case R.id.deleteList:
			AppGlobal.getInstance().trackEvent("app", "click", "Tote_My Lists Detail - Delete List");
			// Deleting the whole list first needs a Yes in the confirmation dialog from
			// showDialog.
			showDialog(getString(R.string.CONFIRM_DELETE));						
			break;
		case R.id.emailList:
			AppGlobal.getInstance().trackEvent("app", "click", "Tote_My Lists Detail - Email List");
			// The dialog gets the type "EmailList" and the list's Id extra; the CSV action below
			// differs only in the type "EmailCSV".
			CommonDialog loCommonDialog = new CommonDialog(MyListsDetail.this, "EmailList",getIntent().getExtras().getInt("Id"),null);
			loCommonDialog.show();					
			break;
		case R.id.emailCSV:
			AppGlobal.getInstance().trackEvent("app", "click", "Tote_My Lists Detail - Email CSV");
			CommonDialog loCommonDialogCsv = new CommonDialog(MyListsDetail.this, "EmailCSV",getIntent().getExtras().getInt("Id"),null);
			loCommonDialogCsv.show();	
			break;
		case R.id.home:
			Intent intent = new Intent(MyListsDetail.this, Home.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		default:
			break;
		}
		return true;
	}


	/**
	 * Asks for confirmation before deleting the list. The dialog cannot be cancelled, so the user
	 * must choose Yes or No. Yes passes 0 as the id because the DeleteList path reads the list id
	 * from the intent instead.
	 */
	public void showDialog(String message) {
		AlertDialog.Builder loBuilder = new AlertDialog.Builder(this);
		loBuilder.setMessage(message).setCancelable(false)
		.setPositiveButton(getString(R.string.ALERT_BUTTON_YES), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {								
				new MyListActivity("DeleteList", 0).execute();
			}
		}).setNegativeButton(getString(R.string.ALERT_BUTTON_NO), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		}).show();
	}

	/**
	 * Shows a finished delete's message. For "DeleteList" OK closes this screen with RESULT_OK,
	 * since the list is gone. For any other type OK reloads the books, so the removed one leaves
	 * the view.
	 */
	public void showDialogClick(String fsType, String message) {
		AlertDialog.Builder loBuilder = new AlertDialog.Builder(this);
		loBuilder.setMessage(message)		
		.setPositiveButton(getString(R.string.ALERT_BUTTON_OK), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {								
				if(fsType.equalsIgnoreCase("DeleteList")){
					setResult(RESULT_OK);
					finish();
				}else{
					new GetMyListDetails().execute();
				}				
			}
		}).show();
	}

	/**
	 * Keeps the list reference it is given, not a copy, so clearing and refilling the activity's
	 * list changes what getItemCount and onBindViewHolder see.
	 */
	public class MyListDetailsAdapter extends RecyclerView.Adapter<MyListDetailsAdapter.ViewHolder> {

		ArrayList<MyListDetailsResponse> moMyListDetailsList;

		public MyListDetailsAdapter(ArrayList<MyListDetailsResponse> myListDetailsList) {
			moMyListDetailsList = myListDetailsList;
		}

		@Override
		public MyListDetailsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
			LayoutInflater loInflater = LayoutInflater.from(parent.getContext());
			View loView = loInflater.inflate(R.layout.item_catalog, parent, false);
			return new MyListDetailsAdapter.ViewHolder(loView);
		}

		@Override
		public void onBindViewHolder(final MyListDetailsAdapter.ViewHolder holder, int i) {
			MyListDetailsResponse loMyListDetailsResponse = moMyListDetailsList.get(i);

			// An empty logo URL starts no image load: a pending one is cancelled and the image cleared.
			if (!TextUtils.isEmpty(loMyListDetailsResponse.getLogo())) {
				Picasso.with(MyListsDetail.this).load(loMyListDetailsResponse.getLogo()).fit().into(holder.loIvLogo);
			} else {
				Picasso.with(MyListsDetail.this).cancelRequest(holder.loIvLogo);
				holder.loIvLogo.setImageDrawable(null);
			}

			holder.loTvTitle.setText(loMyListDetailsResponse.getTitle());
			holder.loTvCategory.setText(loMyListDetailsResponse.getCategoryName());
			Spannable loAuthorText = new SpannableString("Author: "+loMyListDetailsResponse.getAuthor());
			// The span covers indexes 0 to 8, which is exactly the 8 characters of "Author: ";
			// only that label is grey and the author name keeps the default color.
			loAuthorText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.GreyTitle)), 0, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			holder.loTvAuthor.setText(loAuthorText);
			// Lets a long press reach the row's context-menu listener.
			holder.itemView.setLongClickable(true);

		}

		@Override
		public int getItemCount() {
			return moMyListDetailsList.size();
		}

		/**
		 * Each row handles three things: a tap opens the book, a long press builds the delete
		 * menu, and choosing that menu item deletes the book.
		 */
		public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener, MenuItem.OnMenuItemClickListener {
			ImageView loIvLogo;
			TextView loTvTitle, loTvCategory, loTvAuthor;

			public ViewHolder(View catalogView) {
				super(catalogView);
				catalogView.setOnClickListener(this);
				catalogView.setOnCreateContextMenuListener(this);
				loIvLogo = (ImageView) catalogView.findViewById(R.id.ivLogo);
				loTvTitle = (TextView) catalogView.findViewById(R.id.tvTitle);
				loTvCategory = (TextView) catalogView.findViewById(R.id.tvCategory);
				loTvAuthor = (TextView) catalogView.findViewById(R.id.tvAuthor);

			}

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyListsDetail.this,BookDetails.class);
				// A book id that is empty or "0" counts as missing. The book is then opened by
				// ISBN, with ISBN-13 preferred over ISBN-10. Example: id 0, empty ISBN-13, ISBN-10
				// present gives action "ISBN" with the ISBN-10. If both ISBNs are empty, "0" stays
				// in the Id extra.
				String lsBookID = String.valueOf(moMyListDetailsList.get(getAdapterPosition()).getBookId());

				if (TextUtils.isEmpty(lsBookID) || lsBookID.equals("0")) {
					// The intent action records which kind of value the Id extra carries.
					intent.setAction("ISBN");
					if (!TextUtils.isEmpty(moMyListDetailsList.get(getAdapterPosition()).getISBN13())) {
						lsBookID = moMyListDetailsList.get(getAdapterPosition()).getISBN13();
					} else if (!TextUtils.isEmpty(moMyListDetailsList.get(getAdapterPosition()).getISBN10())) {
						lsBookID = moMyListDetailsList.get(getAdapterPosition()).getISBN10();
					}
				} else {
					intent.setAction("Id");
				}
				// A missing GID is sent as an empty string rather than null.
				String lsGID = !TextUtils.isEmpty(moMyListDetailsList.get(getAdapterPosition()).getStGID()) ? moMyListDetailsList.get(getAdapterPosition()).getStGID() : "";
				intent.putExtra(Common.MYLIST_GID, lsGID);
				intent.putExtra(Common.MY_LIST_DETAILS, true);
				intent.putExtra("Id", lsBookID);
				// Request code 0 matches the check in onActivityResult, so a RESULT_OK from the
				// book screen reloads this list.
				startActivityForResult(intent, 0);
			}

			@Override
			public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
				MenuInflater inflater = getMenuInflater();
				inflater.inflate(R.menu.context_menu_delete, menu);

				// Only the first item of the inflated menu gets this listener.
				MenuItem myActionMenuItem = menu.getItem(0);
				myActionMenuItem.setOnMenuItemClickListener(this);
			}

			@Override
			public boolean onMenuItemClick(MenuItem item) {
				AppGlobal.getInstance().trackEvent("app", "click", "Tote_My Lists Detail - Delete Book");
				// The row's own id is sent as list_id to the book-delete endpoint.
				new MyListActivity("DeleteBook", moMyListDetailsList.get(getAdapterPosition()).getId()).execute();				
				return true;				
			}
		}
	}

	/**
	 * Deletes either the whole list or one book, chosen by lsType. liListId is used only for the
	 * book case.
	 */
	public class MyListActivity extends AsyncTask<String, Integer, MyListActivityResponse> {

		ProgressDialog loProgress;
		int liListId;
		String lsType;
		public MyListActivity(String lsType, int liListId){
			this.liListId = liListId;
			this.lsType = lsType;
		}

		@Override
		protected void onPreExecute() {
			loProgress = new ProgressDialog(MyListsDetail.this);
			loProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			loProgress.setMessage("Please wait...");
			loProgress.setCancelable(false);
			loProgress.show();

		}

		@Override
		protected MyListActivityResponse doInBackground(String... strings) {
			WebService loWebService = new WebService();
			WebService.Request loRequest = loWebService.new Request();

			HashMap<String, Object> loRequestKey = new HashMap<>();
			String lsUrl;
			
			// The match ignores case; any type other than "DeleteList" goes to the book-delete
			// endpoint.
			if(lsType.equalsIgnoreCase("DeleteList")){
				loRequestKey.put("user_id", Common.getDeviceUniqueId(MyListsDetail.this));
				// The whole list is identified by the Id extra, so the liListId passed in (0 from
				// showDialog) is not sent.
				loRequestKey.put("association_id",getIntent().getExtras().getInt("Id"));
				lsUrl = "mylist_tote/deletelist";
			}else{
				loRequestKey.put("user_id", Common.getDeviceUniqueId(MyListsDetail.this));
				loRequestKey.put("list_id", liListId);
				lsUrl =  "mylist_tote/delete_booklist";
			}						

			loRequest.setRequest(loRequestKey);

			MyListsManager loMyListsDeleteManager = new MyListsManager();
			return loMyListsDeleteManager
					.myListActivity(MyListsDetail.this, loRequest, lsUrl);
		}

		@Override
		protected void onPostExecute(MyListActivityResponse result) {
			if (loProgress != null) {
				if (loProgress.isShowing()) {
					loProgress.dismiss();
				}
			}

			// 1 = online, 2 = server error, 0 = offline
			if (result.getResponseCode() == WebServiceResponseCodes.SUCCESS) {
				if (result.isSuccess()) {					
					// On success, showDialogClick decides what OK does, based on lsType.
					showDialogClick(lsType, result.getMessage());					

				} else {										
					Common.showErrorDialog(MyListsDetail.this, result.getMessage());
				}

			} else if (result.getResponseCode() == WebServiceResponseCodes.INVALID_RESPONSE) {
				Common.showErrorDialog(MyListsDetail.this, getString(R.string.SERVER_ERROR));

			} else if (result.getResponseCode() == WebServiceResponseCodes.NETWORK_NOT_AVAILABLE) {
				Common.showErrorDialog(MyListsDetail.this, getString(R.string.CONNECTION_ERROR));
			}

		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == 0 && resultCode == RESULT_OK){
			// Setting RESULT_OK here makes this screen report a change to its own caller too, even
			// if it then closes by back.
			new GetMyListDetails().execute();	
			setResult(RESULT_OK);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
