/*
 * Builds the main screen: a toolbar, a navigation drawer and a hidden "view all" button. It then
 * fetches ongoing book fairs for Constants.SHOW_ID on a background task, behind a blocking
 * spinner. On success, each fair becomes a row showing its logo, name, address and formatted date
 * range, and the drawer header is rewritten on every pass, so it ends up showing the last fair. An
 * empty list shows one fixed entry instead. Drawer items and the home buttons share the same start
 * methods: a web page, contact details, QR scanning (gated by the CAMERA permission on API 23+),
 * title search, lists, and a map search for the last fair's address.
 */
package com.solsaza;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.google.zxing.integration.android.IntentIntegrator;
import com.solsaza.business.BookFairManager;
import com.solsaza.entities.BookFairListResponse;
import com.solsaza.entities.BookFairResponse;
import com.solsaza.interfaces.Constants;
import com.solsaza.interfaces.Constants.WebServiceResponseCodes;
import com.solsaza.util.Common;
import com.solsaza.util.Log;
import com.solsaza.util.WebService;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Acts as its own drawer listener, so drawer selections arrive in onNavigationItemSelected.
 */
public class Home extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    private static final String TAG = "Home";
    /**
     * Kept so setUpOngoingBookFair can reach the drawer header; it must be set before the fair
     * list task returns.
     */
    NavigationView moNavigationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.home);

        // Must run before the task starts, because the task's result handler uses
        // moNavigationView.
        initializeComponents();

        //get ongoing book fairs
        new OngoingFairs().execute();
    }

    public void initializeComponents() {
        // toolbar
        Toolbar loToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(loToolbar);

        // set actionbar title
        TextView loTitle = (TextView) findViewById(R.id.tvTitle);
        loTitle.setText("Home");

        //view all button
        Button loViewAll = (Button) findViewById(R.id.btnViewAll);
        // Hidden from the start; the listener is still attached, so making the button visible
        // later needs no further wiring.
        loViewAll.setVisibility(View.GONE);
        loViewAll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                //track click event
                AppGlobal loAppGlobal = AppGlobal.getInstance();
                // The label reads "Tote_Home - " followed by the button's text.
                String lsLabel = "Tote_Home - " + getString(R.string.BTN_VIEW_ALL);
                loAppGlobal.trackEvent("app", "click", lsLabel);

                startGoogleMap();
            }
        });

        // drawer layout
        DrawerLayout loDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle links the toolbar's drawer icon to the drawer's open and close state;
        // syncState makes the icon match the drawer's current state.
        ActionBarDrawerToggle loToggle = new ActionBarDrawerToggle(this, loDrawer, loToolbar, R.string.DRAWER_OPEN, R.string.DRAWER_CLOSE);
        loDrawer.setDrawerListener(loToggle);
        loToggle.syncState();

        //attach listener to drawer
        moNavigationView = (NavigationView) findViewById(R.id.nvDrawer);
        moNavigationView.setNavigationItemSelectedListener(this);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Stays null for items that launch through a helper method, so only the About and Contact
        // items are started by the shared code below the switch.
        Intent intent = null;

        switch (item.getItemId()) {
            case R.id.aboutCBE:
                intent = new Intent(this, CustomWebview.class);
                intent.putExtra("Title", getString(R.string.TITLE_ABOUT_CBE));
                intent.putExtra("URL", "https://www.exhibitor.example/marketing-services.html");
                break;

            case R.id.contactUs:
                intent = new Intent(this, ContactUs.class);
                break;

            case R.id.scanQR:
                startScanQR();

                break;

            case R.id.titleSearch:
                startSearch();

                break;

            case R.id.eventLocation:
                startGoogleMap();

                break;

            case R.id.myList:
                startMyList();

                break;

        }

        // Items with no matching case, and helper-launched items, leave the intent null and start
        // nothing here.
        if (intent != null) {
            startActivity(intent);
        }

        // The drawer closes for every item, and returning true marks the item as selected.
        DrawerLayout loDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        loDrawer.closeDrawer(GravityCompat.START);

        return true;
    }


    /**
     * Renders the fair list into the ongoing fairs layout and the drawer header. A non-empty list
     * gets one inflated row per fair; an empty list gets a single fixed entry instead.
     */
    public void setUpOngoingBookFair(BookFairListResponse poBookFairListResponse) {
        ArrayList<BookFairResponse> loArrayList = poBookFairListResponse.getBookFairList();

        if (loArrayList.size() > 0) {
            LinearLayout loSwipeUpLayout = (LinearLayout) findViewById(R.id.llOngoingFairs);
            loSwipeUpLayout.setVisibility(View.VISIBLE);

            // remove all views
            loSwipeUpLayout.removeAllViews();

            for (int liPos = 0; liPos < loArrayList.size(); liPos++) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // With a null parent, the row's root layout params from XML are not applied, and
                // addView gives it default params.
                View itemView = inflater.inflate(R.layout.item_book_fair_home, null);
                loSwipeUpLayout.addView(itemView);

                BookFairResponse loFairResponse = loArrayList.get(liPos);

                ImageView loLogo = (ImageView) itemView.findViewById(R.id.ivLogo);

                if (!TextUtils.isEmpty(loFairResponse.getLogo())) {
                    Picasso.with(Home.this).load(loFairResponse.getLogo()).fit().into(loLogo);
                }

                TextView tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
                TextView tvAddress = (TextView) itemView.findViewById(R.id.tvAddress);

                // Both dates arrive as "dd/MM/yyyy" strings and are reformatted through
                // Common.getConvertedDate.
                String lsStartDate = loFairResponse.getStartDate();
                String lsEndDate = loFairResponse.getEndDate();

                //month
                String lsOldDateFormat = "dd/MM/yyyy";
                String lsMonthFormat = "MM";
                // The month values are only logged and never shown in the date range.
                String lsStartMonth = Common.getConvertedDate(lsStartDate, lsOldDateFormat, lsMonthFormat);
                Log.i(TAG, lsStartMonth);

                String lsEndMonth = Common.getConvertedDate(lsEndDate, lsOldDateFormat, lsMonthFormat);
                Log.i(TAG, lsEndMonth);

                //Year
                String lsYearFormat = "yyyy";
                // Only the two years are compared below to choose the start date's format.
                String lsStartYear = Common.getConvertedDate(lsStartDate, lsOldDateFormat, lsYearFormat);
                Log.i(TAG, lsStartYear);

                String lsEndYear = Common.getConvertedDate(lsEndDate, lsOldDateFormat, lsYearFormat);
                Log.i(TAG, lsEndYear);

                String lsStartDateFormat = "MMM dd";
                Log.i(TAG, lsStartDateFormat);

                // The end date always keeps its year; only the start format changes below.
                String lsEndDateFormat = "MMM dd, yyyy";
                Log.i(TAG, lsEndDateFormat);

                // the start drops its year only when both dates fall in the same year
                if (lsStartYear.equals(lsEndYear)) {
                    lsStartDateFormat = "MMM dd";
                } else {
                    lsStartDateFormat = "MMM dd, yyyy";
                }
                Log.i(TAG, lsStartDateFormat);

                // In an English locale, "24/01/2018" to "27/01/2018" gives "Jan 24 - Jan 27,
                // 2018", while "28/12/2018" to "02/01/2019" gives "Dec 28, 2018 - Jan 02, 2019".
                String lsConvertedStartDate = Common.getConvertedDate(lsStartDate, lsOldDateFormat, lsStartDateFormat);
                String lsConvertedEndDate = Common.getConvertedDate(lsEndDate, lsOldDateFormat, lsEndDateFormat);

                String lsFinalConvertedDate = lsConvertedStartDate + " - " + lsConvertedEndDate;
                Log.i(TAG, lsFinalConvertedDate);


                //set value
                tvTitle.setText(loFairResponse.getName());
                tvAddress.setText(loFairResponse.getAddress());
                // Overwritten on each pass, so after the loop it holds the last fair's address,
                // which startGoogleMap searches for.
                lsEventAddress = loFairResponse.getAddress();
                TextView tvDeadLine = (TextView) itemView.findViewById(R.id.tvDeadLine);
                tvDeadLine.setText(lsConvertedStartDate + " - " + lsConvertedEndDate);

                //check the click: the row opens its fair, as BookFairsAdapter does
                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent loIntent = new Intent(Home.this, BookFairDetail.class);
                        loIntent.putExtra("Id", loFairResponse.getId());
                        startActivity(loIntent);
                    }
                });


                //Navigation (Upcoming Events)

                View headerView = moNavigationView.getHeaderView(0);

                ImageView ivNavLogo = (ImageView) headerView.findViewById(R.id.ivLogo);
                RelativeLayout llUpComingFair = (RelativeLayout) headerView.findViewById(R.id.llUpCommingFair);
                View viewStub = headerView.findViewById(R.id.viewStub);

                viewStub.setVisibility(View.VISIBLE);

                // Connectivity is checked at the moment this runs, so the upcoming-fair block
                // shows only if the device was online then.
                if (Common.isInternetAvailable(this)) {
                    llUpComingFair.setVisibility(View.VISIBLE);
                } else {
                    llUpComingFair.setVisibility(View.GONE);
                }

                // When the logo is empty, no load is started and the header image keeps whatever
                // it already showed.
                if (!TextUtils.isEmpty(loFairResponse.getLogo())) {
                    Picasso.with(Home.this).load(loFairResponse.getLogo()).into(ivNavLogo);
                }

                TextView tvNavTitle = (TextView) headerView.findViewById(R.id.tvTitle);
                TextView tvNavDeadline = (TextView) headerView.findViewById(R.id.tvDeadLine);

                tvNavTitle.setText(loFairResponse.getName());
                tvNavDeadline.setText(lsConvertedStartDate + " - " + lsConvertedEndDate);


            }
        } else {
            // For an empty list, a single fixed entry with built-in text and a bundled logo is
            // shown in both the row and the header, whatever the connectivity.
            LinearLayout loSwipeUpLayout = (LinearLayout) findViewById(R.id.llOngoingFairs);
            loSwipeUpLayout.setVisibility(View.VISIBLE);

            // remove all views
            loSwipeUpLayout.removeAllViews();

            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // This row has no click listener, and lsEventAddress is left unset, so the map search
            // falls back to its default query.
            View itemView = inflater.inflate(R.layout.item_book_fair_home, null);
            loSwipeUpLayout.addView(itemView);

            ImageView loLogo = (ImageView) itemView.findViewById(R.id.ivLogo);
            TextView tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            TextView tvAddress = (TextView) itemView.findViewById(R.id.tvAddress);
            TextView tvDeadLine = (TextView) itemView.findViewById(R.id.tvDeadLine);

            tvTitle.setText("2020 American Library Association Midwinter");
            tvDeadLine.setText("Jan 24 - Jan 27, 2018");
            tvAddress.setText("Denver, CO");


            View headerView = moNavigationView.getHeaderView(0);

            View viewStub = headerView.findViewById(R.id.viewStub);
            viewStub.setVisibility(View.VISIBLE);

            ImageView ivNavLogo = (ImageView) headerView.findViewById(R.id.ivLogo);
            RelativeLayout llUpComingFair = (RelativeLayout) headerView.findViewById(R.id.llUpCommingFair);
            // Unlike the non-empty path, this block is shown without a connectivity check.
            llUpComingFair.setVisibility(View.VISIBLE);

            // The bundled logo is set as the view's background rather than as its image content.
            ivNavLogo.setBackgroundResource(R.mipmap.ala_logo);

            TextView tvNavTitle = (TextView) headerView.findViewById(R.id.tvTitle);
            TextView tvNavDeadline = (TextView) headerView.findViewById(R.id.tvDeadLine);

            tvNavTitle.setText("2020 American Library Association Midwinter");
            tvNavDeadline.setText("Jan 24 - Jan 27, 2018");
        }
    }

    /**
     * Takes a View so it can act as a click handler. The case that matches picks both the action
     * and the analytics label; an id with no matching case leaves the label null, so nothing is
     * tracked.
     */
    public void onItemClick(View view) {
        String lsLabel = null;
        switch (view.getId()) {
            case R.id.btnBookFairs:
                lsLabel = getString(R.string.BTN_BOOK_FAIRS);
                startGoogleMap();
                break;

            case R.id.btnTitleSearch:
                lsLabel = getString(R.string.BTN_TITLE_SEARCH);
                startSearch();
                break;

            case R.id.btnMyList:
                lsLabel = getString(R.string.BTN_MY_LIST);
                startMyList();
                break;

            case R.id.btnScanQR:
                lsLabel = getString(R.string.BTN_SCAN_QR_CODE);
                startScanQR();
                break;
        }

        if(!TextUtils.isEmpty(lsLabel)){
            //track click event
            AppGlobal loAppGlobal = AppGlobal.getInstance();
            // For example, a title search tap is logged as "Tote_" followed by that button's text.
            String lsEventLabel = "Tote_" + lsLabel;
            loAppGlobal.trackEvent("app", "click", lsEventLabel);
        }
    }

    /**
     * Null until a non-empty fair list is rendered; it then holds the last fair's address.
     */
    String lsEventAddress;

    /**
     * Runs only when online. An empty or null address falls back to a fixed city. The query is
     * URL-encoded, so "Denver, CO" becomes "Denver%2C%20CO". The intent is pinned to one maps app
     * activity, so if that activity is missing, startActivity throws, the exception is caught and
     * ignored, and the tap does nothing.
     */
    public void startGoogleMap() {
        try {
            if (Common.isInternetAvailable(this)) {
                Intent loIntent = new Intent(android.content.Intent.ACTION_VIEW,
                        Uri.parse("http://maps.google.co.in/maps?q=" + Uri.encode(TextUtils.isEmpty(lsEventAddress)?"Denver,CO":lsEventAddress)));
                loIntent.setComponent(new ComponentName("com.google.android.apps.maps",
                        "com.google.android.maps.MapsActivity"));
                startActivity(loIntent);
            } else {
                Common.showErrorDialog(this, getString(R.string.CONNECTION_ERROR));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Builds a ZXing scan intent that uses ScanQR as the capture screen. It is started with
     * startActivity rather than for a result, so no scan result comes back to this activity.
     */
    public void scanQRIntent() {
        IntentIntegrator integrator = new IntentIntegrator(Home.this);

        integrator.setCaptureActivity(ScanQR.class);

        Intent intent = integrator.createScanIntent();

        startActivity(intent);
    }

    /**
     * Camera permission is requested with code 0, which onRequestPermissionsResult uses to
     * continue into scanning.
     */
    public void startScanQR() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 0);
            } else {
                scanQRIntent();
            }
        } else {
            scanQRIntent();
        }
    }

    public void startSearch() {
        Intent loIntent = new Intent(this, TitleSearch.class);
        startActivity(loIntent);
    }

    public void startMyList() {
        Intent loIntent = new Intent(this, MyLists.class);
        startActivity(loIntent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 0:
                // If granted, scanning starts. If denied while a rationale may still be shown, a
                // short message appears; otherwise the message adds a hint to enable the
                // permission in settings.
                if (Common.verifyPermissions(grantResults)) {
                    scanQRIntent();
                } else if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                    Common.showErrorDialog(this, getString(R.string.CAMERA_PERMISSION));
                } else {
                    Common.showErrorDialog(this, getString(R.string.CAMERA_PERMISSION) + " " + getString(R.string.PERMISSION_ENABLE_SETTING));
                }
                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    /**
     * Loads the ongoing fair list off the UI thread; the String parameter and Integer progress
     * types go unused.
     */
    public class OngoingFairs extends AsyncTask<String, Integer, BookFairListResponse> {
        ProgressDialog loProgress;

        @Override
        protected void onPreExecute() {
            loProgress = new ProgressDialog(Home.this);
            loProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            loProgress.setMessage("Please wait...");
            loProgress.setCancelable(false);
            loProgress.show();
        }

        @Override
        protected BookFairListResponse doInBackground(String... params) {
            WebService loWebService = new WebService();

            //create request
            WebService.Request loRequest = loWebService.new Request();
            // The request body carries only the show id.
            HashMap<String, Object> loMap = new HashMap<>();
            loMap.put("show_id", Constants.SHOW_ID);
            loRequest.setRequest(loMap);

            //webService call
            BookFairManager loBookFairManager = new BookFairManager();
            // The path is passed to the manager alongside the request; how it forms the full
            // address is up to BookFairManager.
            return loBookFairManager.bookFairList(Home.this, loRequest, "book_detail_tote/book_fairs");
        }

        @Override
        protected void onPostExecute(BookFairListResponse poBookFairListResponse) {
            // The spinner is closed before the result is handled, so any error dialog is not
            // hidden behind it.
            if (loProgress.isShowing()) {
                loProgress.dismiss();
            }

            // Response codes other than these three leave the home screen unchanged, with no
            // message.
            if (poBookFairListResponse.getResponseCode() == WebServiceResponseCodes.SUCCESS) {
                setUpOngoingBookFair(poBookFairListResponse);
            } else if (poBookFairListResponse.getResponseCode() == WebServiceResponseCodes.INVALID_RESPONSE) {
                //disply error dialog
                Common.showErrorDialog(Home.this, getString(R.string.SERVER_ERROR));
            } else if (poBookFairListResponse.getResponseCode() == WebServiceResponseCodes.NETWORK_NOT_AVAILABLE) {
                Common.showErrorDialog(Home.this, getString(R.string.CONNECTION_ERROR));
            }
        }
    }


    /**
     * Back first closes an open drawer; only when the drawer is already closed does it leave the
     * screen.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }
}
