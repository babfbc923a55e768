/*
 * Shows one level of a book fair's category list, fetched from the web service. onCreate starts
 * CategoryList, which picks the top, sub or last-level endpoint from the intent action and the
 * "PageNo" extra. On success, setupCategory fills the RecyclerView through
 * BookFairCategoryAdapter. A receiver for ACTION_FINISH closes the screen and is unregistered in
 * onDestroy. onActivityResult passes a child screen's selection back to this screen's caller.
 */
package com.solsaza;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solsaza.adapter.BookFairCategoryAdapter;
import com.solsaza.business.TitleSearchManager;
import com.solsaza.entities.CategoryListResponse;
import com.solsaza.entities.CategoryResponse;
import com.solsaza.interfaces.Constants.WebServiceResponseCodes;
import com.solsaza.util.Common;
import com.solsaza.util.DividerItemDecoration;
import com.solsaza.util.WebService;

import java.util.ArrayList;
import java.util.HashMap;

public class BookFairCategory extends ParentActivity {

    /**
     * Level number taken from the "PageNo" extra below the top level, and 0 at the top. It is
     * passed to the adapter and reduced by one whenever a child screen returns without a
     * selection.
     */
    int miPageNo = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.category);
        setupToolbar(getString(R.string.TITLE_CATEGORY));
        new CategoryList().execute();
        registerReceiver();
    }

    public void setupCategory(CategoryListResponse poCategoryListResponse){
        RecyclerView rvCategory = findViewById(R.id.rvCategory);
        LinearLayoutManager loLinear = new LinearLayoutManager(BookFairCategory.this);
        loLinear.setOrientation(LinearLayoutManager.VERTICAL);
        rvCategory.setLayoutManager(loLinear);
        rvCategory.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));

        ArrayList<String> loStringList = new ArrayList<>();
        // Below the top level, the item list and page number come from the intent; at the top
        // level the list stays empty and miPageNo stays 0.
        if(!getIntent().getAction().equals("Category")){
            loStringList = getIntent().getExtras().getStringArrayList("Item");
            miPageNo = getIntent().getExtras().getInt("PageNo");
        } else {
            // Top level: prepend an entry for all subjects
            CategoryResponse loAllCategory = new CategoryResponse();
            // The added entry has id -1 and sub-category 0, and is inserted at index 0, ahead of
            // the server's categories.
            loAllCategory.setId(-1);
            loAllCategory.setName(getString(R.string.HINT_BISAC_SUBJECT));
            loAllCategory.setSubCategory(0);
            poCategoryListResponse.getCategoryList().add(0, loAllCategory);
        }


        // The adapter also receives the fair's "Id" extra so it can pass it on.
        BookFairCategoryAdapter loCategoryAdapter = new BookFairCategoryAdapter(BookFairCategory.this,
                poCategoryListResponse.getCategoryList(), loStringList, miPageNo,
                getIntent().getExtras().getInt("Id"));
        rvCategory.setAdapter(loCategoryAdapter);
    }

    public class CategoryList extends AsyncTask<String,Integer,CategoryListResponse>{

        ProgressDialog loProgress;

        protected void onPreExecute() {
            loProgress = new ProgressDialog(BookFairCategory.this);
            loProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            loProgress.setMessage("Please wait...");
            loProgress.setCancelable(false);
            loProgress.show();
        }

        protected CategoryListResponse doInBackground(String... params) {
            WebService loWebService = new WebService();
            WebService.Request loRequest = loWebService.new Request();

            HashMap<String, Object> loData = new HashMap<>();
            // The fair id is sent on every request, whichever endpoint is chosen.
            loData.put("bookfair_id", getIntent().getExtras().getInt("Id"));

            String lsService = "";
            if(getIntent().getAction().equals("Category")){
                lsService = "bookfair_detail/getbookfair_category_list";
            } else {
                // PageNo 1 asks for the sub-category list, and any other value asks for the
                // last-level list; e.g. PageNo 2 uses getbookfair_sub_last_category_list.
                // category_id is only sent below the top level.
                if (getIntent().getExtras().getInt("PageNo") == 1){
                    lsService = "bookfair_detail/getbookfair_sub_category_list";
                } else {
                    lsService = "bookfair_detail/getbookfair_sub_last_category_list";
                }
                loData.put("category_id", getIntent().getExtras().getInt("CategoryId"));
            }

            loRequest.setRequest(loData);
            return new TitleSearchManager().categoryList(BookFairCategory.this, loRequest, lsService);
        }

        protected void onPostExecute(CategoryListResponse result) {
            if (loProgress.isShowing()) {
                loProgress.dismiss();
            }

            // Any other response code only closes the dialog, and the list stays empty.
            if (result.getResponseCode() == WebServiceResponseCodes.SUCCESS) {
                setupCategory(result);
            } else if (result.getResponseCode() == WebServiceResponseCodes.INVALID_RESPONSE) {
                Common.showErrorDialogExit(BookFairCategory.this, getString(R.string.SERVER_ERROR));
            } else if (result.getResponseCode() == WebServiceResponseCodes.NETWORK_NOT_AVAILABLE) {
                Common.showErrorDialogExit(BookFairCategory.this, getString(R.string.CONNECTION_ERROR));
            }
        }
    }

    private BroadcastReceiver loReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each open instance registers its own receiver, so one ACTION_FINISH broadcast closes
            // all of them at once.
            finish();
        }
    };

    private void registerReceiver() {
        IntentFilter loIntentFilter = new IntentFilter();
        loIntentFilter.addAction(getString(R.string.ACTION_FINISH));
        registerReceiver(loReceiver, loIntentFilter);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(loReceiver);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A selection returned with request code 0 is forwarded as "Item" and "Id" to this
        // screen's caller, and this screen finishes, so a choice made deep in the chain unwinds
        // each level in turn.
        if(requestCode == 0 && resultCode == RESULT_OK){
            Intent loReturnIntent = new Intent();
            loReturnIntent.putExtra("Item", data.getExtras().getStringArrayList("Item"));
            loReturnIntent.putExtra("Id", data.getExtras().getInt("Id"));
            setResult(RESULT_OK, loReturnIntent);
            finish();
        } else
            miPageNo -= 1;
        super.onActivityResult(requestCode, resultCode, data);
    }
}
