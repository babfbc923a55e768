/*
 * Lists categories or, in a second mode, the subcategories of a chosen category, using the same
 * screen for both. The intent action selects the mode. "Category" fetches the top-level list and
 * puts a hint row first. Any other action fetches subcategories for the extra "Id" and passes the
 * "Item" list and "PageNo" extras on to CategoryAdapter. A result with request code 0 and
 * RESULT_OK is rewrapped and returned to the caller before finishing. An ACTION_FINISH broadcast
 * closes every instance that is still registered.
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

import com.solsaza.adapter.CategoryAdapter;
import com.solsaza.business.TitleSearchManager;
import com.solsaza.entities.CategoryListResponse;
import com.solsaza.entities.CategoryResponse;
import com.solsaza.interfaces.Constants.WebServiceResponseCodes;
import com.solsaza.util.Common;
import com.solsaza.util.DividerItemDecoration;
import com.solsaza.util.WebService;

import java.util.ArrayList;
import java.util.HashMap;

public class Category extends ParentActivity {

    /**
     * Page number handed to the adapter; read from the "PageNo" extra in subcategory mode and
     * otherwise starting at 0.
     */
    int miPageNo = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.category);
        setupToolbar(getString(R.string.TITLE_CATEGORY));

        new CategoryList().execute();
        // Registration here is paired with the unregisterReceiver call in onDestroy, so the two
        // must be kept together.
        registerReceiver();
    }

    public void setupCategory(CategoryListResponse loCategoryListResponse) {
        RecyclerView rvCategory = (RecyclerView) findViewById(R.id.rvCategory);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvCategory.setLayoutManager(mLayoutManager);
        rvCategory.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));

        ArrayList<String> loItems = new ArrayList<>();

        // Uses the same action test as doInBackground, so the list built here matches the request
        // that was sent.
        if (!getIntent().getAction().equals("Category")) {
            loItems = getIntent().getExtras().getStringArrayList("Item");
            miPageNo = getIntent().getExtras().getInt("PageNo");
        } else { // Prepend a placeholder category entry
            CategoryResponse loCategoryResponse = new CategoryResponse();
            // Id -1 and zero subcategories mark this as the hint entry rather than a real
            // category; inserting at index 0 makes it the first row.
            loCategoryResponse.setId(-1);
            loCategoryResponse.setName(getString(R.string.HINT_BISAC_SUBJECT));
            loCategoryResponse.setSubCategory(0);
            loCategoryListResponse.getCategoryList().add(0, loCategoryResponse);
        }

        // loItems stays an empty list in top-level mode.
        CategoryAdapter adapter = new CategoryAdapter(this, loCategoryListResponse.getCategoryList(), loItems, miPageNo);
        rvCategory.setAdapter(adapter);
    }


    // BROADCAST RECEIVER

    private BroadcastReceiver loReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any broadcast of the finish action closes this screen, whatever its mode.
            finish();
        }
    };

    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(getString(R.string.ACTION_FINISH));
        registerReceiver(loReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so the receiver registered in onCreate does not
        // outlive the activity.
        unregisterReceiver(loReceiver);
        super.onDestroy();
    }


    // ACTIVITY RESULT

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 0 with RESULT_OK is forwarded: the returned "Item" list and "Id" are
        // copied into a new intent and set as this activity's own result before it finishes.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            Intent intent = new Intent();
            intent.putExtra("Item", data.getExtras().getStringArrayList("Item"));
            intent.putExtra("Id", data.getExtras().getInt("Id"));
            setResult(RESULT_OK, intent);
            finish();
        } else {
            // Any other result lowers miPageNo by one, for example from 2 to 1; nothing stops it
            // going below 0.
            miPageNo = miPageNo - 1;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    // THREAD

    public class CategoryList extends AsyncTask<String, Integer, CategoryListResponse> {

        ProgressDialog loProgress;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Show progress
            loProgress = new ProgressDialog(Category.this);
            loProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            loProgress.setMessage("Please wait...");
            loProgress.setCancelable(false);
            loProgress.show();
        }

        @Override
        protected CategoryListResponse doInBackground(String... params) {

            WebService.Request req = null;
            String lsURL = null;

            // In top-level mode no request body is built, so req stays null and only the URL
            // differs between the two calls.
            if (getIntent().getAction().equals("Category")) {
                lsURL = "category/category_list";
            } else {
                req = new WebService().new Request();
                HashMap<String, Object> data = new HashMap<>();
                data.put("category_id", getIntent().getExtras().getInt("Id"));
                req.setRequest(data);
                lsURL = "category/subcategory_list";
            }

            return new TitleSearchManager().categoryList(Category.this, req, lsURL);
        }

        @Override
        protected void onPostExecute(CategoryListResponse poCategoryListResponse) {
            super.onPostExecute(poCategoryListResponse);

            // Dismiss progress
            if (loProgress.isShowing()) {
                loProgress.dismiss();
            }

            if (poCategoryListResponse.getResponseCode() == WebServiceResponseCodes.SUCCESS) {
                setupCategory(poCategoryListResponse);
            } else if (poCategoryListResponse.getResponseCode() == WebServiceResponseCodes.INVALID_RESPONSE) {
                // Failures here use showErrorDialogExit, not showErrorDialog, for both the server
                // and connection cases.
                Common.showErrorDialogExit(Category.this, getString(R.string.SERVER_ERROR));
            } else if (poCategoryListResponse.getResponseCode() == WebServiceResponseCodes.NETWORK_NOT_AVAILABLE) { // No Internet access
                Common.showErrorDialogExit(Category.this, getString(R.string.CONNECTION_ERROR));
            }
        }
    }

}
