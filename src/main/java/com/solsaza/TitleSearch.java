/*
 * Builds a title search form from a type spinner, a keyword field, a category picker and a show
 * spinner filled from a background request. Choices are kept as ids in miTypeId, miCategoryId and
 * miShowId, where -1 means unset, and the keyword is kept in msKeyword. onCategoryClick opens
 * SearchTitle, and onActivityResult reads back its "Item" path and "Id". Type positions 1 to 3
 * switch the keyword hint and whether the category controls show. onSearchClick validates the
 * choices and opens TitleSearchResult with each id as a string. initializeComponents runs only
 * after ShowDetail's request succeeds; it makes llTitleSearch visible and fills the show spinner.
 */
package com.solsaza;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.solsaza.business.TitleSearchManager;
import com.solsaza.entities.ShowListResponse;
import com.solsaza.entities.ShowResponse;
import com.solsaza.interfaces.Constants.WebServiceResponseCodes;
import com.solsaza.util.Common;
import com.rey.material.drawable.ArrowDrawable;
import com.rey.material.util.ThemeUtil;
import com.rey.material.widget.Spinner;

import java.util.ArrayList;

public class TitleSearch extends ParentActivity implements Spinner.OnItemClickListener {
    Button moButtonCategory, moBtnCategory;
    TextView moTvBisacSubject;
    ShowListResponse moShowListResponse;
    Dialog moDialog;
    Spinner moSpType;
    EditText moEtKeywords;
    TextInputLayout moIlKeywords;
    /**
     * All three start at -1 for unset. miTypeId is the type spinner position minus one, so
     * R.array.type is indexed as miTypeId + 1, and -1 maps to entry 0.
     */
    int miTypeId = -1, miCategoryId = -1, miShowId = -1;
    /**
     * Trimmed keyword, read from moEtKeywords on search or from the dialog's field when Done is
     * tapped.
     */
    String msKeyword = "";
    boolean mbIsSelected = false;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.title_search);
        setupToolbar(getString(R.string.TITLE_SEARCH));
        // execute() runs onPreExecute right away, but onPostExecute is posted to the main thread.
        // It therefore runs after onCreate returns, so initializeSpinners always finishes first.
        new ShowDetail().execute();
        initializeSpinners();
    }

    public void initializeSpinners() {
        moSpType = (Spinner) findViewById(R.id.spType);
        moSpType.setOnItemClickListener(this);
        moIlKeywords = (TextInputLayout) findViewById(R.id.ilSKeyWord);
        moEtKeywords = (EditText) findViewById(R.id.etSKeywords);
        moSpType.setAdapter(getAdapter(getResources().getStringArray(R.array.type)));
        moTvBisacSubject = (TextView) findViewById(R.id.tvBisacSubject);
        moButtonCategory = (Button) findViewById(R.id.btnCategory);
        // With miTypeId at -1 this labels the spinner with entry 0 of R.array.type in the
        // placeholder colour.
        setSelectedValues(moSpType, getResources().getStringArray(R.array.type)[miTypeId + 1], miTypeId + 1);
    }

    public void onTypeClick(View view) {
        // Attaches Common's field helper and puts the saved keyword back in the field.
        Common.setListenerWithTextInputLayout(moEtKeywords, moIlKeywords);
        moEtKeywords.setText(msKeyword);
    }

    public void initializeComponents() {
        findViewById(R.id.llTitleSearch).setVisibility(View.VISIBLE);
        ArrayList<ShowResponse> loList = moShowListResponse.getShowList();
        // One extra slot holds the hint at index 0, so spinner position p maps to show p - 1. For
        // example, three shows give four entries, and position 2 is the second show.
        String[] loTitles = new String[loList.size() + 1];
        loTitles[0] = getString(R.string.HINT_SELECT_SHOW);
        for (int i = 1; i < loTitles.length; i++) {
            loTitles[i] = loList.get(i - 1).getName();
        }
        Spinner loSpShow = (Spinner) findViewById(R.id.spShow);
        loSpShow.setAdapter(getAdapter(loTitles));
        loSpShow.setOnItemClickListener(this);
        setSelectedValues(loSpShow, loTitles[0], 0);
        // One arrow drawable is shared by both buttons.
        ArrowDrawable drawable = new ArrowDrawable(ArrowDrawable.MODE_DOWN, ThemeUtil.dpToPx(this, 4),
                ColorStateList.valueOf(ThemeUtil.colorControlNormal(this, Color.BLACK)),
                0, new DecelerateInterpolator(), true);
        Button btnType = (Button) findViewById(R.id.btnType);
        btnType.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        // The padding argument is in pixels, not dp.
        btnType.setCompoundDrawablePadding(7);

        Button btnCategory = (Button) findViewById(R.id.btnCategory);
        btnCategory.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        btnCategory.setCompoundDrawablePadding(7);
    }

    public void onCategoryClick(View view) {
        Intent intent = new Intent(this, SearchTitle.class);
        intent.setAction("Category");
        // Request code 0 is the one onActivityResult checks.
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Button button = (Button) findViewById(R.id.btnCategory);
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                // The returned path must be non-empty, or get(0) throws. Its names are joined with
                // " > ", so ["Fiction", "Mystery"] shows as "Fiction > Mystery".
                ArrayList<String> loCategoryList = data.getExtras().getStringArrayList("Item");
                String loSelectedValue = loCategoryList.get(0);
                for (int i = 1; i < loCategoryList.size(); i++) {
                    loSelectedValue += " > " + loCategoryList.get(i);
                }
                button.setText(loSelectedValue);
                // getInt returns 0 when "Id" is missing. Only -1 keeps the placeholder colour.
                miCategoryId = data.getExtras().getInt("Id");
                int loColorId = (miCategoryId == -1) ? R.color.GreySubTitle : R.color.GreyTitle;
                button.setTextColor(getResources().getColor(loColorId));
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public ArrayAdapter<String> getAdapter(String[] values) {
        ArrayAdapter<String> loAdapter = new ArrayAdapter<String>(this, R.layout.row_spinner, values);
        loAdapter.setDropDownViewResource(R.layout.row_spinner_dropdown);
        return loAdapter;
    }

    @Override
    public boolean onItemClick(Spinner spinner, View view, int position, long id) {
        mbIsSelected = true;
        spinner.setSelected(true);
        // Writes the chosen text into the spinner's own tvSpinner label, the same view
        // setSelectedValues fills.
        TextView txtView = (TextView) spinner.findViewById(R.id.tvSpinner);
        txtView.setText(spinner.getAdapter().getItem(position).toString());
        int color = (position == 0) ? R.color.GreySubTitle : R.color.GreyTitle;
        // The type spinner in openTypeDialog also has the id spType, so its clicks take this
        // branch and update the activity's views below. Every other spinner, spShow included,
        // takes the show branch.
        if (spinner.getId() == R.id.spType) {
            // Position 0 is the placeholder, giving -1; position 2 gives 1.
            miTypeId = position - 1;
        } else {
            if (position == 0) {
                miShowId = -1;
            } else {
                // Show ids come from the response, offset by one for the hint row.
                miShowId = moShowListResponse.getShowList().get(position - 1).getShowId();
            }
        }
        txtView.setTextColor(getResources().getColor(color));
        Log.i("position", String.valueOf(position));
        Log.i("getText", spinner.getAdapter().getItem(position).toString());
        // Only the type spinner changes the keyword field and category controls. Its position 0
        // leaves them unchanged, and only position 1 offers the BISAC category.
        if (spinner.getId() != R.id.spType) {
            return true;
        }
        if (position == 1) {
            moIlKeywords.setVisibility(View.VISIBLE);
            moIlKeywords.setHint("Enter title or ISBN");
            moEtKeywords.setText("");
            moTvBisacSubject.setVisibility(View.VISIBLE);
            moButtonCategory.setVisibility(View.VISIBLE);
        } else if (position == 2) {
            moIlKeywords.setVisibility(View.VISIBLE);
            moIlKeywords.setHint("Enter author name");
            moEtKeywords.setText("");
            moTvBisacSubject.setVisibility(View.GONE);
            moButtonCategory.setVisibility(View.GONE);
        } else if (position == 3) {
            moIlKeywords.setVisibility(View.VISIBLE);
            moIlKeywords.setHint("Enter publisher name");
            moEtKeywords.setText("");
            moTvBisacSubject.setVisibility(View.GONE);
            moButtonCategory.setVisibility(View.GONE);
        }

        return true;
    }

    public void onSearchClick(View view) {
        // The event is sent before validation, so it fires even when no search starts.
        AppGlobal.getInstance().trackEvent("app", "click", "Tote_" + getString(R.string.BTN_SEARCH_TITLE));
        msKeyword = moEtKeywords.getText().toString().trim();
        if (validate()) {
            Intent inSearch = new Intent(this, TitleSearchResult.class);
            // Every extra is a string, and unset ids are sent as "" rather than "-1".
            inSearch.putExtra("Keyword", (TextUtils.isEmpty(msKeyword)) ? "" : msKeyword);
            inSearch.putExtra("Type", (miTypeId == -1) ? "" : "" + (miTypeId));
            inSearch.putExtra("CategoryId", (miCategoryId == -1) ? "" : "" + (miCategoryId));
            inSearch.putExtra("ShowId", (miShowId == -1) ? "" : "" + (miShowId));
            startActivity(inSearch);
        }
    }

    public boolean validate() {
        boolean lbValid = false;
        // Fails when nothing is chosen, or when only a type is chosen and the keyword is empty.
        // For example, type 0, keyword "" and no category or show fails, while the same type with
        // show 12 passes.
        if (miCategoryId == -1 && miShowId == -1 && miTypeId == -1) {
            Common.showErrorDialog(this, getString(R.string.ERROR_TITLE_SEARCH));
        } else if (miTypeId != -1 && msKeyword.length() <= 0 && miCategoryId == -1 && miShowId == -1) {
            Common.showErrorDialog(this, getString(R.string.ERROR_TITLE_SEARCH_TYPE));
        } else {
            lbValid = true;
        }
        return lbValid;
    }

    public void openTypeDialog() {
        final LayoutInflater factory = this.getLayoutInflater();
        final View loPopUpView = factory.inflate(R.layout.type_popup, null);
        moDialog = new Dialog(this);
        moDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        moDialog.setContentView(loPopUpView);
        // The dialog window fills the screen and gets a transparent background.
        moDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        moDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Button btnCancel = moDialog.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moDialog.dismiss();
            }
        });
        Spinner loSpType = (Spinner) moDialog.findViewById(R.id.spType);
        loSpType.setAdapter(getAdapter(moDialog.getContext().getResources().getStringArray(R.array.type)));
        // The dialog opens with the current type already shown in its spinner.
        setSelectedValues(loSpType, moDialog.getContext().getResources().getStringArray(R.array.type)[miTypeId + 1], miTypeId + 1);
        // Clicks go to onItemClick, which updates miTypeId and the activity's keyword and category
        // views, not the dialog's.
        loSpType.setOnItemClickListener(this);
        TextInputLayout loIlKeywords = (TextInputLayout) moDialog.findViewById(R.id.ilKeyWord);
        EditText loEtKeywords = (EditText) moDialog.findViewById(R.id.etKeywords);
        Common.setListenerWithTextInputLayout(loEtKeywords, loIlKeywords);
        loEtKeywords.setText(msKeyword);
        Button btnDone = moDialog.findViewById(R.id.btnDone);
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only Done saves the keyword; Cancel dismisses without reading the field.
                msKeyword = loEtKeywords.getText().toString().trim();
                moDialog.dismiss();
            }
        });
        // Runs on every dismissal, Cancel included. btnType therefore shows the type picked in the
        // dialog even when the keyword was not saved.
        moDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                Button btnType = (Button) findViewById(R.id.btnType);
                btnType.setText(moDialog.getContext().getResources().getStringArray(R.array.type)[miTypeId + 1]);
                int loColorId = (miTypeId == -1) ? R.color.GreySubTitle : R.color.GreyTitle;
                btnType.setTextColor(getResources().getColor(loColorId));
            }
        });
        moDialog.show();
    }

    public void setSelectedValues(Spinner spinner, String value, int position) {
        // Skips empty values and the literal text "null", leaving the label unchanged.
        if (!TextUtils.isEmpty(value) && !value.equals("null")) {
            spinner.setSelected(true);
            TextView txtView = (TextView) spinner.findViewById(R.id.tvSpinner);
            txtView.setText(value);
            // Position 0 is the placeholder and gets the subtitle colour.
            int color = (position == 0) ? R.color.GreySubTitle : R.color.GreyTitle;
            txtView.setTextColor(getResources().getColor(color));
        }
    }

    /**
     * Fetches the show list off the main thread while a non-cancelable progress dialog is shown.
     */
    public class ShowDetail extends AsyncTask<String, Integer, ShowListResponse> {
        ProgressDialog loProgress;

        @Override
        protected void onPreExecute() {
            loProgress = new ProgressDialog(TitleSearch.this);
            loProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            loProgress.setMessage("Please wait...");
            loProgress.setCancelable(false);
            loProgress.show();
        }

        @Override
        protected ShowListResponse doInBackground(String... params) {
            // Runs on a background thread; the result is handed to onPostExecute on the main
            // thread.
            return new TitleSearchManager().showList(TitleSearch.this, null);
        }

        @Override
        protected void onPostExecute(ShowListResponse showListResponse) {
            // The progress dialog is dismissed before the response is checked, so it closes
            // whatever the outcome.
            if (loProgress.isShowing()) {
                loProgress.dismiss();
            }
            // Only SUCCESS stores the response and builds the form. The two error codes show an
            // error dialog through showErrorDialogExit, and any other code leaves the form as it
            // was.
            if (showListResponse.getResponseCode() == WebServiceResponseCodes.SUCCESS) {
                moShowListResponse = showListResponse;
                initializeComponents();
            } else if (showListResponse.getResponseCode() == WebServiceResponseCodes.INVALID_RESPONSE) {
                Common.showErrorDialogExit(TitleSearch.this, getString(R.string.SERVER_ERROR));
            } else if (showListResponse.getResponseCode() == WebServiceResponseCodes.NETWORK_NOT_AVAILABLE) {
                Common.showErrorDialogExit(TitleSearch.this, getString(R.string.CONNECTION_ERROR));
            }
        }
    }
}
