/*
 * Lists shops where a book can be bought. Each row opens its purchase URL in CustomWebview and
 * logs a "Buy from" event tagged with the book title. With an empty shop list, a single Amazon row
 * is shown instead, and its URL is built from Constants.AMAZON_BUY and the book's ISBN.
 */
package com.solsaza.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solsaza.AppGlobal;
import com.solsaza.CustomWebview;
import com.solsaza.R;
import com.solsaza.entities.BuyResponse;
import com.solsaza.interfaces.Constants;
import com.solsaza.util.Log;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class BuyAdapter extends RecyclerView.Adapter<BuyAdapter.ViewHolder> {

	ArrayList<BuyResponse> moBuyList;
	Context moContext;
	String msBookTitle, msISBN;

	public BuyAdapter(Context context, ArrayList<BuyResponse> buyList, String ISBN, String BookTitle) {

		moContext = context;
		moBuyList = buyList;
		msISBN = ISBN;
		msBookTitle = BookTitle;
	}

	@Override
	public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_buy, parent, false);

		return new ViewHolder(itemView);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {

		// Matches getItemCount: an empty list still yields one row, which is bound here as the
		// Amazon fallback.
		if (moBuyList.size() > 0) {
			BuyResponse item = moBuyList.get(position);

			if (!TextUtils.isEmpty(item.getLogo())) {
				// The cart icon shows while the logo loads and stands in when there is no logo.
				Picasso.with(moContext).load(item.getLogo()).placeholder(R.mipmap.cart).into(holder.loIvLogo);
			} else {
				holder.loIvLogo.setImageResource(R.mipmap.cart);
			}

			if (!TextUtils.isEmpty(item.getName())) {
				holder.loTvTitle.setText(item.getName());
			}
		} else {
			holder.loIvLogo.setImageResource(R.mipmap.amazon);
			holder.loTvTitle.setText(moContext.getString(R.string.TV_AMAZON));
		}
	}

	@Override
	public int getItemCount() {
		// Never returns 0, so the fallback row always appears for an empty list.
		return (moBuyList.size() != 0) ? moBuyList.size() : 1;
	}

	public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		ImageView loIvLogo;
		TextView loTvTitle;

		public ViewHolder(View itemView) {
			super(itemView);

			itemView.setOnClickListener(this);

			loIvLogo = (ImageView) itemView.findViewById(R.id.ivLogo);
			loTvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
		}

		@Override
		public void onClick(View v) {
			String lsURL = "";
			String lsBuyType = "amazon.com";
			if (moBuyList.size() > 0) {
				lsURL = moBuyList.get(getAdapterPosition()).getUrl();
				lsBuyType = moBuyList.get(getAdapterPosition()).getName();
				// A shop named exactly "Amazon" is logged as "amazon.com", the same label the
				// fallback row uses.
				if ("Amazon".equals(moBuyList.get(getAdapterPosition()).getName())) {
					lsBuyType = "amazon.com";
				}
			} else {
				lsURL = Constants.AMAZON_BUY + msISBN;
			}

			// The event is logged before the URL check, so a shop with an empty URL is still
			// tracked but opens nothing.
			AppGlobal.getInstance().trackEvent("app", "Buy from " + lsBuyType, "Tote_" + msBookTitle);

			if (!TextUtils.isEmpty(lsURL)) {

				Intent loIntent = new Intent(moContext, CustomWebview.class);
				Log.i("BuyAdapter", ">>>> " + lsURL);
				loIntent.putExtra("URL", lsURL);
				loIntent.putExtra("Title", moContext.getString(R.string.TITLE_BUY));
				moContext.startActivity(loIntent);
			}

		}
	}
}
