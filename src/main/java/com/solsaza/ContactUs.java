/*
 * Shows the contact details screen. On creation it starts a background task that gets a
 * ContactUsResponse from ContactUsManager, while a spinner dialog that cannot be cancelled blocks
 * the screen. When the task finishes on the UI thread, the dialog is dismissed and the response
 * code picks the path. On success the name, address, phone, toll-free, fax and email views are
 * filled and the scroll view is revealed; an invalid response or a missing network shows an exit
 * error dialog with a server or connection message instead. The options menu reuses the home menu
 * with its first item hidden.
 */
package com.solsaza;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.solsaza.business.ContactUsManager;
import com.solsaza.entities.ContactUsResponse;
import com.solsaza.interfaces.Constants.WebServiceResponseCodes;
import com.solsaza.util.Common;

public class ContactUs extends ParentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.contact_us);

        setupToolbar(getString(R.string.TITLE_CONTACT_US));

        //get contact us
        new ContactUsAsync().execute();
    }

    public void setUpContactUs(ContactUsResponse poResponse) {
        // The scroll view is made visible only here, so on any non-success code the contact fields
        // never appear.
        findViewById(R.id.svContactUs).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tvName)).setText(poResponse.getName());
        ((TextView) findViewById(R.id.tvAddress)).setText(poResponse.getAddress());

        // Each number line shows its label followed by the value, and only the label is tinted.
        setSpannable((TextView) findViewById(R.id.tvPhoneNo), getString(R.string.TV_TELEPHONE), poResponse.getPhoneNo());
        setSpannable((TextView) findViewById(R.id.tvTollFreeNo), getString(R.string.TV_TOLLFREE), poResponse.getTollFreeNo());
        setSpannable((TextView) findViewById(R.id.tvFax), getString(R.string.TV_FAX), poResponse.getFax());

        ((TextView) findViewById(R.id.tvEmail)).setText(poResponse.getEmail());
    }

    /**
     * Builds "title value" and colours characters 0 up to the title's length. For example, title
     * "Fax:" (4 chars) and value "123" give "Fax: 123" with only "Fax:" in grey. A null value is
     * joined in as the text "null" by Java string concatenation.
     */
    public void setSpannable(TextView poTextView, String psTitle, String psValue) {
        //set text
        String text = psTitle + " " + psValue;

        //set text and color
        Spannable spanText = new SpannableString(text);
        int liColor = getResources().getColor(R.color.GreyTitle);
        // EXCLUSIVE_EXCLUSIVE keeps any text inserted at either edge of the span from picking up
        // the grey colour.
        spanText.setSpan(new ForegroundColorSpan(liColor), 0, psTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        poTextView.setText(spanText);
    }

    /**
     * Runs the contact request off the UI thread; the String parameter and Integer progress types
     * go unused.
     */
    public class ContactUsAsync extends AsyncTask<String, Integer, ContactUsResponse> {
        ProgressDialog loProgress;

        @Override
        protected void onPreExecute() {
            loProgress = new ProgressDialog(ContactUs.this);
            loProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            loProgress.setMessage("Please wait...");
            loProgress.setCancelable(false);
            loProgress.show();
        }

        @Override
        protected ContactUsResponse doInBackground(String... params) {
            // Passes null as the second argument, so the manager gets no request data from this
            // screen.
            return new ContactUsManager().contactUs(ContactUs.this, null);
        }

        @Override
        protected void onPostExecute(ContactUsResponse poContactUsResponse) {
            // The dialog is closed before the result is handled, so no error dialog opens on top
            // of it.
            if(loProgress.isShowing()){
                loProgress.dismiss();
            }

            // A response code other than these three leaves the screen empty with no dialog shown.
            if(poContactUsResponse.getResponseCode() == WebServiceResponseCodes.SUCCESS){
                setUpContactUs(poContactUsResponse);
            }else if(poContactUsResponse.getResponseCode() == WebServiceResponseCodes.INVALID_RESPONSE){
                Common.showErrorDialogExit(ContactUs.this, getString(R.string.SERVER_ERROR));
            }else if(poContactUsResponse.getResponseCode() == WebServiceResponseCodes.NETWORK_NOT_AVAILABLE){
                Common.showErrorDialogExit(ContactUs.this, getString(R.string.CONNECTION_ERROR));
            }
        }
    }


    /**
     * Inflates the shared home menu, hides the item at index 0, and returns true so the menu is
     * displayed.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_home, menu);

        //hide home button
        menu.getItem(0).setVisible(false);

        return true;
    }

}
