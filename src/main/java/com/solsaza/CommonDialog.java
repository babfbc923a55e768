/*
 * One dialog class serves five forms, picked by the type string passed to the constructor.
 * Subscribe is a sign-up form with name, email and library type. Create, EmailList, EmailXLS and
 * EmailCSV each use the single shared text field. initializeComponents reveals the widgets the
 * type needs, sets the title, button text and hint, and wires the action button to validate input
 * and start one of two AsyncTasks. Subscribe posts a JSON member record through Common;
 * MyListActivity posts a parameter map to a mylist_tote endpoint chosen by the same type string.
 * Both tasks show a blocking spinner and end in an error dialog or a confirmation alert whose OK
 * button cancels this dialog.
 */
package com.solsaza;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputLayout;
import com.solsaza.business.MyListsManager;
import com.solsaza.entities.MyListActivityResponse;
import com.solsaza.entities.MyListsListResponse;
import com.solsaza.interfaces.Constants.WebServiceResponseCodes;
import com.solsaza.util.Common;
import com.solsaza.util.WebService;
import com.rey.material.widget.Spinner;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonDialog extends Dialog implements Spinner.OnItemClickListener {

    Context moContext;
    /**
     * Compared case-insensitively everywhere; a value matching none of the five types leaves the
     * title, button text and hint blank.
     */
    String msDialogType = "";
    /**
     * Sent only by the three email types; Create and Subscribe do not read it.
     */
    int miAssociationId = 0;
    MyListsListResponse moMyListsListResponse = null;
    // Dialog types: Subscribe, Create, EmailList, EmailXLS, EmailCSV

    public CommonDialog(Context toContext, String tsDialogType, int tiAssociationId, MyListsListResponse toMyListsListResponse) {
        super(toContext);
        moContext = toContext;
        msDialogType = tsDialogType;
        miAssociationId = tiAssociationId;
        moMyListsListResponse = toMyListsListResponse;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature has to be requested before any content view is set, which is why it
        // comes before super.onCreate and setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_dialog);
        initializeComponents();
    }

    public void initializeComponents() {
        TextView loTvTitle = (TextView) findViewById(R.id.tvTitle);
        Button loBtnAction = (Button) findViewById(R.id.btnAction);

        TextInputLayout loIlCommon = (TextInputLayout) findViewById(R.id.ilCommon);
        EditText loEtCommon = (EditText) findViewById(R.id.etCommon);

        TextInputLayout loIlFirstName = (TextInputLayout) findViewById(R.id.ilFirstName);
        final EditText loEtFirstName = (EditText) findViewById(R.id.etFirstName);
        TextInputLayout loIlLastName = (TextInputLayout) findViewById(R.id.ilLastName);
        final EditText loEtLastName = (EditText) findViewById(R.id.etLastName);
        TextInputLayout loIlEmail = (TextInputLayout) findViewById(R.id.ilEmail);
        final EditText loEtEmail = (EditText) findViewById(R.id.etEmail);
        final Spinner loSpLibraryType = (Spinner) findViewById(R.id.spLibraryType);
        // The spinner is filled from the libraryType array for every dialog type; picks are
        // handled in onItemClick below.
        loSpLibraryType.setAdapter(getAdapter(getContext().getResources().getStringArray(R.array.libraryType)));
        loSpLibraryType.setOnItemClickListener(this);

        // Empty defaults are what an unmatched type ends up showing.
        String lsTitle = "", lsAction = "", lsHint = "";

        if (msDialogType.equalsIgnoreCase("Subscribe")) {
            // Subscribe uses its own first name, last name and email fields inside llSubscribe;
            // the shared ilCommon field is not made visible for this type.
            loEtFirstName.requestFocus();

            LinearLayout loLlSubscribe = (LinearLayout) findViewById(R.id.llSubscribe);
            loLlSubscribe.setVisibility(View.VISIBLE);
            lsTitle = moContext.getString(R.string.TITLE_SUBSCRIBE);
            lsAction = moContext.getString(R.string.BTN_SUBSCRIBE);
        } else if (msDialogType.equalsIgnoreCase("Create")) {
            lsTitle = moContext.getString(R.string.TITLE_CREATE_LIST);
            lsAction = moContext.getString(R.string.BTN_SAVE_DIALOG);
            // Only Create capitalises each word of the input; the email types keep the layout's
            // input type.
            loEtCommon.setRawInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
            loIlCommon.setVisibility(View.VISIBLE);
            lsHint = moContext.getString(R.string.HINT_NEW_LIST);
        } else if (msDialogType.equalsIgnoreCase("EmailList")) {
            lsTitle = moContext.getString(R.string.TITLE_EMAIL_LIST);
            lsAction = moContext.getString(R.string.BTN_SEND_LIST);
            loIlCommon.setVisibility(View.VISIBLE);
            lsHint = moContext.getString(R.string.HINT_EMAIL_ADDRESS);
        } else if (msDialogType.equalsIgnoreCase("EmailXLS")) {
            lsTitle = moContext.getString(R.string.TITLE_EMAIL_XLS);
            lsAction = moContext.getString(R.string.BTN_SEND_XLS);
            loIlCommon.setVisibility(View.VISIBLE);
            lsHint = moContext.getString(R.string.HINT_EMAIL_ADDRESS);
        } else if (msDialogType.equalsIgnoreCase("EmailCSV")) {
            lsTitle = moContext.getString(R.string.TITLE_EMAIL_CSV);
            lsAction = moContext.getString(R.string.BTN_SEND_CSV);
            loIlCommon.setVisibility(View.VISIBLE);
            lsHint = moContext.getString(R.string.HINT_EMAIL_ADDRESS);
        }

        loTvTitle.setText(lsTitle);
        loBtnAction.setText(lsAction);
        // The hint is set even when empty, as it is for Subscribe.
        loIlCommon.setHint(lsHint);

        // Set listener
        Common.setListenerWithTextInputLayout(loEtCommon, loIlCommon);
        // Each EditText is tied to its TextInputLayout through Common's helper, including fields
        // that stay hidden for the current type.
        Common.setListenerWithTextInputLayout(loEtFirstName, loIlFirstName);
        Common.setListenerWithTextInputLayout(loEtLastName, loIlLastName);
        Common.setListenerWithTextInputLayout(loEtEmail, loIlEmail);

        ImageView loIvClose = (ImageView) findViewById(R.id.ivClose);
        loIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Track event
        final String lsActionTitle = lsTitle + " - " + lsAction;
        // lsActionTitle joins the title and button text with " - "; each press is tracked with a
        // "Tote_" prefix before any validation runs.
        loBtnAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AppGlobal.getInstance().trackEvent("app", "click", "Tote_" + lsActionTitle);

                if (msDialogType.equalsIgnoreCase("Subscribe")) {
                    // validate shows its own error dialog and returns false, so a failed check
                    // simply ends this click.
                    if (validate()) {
                        // Connectivity is checked up front only for Subscribe; the list actions
                        // learn of a missing network from the NETWORK_NOT_AVAILABLE response code
                        // instead.
                        if (Common.isInternetAvailable(moContext)) {
                            // Spinner position 0 counts as no choice and is sent as an empty
                            // string; any other position sends that item's text. All text fields
                            // are trimmed here, before the task runs.
                            Subscribe loSubscribe = new Subscribe(loEtFirstName.getText().toString().trim(), loEtLastName.getText().toString().trim(), loEtEmail.getText().toString().trim(), loSpLibraryType.getSelectedItemPosition() == 0 ? "" : loSpLibraryType.getSelectedItem().toString());
                            loSubscribe.execute();
                        } else {
                            Common.showErrorDialog(moContext, moContext.getString(R.string.CONNECTION_ERROR));
                        }
                    }
                } else {
                    String lsError = null;
                    EditText loEtCommon = (EditText) findViewById(R.id.etCommon);
                    // Counts the characters left after trim, so input of only spaces counts as empty.
                    if (loEtCommon.getText().toString().trim().length() > 0) { // Valid

                        // The email format is checked only for the three email types; for Create
                        // any non-blank name goes straight to the task.
                        if (!(msDialogType.equalsIgnoreCase("EmailList") || msDialogType.equalsIgnoreCase("EmailCSV") || msDialogType.equalsIgnoreCase("EmailXLS")) || Common.isValidPattern(Patterns.EMAIL_ADDRESS.pattern(), loEtCommon.getText().toString())) {
                            new MyListActivity(loEtCommon.getText().toString().trim()).execute();
                        } else {
                            Common.showErrorDialog(moContext, moContext.getString(R.string.ERROR_VALID_EMAIL_ADDRESS));
                        }
                    } else {
                        // Create and the email types each get their own empty-input message.
                        if (msDialogType.equalsIgnoreCase("Create")) {
                            lsError = moContext.getString(R.string.ERROR_NEW_LIST_NAME);
                        } else if (msDialogType.equalsIgnoreCase("EmailList") || msDialogType.equalsIgnoreCase("EmailCSV") || msDialogType.equalsIgnoreCase("EmailXLS")) {
                            lsError = moContext.getString(R.string.ERROR_EMAIL_ADDRESS);
                        }
                        Common.showErrorDialog(moContext, lsError);
                    }
                }
            }
        });

        this.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        this.setCanceledOnTouchOutside(false);
    }

    /**
     * Checks the subscribe fields in a fixed order: first name present, last name present, email
     * present, then email format. It stops at the first failure, so only one error dialog appears,
     * and returns true only when all four pass. Presence is tested on trimmed text, so a field of
     * only spaces counts as empty.
     */
    public boolean validate() {
        boolean lbValidate = false;
        final EditText loEtFirstName = (EditText) findViewById(R.id.etFirstName);
        final EditText loEtLastName = (EditText) findViewById(R.id.etLastName);
        final EditText loEtEmail = (EditText) findViewById(R.id.etEmail);

        if (loEtFirstName.getText().toString().trim().length() <= 0) {
            Common.showErrorDialog(moContext, moContext.getString(R.string.ERROR_FIRST_NAME));
        } else if (loEtLastName.getText().toString().trim().length() <= 0) {
            Common.showErrorDialog(moContext, moContext.getString(R.string.ERROR_LAST_NAME));
        } else if (loEtEmail.getText().toString().trim().length() <= 0) {
            Common.showErrorDialog(moContext, moContext.getString(R.string.ERROR_EMAIL_ADDRESS));
        } else if (!Common.isValidPattern(Patterns.EMAIL_ADDRESS.pattern(), loEtEmail.getText().toString())) {
            Common.showErrorDialog(moContext, moContext.getString(R.string.ERROR_VALID_EMAIL_ADDRESS));
        } else {
            lbValidate = true;
        }

        return lbValidate;
    }

    /**
     * Uses the app's own row layouts, one for the closed spinner and one for its drop-down list.
     */
    public ArrayAdapter<String> getAdapter(String[] tsSpinnerItems) {
        ArrayAdapter<String> loAdapter = new ArrayAdapter<String>(getContext(), R.layout.row_spinner, tsSpinnerItems);
        loAdapter.setDropDownViewResource(R.layout.row_spinner_dropdown);

        return loAdapter;
    }

    /**
     * Copies the picked item's text into the spinner's tvSpinner view. Position 0, the entry that
     * the subscribe request treats as no choice, gets the GreySubTitle colour and every other
     * position gets GreyTitle. Returning true marks the click as handled.
     */
    @Override
    public boolean onItemClick(Spinner view, View v, int position, long id) {
        final Spinner loSpinner = view;
        loSpinner.setSelected(true);
        final TextView loTvSpinner = (TextView) loSpinner.findViewById(R.id.tvSpinner);
        loTvSpinner.setText(loSpinner.getAdapter().getItem(position).toString());
        int liTextColor = position == 0 ? R.color.GreySubTitle : R.color.GreyTitle;
        loTvSpinner.setTextColor(moContext.getResources().getColor(liTextColor));

        return true;
    }

    /**
     * Used for success messages. The OK listener's cancel() resolves to this CommonDialog, so
     * confirming closes the whole form, not only the alert.
     */
    public void showDialogClick(String message) {
        new AlertDialog.Builder(moContext)
                .setMessage(message)
                .setPositiveButton(moContext.getString(R.string.ALERT_BUTTON_OK), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cancel();
                    }
                })
                .show();
    }


    // THREADS

    public class Subscribe extends AsyncTask<String, Integer, String> {

        /**
         * The constructor stores the values read from the form at click time, so the background
         * thread never touches the views.
         */
        ProgressDialog loProgress;
        String lsFName = "", lsLName = "", lsEmail = "", lsLibraryType = "";

        public Subscribe(String tsFName, String tsLName, String tsEmail, String tsLibraryType) {
            lsFName = tsFName;
            lsLName = tsLName;
            lsEmail = tsEmail;
            lsLibraryType = tsLibraryType;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Show progress
            loProgress = new ProgressDialog(moContext);
            loProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            loProgress.setMessage("Please wait...");
            loProgress.setCancelable(false);
            // Because the spinner cannot be cancelled, it stays up until onPostExecute dismisses
            // it.
            loProgress.show();
        }

        @Override
        protected String doInBackground(String... params) {

            // Builds an object with email_address, a "pending" status, and a merge_fields object
            // holding FNAME, LNAME and LIBTYPE. A JSONException only prints the stack, and
            // whatever was already put is still sent.
            JSONObject loSubscribeObject = new JSONObject();
            try {
                loSubscribeObject.put("email_address", lsEmail);
                loSubscribeObject.put("status", "pending");
                JSONObject loMergeFieldsObject = new JSONObject();
                loMergeFieldsObject.put("FNAME", lsFName);
                loMergeFieldsObject.put("LNAME", lsLName);
                loMergeFieldsObject.put("LIBTYPE", lsLibraryType);
                loSubscribeObject.put("merge_fields", loMergeFieldsObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The reply body comes back as a string; onPostExecute treats a null or empty reply as
            // a server error.
            return Common.doHttpPostMailChimp(loSubscribeObject.toString());
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Dismiss progress
            if (loProgress != null && loProgress.isShowing()) {
                loProgress.dismiss();
            }

            if (!TextUtils.isEmpty(result)) {

                JSONObject loResultObject = null;

                try {
                    loResultObject = new JSONObject(result);
                    String lsStatus = loResultObject.optString("status");
                    // A "pending" status, or a "Member Exists" title for an address already
                    // subscribed, both show the same thank-you alert. Any other reply, or one that
                    // is not valid JSON, shows the subscribe error.
                    if (lsStatus.equalsIgnoreCase("pending")) {
                        showDialogClick(moContext.getString(R.string.TV_SUBSCRIBE_THANK_YOU));
                    } else {
                        String lsTitle = loResultObject.optString("title");
                        if (!TextUtils.isEmpty(lsTitle) && lsTitle.equalsIgnoreCase("Member Exists")) {
                            showDialogClick(moContext.getString(R.string.TV_SUBSCRIBE_THANK_YOU));
                        } else {
                            Common.showErrorDialog(moContext, moContext.getString(R.string.ERROR_SUBSCRIBE));
                        }
                    }
                } catch (JSONException e) {
                    Common.showErrorDialog(moContext, moContext.getString(R.string.ERROR_SUBSCRIBE));
                    e.printStackTrace();
                }

            } else {
                Common.showErrorDialog(moContext, moContext.getString(R.string.SERVER_ERROR));
            }
        }
    }

    public class MyListActivity extends AsyncTask<String, Integer, MyListActivityResponse> {

        /**
         * The text passed in is a list name for Create and an email address for the three email
         * types.
         */
        ProgressDialog loProgress;
        String lsText = "";
        // Create, Email

        public MyListActivity(String tsText) {
            lsText = tsText;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Show progress
            loProgress = new ProgressDialog(moContext);
            loProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            loProgress.setMessage("Please wait...");
            loProgress.setCancelable(false);
            loProgress.show();
        }

        @Override
        protected MyListActivityResponse doInBackground(String... params) {

            WebService.Request req = new WebService().new Request();
            HashMap<String, Object> data = new HashMap<>();
            String lsURL = null;

            // Only the list name is URL-encoded; for example, "My List" becomes "My+List". UTF-8
            // is a charset every Java platform must support, so the fallback to the raw name is
            // not expected to run. Email addresses are sent as typed, after trimming.
            if (msDialogType.equalsIgnoreCase("Create")) { // lsText = ListName
                lsURL = "mylist_tote/create_emptylist";
                String encodeListName = "";
                try {
                    encodeListName = URLEncoder.encode(lsText, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    encodeListName = lsText;
                    e.printStackTrace();
                }
                // Every branch sends the device's unique id from Common as user_id.
                data.put("user_id", Common.getDeviceUniqueId(moContext));
                data.put("association_name", encodeListName);
            } else if (msDialogType.equalsIgnoreCase("EmailList")) { // lsText = Email
                lsURL = "mylist_tote/email_list";
                data.put("user_id", Common.getDeviceUniqueId(moContext));
                // The three email branches send the same three fields and differ only in the
                // endpoint URL.
                data.put("association_id", miAssociationId);
                data.put("email_id", lsText);
            } else if (msDialogType.equalsIgnoreCase("EmailXLS")) { // lsText = Email
                lsURL = "mylist_tote/export_xls";
                data.put("user_id", Common.getDeviceUniqueId(moContext));
                data.put("association_id", miAssociationId);
                data.put("email_id", lsText);
            } else if (msDialogType.equalsIgnoreCase("EmailCSV")) { // lsText = Email
                lsURL = "mylist_tote/export_csv";
                data.put("user_id", Common.getDeviceUniqueId(moContext));
                data.put("association_id", miAssociationId);
                data.put("email_id", lsText);
            }

            req.setRequest(data);

            return new MyListsManager().myListActivity(moContext, req, lsURL);
        }

        @Override
        protected void onPostExecute(MyListActivityResponse poMyListActivityResponse) {
            super.onPostExecute(poMyListActivityResponse);

            if (loProgress != null && loProgress.isShowing()) {
                loProgress.dismiss();
            }

            // The response code is checked first, and isSuccess is read only when the code is
            // SUCCESS. Either way the server's own message is shown: a success alert, whose OK
            // closes this dialog, or an error dialog.
            if (poMyListActivityResponse.getResponseCode() == WebServiceResponseCodes.SUCCESS) {
                if (poMyListActivityResponse.isSuccess()) { // Show Alert (IsSuccess)
                    showDialogClick(poMyListActivityResponse.getMessage());
                } else { // Show Error (IsSuccess)
                    Common.showErrorDialog(moContext, poMyListActivityResponse.getMessage());
                }
            } else if (poMyListActivityResponse.getResponseCode() == WebServiceResponseCodes.INVALID_RESPONSE) {
                Common.showErrorDialog(moContext, moContext.getString(R.string.SERVER_ERROR));
            } else if (poMyListActivityResponse.getResponseCode() == WebServiceResponseCodes.NETWORK_NOT_AVAILABLE) { // No Internet access
                Common.showErrorDialog(moContext, moContext.getString(R.string.CONNECTION_ERROR));
            }
        }
    }

}
