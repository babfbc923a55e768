/*
 * Lets the user add a book to saved lists: it shows the user's existing lists as checkable rows
 * and takes a name for a new list. The constructor stores the list and book data, and onCreate
 * builds the views through initializeComponents and setupLists. Each Save click starts a
 * MyListActivity task. The task reads the name and checkbox state on the UI thread, posts them
 * with the book's ids to the server in the background, and then shows either a confirmation that
 * closes this dialog or an error dialog.
 */
package com.solsaza;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.solsaza.adapter.ExistingListsAdapter;
import com.solsaza.business.MyListsManager;
import com.solsaza.entities.BookDetailResponse;
import com.solsaza.entities.MyListActivityResponse;
import com.solsaza.entities.MyListResponse;
import com.solsaza.entities.MyListsListResponse;
import com.solsaza.interfaces.Constants.WebServiceResponseCodes;
import com.solsaza.util.Common;
import com.solsaza.util.DividerItemDecoration;
import com.solsaza.util.WebService;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AddToMyListDialog extends Dialog {
    Context moContext;
    RecyclerView moRvMyList;
    MyListsListResponse moMyListsListResponse;
    /**
     * Stays null when the user has no lists, because setupLists only creates it in the non-empty
     * branch; MyListActivity checks for null before reading checkbox state.
     */
    ExistingListsAdapter moExistingListsAdapter;
    BookDetailResponse moBookDetailResponse;

    public AddToMyListDialog(Context context,
                             MyListsListResponse myListsListResponse,
                             BookDetailResponse bookDetailResponse) {
        super(context);
        moContext = context;
        moMyListsListResponse = myListsListResponse;
        moBookDetailResponse = bookDetailResponse;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate and setContentView; Android rejects window feature
        // requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_to_my_list);
        initializeComponents();
    }


    /**
     * <p>Method to initialize UI components</p>
     */
    public void initializeComponents() {
        Button btnSave = (Button) findViewById(R.id.btnSave);
        TextInputLayout ilCommon = (TextInputLayout) findViewById(R.id.ilCommon);
        EditText etCommon = (EditText) findViewById(R.id.etCommon);

        // Must run after setContentView, because setupLists looks up views from the inflated
        // layout; it also assumes the response and its list are non-null.
        setupLists(moMyListsListResponse);
        Common.setListenerWithTextInputLayout(etCommon, ilCommon);

        ImageView ivClose = (ImageView) findViewById(R.id.ivClose);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppGlobal.getInstance().trackEvent("app", "click", "Tote_Add To My List - Save");
                // A fresh task is built on every click because an AsyncTask instance can be
                // executed only once, so each Save sends a new request.
                MyListActivity loMyListActivity = new MyListActivity();
                loMyListActivity.execute();
            }
        });
        // Clears the default window background, so only the layout's own background is drawn
        // around the dialog content.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Touching outside does not close the dialog; it closes only through ivClose, the back
        // key, or OK on the success message.
        this.setCanceledOnTouchOutside(false);
    }

    /**
     * <p>Method to setup my lists data</p>
     */
    public void setupLists(MyListsListResponse mylistResponse) {
        //Initialize recycler element
        moRvMyList = (RecyclerView) findViewById(R.id.rvExistingList);
        if (mylistResponse.getMyListList().size() > 0) {
            LinearLayoutManager loLayoutManager = new LinearLayoutManager(moContext);
            loLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            moRvMyList.setLayoutManager(loLayoutManager);

            //Set separator
            moRvMyList.addItemDecoration(new DividerItemDecoration(moContext, LinearLayoutManager.VERTICAL));

            //Set adapter
            moExistingListsAdapter = new ExistingListsAdapter(moContext, mylistResponse.getMyListList());
            moRvMyList.setAdapter(moExistingListsAdapter);
        } else {
            // No list to display so hiding the recycler object.
            moRvMyList.setVisibility(View.GONE);
            // Updating the title.
            TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
            tvTitle.setText(moContext.getString(R.string.TITLE_NO_LISTS));

            // Updating the save button relational parameter.
            LinearLayout llBottom = (LinearLayout) findViewById(R.id.llBottom);
            // The cast assumes llBottom sits directly inside a RelativeLayout. Passing 0 removes
            // the ALIGN_PARENT_BOTTOM rule, and the BELOW rule then places the save row directly
            // under the title bar when the list is hidden.
            RelativeLayout.LayoutParams loLayoutParam = (RelativeLayout.LayoutParams) llBottom.getLayoutParams();
            loLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
            loLayoutParam.addRule(RelativeLayout.BELOW, R.id.rlTitleBar);
            llBottom.setLayoutParams(loLayoutParam);
        }
    }

    /**
     * Called when user tries to add new association.
     */
    public class MyListActivity extends AsyncTask<String, Integer, MyListActivityResponse> {
        /**
         * Created in onPreExecute and dismissed in onPostExecute, so the spinner blocks input for
         * the whole request.
         */
        ProgressDialog loProgress;
        String lsAssociationName = "";
        String lsCheckedList = "";
        String lsUncheckedList = "";
        ArrayList<Integer> loCheckedList = new ArrayList<>();
        ArrayList<Integer> loUnCheckedList = new ArrayList<>();

        /**
         * Runs on the UI thread inside the Save click handler, so the EditText and adapter state
         * are read here and not from doInBackground, which runs off the main thread.
         */
        public MyListActivity() {
            lsAssociationName = ((EditText) findViewById(R.id.etCommon)).getText().toString().trim();
            if (moMyListsListResponse.getMyListList() != null && moMyListsListResponse.getMyListList().size() > 0) {
                if (moExistingListsAdapter != null) {
                    List<MyListResponse> loMyListList = moExistingListsAdapter.getCheckboxListResponse();
                    if (loMyListList != null && loMyListList.size() > 0) {
                        for (int i = 0; i < loMyListList.size(); i++) {
                            int associationId = loMyListList.get(i).getId();
                            // A row whose isExists flag is true counts as checked; every other row
                            // goes to the unchecked ids, so each adapter row lands in exactly one
                            // of the two lists.
                            if (loMyListList.get(i).isExists()) {
                                loCheckedList.add(associationId);
                            } else {
                                loUnCheckedList.add(associationId);
                            }
                        }
                    }
                }
            }

            // ArrayList.toString joins items with ", " inside brackets, so ids 3 and 7 become "[3,
            // 7]" and then "3, 7" once the brackets are stripped. An empty list keeps the default
            // "".
            if (loCheckedList.size() > 0)
                lsCheckedList = loCheckedList.toString().replace("[", "").replace("]", "");

            if (loUnCheckedList.size() > 0)
                lsUncheckedList = loUnCheckedList.toString().replace("[", "").replace("]", "");
        }

        @Override
        protected void onPreExecute() {
            // Initialize loProgress object.
            loProgress = new ProgressDialog(moContext);
            loProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            loProgress.setMessage("Please wait...");
            loProgress.setCancelable(false);
            loProgress.show();
        }

        @Override
        protected MyListActivityResponse doInBackground(String... params) {
            // Falls back to the raw trimmed name if encoding throws. UTF-8 is a charset that every
            // Java platform must support, so the fallback is not expected to run.
            String lsEncodedAssociationName = lsAssociationName;
            try {
                lsEncodedAssociationName = URLEncoder.encode(lsAssociationName, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            WebService loWebService = new WebService();
            WebService.Request request = loWebService.new Request();
            HashMap<String, Object> hashmap = new HashMap<>();
            // The device's unique id serves as the user id, so lists are tied to the device and
            // not to an account.
            hashmap.put("user_id", Common.getDeviceUniqueId(moContext));
            hashmap.put("association_name", lsEncodedAssociationName);
            hashmap.put("checked_association_id", lsCheckedList);
            hashmap.put("unchecked_association_id", lsUncheckedList);
            hashmap.put("isbn_10digit", moBookDetailResponse.getISBN10());
            hashmap.put("isbn_13digit", moBookDetailResponse.getISBN13());
            hashmap.put("book_id", moBookDetailResponse.getId());
            request.setRequest(hashmap);

            MyListsManager loMyListsManager = new MyListsManager();
            return loMyListsManager.myListActivity(moContext, request, "mylist_tote/create_mylist");
        }

        @Override
        protected void onPostExecute(MyListActivityResponse response) {
            // Close the progress loProgress bar.
            if (loProgress != null && loProgress.isShowing()) {
                loProgress.dismiss();
            }

            // Only three response codes are handled. For SUCCESS, the isSuccess flag chooses
            // between the confirmation and the server's own error text; any other code closes the
            // spinner and shows nothing.
            if (response.getResponseCode() == WebServiceResponseCodes.SUCCESS) {
                if (response.isSuccess()) {
                    showDialogClick(response.getMessage());
                } else {
                    Common.showErrorDialog(moContext, response.getMessage());
                }
            } else if (response.getResponseCode() == WebServiceResponseCodes.INVALID_RESPONSE) {
                Common.showErrorDialog(moContext, moContext.getString(R.string.SERVER_ERROR));
            } else if (response.getResponseCode() == WebServiceResponseCodes.NETWORK_NOT_AVAILABLE) {
                Common.showErrorDialog(moContext, moContext.getString(R.string.CONNECTION_ERROR));
            }
        }

    }

    /****
     * <p>Shows a message and cancels this dialog when OK is pressed.</p>
     *
     * @param msg Message to be displayed.
     */
    public void showDialogClick(String msg) {
        // The OK listener calls cancel() on the enclosing AddToMyListDialog, so confirming the
        // success message closes both the alert and this dialog.
        new AlertDialog.Builder(moContext)
                .setMessage(msg)
                .setPositiveButton(moContext.getString(R.string.ALERT_BUTTON_OK), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cancel();
                    }
                }).show();
    }
}
