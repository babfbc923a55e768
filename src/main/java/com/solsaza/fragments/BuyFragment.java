/*
 * Shows the buy options for one book. The book details arrive as a fragment argument, the title
 * goes into a text view, and the purchase entries fill a vertical list with dividers. onCreateView
 * inflates the layout first, then initializeComponents reads the argument and calls
 * setupBuyOptions. Each visit to the screen is reported from onResume.
 */
package com.solsaza.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solsaza.AppGlobal;
import com.solsaza.R;
import com.solsaza.adapter.BuyAdapter;
import com.solsaza.entities.BookDetailResponse;
import com.solsaza.entities.BuyResponse;
import com.solsaza.util.DividerItemDecoration;

import java.util.ArrayList;

public class BuyFragment extends Fragment {

    View moView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.moView = inflater.inflate(R.layout.buy, container, false);
        // Must come after the inflate above, because initializeComponents looks up views through
        // moView.
        initializeComponents();
        return this.moView;
    }

    public void initializeComponents() {
        // Needs arguments holding a BookDetailResponse under the TAB_BUY string key. With no
        // arguments set, getArguments returns null and this line throws.
        BookDetailResponse loBookDetails = (BookDetailResponse) getArguments().get(getString(R.string.TAB_BUY));
        ((TextView)moView.findViewById(R.id.tvTitle)).setText(loBookDetails.getName());
        setupBuyOptions(loBookDetails.getBuyList(), loBookDetails.getISBN13(), loBookDetails.getName());
    }

    public void setupBuyOptions(ArrayList<BuyResponse> loBuyList, String loISBN13, String loProductName) {
        RecyclerView loRvBuy = moView.findViewById(R.id.rvBuy);
        RecyclerView.LayoutManager loLayoutManager = new LinearLayoutManager(getActivity());
        ((LinearLayoutManager) loLayoutManager).setOrientation(RecyclerView.VERTICAL);
        loRvBuy.setLayoutManager(loLayoutManager);
        // Each call adds one more divider decoration, so this runs once per inflated view, from
        // initializeComponents.
        loRvBuy.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        // Besides the entries, the adapter gets the ISBN-13 and product name passed in from the
        // book details.
        loRvBuy.setAdapter(new BuyAdapter(getActivity(), loBuyList, loISBN13, loProductName));
    }

    @Override
    public void onResume() {
        // Reports the screen view before handing on to super.onResume.
        AppGlobal.getInstance().trackScreenView(getString(R.string.Tote_TAB_BUY));
        super.onResume();
    }
}
