/*
 * Shows one book fair's details in a two-tab pager after loading its data from the web service.
 * onCreate reads the fair id from the launching intent and starts BookFairDetails. That task shows
 * a spinner and fetches the fair's details. On success it stores them and hands the same spinner
 * to CatalogDetail, which fetches the first page of the fair's catalog. CatalogDetail then closes
 * the spinner, stores the catalog and calls setupData to build the tabs. The fields miId,
 * moBookFairDetailResponse and moCatalogListResponse are filled in that order, and setupViewPager
 * needs all three.
 */
package com.solsaza;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.solsaza.business.BookFairManager;
import com.solsaza.controls.ButtonControl;
import com.solsaza.entities.BookFairDetailResponse;
import com.solsaza.entities.CatalogListResponse;
import com.solsaza.entities.GalleryListResponse;
import com.solsaza.fragments.CatalogFragment;
import com.solsaza.fragments.GeneralDetailFragment;
import com.solsaza.interfaces.Constants.WebServiceResponseCodes;
import com.solsaza.util.Common;
import com.solsaza.util.WebService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BookFairDetail extends AppCompatActivity {

    /**
     * Fair id from the launching intent's "Id" extra. Each request sends it as bookfair_id, and
     * the catalog tab receives it as an argument.
     */
    int miId;

    /**
     * Set only when the detail request succeeds. It is read by the share button and by
     * setupViewPager for the general tab and the fair name.
     */
    BookFairDetailResponse moBookFairDetailResponse;

    GalleryListResponse moGalleryListResponse;

    /**
     * First catalog page, set by CatalogDetail just before setupData runs.
     */
    CatalogListResponse moCatalogListResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.book_fair_detail);

        Toolbar loToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(loToolbar);

        TextView loTvTitle = (TextView) findViewById(R.id.tvTitle);
        loTvTitle.setText(getString(R.string.TITLE_ALA_BOOK_FAIRS));
        loToolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        loToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ButtonControl loBtnShare = (ButtonControl) findViewById(R.id.btnShare);
        // The share link comes from moBookFairDetailResponse, which holds a value only after the
        // detail request has succeeded.
        loBtnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppGlobal.getInstance().trackEvent("app", "click", "Tote_" +  "Book Fair Detail - Share");
                Common.shareIntent(BookFairDetail.this,moBookFairDetailResponse.getShareLink(),"Book name / Show name");
            }
        });

        // getExtras() must not be null here. Bundle.getInt returns 0 when the "Id" key is missing.
        miId = getIntent().getExtras().getInt("Id");
        // Starts the load chain. The task creates its own spinner in onPreExecute, so nothing else
        // has to be prepared first.
        BookFairDetails loBookFairDetails = new BookFairDetails();
        loBookFairDetails.execute();
    }

    /**
     * Builds two fragments and gives each a Bundle of arguments. The general tab gets the detail
     * response. The catalog tab gets the catalog response plus the fair id and name. Both
     * responses must already be set, or the getName call below has no object to read from.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter loAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        GeneralDetailFragment loGeneralDetailFragment = new GeneralDetailFragment();

        Bundle loGeneralBundle = new Bundle();
        // The Bundle key is the localized TAB_GENERAL string, so the fragment must read it back
        // with the same resource string.
        loGeneralBundle.putSerializable(getString(R.string.TAB_GENERAL), moBookFairDetailResponse);
        loGeneralDetailFragment.setArguments(loGeneralBundle);

        CatalogFragment loCatalogFragment = new CatalogFragment();
        Bundle loCatalogBundle = new Bundle();
        // The key here is likewise the TAB_CATALOG string, not a fixed literal.
        loCatalogBundle.putSerializable(getString(R.string.TAB_CATALOG), moCatalogListResponse);
        loCatalogBundle.putInt("Id", miId);
        loCatalogBundle.putString("Name", moBookFairDetailResponse.getName());
        loCatalogFragment.setArguments(loCatalogBundle);

        // Call order sets the tab order: general at index 0 and catalog at index 1. getPageTitle
        // reads titles back by the same index.
        loAdapter.addFrag(loGeneralDetailFragment, getString(R.string.TAB_GENERAL));
        loAdapter.addFrag(loCatalogFragment, "SHOW CATALOG");
        viewPager.setAdapter(loAdapter);
        viewPager.getAdapter().notifyDataSetChanged();
    }

    /**
     * Called from CatalogDetail.onPostExecute on the UI thread once both responses are stored. It
     * reveals the tab strip and binds the pager before setupWithViewPager, so the tabs are created
     * from the adapter's page titles.
     */
    public void setupData() {
        final TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);

        tabLayout.setVisibility(View.VISIBLE);
        tabLayout.setSelectedTabIndicatorColor(Color.WHITE);
        // Converts 2 dp to pixels for the indicator height. The int cast truncates: at density 3.0
        // the height is 6 px, and at density 1.75 it is 3.5, which becomes 3 px.
        final float scale = getResources().getDisplayMetrics().density;
        int dpAsPixels = (int) (scale * 2.0f);
        tabLayout.setSelectedTabIndicatorHeight(dpAsPixels);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        setupViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_book_fair_detail, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        // FLAG_ACTIVITY_CLEAR_TOP closes the activities above an existing Home in the task instead
        // of stacking another copy over them.
        if (id == R.id.home) {
            Intent loIntent = new Intent(BookFairDetail.this, Home.class);
            loIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(loIntent);
        }

        // Returns true for every item, including ones other than home, so each selection is
        // reported as handled.
        return true;
    }

    /**
     * Holds fragments and titles in two parallel lists, kept aligned by addFrag, so position i
     * maps to element i of both. getItem returns the instance stored in the list, not a newly
     * created one.
     */
    class ViewPagerAdapter extends FragmentStatePagerAdapter {
        List<Fragment> moFragmentList = new ArrayList<>();
        List<String> moFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return moFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return moFragmentList.size();
        }

        /**
         * Appends only. A page added after setAdapter needs notifyDataSetChanged before the pager
         * sees the new count.
         */
        public void addFrag(Fragment fragment, String title) {
            moFragmentList.add(fragment);
            moFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return moFragmentTitleList.get(position);
        }
    }

    /**
     * First step of the load chain. It owns the spinner: it creates it here and, on success,
     * passes it to CatalogDetail so it stays up across both requests.
     */
    public class BookFairDetails extends AsyncTask<String, Integer, BookFairDetailResponse> {
        ProgressDialog loProgress;

        @Override
        protected void onPreExecute() {
            loProgress = new ProgressDialog(BookFairDetail.this);
            loProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            loProgress.setMessage("Please wait...");
            // Not cancellable, so back cannot close it while the requests run. Only the dismiss
            // calls in the chain close it.
            loProgress.setCancelable(false);
            loProgress.show();
        }

        @Override
        protected BookFairDetailResponse doInBackground(String... strings) {
            WebService loWebService = new WebService();
            WebService.Request loPost = loWebService.new Request();
            HashMap<String, Object> loMap = new HashMap<>();
            // The request body has one field, bookfair_id. onPostExecute branches on the response
            // code the manager returns.
            loMap.put("bookfair_id", miId);
            loPost.setRequest(loMap);
            BookFairManager loBookFairManager = new BookFairManager();
            return loBookFairManager.bookFairDetail(BookFairDetail.this, loPost);
        }

        @Override
        protected void onPostExecute(BookFairDetailResponse result) {
            // Response code 1 continues the chain. Code 2 shows the server error and code 0 shows
            // the connection error, each after closing the spinner.
            if (result.getResponseCode() == WebServiceResponseCodes.SUCCESS) {
                // Stored before the catalog request starts, because setupViewPager reads it only
                // after that request finishes.
                moBookFairDetailResponse = result;
                // Hands the spinner over instead of dismissing it, so one spinner covers both
                // requests.
                CatalogDetail loCatalogDetail = new CatalogDetail(loProgress);
                loCatalogDetail.execute();
            } else if (result.getResponseCode() == WebServiceResponseCodes.INVALID_RESPONSE) {
                loProgress.dismiss();
                Common.showErrorDialog(BookFairDetail.this, getString(R.string.SERVER_ERROR));
            } else if (result.getResponseCode() == WebServiceResponseCodes.NETWORK_NOT_AVAILABLE) {
                loProgress.dismiss();
                Common.showErrorDialog(BookFairDetail.this, getString(R.string.CONNECTION_ERROR));
            }
        }
    }

    public class GalleryDetail extends AsyncTask<String, Integer, GalleryListResponse> {
        ProgressDialog loProgress;

        public GalleryDetail(ProgressDialog poProgress) {
            loProgress = poProgress;
        }

        @Override
        protected GalleryListResponse doInBackground(String... strings) {
            WebService loWebService = new WebService();
            WebService.Request loPost = loWebService.new Request();
            HashMap<String, Object> loMap = new HashMap<>();
            loMap.put("bookfair_id", miId);
            loMap.put("pageno", 0);
            loPost.setRequest(loMap);
            BookFairManager loBookFairManager = new BookFairManager();
            return loBookFairManager.galleryDetail(BookFairDetail.this, loPost);
        }

        @Override
        protected void onPostExecute(GalleryListResponse result) {
            moGalleryListResponse = result;
            CatalogDetail loCatalogDetail = new CatalogDetail(loProgress);
            loCatalogDetail.execute();
        }
    }

    /**
     * Final step of the chain. It borrows the spinner from BookFairDetails, fetches the fair's
     * first catalog page and builds the tabs.
     */
    public class CatalogDetail extends AsyncTask<String, Integer, CatalogListResponse> {
        ProgressDialog loProgress;

        public CatalogDetail(ProgressDialog poProgress) {
            loProgress = poProgress;
        }

        @Override
        protected CatalogListResponse doInBackground(String... strings) {
            WebService loWebService = new WebService();
            WebService.Request loPost = loWebService.new Request();
            HashMap<String, Object> loMap = new HashMap<>();
            loMap.put("bookfair_id", miId);
            // Page number 0 asks for the first page of the catalog, and that page is what the
            // catalog tab receives.
            loMap.put("pageno", 0);
            loPost.setRequest(loMap);
            BookFairManager loBookFairManager = new BookFairManager();
            return loBookFairManager.catalogDetail(BookFairDetail.this, loPost);
        }

        @Override
        protected void onPostExecute(CatalogListResponse result) {
            // Closes the spinner that BookFairDetails opened. The isShowing check skips dismiss
            // when it is already closed.
            if (loProgress.isShowing()) {
                loProgress.dismiss();
            }

            // Stored before setupData, because setupViewPager puts it into the catalog tab's
            // arguments.
            moCatalogListResponse = result;
            setupData();
        }
    }

}
