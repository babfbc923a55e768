/*
 * Shows the general tab of a book fair. It fills the logo, name, address, date range, deadline and
 * shipping details from a BookFairDetailResponse held in the fragment arguments. Each of the two
 * promotion texts opens its own URL in CustomWebview through startWebIntent.
 */
package com.solsaza.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.solsaza.AppGlobal;
import com.solsaza.CustomWebview;
import com.solsaza.R;
import com.solsaza.entities.BookFairDetailResponse;
import com.solsaza.util.Common;
import com.squareup.picasso.Picasso;

public class GeneralDetailFragment extends Fragment {

    View moView;
    public GeneralDetailFragment() {

    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        moView           = inflater.inflate(R.layout.general_detail, container, false);
        initializeComponents();

        return moView;
    }

    public void initializeComponents()
    {

        // The arguments must hold a BookFairDetailResponse under the TAB_GENERAL string key, or
        // the lines below throw a NullPointerException.
        final BookFairDetailResponse loResponse = (BookFairDetailResponse)  getArguments().get(getString(R.string.TAB_GENERAL));

        moView.findViewById(R.id.svGeneralDetail).setVisibility(View.VISIBLE);


        ImageView  loLogo        = (ImageView)  moView.findViewById(R.id.ivLogo);

        if(!TextUtils.isEmpty(loResponse.getLogo()))
            Picasso.with(getActivity()).load(loResponse.getLogo()).fit().into(loLogo);

        ((TextView)moView.findViewById(R.id.tvTitle)).setText(loResponse.getName());

        ((TextView)moView.findViewById(R.id.tvLocation)).setText(Html.fromHtml("<small>" +loResponse.getAddress() +"</small>"));

        // Dates arrive as MM/dd/yyyy. The start date is shown as month abbreviation and day only,
        // and the end date adds the year, so the range reads as one span. The deadline below also
        // adds the weekday. The address and dates are placed unescaped inside the small tag, so
        // any markup in them is rendered too.
        String lsStartDate = Common.getConvertedDate(loResponse.getStartDate(), "MM/dd/yyyy", "MMM dd");
        String lsEndDate   = Common.getConvertedDate(loResponse.getEndDate(), "MM/dd/yyyy", "MMM dd, yyyy");

        ((TextView)moView.findViewById(R.id.tvDateRange)).setText(Html.fromHtml("<small>" +lsStartDate +" - "+lsEndDate +"</small>"));

        ((TextView)moView.findViewById(R.id.tvDeadLine)).setText(Html.fromHtml("<small>Deadline: "+Common.getConvertedDate(loResponse.getDeadLine(), "MM/dd/yyyy", "EEEE, MMM dd, yyyy") +"</small>"));

        ((TextView)moView.findViewById(R.id.tvName)).setText(loResponse.getShippingName());

        ((TextView)moView.findViewById(R.id.tvAddress)).setText(loResponse.getShippingAddress());

        final TextView   loPromote1 = ((TextView)moView.findViewById(R.id.tvPromote1));
        loPromote1.setText(loResponse.getPromoteText1());

        // The URLs are read once, when the view is built, and captured for the click handlers.
        final String lsPromoteUrl1 = loResponse.getPromoteUrl1();
        loPromote1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                startWebIntent(lsPromoteUrl1);
            }
        });

        final TextView loPromote2 = ((TextView)moView.findViewById(R.id.tvPromote2));
        loPromote2.setText(loResponse.getPromoteText2());

        final String lsPromoteUrl2 = loResponse.getPromoteUrl2();
        loPromote2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                startWebIntent(lsPromoteUrl2);
            }
        });
    }


    /**
     * Opens the in-app web view with the book fairs title and the given URL under the extras
     * "Title" and "URL".
     */
    public void startWebIntent(String lsUrl)
    {
        Intent loIntent = new Intent(getActivity(), CustomWebview.class);
        loIntent.putExtra("Title",  getString(R.string.TITLE_BOOK_FAIRS));
        loIntent.putExtra("URL",    lsUrl);
        startActivity(loIntent);
    }

    @Override
    public void onResume() {

        // A screen view is recorded on every resume.
        AppGlobal.getInstance().trackScreenView("Book Fair - "+getString(R.string.Tote_TAB_GENERAL));
        super.onResume();
    }

}
