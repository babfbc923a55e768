/*
 * Fetches one book's details from the web service and shows them in three tabs: general, publisher
 * and buy. onCreate reads the intent's flags and extras. It then starts either GetISBN, which
 * fetches the scanned "Result" URL and hands the reply to BookDetail, or BookDetail directly with
 * an ISBN or id. BookDetail picks one of three service endpoints from mbResultBy, the intent
 * action and msBookId. On success it stores the response in moBookDetailResponse and calls
 * setupData, which sets the share button and builds the tabs. Failures end in an error dialog
 * through Common.showErrorDialogExit.
 */
package com.solsaza;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.solsaza.business.BookDetailManager;
import com.solsaza.controls.ButtonControl;
import com.solsaza.entities.BookDetailResponse;
import com.solsaza.fragments.BuyFragment;
import com.solsaza.fragments.GeneralBookDetailFragment;
import com.solsaza.fragments.PublisherDetailFragment;
import com.solsaza.interfaces.Constants.WebServiceResponseCodes;
import com.solsaza.interfaces.Constants.WebserviceCallMethod;
import com.solsaza.util.Common;
import com.solsaza.util.Log;
import com.solsaza.util.WebService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BookDetails extends AppCompatActivity {
    private static final String TAG = "BookDetails";

    /**
     * Null until BookDetail succeeds; the share click, setupData and setupViewPager all read it,
     * so they must only run after that success.
     */
    BookDetailResponse moBookDetailResponse;
    ButtonControl moBtnShare;
    /**
     * Set from the RESULT_BY extra; when true, BookDetail skips parsing its input as JSON and
     * queries the ISBN-based service with the raw value.
     */
    boolean mbResultBy = false;
    /**
     * When true, the ISBN request also sends msBookGid as "gid".
     */
    boolean mbMyResults = false;
    /**
     * Filled from the "BookFairId" extra, but BookDetail's constructor overwrites it with the
     * "show_id" field whenever its input parses as JSON, with "" if that field is absent.
     */
    String msBookFairId = "";
    String msBookId = "";
    String msBookGid = "";
    String msShareLink = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.book_fair_detail);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        try {
            // If the intent has no extras, getExtras() returns null and the exception path leaves
            // mbMyResults false.
            if (getIntent().getExtras().getBoolean(Common.MY_LIST_DETAILS)) {
                mbMyResults = true;
            }
            if (getIntent().hasExtra(Common.MYLIST_GID)) {
                msBookGid = getIntent().getExtras().getString(Common.MYLIST_GID);
            }
        } catch (Exception e) {
            mbMyResults = false;
            e.printStackTrace();
        }

        if (getIntent().getExtras().getBoolean(Common.RESULT_BY)) {
            mbResultBy = true;
        }

        TextView loToolbarTitle = findViewById(R.id.tvTitle);
        loToolbarTitle.setText(getString(R.string.TITLE_BOOK_DETAILS));
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        moBtnShare = findViewById(R.id.btnShare);
        try {
            // No response has been loaded yet at this point, so the call throws and the link falls
            // back to "", which hides the button until setupData runs.
            msShareLink = moBookDetailResponse.getShareLink();
        } catch (Exception e) {
            msShareLink = "";
        }

        if (msShareLink.isEmpty())
            moBtnShare.setVisibility(View.GONE);
        else
            moBtnShare.setVisibility(View.VISIBLE);

        // The link is read from the response at click time rather than from msShareLink; the
        // button is only visible once setupData has found a usable link.
        moBtnShare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AppGlobal.getInstance().trackEvent("app", "click", "Tote_Book Details - Share");
                Intent sharingIntent = new Intent();
                sharingIntent.setAction(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, moBookDetailResponse.getShareLink());
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Book name / Show name");
                startActivity(Intent.createChooser(sharingIntent, "Share"));
            }
        });


        if (getIntent().hasExtra("BookFairId")) {
            msBookFairId = getIntent().getExtras().getString("BookFairId");
        }

        Log.i(TAG, "GetISBN Called : result : " + getIntent().hasExtra("Result"));
        Log.i(TAG, "GetISBN Called : ISbn : " + getIntent().getAction().equals("ISBN"));
        Log.i(TAG, "GetISBN Called : ID : " + getIntent().getExtras().getString("Id"));

        // Scan flow: "Result" holds a URL, and GetISBN fetches it first; its trimmed reply becomes
        // BookDetail's input.
        if (getIntent().getAction().equals("ISBN") && getIntent().hasExtra("Result")) {
            if (Common.isInternetAvailable(this)) {
                new GetISBN(getIntent().getExtras().getString("Result")).execute();
            } else {
                Common.showErrorDialogExit(this, getString(R.string.CONNECTION_ERROR));
            }
        } else {
            if (getIntent().getExtras().getBoolean(Common.RESULT_BY)) {
                // Opened from search results: look up by ISBN
                new BookDetail(null, getIntent().getExtras().getString(Common.ISBN)).execute();
            } else {
                // BookDetail's constructor tries to parse this "Id" as JSON; if it is not JSON,
                // the value is used unchanged as the id.
                new BookDetail(null, getIntent().getExtras().getString("Id")).execute();
            }
        }
    }

    /**
     * Each fragment gets the same response, stored under a key equal to its own tab title. The
     * general tab also gets the intent action under "Action". The order of addFrag calls sets the
     * tab order: general, publisher, buy.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());

        Fragment loGeneralFragment = new GeneralBookDetailFragment();
        Bundle loGenBundle = new Bundle();
        loGenBundle.putSerializable(getString(R.string.TAB_GENERAL), moBookDetailResponse);
        loGenBundle.putSerializable("Action", getIntent().getAction());
        loGeneralFragment.setArguments(loGenBundle);

        Fragment loPublisherFragment = new PublisherDetailFragment();
        Bundle loPublisherBundle = new Bundle();
        loPublisherBundle.putSerializable(getString(R.string.TAB_PUBLISHER), moBookDetailResponse);
        loPublisherFragment.setArguments(loPublisherBundle);

        Fragment loBuyFragment = new BuyFragment();
        Bundle loBuyBundle = new Bundle();
        loBuyBundle.putSerializable(getString(R.string.TAB_BUY), moBookDetailResponse);
        loBuyFragment.setArguments(loBuyBundle);

        adapter.addFrag(loGeneralFragment, getString(R.string.TAB_GENERAL));
        adapter.addFrag(loPublisherFragment, getString(R.string.TAB_PUBLISHER));
        adapter.addFrag(loBuyFragment, getString(R.string.TAB_BUY));
        viewPager.setAdapter(adapter);
        viewPager.getAdapter().notifyDataSetChanged();
    }

    public void setupData() {
        try {
            msShareLink = moBookDetailResponse.getShareLink();
        } catch (Exception e) {
            msShareLink = "";
        }

        // Besides an empty link, a single space, "N/A" and "NA" also count as no link and hide the
        // share button.
        if (msShareLink.isEmpty() || msShareLink.contentEquals(" ") || msShareLink.equals("N/A")
                || msShareLink.equals("NA") || msShareLink.equals("")) {
            moBtnShare.setVisibility(View.GONE);
        } else {
            moBtnShare.setVisibility(View.VISIBLE);
        }

        TabLayout tabLayout = findViewById(R.id.tabLayout);
        tabLayout.setVisibility(View.VISIBLE);
        tabLayout.setSelectedTabIndicatorColor(Color.WHITE);
        // The indicator is 2dp converted to pixels: at density 3.0 this is 2 × 3.0 = 6 px.
        tabLayout.setSelectedTabIndicatorHeight((int) (2 * getResources().getDisplayMetrics().density));
        tabLayout.setTabMode(TabLayout.MODE_FIXED);

        ViewPager viewPager = findViewById(R.id.viewPager);
        setupViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);
        // The scan event is only tracked for the "ISBN" action, using the loaded book's name.
        if (getIntent().getAction().equals("ISBN")) {
            AppGlobal.getInstance().trackEvent("app", "Scan", "Tote_" + moBookDetailResponse.getName());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_book_fair_detail, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Returns to Home with CLEAR_TOP. Every item returns true, so no selection reaches the
        // superclass handler.
        if (id == R.id.home) {
            Intent intent = new Intent(this, Home.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        return true;
    }

    /**
     * Keeps two parallel lists in step through addFrag, so a position indexes both a fragment and
     * its tab title.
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

        public void addFrag(Fragment fragment, String title) {
            moFragmentList.add(fragment);
            moFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return moFragmentTitleList.get(position);
        }
    }

    public class GetISBN extends AsyncTask<String, Integer, String> {

        ProgressDialog loProgress;
        String lsUrl;

        /**
         * lsUrl is the scanned "Result" value; doInBackground sends it as a GET request with no
         * parameters.
         */
        public GetISBN(String lsUrl) {
            this.lsUrl = lsUrl;
            Log.i(TAG, "GetISBN Called ");
        }

        /**
         * The dialog cannot be cancelled, so the user waits until the request finishes.
         */
        protected void onPreExecute() {
            loProgress = new ProgressDialog(BookDetails.this);
            loProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            loProgress.setMessage("Please wait...");
            loProgress.setCancelable(false);
            loProgress.show();
        }

        protected String doInBackground(String... params) {
            return Common.doHttpPost(lsUrl, null, BookDetails.this, WebserviceCallMethod.GET);
        }

        protected void onPostExecute(String result) {
            // The progress dialog is handed on to BookDetail, which dismisses it
            if (!TextUtils.isEmpty(result)) {
                new BookDetail(loProgress, result.trim()).execute();
            } else {
                // A null or empty reply closes the spinner and ends with the no-records error, and
                // BookDetail is never started.
                loProgress.dismiss();
                Common.showErrorDialogExit(BookDetails.this, getString(R.string.NO_RECORDS));
            }
        }
    }

    public class BookDetail extends AsyncTask<String, Integer, BookDetailResponse> {

        ProgressDialog loProgress;
        String lsId;
        String lsISBNId;

        /**
         * Runs on the calling thread. When mbResultBy is false and lsId parses as JSON, lsId
         * becomes the "isbn" field, or "bookid" if that is non-empty. For example,
         * {"isbn":"X","show_id":"12","bookid":"55"} gives lsId "55", msBookFairId "12" and
         * msBookId "55". lsISBNId keeps the raw input.
         */
        public BookDetail(ProgressDialog loProgress, String lsId) {
            this.loProgress = loProgress;
            this.lsId = lsId;
            this.lsISBNId = lsId;
            try {
                JSONObject object = new JSONObject(this.lsId);
                if (!mbResultBy) {
                    this.lsId = object.optString("isbn");
                    msBookFairId = object.optString("show_id");
                    msBookId = object.optString("bookid");
                    if (!TextUtils.isEmpty(msBookId)) {
                        this.lsId = msBookId;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        protected void onPreExecute() {
            // A dialog handed on from GetISBN is reused and stays on screen; only a direct start
            // creates a new one.
            if (loProgress == null) {
                loProgress = new ProgressDialog(BookDetails.this);
                loProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                loProgress.setMessage("Please wait...");
                loProgress.setCancelable(false);
                loProgress.show();
            }
        }

        protected BookDetailResponse doInBackground(String... params) {
            BookDetailResponse loResponse = null;
            // An empty id skips the request, returns null, and onPostExecute then shows the
            // no-records error.
            if (!TextUtils.isEmpty(lsId)) {
                WebService loWebService = new WebService();
                WebService.Request loRequest = loWebService.new Request();
                HashMap<String, Object> loData = new HashMap<>();
                String lsService = "";
                // Endpoint choice: mbResultBy uses the raw lsISBNId on the Google-book ISBN
                // service. The "ISBN" action with no bookid sends lsId as the isbn plus the fair
                // id. Every other case sends lsId as "book_id".
                if (mbResultBy) {
                    loData.put("isbn", lsISBNId);
                    lsService = "titles_tote/ShowGoogleBookByISBN";
                } else if (getIntent().getAction().equals("ISBN") && TextUtils.isEmpty(msBookId)) {
                    Log.i(TAG, "BookDetail Called ISBN : " + getIntent().getAction().equals("ISBN"));
                    Log.i(TAG, "BookDetail Called msBookId: " + msBookId);
                    loData.put("isbn", lsId);
                    loData.put("bookfairid", msBookFairId);
                    if (mbMyResults) {
                        loData.put("gid", msBookGid);
                    }
                    lsService = "book_detail_tote/get_book_details";
                } else {
                    loData.put("book_id", lsId);
                    loData.put("bookfairid", msBookFairId);
                    lsService = "book_detail_tote/book_details";
                }
                loRequest.setRequest(loData);
                loResponse = new BookDetailManager().bookDetail(BookDetails.this, loRequest, lsService);
            }
            return loResponse;
        }

        protected void onPostExecute(BookDetailResponse result) {
            // The dialog closes before any result handling, whichever branch follows.
            if (loProgress.isShowing()) {
                loProgress.dismiss();
            }
            if (result == null) {
                Common.showErrorDialogExit(BookDetails.this, getString(R.string.NO_RECORDS));
            } else if (result.getResponseCode() == WebServiceResponseCodes.SUCCESS) {
                if (result.isSuccess()) {
                    moBookDetailResponse = result;
                    setupData();
                } else {
                    Common.showErrorDialogExit(BookDetails.this, result.getMessage());
                }
            } else if (result.getResponseCode() == WebServiceResponseCodes.INVALID_RESPONSE) {
                Common.showErrorDialogExit(BookDetails.this, getString(R.string.SERVER_ERROR));
            } else if (result.getResponseCode() == WebServiceResponseCodes.NETWORK_NOT_AVAILABLE) {
                Common.showErrorDialogExit(BookDetails.this, getString(R.string.CONNECTION_ERROR));
            }
        }
    }
}
