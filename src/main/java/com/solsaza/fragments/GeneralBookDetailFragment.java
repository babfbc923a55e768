/*
 * Shows the general tab of a book's detail screen and lets the user add the book to one of their
 * lists. onCreateView inflates the layout, and initializeComponents fills it from a
 * BookDetailResponse passed in the fragment arguments, hiding any row whose value is a
 * placeholder. The add-to-list button uses the lists cached in moMyListsListResponse. If none are
 * cached, it runs GetMyList, which fetches them, caches them and then opens the same dialog.
 * Cancelling the dialog clears the cache, so the next click fetches the lists again.
 */
package com.solsaza.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.solsaza.AddToMyListDialog;
import com.solsaza.AppGlobal;
import com.solsaza.R;
import com.solsaza.business.MyListsManager;
import com.solsaza.entities.BookDetailResponse;
import com.solsaza.entities.MyListsListResponse;
import com.solsaza.interfaces.Constants.WebServiceResponseCodes;
import com.solsaza.util.Common;
import com.solsaza.util.WebService;
import com.squareup.picasso.Picasso;

import java.util.HashMap;

public class GeneralBookDetailFragment  extends Fragment {

    View moView;
    BookDetailResponse  moResponse;
    /**
     * Cache of the user's lists for this book. It is null until GetMyList succeeds and is set back
     * to null when the dialog is cancelled; the button click relies on null meaning that a fetch
     * is needed.
     */
    MyListsListResponse moMyListsListResponse =null;

    public GeneralBookDetailFragment() {

    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        moView = inflater.inflate(R.layout.general_book_detail, container, false);
        initializeComponents();
        return moView;
    }

    public void initializeComponents()
    {
        // The arguments must hold a BookDetailResponse under the TAB_GENERAL string key. If there
        // are no arguments or no entry, the calls below throw a NullPointerException.
        moResponse = (BookDetailResponse)  getArguments().get(getString(R.string.TAB_GENERAL));
        moView.findViewById(R.id.svGeneralDetail).setVisibility(View.VISIBLE);

        if(!TextUtils.isEmpty(moResponse.getTitle()))
        {
            moView.findViewById(R.id.llShowDetail).setVisibility(View.VISIBLE);

            // A booth number that is empty or "0" is treated as no booth, so only "Exhibited at"
            // is shown. For example, "12" gives "Exhibited at Booth 12".
            if(TextUtils.isEmpty(moResponse.getBoothNumber()) || moResponse.getBoothNumber().equals("0"))
                ((TextView)moView.findViewById(R.id.tvBooth)).setText("Exhibited at");
            else
                ((TextView)moView.findViewById(R.id.tvBooth)).setText("Exhibited at Booth "+moResponse.getBoothNumber());

            ((TextView)moView.findViewById(R.id.tvShowTitle)).setText(moResponse.getTitle());
        }

        ImageView  loLogo        = (ImageView)  moView.findViewById(R.id.ivLogo);

        // The logo is loaded only when a URL is present; otherwise the ImageView keeps whatever
        // the layout gives it.
        if(!TextUtils.isEmpty(moResponse.getLogo()))
            Picasso.with(getActivity()).load(moResponse.getLogo()).fit().into(loLogo);

        ((TextView)moView.findViewById(R.id.tvTitle)).setText(moResponse.getName());
        ((TextView)moView.findViewById(R.id.tvCategory)).setText(moResponse.getCategory());

        // Dividers paired with the author, illustrator, ISBN and price rows, in that order. Each
        // one is hidden or shown together with its row.
        View loView1 = moView.findViewById(R.id.viewBook2);
        View loView2 = moView.findViewById(R.id.viewBook3);
        View loView3 = moView.findViewById(R.id.viewBook4);
        View loView4 = moView.findViewById(R.id.viewBook5);

        TableRow loTableAuthor         = (TableRow) moView.findViewById(R.id.tableAuthor);
        TextView loAuthor              = ((TextView)moView.findViewById(R.id.tvAuthorValue));

        // No value (null, checked first), a single space, "N/A", "NA" or "" hides the row and
        // its divider. The rows below use the same rule.
        if(moResponse.getAuthor() == null || moResponse.getAuthor().contentEquals(" ") || moResponse.getAuthor().equals("N/A") || moResponse.getAuthor().equals("NA") || moResponse.getAuthor().isEmpty())
        {
            loTableAuthor.setVisibility(View.GONE);
            loView1.setVisibility(View.GONE);
        }
        else
        {
            loView1.setVisibility(View.VISIBLE);
            loTableAuthor.setVisibility(View.VISIBLE);
            loAuthor.setText(moResponse.getAuthor());
        }


        TableRow  loTableIllustrator    = (TableRow) moView.findViewById(R.id.tableIllustrator);
        TextView  loIllustrator         = ((TextView)moView.findViewById(R.id.tvIllustratorValue));

        if(moResponse.getIllustrator() == null || moResponse.getIllustrator().contentEquals(" ") || moResponse.getIllustrator().equals("N/A") || moResponse.getIllustrator().equals("NA") || moResponse.getIllustrator().isEmpty())
        {
            loTableIllustrator.setVisibility(View.GONE);
            loView2.setVisibility(View.GONE);
        }
        else
        {
            loView2.setVisibility(View.VISIBLE);
            loTableIllustrator.setVisibility(View.VISIBLE);
            loIllustrator.setText(moResponse.getIllustrator());
        }

        TableRow  loTableISBN13         = (TableRow) moView.findViewById(R.id.tableISBN);
        TextView  loISBN13              = ((TextView)moView.findViewById(R.id.tvISBN13Value));
        if(moResponse.getISBN13() == null || moResponse.getISBN13().contentEquals(" ")|| moResponse.getISBN13().equals("N/A") || moResponse.getISBN13().equals("NA") || moResponse.getISBN13().isEmpty())
        {
            loTableISBN13.setVisibility(View.GONE);
            loView3.setVisibility(View.GONE);
        }
        else
        {
            loTableISBN13.setVisibility(View.VISIBLE);
            loView3.setVisibility(View.VISIBLE);
            loISBN13.setText(moResponse.getISBN13());
        }

        TableRow  loTablePrice          = (TableRow) moView.findViewById(R.id.tablePrice);
        TextView  loPrice               = ((TextView)moView.findViewById(R.id.tvPriceValue));

        if(moResponse.getPrice() == null || moResponse.getPrice().contentEquals(" ") || moResponse.getPrice().equals("N/A") || moResponse.getPrice().equals("NA") || moResponse.getPrice().isEmpty())
        {
            loTablePrice.setVisibility(View.GONE);
            loView4.setVisibility(View.GONE);
        }
        else
        {
            loTablePrice.setVisibility(View.VISIBLE);
            loView4.setVisibility(View.VISIBLE);
            loPrice.setText(moResponse.getPrice());
        }


        TableRow  loTablePublicationYear = (TableRow) moView.findViewById(R.id.tablePubYear);
        TextView  loPublicationYear       = ((TextView)moView.findViewById(R.id.tvPublicationYearValue));

        // No divider is toggled for this row; only the row itself is hidden or shown.
        if(moResponse.getPublicationYear() == null || moResponse.getPublicationYear().contentEquals(" ") || moResponse.getPublicationYear().equals("N/A") || moResponse.getPublicationYear().equals("NA") || moResponse.getPublicationYear().isEmpty())
            loTablePublicationYear.setVisibility(View.GONE);
        else
        {
            loTablePublicationYear.setVisibility(View.VISIBLE);
            loPublicationYear.setText(moResponse.getPublicationYear());
        }

        Button loBtnAddToList  =   (Button) moView.findViewById(R.id.btnAddToMyList);
        loBtnAddToList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The event label is "Tote_" followed by the button's string resource.
                AppGlobal.getInstance().trackEvent("app", "click", "Tote_"+getString(R.string.BTN_ADD_TO_MY_LIST));

                // The web service is called only on the first click, or after a cancel has cleared
                // the cache. Otherwise the cached lists open the dialog directly.
                if(moMyListsListResponse != null)
                    showAddToListDialog();
                else
                    new GetMyList().execute();

            }
        });


        Button loBtnPreviewEBook  =   (Button) moView.findViewById(R.id.btnPreviewEBook);
        // The preview button's visibility is changed only when a preview link exists. Otherwise it
        // is left as the layout declares it and gets no click handler.
        if(!TextUtils.isEmpty(moResponse.getEbookPreview()))
        {
            loBtnPreviewEBook.setVisibility(View.VISIBLE);
            loBtnPreviewEBook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    AppGlobal.getInstance().trackEvent("app", "click", "Tote_"+getString(R.string.BTN_EBOOK_PREVIEW));

                    AppGlobal.getInstance().trackEvent("app", "lookinside", "Tote_"+moResponse.getName());

                    // The preview link is handed to whatever app handles ACTION_VIEW for that URI,
                    // usually a browser.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(moResponse.getEbookPreview()));
                    startActivity(intent);
                }
            });
        }


    }


    public void showAddToListDialog()
    {
        // The dialog receives both the cached lists and this book, so moMyListsListResponse must
        // be non-null when this is called.
        AddToMyListDialog loAddToMyListDialog  = new AddToMyListDialog(getActivity(),moMyListsListResponse,moResponse);

               loAddToMyListDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog)
            {
                dialog.dismiss();
                // Clearing the cache makes the next add-to-list click fetch the lists again,
                // instead of reusing the copy from before the dialog was used.
                moMyListsListResponse = null;
                // Marks the host activity's result as OK, so whatever started that activity sees
                // RESULT_OK when it finishes.
                getActivity().setResult(Activity.RESULT_OK);
            }
        });

        loAddToMyListDialog.show();
    }


    /**
     * Fetches the user's lists for this book off the main thread, while a blocking spinner is
     * shown.
     */
    public class GetMyList extends AsyncTask<String, Integer, MyListsListResponse> {

        ProgressDialog loProgress;

        @Override
        protected void onPreExecute() {
            loProgress  = new ProgressDialog(getActivity());
            loProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            loProgress.setMessage("Please wait...");
            // The spinner cannot be cancelled, so the user cannot press the button again while a
            // request is running.
            loProgress.setCancelable(false);
            loProgress.show();
        }

        @Override
        protected MyListsListResponse doInBackground(String... params) {

            WebService loWebService = new WebService();
            WebService. Request loRequest      = loWebService.new Request();
            HashMap<String, Object> loHashMap  = new HashMap<String, Object>();
            // The user is identified by the device's unique id, not by an account.
            loHashMap.put("user_id",  Common.getDeviceUniqueId(getActivity()));

            // The "Action" argument decides how the book is identified: "Id", in any letter case,
            // sends book_id, and any other value sends isbn. If "Action" is missing, getString
            // returns null and this line throws.
            if(getArguments().getString("Action").equalsIgnoreCase("Id"))
                loHashMap.put("book_id", moResponse.getId());
            else
                loHashMap.put("isbn", moResponse.getISBN13());

            loRequest.setRequest(loHashMap);
            return new MyListsManager().getMyList(getActivity(), loRequest);
        }

        @Override
        protected void onPostExecute(MyListsListResponse poMyListsListResponse) {

            if (loProgress != null && loProgress.isShowing())
                loProgress.dismiss();

            // Only SUCCESS caches the result and opens the dialog. INVALID_RESPONSE and
            // NETWORK_NOT_AVAILABLE show an error, and any other code closes the spinner without
            // showing anything.
            if (poMyListsListResponse.getResponseCode() == WebServiceResponseCodes.SUCCESS)
            {
                moMyListsListResponse =poMyListsListResponse;

                showAddToListDialog();
            }
            else if(poMyListsListResponse.getResponseCode() == WebServiceResponseCodes.INVALID_RESPONSE)
                Common.showErrorDialog(getActivity(), getString(R.string.SERVER_ERROR));
            else if(poMyListsListResponse.getResponseCode() == WebServiceResponseCodes.NETWORK_NOT_AVAILABLE)
                Common.showErrorDialog(getActivity(), getString(R.string.CONNECTION_ERROR));
        }
    }



    @Override
    public void onResume() {

        // A screen view is recorded each time the fragment resumes, including on return from the
        // preview or the dialog.
        AppGlobal.getInstance().trackScreenView("Book Detail - "+getString(R.string.Tote_TAB_GENERAL));
        super.onResume();
    }

}
