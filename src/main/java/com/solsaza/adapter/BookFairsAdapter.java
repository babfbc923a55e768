/*
 * Shows book fairs as rows with a logo and one sentence naming the fair, its date range and its
 * address; tapping a row opens BookFairDetail with that fair's id. Dates arrive as "dd/MM/yyyy"
 * and are reformatted through Common.getConvertedDate, dropping repeated month or year parts.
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

import com.solsaza.BookFairDetail;
import com.solsaza.R;
import com.solsaza.entities.BookFairResponse;
import com.solsaza.util.Common;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class BookFairsAdapter extends RecyclerView.Adapter<BookFairsAdapter.ViewHolder> {

	ArrayList<BookFairResponse> moBookFairList;
	Context moContext;

	public BookFairsAdapter(Context context, ArrayList<BookFairResponse> bookFairList) {

		moContext = context;
		moBookFairList = bookFairList;
	}

	@Override
	public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_book_fair, parent, false);

		return new ViewHolder(itemView);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		BookFairResponse item = moBookFairList.get(position);

		// With no logo, cancelling any pending Picasso load and clearing the image keeps a
		// recycled row from showing a previous fair's logo.
		if (!TextUtils.isEmpty(item.getLogo())) {
			Picasso.with(moContext).load(item.getLogo()).fit().into(holder.loIvLogo);
		} else {
			Picasso.with(moContext).cancelRequest(holder.loIvLogo);
			holder.loIvLogo.setImageDrawable(null);
		}

		String lsStartDate = item.getStartDate();
		String lsEndDate = item.getEndDate();

		// Month and year are pulled out separately so the range format can be chosen before the
		// final conversion.
		String lsStartMonth = Common.getConvertedDate(lsStartDate, "dd/MM/yyyy", "MM");
		String lsEndMonth = Common.getConvertedDate(lsEndDate, "dd/MM/yyyy", "MM");

		String lsStartYear = Common.getConvertedDate(lsStartDate, "dd/MM/yyyy", "yyyy");
		String lsEndYear = Common.getConvertedDate(lsEndDate, "dd/MM/yyyy", "yyyy");

		String lsStartFormat = "MMM dd, yyyy", lsEndFormat = "MMM dd, yyyy";

		// A shared month of the same year gives "MMM dd - dd, yyyy".
		if (lsStartMonth.equals(lsEndMonth) && lsStartYear.equals(lsEndYear)) {
			lsStartFormat = "MMM dd";
			lsEndFormat = "dd, yyyy";
		} else if (lsStartYear.equals(lsEndYear)) {
			lsStartFormat = "MMM dd";
		}

		lsStartDate = Common.getConvertedDate(lsStartDate, "dd/MM/yyyy", lsStartFormat);
		lsEndDate = Common.getConvertedDate(lsEndDate, "dd/MM/yyyy", lsEndFormat);

		// Produces "See us at the <name>, <start> - <end>, <address>"; the joining " - " always
		// comes from here, not from the formats.
		holder.loTvTitle.setText("See us at the " + item.getName() + ", " + lsStartDate + " - " + lsEndDate + ", " + item.getAddress());

		// The deadline view is always hidden in this list.
		holder.loTvDeadLine.setVisibility(View.GONE);
	}

	@Override
	public int getItemCount() {
		return moBookFairList.size();
	}

	public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		ImageView loIvLogo;
		TextView loTvTitle, loTvDeadLine;

		public ViewHolder(View itemView) {
			super(itemView);

			itemView.setOnClickListener(this);

			loIvLogo = (ImageView) itemView.findViewById(R.id.ivLogo);
			loTvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
			loTvDeadLine = (TextView) itemView.findViewById(R.id.tvDeadLine);
		}

		@Override
		public void onClick(View v) {

			Intent loIntent = new Intent(moContext, BookFairDetail.class);
			loIntent.putExtra("Id", moBookFairList.get(getAdapterPosition()).getId());
			moContext.startActivity(loIntent);
		}
	}
}
