package com.solsaza.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.solsaza.AppGlobal;
import com.solsaza.R;
import com.solsaza.entities.BookDetailResponse;

import java.util.ArrayList;

/**
 * Publisher tab of a book. It shows the BookDetailResponse stored in the arguments under the
 * TAB_PUBLISHER string key.
 */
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
        final BookDetailResponse moResponse = (BookDetailResponse)  getArguments().get(getString(R.string.TAB_PUBLISHER));

        ((ScrollView) moView.findViewById(R.id.svPublisherDetail)).setVisibility(View.VISIBLE);

        ((TextView)moView.findViewById(R.id.tvTitle)).setText(moResponse.getName());

        // Each divider goes with one row: viewPub1 with name, viewPub2 with address, viewPub3 with
        // phone and viewPub4 with email. The website row has no divider.
        View loView1 = moView.findViewById(R.id.viewPub1);
        View loView2 = moView.findViewById(R.id.viewPub2);
        View loView3 = moView.findViewById(R.id.viewPub3);
        View loView4 = moView.findViewById(R.id.viewPub4);

        TextView  loName      = ((TextView)moView.findViewById(R.id.tvName));
        TableRow  loTableName = (TableRow) moView.findViewById(R.id.tableName);

        // No value (null, checked first), a single space, "N/A", "NA" or "" hides the row and
        // its divider. The same rule is used for address, phone, fax and email.
        if(moResponse.getPublisherName() == null || moResponse.getPublisherName().contentEquals(" ") || moResponse.getPublisherName().equals("N/A") || moResponse.getPublisherName().equals("NA") || moResponse.getPublisherName().isEmpty())
        {
            loTableName.setVisibility(View.GONE);
            loView1.setVisibility(View.GONE);
        }
        else
        {
            loTableName.setVisibility(View.VISIBLE);
            loView1.setVisibility(View.VISIBLE);
            loName.setText(moResponse.getPublisherName());
        }

        TextView  loAddress      = ((TextView)moView.findViewById(R.id.tvAddress));
        TableRow  loTableAddress = (TableRow) moView.findViewById(R.id.tableAddress);

        if(moResponse.getPublisherAddress() == null || moResponse.getPublisherAddress().contentEquals(" ") || moResponse.getPublisherAddress().equals("N/A") || moResponse.getPublisherAddress().equals("NA") || moResponse.getPublisherAddress().isEmpty())
        {
            loTableAddress.setVisibility(View.GONE);
            loView2.setVisibility(View.GONE);
        }
        else
        {
            loTableAddress.setVisibility(View.VISIBLE);
            loView2.setVisibility(View.VISIBLE);
            loAddress.setText(moResponse.getPublisherAddress());
        }

        TextView  loPhoneAndFax = ((TextView)moView.findViewById(R.id.tvPhoneNo));
        TableRow loRowPhone     = (TableRow) moView.findViewById(R.id.tablePhone);

        // The row's visibility depends only on the phone. The fax is added as a second line only
        // when a phone is shown, so a fax without a phone is never displayed.
        if(moResponse.getPhone() == null || moResponse.getPhone().contentEquals(" ") || moResponse.getPhone().equals("N/A") || moResponse.getPhone().equals("NA") || moResponse.getPhone().isEmpty())
        {
            loRowPhone.setVisibility(View.GONE);
            loView3.setVisibility(View.GONE);
        }
        else
        {
            loRowPhone.setVisibility(View.VISIBLE);
            loView3.setVisibility(View.VISIBLE);
            String lsFax    = "";
            String lsPhone  = "Phone: "+moResponse.getPhone();

            if(!(moResponse.getFax() == null || moResponse.getFax().contentEquals(" ") || moResponse.getFax().equals("N/A") || moResponse.getFax().equals("NA") || moResponse.getFax().isEmpty()))
                lsFax = "Fax: "+moResponse.getFax();

            if(!lsFax.isEmpty())
                loPhoneAndFax.setText(lsPhone+"\n"+lsFax);
            else
                loPhoneAndFax.setText(lsPhone);
        }

        TextView  loEmail      = ((TextView)moView.findViewById(R.id.tvEmail));
        TableRow  loTableEmail = (TableRow) moView.findViewById(R.id.tableEmail);

        if(moResponse.getEmail() == null || moResponse.getEmail().contentEquals(" ") || moResponse.getEmail().equals("N/A") || moResponse.getEmail().equals("NA") || moResponse.getEmail().isEmpty())
        {
            loTableEmail.setVisibility(View.GONE);
            loView4.setVisibility(View.GONE);
        }
        else
        {
            loTableEmail.setVisibility(View.VISIBLE);
            loView4.setVisibility(View.VISIBLE);
            loEmail.setText(moResponse.getEmail());
        }

        TextView  loWebsite    = ((TextView)moView.findViewById(R.id.tvWebsite));
        TableRow  loTableWebsite = (TableRow) moView.findViewById(R.id.tableWebsite);

        // Website entries are joined with newlines, so ["a.com", "b.com"] becomes "a.com\nb.com".
        // An empty list leaves "N/A", which hides the row.
        ArrayList<String> lWebsite = moResponse.getWebsite();
        String            lsWebsite="N/A";

        for(int i=0; i<lWebsite.size(); i++)
        {
            if(i == 0)
                lsWebsite = lWebsite.get(i);
            else
                lsWebsite =lsWebsite+"\n"+lWebsite.get(i);
        }

        // A list holding just " " or "NA" also hides the row, because the joined string equals
        // that entry.
        if(lsWebsite.equals("N/A") || lsWebsite.equals("NA") || lsWebsite.isEmpty() || lsWebsite.contentEquals(" "))
            loTableWebsite.setVisibility(View.GONE);
        else
        {
            loTableWebsite.setVisibility(View.VISIBLE);
            loWebsite.setText(lsWebsite);
        }

        // The PubMatch section stays hidden unless a URL is present. A tap hands that URL to
        // ACTION_VIEW.
        final String lsUrl = moResponse.getPubMatchUrl();
        if(!TextUtils.isEmpty(lsUrl))
        {
            ((LinearLayout)moView.findViewById(R.id.llPubmatchLayout)).setVisibility(View.VISIBLE);

            (moView.findViewById(R.id.llPubmatch)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // No call for web service
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(lsUrl));
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    public void onResume() {

        // Tracked on every resume, not only when the view is first created.
        AppGlobal.getInstance().trackScreenView(getString(R.string.Tote_TAB_PUBLISHER));
        super.onResume();
    }

}
