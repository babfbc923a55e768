/*
 * Drives a three-level category picker: onCreate starts CategoryList, whose result setupCategory
 * turns into the top groups of a ParentLevelAdapter. Expanding a top group starts SubCategoryList,
 * and setupSubCategory pushes the returned names, led by a hint entry, into the adapter and its
 * current second-level adapter, then expands that group. Expanding a second-level group makes the
 * adapter start NSubCategoryList, whose result setupNCategory loads as third-level names. A result
 * from request 0 is passed back to this screen's caller.
 */
package com.solsaza;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ExpandableListView;

import com.solsaza.business.TitleSearchManager;
import com.solsaza.entities.CategoryListResponse;
import com.solsaza.entities.CategoryNestedResponse;
import com.solsaza.entities.CategoryResponse;
import com.solsaza.interfaces.Constants.WebServiceResponseCodes;
import com.solsaza.util.Common;
import com.solsaza.util.WebService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Search Title.
 */
public class SearchTitle extends ParentActivity {
    ParentLevelAdapter parentLevelAdapter;
    /**
     * Titles on the clicked path; a top-level expand replaces them with that one title, and the
     * adapter keeps this same list object.
     */
    List<String> moClickedItem = new ArrayList<>();
    List<String> moItem = new ArrayList<>();
    /**
     * Second-level names, refilled in place by setupSubCategory; the first entry is always the
     * hint.
     */
    List<String> moNSubItem = new ArrayList<>();
    /**
     * Third-level names, refilled in place by setupNCategory, also led by the hint.
     */
    List<String> moTSubItem = new ArrayList<>();
    /**
     * Top-level categories in group order, so a group position is also an index into this list.
     */
    List<CategoryResponse> moCategoryData = new ArrayList<>();
    /**
     * Holds the second-level response as received, copied before the hint entry is inserted, so
     * its indices are one lower than the nested list's positions.
     */
    List<CategoryResponse> moSubCategoryData = new ArrayList<>();
    /**
     * Third-level entries including the hint at index 0.
     */
    List<CategoryResponse> moNSubCategoryData = new ArrayList<>();
    int miPageNo = 0;
    /**
     * Last top group expanded, or -1 before any expand.
     */
    int previousGroup = -1;

    ExpandableListView expandableListView;
    List<String> expandableTitleList;

    /**
     * Any broadcast that reaches this receiver closes the screen; it is registered only for
     * ACTION_FINISH and unregistered in onDestroy.
     */
    private BroadcastReceiver loReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            finish();
        }
    };

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_title);
        setupToolbar(getString(R.string.TITLE_CATEGORY));
        registerReceiver();
        // Clears the shared static selection each time this screen is created.
        Common.SELECTED_CATEGORY_ID = -1;
        expandableListView = (ExpandableListView) findViewById(R.id.expandableListViewSample);
        CategoryList categoryList = new CategoryList();
        // The task's result arrives on the main thread after onCreate returns, so
        // expandableTitleList below exists before setupCategory uses it.
        categoryList.execute();
        expandableTitleList = new ArrayList<String>();
        expandableListView.setOnGroupExpandListener(groupPosition -> {
            // A position with no title only clears the clicked path; no fetch starts.
            if (groupPosition >= expandableTitleList.size()) {
                moClickedItem.clear();
            } else {
                moClickedItem.clear();
                moItem.clear();
                moClickedItem.add(expandableTitleList.get(groupPosition));
                moItem.add(expandableTitleList.get(groupPosition));
                // Re-expanding the group that was last expanded skips the collapse and the fetch,
                // so already loaded subcategories stay.
                if (groupPosition != previousGroup) {
                    expandableListView.collapseGroup(previousGroup);
                    // Example: expanding group 2 after group 0 collapses group 0 and fetches
                    // subcategories for moCategoryData.get(2).getId().
                    SubCategoryList mSubCategoryList = new SubCategoryList(moCategoryData.get(groupPosition).getId(), groupPosition);
                    mSubCategoryList.execute();
                }
            }
            // Recorded even for a position with no title.
            previousGroup = groupPosition;
        });
    }

    /**
     * Setup Category.
     *
     * @param mCategoryList First Level Category List
     */
    public void setupCategory(final CategoryListResponse mCategoryList) {
        ArrayList<CategoryResponse> mCategoryTitleAvailable = new ArrayList<CategoryResponse>();
        mCategoryTitleAvailable.clear();
        expandableTitleList.clear();
        moNSubItem.clear();
        moTSubItem.clear();
        // Appends without clearing; this runs once per CategoryList result, which onCreate starts
        // once.
        moCategoryData.addAll(mCategoryList.getCategoryList());
        List<String> categoryTitle = new ArrayList<>();
        for (int i = 0; i < moCategoryData.size(); i++) {
            categoryTitle.add(moCategoryData.get(i).getName());
            mCategoryTitleAvailable.add(moCategoryData.get(i));
        }
        expandableTitleList.addAll(categoryTitle);

        // The adapter copies the titles and both name lists into lists of its own, but keeps
        // moCategoryData, mCategoryTitleAvailable and moClickedItem as the same objects.
        parentLevelAdapter = new ParentLevelAdapter(SearchTitle.this,
                expandableTitleList, moNSubItem, moTSubItem,
                moCategoryData, false, mCategoryTitleAvailable, moClickedItem);
        expandableListView.setAdapter(parentLevelAdapter);
        parentLevelAdapter.notifyDataSetChanged();
    }

    /**
     * Setup Sub Category.
     *
     * @param mCategoryList Sub Category List
     * @param miGroupId     Group ID
     */
    public void setupSubCategory(final CategoryListResponse mCategoryList,
                                  final int miGroupId) {
        moSubCategoryData.clear();
        List<String> moList = new ArrayList<String>();
        moList.clear();
        // A copy, because setNewItems stores the header list it is given rather than copying it.
        moList.addAll(expandableTitleList);
        ArrayList<CategoryResponse> mCategoryTitleAvailable = new ArrayList<CategoryResponse>();
        moSubCategoryData.addAll(mCategoryList.getCategoryList());
        List<CategoryNestedResponse> mListCategory = new ArrayList<CategoryNestedResponse>();
        // Hint entry with id -1 and no subcategories, inserted into the response list itself, so
        // every list built from it below starts with the hint; a response [A, B] gives moNSubItem
        // [hint, A, B].
        CategoryResponse mCategory = new CategoryResponse();
        mCategory.setId(-1);
        mCategory.setName(getString(R.string.HINT_BISAC_SUBJECT));
        mCategory.setSubCategory(0);
        mCategoryList.getCategoryList().add(0, mCategory);
        moNSubItem.clear();
        moTSubItem.clear();
        for (CategoryResponse loCategory : mCategoryList.getCategoryList()) {
            moNSubItem.add(loCategory.getName());
            mCategoryTitleAvailable.add(loCategory);
            mListCategory.add(new CategoryNestedResponse(loCategory.getId(),
                    loCategory.getSubCategory(),
                    loCategory.getName()));
        }
        // Passing true makes the adapter replace its second-level entries with the hinted list, so
        // nested group 1 maps to A; the hint at 0 has no subcategories and starts no fetch.
        parentLevelAdapter.setNewItems(moList, moNSubItem,
                moTSubItem, mCategoryList.getCategoryList(), true,
                mCategoryTitleAvailable, moClickedItem);
        // The parent's setNewItems creates secondLevelAdapter when it has none, so this call after
        // it always has a target.
        parentLevelAdapter.secondLevelAdapter.setNewItems(moNSubItem,
                moTSubItem,
                mCategoryList.getCategoryList());
        parentLevelAdapter.notifyDataSetChanged();
        // If this re-enters the expand listener, previousGroup already equals miGroupId, so no
        // second fetch starts.
        expandableListView.expandGroup(miGroupId, true);
    }

    /**
     * Setup NSub Category.
     *
     * @param mCategoryList Nested Sub Category List
     * @param miChildId     Category ID
     * @param miGroupId     Group Position
     */
    public void setupNCategory(final CategoryListResponse mCategoryList,
                                  final int miChildId, final int miGroupId) {
        List<String> moList = new ArrayList<String>();
        ArrayList<CategoryResponse> mCategoryTitleAvailable = new ArrayList<CategoryResponse>();
        CategoryResponse mCategory = new CategoryResponse();
        mCategory.setId(-1);
        mCategory.setName(getString(R.string.HINT_BISAC_SUBJECT));
        mCategory.setSubCategory(0);
        // Same hint insertion as for the second level, so moTSubItem becomes the hint followed by
        // the third-level names.
        mCategoryList.getCategoryList().add(0, mCategory);
        moNSubCategoryData.clear();
        moTSubItem.clear();
        moNSubCategoryData.addAll(mCategoryList.getCategoryList());
        for (CategoryResponse loCategory : mCategoryList.getCategoryList()) {
            moTSubItem.add(loCategory.getName());
            mCategoryTitleAvailable.add(loCategory);
        }
        // Passing false keeps the adapter's second-level entries, which its expand handling still
        // looks up by nested position.
        parentLevelAdapter.setNewItems(expandableTitleList, moNSubItem, moTSubItem,
                mCategoryList.getCategoryList(), false,
                mCategoryTitleAvailable, moClickedItem);
        parentLevelAdapter.secondLevelAdapter.setNewItems(moNSubItem, moTSubItem,
                mCategoryList.getCategoryList());

    }

    /**
     * Registers the receiver that finishes this screen.
     */
    private void registerReceiver() {
        IntentFilter loFilter = new IntentFilter();
        loFilter.addAction(this.getString(R.string.ACTION_FINISH));
        this.registerReceiver(loReceiver, loFilter);
    }

    @Override
    protected void onDestroy() {
        this.unregisterReceiver(loReceiver);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(final int requestCode,
                                    final int resultCode,
                                    final Intent data) {
        // On success with request 0, the Item list and Id from the returned extras go back to this
        // screen's caller and the screen closes.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            Intent intent = new Intent();
            intent.putExtra("Item", data.getExtras().getStringArrayList("Item"));
            intent.putExtra("Id", data.getExtras().getInt("Id"));
            setResult(RESULT_OK, intent);
            finish();
        } else {
            // Any other outcome, including other request codes, steps miPageNo back by one.
            miPageNo = miPageNo - 1;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Category List.
     */
    public class CategoryList extends AsyncTask<String, Integer, CategoryListResponse> {
        /**
         * Progress Dialog.
         */
        ProgressDialog moProgressDialog;

        @Override
        protected void onPreExecute() {
            moProgressDialog = new ProgressDialog(SearchTitle.this);
            moProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            moProgressDialog.setMessage("Please wait...");
            // The dialog cannot be cancelled; onPostExecute dismisses it.
            moProgressDialog.setCancelable(false);
            moProgressDialog.show();
        }

        @Override
        protected CategoryListResponse doInBackground(final String... params) {
            TitleSearchManager manager = new TitleSearchManager();
            // The top-level list is requested with no parameters, unlike the subcategory calls.
            return manager.categoryList(
                    SearchTitle.this, null, "category/category_list");
        }

        @Override
        protected void onPostExecute(final CategoryListResponse result) {
            // Any code but 1 closes the spinner here, before an error dialog ends the screen.
            if (result.getResponseCode() != WebServiceResponseCodes.SUCCESS) {
                moProgressDialog.dismiss();
            }
            // A code other than the three handled here leaves the spinner dismissed and no list
            // shown.
            if (result.getResponseCode() == WebServiceResponseCodes.SUCCESS) {
                // The adapter is built before the spinner goes away.
                setupCategory(result);
                if (moProgressDialog.isShowing()) {
                    moProgressDialog.dismiss();
                }
            } else if (result.getResponseCode() == WebServiceResponseCodes.INVALID_RESPONSE) {
                Common.showErrorDialogExit(SearchTitle.this,
                        getString(R.string.SERVER_ERROR));
            } else if (result.getResponseCode() == WebServiceResponseCodes.NETWORK_NOT_AVAILABLE) {
                Common.showErrorDialogExit(SearchTitle.this,
                        getString(R.string.CONNECTION_ERROR));
            }
        }
    }

    /**
     * Sub Category List.
     */
    public class SubCategoryList extends AsyncTask<String, Integer, CategoryListResponse> {
        /**
         * Progress Dialog.
         */
        ProgressDialog moProgressDialog;
        /**
         * Group Position.
         */
        int miGroupPosition;
        /**
         * Category ID.
         */
        int miId;

        /**
         * Constructor.
         *
         * @param miId        Category ID
         * @param miGroupPosition Group Position
         */
        public SubCategoryList(final int miId, final int miGroupPosition) {
            this.miId = miId;
            this.miGroupPosition = miGroupPosition;
        }

        @Override
        protected void onPreExecute() {
            moProgressDialog = new ProgressDialog(SearchTitle.this);
            moProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            moProgressDialog.setMessage("Please wait...");
            moProgressDialog.setCancelable(false);
            moProgressDialog.show();
        }

        @Override
        protected CategoryListResponse doInBackground(final String... params) {
            WebService loWebService = new WebService();
            WebService.Request request = loWebService.new Request();
            final HashMap<String, Object> requestMap = new HashMap<String, Object>();
            // The parent category is sent under the category_id key.
            requestMap.put("category_id", miId);
            request.setRequest(requestMap);
            TitleSearchManager manager = new TitleSearchManager();
            // Same endpoint as NSubCategoryList; the two tasks differ only in which setup method
            // receives the result.
            return manager.categoryList(SearchTitle.this, request, "category/subcategory_list");
        }

        @Override
        protected void onPostExecute(final CategoryListResponse result) {
            // Any code but 1 closes the spinner here, before an error dialog ends the screen.
            if (result.getResponseCode() != WebServiceResponseCodes.SUCCESS) {
                moProgressDialog.dismiss();
            }
            if (result.getResponseCode() == WebServiceResponseCodes.SUCCESS) {

                // Success hands the list and the top group position to setupSubCategory, which
                // expands that group.
                setupSubCategory(result, miGroupPosition);
                if (moProgressDialog.isShowing()) {
                    moProgressDialog.dismiss();
                }
            } else if (result.getResponseCode() == WebServiceResponseCodes.INVALID_RESPONSE) {
                Common.showErrorDialogExit(SearchTitle.this,
                        getString(R.string.SERVER_ERROR));
            } else if (result.getResponseCode() == WebServiceResponseCodes.NETWORK_NOT_AVAILABLE) {
                Common.showErrorDialogExit(SearchTitle.this,
                        getString(R.string.CONNECTION_ERROR));
            }
        }
    }

    /**
     * NSub Category List.
     */
    public class NSubCategoryList extends AsyncTask<String, Integer, CategoryListResponse> {
        /**
         * Progress Dialog.
         */
        ProgressDialog moProgressDialog;
        /**
         * Group Level Position.
         */
        int miPosition;
        /**
         * Category ID.
         */
        int miId;

        /**
         * Constructor.
         *
         * @param miId   Category ID
         * @param miPosition Position
         */
        public NSubCategoryList(final int miId, final int miPosition) {
            // miPosition is the nested group position that ParentLevelAdapter's expand handler
            // passes through callAPI.
            this.miId = miId;
            this.miPosition = miPosition;
        }

        @Override
        protected void onPreExecute() {
            moProgressDialog = new ProgressDialog(SearchTitle.this);
            moProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            moProgressDialog.setMessage("Please wait...");
            moProgressDialog.setCancelable(false);
            moProgressDialog.show();
        }

        @Override
        protected CategoryListResponse doInBackground(final String... params) {
            WebService loWebService = new WebService();
            WebService.Request request = loWebService.new Request();
            final HashMap<String, Object> requestMap = new HashMap<String, Object>();
            // The id is the second-level category chosen in the nested list's expand handler.
            requestMap.put("category_id", miId);
            request.setRequest(requestMap);
            TitleSearchManager manager = new TitleSearchManager();
            return manager.categoryList(SearchTitle.this, request, "category/subcategory_list");
        }

        @Override
        protected void onPostExecute(final CategoryListResponse result) {
            // Any code but 1 closes the spinner here, before an error dialog ends the screen.
            if (result.getResponseCode() != WebServiceResponseCodes.SUCCESS) {
                moProgressDialog.dismiss();
            }
            if (result.getResponseCode() == WebServiceResponseCodes.SUCCESS) {
                // Success loads the third-level names through setupNCategory.
                setupNCategory(result, miId, miPosition);
                if (moProgressDialog.isShowing()) {
                    moProgressDialog.dismiss();
                }
            } else if (result.getResponseCode() == WebServiceResponseCodes.INVALID_RESPONSE) {
                Common.showErrorDialogExit(SearchTitle.this,
                        getString(R.string.SERVER_ERROR));
            } else if (result.getResponseCode() == WebServiceResponseCodes.NETWORK_NOT_AVAILABLE) {
                // Connection failures show an error dialog that ends the screen, as the other two
                // tasks do.
                Common.showErrorDialogExit(SearchTitle.this,
                        getString(R.string.CONNECTION_ERROR));
            }
        }
    }
}
