/*
 * Shows the publisher tab of a book's detail screen from a BookDetailResponse held in the fragment
 * arguments. Each contact field gets its own table row; rows whose value is missing or a
 * placeholder are hidden, and so is their divider where there is one. Fax is shown only inside the
 * phone row. Websites are joined into a single row, and a PubMatch link appears only when a URL is
 * present.
 */
package com.solsaza.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.solsaza.AppGlobal;
import com.solsaza.R;
import com.solsaza.entities.BookDetailResponse;

import java.util.ArrayList;

public class PublisherDetailFragment extends Fragment {

    View moView;
    public PublisherDetailFragment() {

    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        moView = inflater.inflate(R.layout.publisher_detail, container, false);
        initializeComponents();
        return moView;
    }

    public void initializeComponents()
    {
        // The arguments must hold a BookDetailResponse under the TAB_PUBLISHER string key, or the
        // lines below throw a NullPointerException.
        final BookDetailResponse loResponse = (BookDetailResponse)  getArguments().get(getString(R.string.TAB_PUBLISHER));

        moView.findViewById(R.id.svPublisherDetail).setVisibility(View.VISIBLE);

        ((TextView)moView.findViewById(R.id.tvTitle)).setText(loResponse.getName());

        // Dividers for the name, address, phone and email rows, in that order. The website row has
        // none.
        View loView1 = moView.findViewById(R.id.viewPub1);
        View loView2 = moView.findViewById(R.id.viewPub2);
        View loView3 = moView.findViewById(R.id.viewPub3);
        View loView4 = moView.findViewById(R.id.viewPub4);

        TextView  loName      = ((TextView)moView.findViewById(R.id.tvName));
        TableRow  loTableName = (TableRow) moView.findViewById(R.id.tableName);

        // No value (null, checked first), a single space, "N/A", "NA" or "" hides the row and
        // its divider. The same rule is used for address, phone, fax and email.
        if(loResponse.getPublisherName() == null || loResponse.getPublisherName().contentEquals(" ") || loResponse.getPublisherName().equals("N/A") || loResponse.getPublisherName().equals("NA") || loResponse.getPublisherName().isEmpty())
        {
            loTableName.setVisibility(View.GONE);
            loView1.setVisibility(View.GONE);
        }
        else
        {
            loTableName.setVisibility(View.VISIBLE);
            loView1.setVisibility(View.VISIBLE);
            loName.setText(loResponse.getPublisherName());
        }

        TextView  loAddress      = ((TextView)moView.findViewById(R.id.tvAddress));
        TableRow  loTableAddress = (TableRow) moView.findViewById(R.id.tableAddress);

        if(loResponse.getPublisherAddress() == null || loResponse.getPublisherAddress().contentEquals(" ") || loResponse.getPublisherAddress().equals("N/A") || loResponse.getPublisherAddress().equals("NA") || loResponse.getPublisherAddress().isEmpty())
        {
            loTableAddress.setVisibility(View.GONE);
            loView2.setVisibility(View.GONE);
        }
        else
        {
            loTableAddress.setVisibility(View.VISIBLE);
            loView2.setVisibility(View.VISIBLE);
            loAddress.setText(loResponse.getPublisherAddress());
        }

        TextView  loPhoneAndFax = ((TextView)moView.findViewById(R.id.tvPhoneNo));
        TableRow loRowPhone     = (TableRow) moView.findViewById(R.id.tablePhone);

        if(loResponse.getPhone() == null || loResponse.getPhone().contentEquals(" ") || loResponse.getPhone().equals("N/A") || loResponse.getPhone().equals("NA") || loResponse.getPhone().isEmpty())
        {
            loRowPhone.setVisibility(View.GONE);
            loView3.setVisibility(View.GONE);
        }
        else
        {
            loRowPhone.setVisibility(View.VISIBLE);
            loView3.setVisibility(View.VISIBLE);
            String lsFax    = "";
            String lsPhone  = "Phone: "+loResponse.getPhone();

            // Fax uses the same placeholder test, but it is checked only when a phone number
            // exists, so a fax alone is never shown. For example, phone P with fax F gives "Phone:
            // P" and "Fax: F" on two lines, while fax "N/A" gives "Phone: P" alone.
            if(!(loResponse.getFax() == null || loResponse.getFax().contentEquals(" ") || loResponse.getFax().equals("N/A") || loResponse.getFax().equals("NA") || loResponse.getFax().isEmpty()))
                lsFax = "Fax: "+loResponse.getFax();

            if(!lsFax.isEmpty())
                loPhoneAndFax.setText(lsPhone+"\n"+lsFax);
            else
                loPhoneAndFax.setText(lsPhone);
        }

        TextView  loEmail      = ((TextView)moView.findViewById(R.id.tvEmail));
        TableRow  loTableEmail = (TableRow) moView.findViewById(R.id.tableEmail);

        if(loResponse.getEmail() == null || loResponse.getEmail().contentEquals(" ") || loResponse.getEmail().equals("N/A") || loResponse.getEmail().equals("NA") || loResponse.getEmail().isEmpty())
        {
            loTableEmail.setVisibility(View.GONE);
            loView4.setVisibility(View.GONE);
        }
        else
        {
            loTableEmail.setVisibility(View.VISIBLE);
            loView4.setVisibility(View.VISIBLE);
            loEmail.setText(loResponse.getEmail());
        }

        TextView  loWebsite    = ((TextView)moView.findViewById(R.id.tvWebsite));
        TableRow  loTableWebsite = (TableRow) moView.findViewById(R.id.tableWebsite);

        // getWebsite must not return null, since size() is called on it. An empty list leaves the
        // starting value "N/A", which hides the row below.
        ArrayList<String> loWebsiteList = loResponse.getWebsite();
        String            lsWebsite="N/A";

        // The entries are joined with newlines. For example, ["a", "b"] becomes "a\nb", and a
        // single entry is used as it is.
        for(int i=0; i<loWebsiteList.size(); i++)
        {
            if(i == 0)
                lsWebsite = loWebsiteList.get(i);
            else
                lsWebsite =lsWebsite+"\n"+loWebsiteList.get(i);
        }

        // Only the joined text is checked, so a placeholder hides the row only when it is the
        // whole text. For example, ["NA", "x"] still shows "NA\nx".
        if(lsWebsite.equals("N/A") || lsWebsite.equals("NA") || lsWebsite.isEmpty() || lsWebsite.contentEquals(" "))
            loTableWebsite.setVisibility(View.GONE);
        else
        {
            loTableWebsite.setVisibility(View.VISIBLE);
            loWebsite.setText(lsWebsite);
        }

        final String lsUrl = loResponse.getPubMatchUrl();
        // The PubMatch section's visibility is changed only when a URL exists. Otherwise it is
        // left as the layout declares it and gets no click handler.
        if(!TextUtils.isEmpty(lsUrl))
        {
            moView.findViewById(R.id.llPubmatchLayout).setVisibility(View.VISIBLE);

            moView.findViewById(R.id.llPubmatch).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // No call for web service
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(lsUrl));
                    // The URL is handed to whatever app handles ACTION_VIEW for it.
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    public void onResume() {

        // A screen view named by the publisher tab string is recorded on every resume.
        AppGlobal.getInstance().trackScreenView(getString(R.string.Tote_TAB_PUBLISHER));
        super.onResume();
    }

}
