/*
 * Builds the title search form for one book fair and launches the search with the chosen filters.
 * onCreate starts PublisherDetail, which loads the fair's publishers behind a spinner. Only on
 * success does initializeComponents reveal the form and fill the publisher spinner. The category
 * comes back from BookFairCategory through onActivityResult and the publisher from onItemClick;
 * both ids are kept in fields where -1 means none chosen. onSearchClick packs the fair id, these
 * ids and the trimmed title and author text into extras for BookFairTitleSearchResult.
 */
package com.solsaza;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.solsaza.business.TitleSearchManager;
import com.solsaza.entities.PublisherListResponse;
import com.solsaza.entities.PublisherResponse;
import com.solsaza.interfaces.Constants.WebServiceResponseCodes;
import com.solsaza.util.Common;
import com.solsaza.util.WebService;
import com.rey.material.drawable.ArrowDrawable;
import com.rey.material.util.ThemeUtil;
import com.rey.material.widget.Spinner;

import java.util.ArrayList;
import java.util.HashMap;

public class BookFairTitleSearch extends ParentActivity implements Spinner.OnItemClickListener {

    boolean mbIsSelected = false;

    /**
     * Set only on a successful publisher load. onItemClick maps spinner positions back into its
     * list, so the list order must match the spinner's entries.
     */
    PublisherListResponse moPublisherListResponse;

    /**
     * -1 means no publisher is chosen. onSearchClick sends -1 as an empty string.
     */
    int miPublisherId = -1;

    /**
     * -1 means no category. It stays -1 if the category screen returns -1 as its id.
     */
    int miCategoryId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.book_fair_title_search);
        setupToolbar(getString(R.string.TITLE_SEARCH));

        PublisherDetail loPublisherDetail = new PublisherDetail();
        loPublisherDetail.execute();
    }

    /**
     * Runs only after the publishers load, so the form layout stays hidden until then.
     */
    public void initializeComponents() {
        LinearLayout loLlTitleSearch = (LinearLayout) findViewById(R.id.llTitleSearch);
        loLlTitleSearch.setVisibility(View.VISIBLE);
        TextView loTvBookFairName = (TextView) findViewById(R.id.tvBookFairName);
        // The fair name comes from the launching intent's "Name" extra.
        loTvBookFairName.setText(getIntent().getExtras().getString("Name"));

        ArrayList<PublisherResponse> loPublisherList = moPublisherListResponse.getPublisherList();
        // Sized one past the publisher count so index 0 can hold the select-publisher hint. With 3
        // publishers the array has 4 entries, and publisher k in the list sits at index k + 1.
        String[] laPublisher = new String[loPublisherList.size() + 1];
        laPublisher[0] = getString(R.string.HINT_SELECT_PUBLISHER);
        for (int liIndex = 1; liIndex < laPublisher.length; liIndex++) {
            laPublisher[liIndex] = loPublisherList.get(liIndex - 1).getName();
        }

        // Down-arrow drawable for the category button, 4 dp in size, coloured from the theme with
        // black passed as the default.
        ArrowDrawable loArrowDrawable = new ArrowDrawable(ArrowDrawable.MODE_DOWN, ThemeUtil.dpToPx(this, 4),
                ColorStateList.valueOf(ThemeUtil.colorControlNormal(this, Color.BLACK)), 0, new DecelerateInterpolator(), true);
        Button loBtnCategory = (Button) findViewById(R.id.btnCategory);
        loBtnCategory.setCompoundDrawablesWithIntrinsicBounds(null, null, loArrowDrawable, null);
        loBtnCategory.setCompoundDrawablePadding(7);

        Spinner loSpPublishers = (Spinner) findViewById(R.id.spPublishers);
        loSpPublishers.setAdapter(getAdapter(laPublisher));
        loSpPublishers.setOnItemClickListener(this);

        TextInputLayout loIlTitleCatalogNo = (TextInputLayout) findViewById(R.id.ilTitleCatalogNo);
        EditText loEtTitleCatalogNo = (EditText) findViewById(R.id.etTitleCatalogNo);
        Common.setListenerWithTextInputLayout(loEtTitleCatalogNo, loIlTitleCatalogNo);

        TextInputLayout loIlAuthor = (TextInputLayout) findViewById(R.id.ilAuthor);
        EditText loEtAuthor = (EditText) findViewById(R.id.etAuthor);
        Common.setListenerWithTextInputLayout(loEtAuthor, loIlAuthor);
    }

    /**
     * Request code 0 is the one onActivityResult matches. The fair id is passed on to the category
     * screen as its "Id" extra.
     */
    public void onCategoryClick(View view) {
        Intent loIntent = new Intent(BookFairTitleSearch.this, BookFairCategory.class);
        loIntent.setAction("Category");
        loIntent.putExtra("Id", getIntent().getExtras().getInt("Id"));
        startActivityForResult(loIntent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Button loBtnCategory = (Button) findViewById(R.id.btnCategory);

        // Only a RESULT_OK reply to request 0 changes the button. A cancelled pick keeps the
        // previous category and id.
        if (requestCode == 0) {
            if(resultCode == RESULT_OK) {
                // Needs at least one name, since get(0) is read first. The names are joined in
                // order with " > ", so [Fiction, Mystery] becomes "Fiction > Mystery".
                ArrayList<String> loCategories = data.getExtras().getStringArrayList("Item");
                String lsCategories = loCategories.get(0);
                for(int liIndex = 1; liIndex < loCategories.size();liIndex++) {
                    lsCategories += " > " + loCategories.get(liIndex);
                }

                loBtnCategory.setText(lsCategories);
                miCategoryId = data.getExtras().getInt("Id");
                // -1 (no category) keeps the hint's subtitle grey; any real id switches to the
                // title grey.
                int liColorId = miCategoryId == -1 ? R.color.GreySubTitle : R.color.GreyTitle;
                loBtnCategory.setTextColor(getResources().getColor(liColorId));
            }
        }

        // The superclass call runs for every request code, after this screen's own handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

    public ArrayAdapter<String> getAdapter(String[] paFilter) {
        ArrayAdapter<String> loAdapter = new ArrayAdapter<String>(this, R.layout.row_spinner, paFilter);
        loAdapter.setDropDownViewResource(R.layout.row_spinner_dropdown);

        return loAdapter;
    }

    /**
     * Position 0 is the hint row, so it clears the publisher. Position p > 0 maps to list entry p
     * - 1; for example, position 2 gives the second publisher's id. Returns true for every
     * position.
     */
    @Override
    public boolean onItemClick(Spinner parent, View view, int position, long id) {
        mbIsSelected = true;
        parent.setSelected(true);
        // Writes the picked text into the tvSpinner view inside the spinner itself.
        TextView loTvSpinner = (TextView) parent.findViewById(R.id.tvSpinner);
        loTvSpinner.setText(parent.getAdapter().getItem(position).toString());

        int liColorId = position == 0 ? R.color.GreySubTitle : R.color.GreyTitle;
        if (position == 0) {
            miPublisherId = -1;
        } else {
            miPublisherId = moPublisherListResponse.getPublisherList().get(position - 1).getId();
        }

        loTvSpinner.setTextColor(getResources().getColor(liColorId));
        return true;
    }

    public void onSearchClick(View view) {
        EditText loEtTitleCatalogNo = (EditText) findViewById(R.id.etTitleCatalogNo);
        EditText loEtAuthor = (EditText) findViewById(R.id.etAuthor);

        AppGlobal.getInstance().trackEvent("app", "click", "Tote_" + getString(R.string.BTN_SEARCH_TITLE));
        Intent loIntent = new Intent(BookFairTitleSearch.this, BookFairTitleSearchResult.class);
        loIntent.putExtra("Id", getIntent().getExtras().getInt("Id"));
        // An empty string means no filter; otherwise the id goes as decimal text, so 12 becomes
        // "12". The result screen sends these as catSubject and catPublisher.
        loIntent.putExtra("CategoryId", miCategoryId == -1 ? "" : (miCategoryId + ""));
        loIntent.putExtra("PublisherId", miPublisherId == -1 ? "" : miPublisherId + "");
        // Trimmed, so surrounding spaces never reach the search. Blank fields pass empty strings.
        loIntent.putExtra("Title", loEtTitleCatalogNo.getText().toString().trim());
        loIntent.putExtra("Author", loEtAuthor.getText().toString().trim());
        startActivity(loIntent);
    }

    /**
     * Loads the fair's publisher list, using the intent's "Id" extra, before the form can be used.
     */
    public class PublisherDetail extends AsyncTask<String, Integer, PublisherListResponse> {
        ProgressDialog loProgress;

        @Override
        protected void onPreExecute() {
            loProgress = new ProgressDialog(BookFairTitleSearch.this);
            loProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            loProgress.setMessage("Please wait...");
            loProgress.setCancelable(false);
            loProgress.show();
        }

        @Override
        protected PublisherListResponse doInBackground(String... strings) {
            WebService loWebService = new WebService();
            WebService.Request loPost = loWebService.new Request();
            HashMap<String, Object> loMap = new HashMap<>();
            loMap.put("bookfair_id", getIntent().getExtras().getInt("Id"));
            loPost.setRequest(loMap);
            TitleSearchManager loTitleSearchManager = new TitleSearchManager();
            return loTitleSearchManager.publisherList(BookFairTitleSearch.this, loPost);
        }

        @Override
        protected void onPostExecute(PublisherListResponse result) {
            // Closes the spinner before any branch, so it is gone for the form and for every error
            // dialog alike.
            if (loProgress.isShowing()) {
                loProgress.dismiss();
            }

            if (result.getResponseCode() == WebServiceResponseCodes.SUCCESS) {
                moPublisherListResponse = result;
                initializeComponents();
            } else if (result.getResponseCode() == WebServiceResponseCodes.INVALID_RESPONSE) {
                // On either failure code the form stays hidden and Common.showErrorDialogExit
                // reports the error.
                Common.showErrorDialogExit(BookFairTitleSearch.this, getString(R.string.SERVER_ERROR));
            } else if (result.getResponseCode() == WebServiceResponseCodes.NETWORK_NOT_AVAILABLE) {
                Common.showErrorDialogExit(BookFairTitleSearch.this, getString(R.string.CONNECTION_ERROR));
            }
        }
    }

}
