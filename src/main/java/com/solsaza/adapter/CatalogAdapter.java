/*
 * Shows a page-by-page catalogue of books with cover, title, category and author. The last row
 * shows a progress footer while the server still has more records. A tap on a row opens
 * BookDetails for that book and book fair. The e-book preview view has its own click path that
 * opens the preview link in a chooser, though binding hides that view. Both paths share one
 * onClick and are told apart by view id.
 */
package com.solsaza.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solsaza.AppGlobal;
import com.solsaza.BookDetails;
import com.solsaza.R;
import com.solsaza.entities.CatalogResponse;
import com.solsaza.util.Log;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CatalogAdapter extends RecyclerView.Adapter<CatalogAdapter.ViewHolder> {

    ArrayList<CatalogResponse> moCatalogList;
    Context moContext;
    /**
     * miTotalRecords is the server-side total used to decide the footer; miBookFairId is passed to
     * BookDetails as a string.
     */
    int miTotalRecords, miBookFairId;

    public CatalogAdapter(Context context, ArrayList<CatalogResponse> catalogList, int totalRecords, int BookFairId) {

        moContext = context;
        moCatalogList = catalogList;
        miTotalRecords = totalRecords;
        miBookFairId = BookFairId;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_catalog, parent, false);

        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CatalogResponse item = moCatalogList.get(position);

        // Cancelling and clearing when there is no logo stops a recycled row from keeping or
        // receiving an earlier cover.
        if (!TextUtils.isEmpty(item.getLogo())) {
            Picasso.with(moContext).load(item.getLogo()).fit().into(holder.loIvLogo);
        } else {
            Picasso.with(moContext).cancelRequest(holder.loIvLogo);
            holder.loIvLogo.setImageDrawable(null);
        }

        holder.loTvTitle.setText(item.getName());

        holder.loTvCategory.setText(item.getCategory());

        Spannable spanText = new SpannableString("Author: " + item.getAuthor());
        // Colours the first 8 characters, exactly the "Author: " prefix, and leaves the name in
        // the default colour.
        spanText.setSpan(new ForegroundColorSpan(moContext.getResources().getColor(R.color.GreyTitle)), 0, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.loTvAuthor.setText(spanText);

        holder.loTvEbookPreview.setVisibility(View.GONE);

        // Shows the footer only on the last loaded row when more remain. With 20 rows loaded and
        // 45 in total, position 19 gives 20 < 45 and shows it; with a total of 20 it stays hidden.
        // Other rows hide it because holders are reused.
        if (position == moCatalogList.size() - 1) {
            if (position + 1 < miTotalRecords) {
                holder.loLlProgress.setVisibility(View.VISIBLE);
            } else {
                holder.loLlProgress.setVisibility(View.GONE);
            }
        } else {
            holder.loLlProgress.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return moCatalogList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView loIvLogo;
        TextView loTvTitle, loTvEbookPreview, loTvCategory, loTvAuthor;
        LinearLayout loLlProgress;

        public ViewHolder(View itemView) {
            super(itemView);

            itemView.setOnClickListener(this);

            loIvLogo = (ImageView) itemView.findViewById(R.id.ivLogo);
            loTvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            loTvEbookPreview = (TextView) itemView.findViewById(R.id.tvEbookPreview);
            // Registering the same listener here lets onClick tell a preview tap from a row tap by
            // view id.
            loTvEbookPreview.setOnClickListener(this);
            loTvCategory = (TextView) itemView.findViewById(R.id.tvCategory);
            loTvAuthor = (TextView) itemView.findViewById(R.id.tvAuthor);
            loLlProgress = (LinearLayout) itemView.findViewById(R.id.llProgress);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tvEbookPreview) {
                AppGlobal.getInstance().trackEvent("app", "lookinside", "Tote_" + moCatalogList.get(getAdapterPosition()).getName());
                // Any exception while parsing the link or starting the chooser is caught and
                // logged, so the tap does not crash.
                try {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(moCatalogList.get(getAdapterPosition()).getEbookPreview()));
                    moContext.startActivity(Intent.createChooser(i, moContext.getString(R.string.APPLICATION_NAME)));
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Log.logException(ex);
                }
            } else {
                Intent loIntent = new Intent(moContext, BookDetails.class);
                String lsId = String.valueOf(moCatalogList.get(getAdapterPosition()).getId());
                // An empty id string switches to the ISBN-13 with action "ISBN"; otherwise the id
                // goes with action "Id". Both go under the "Id" extra.
                if (TextUtils.isEmpty(lsId)) {
                    lsId = moCatalogList.get(getAdapterPosition()).getISBN13();
                    loIntent.setAction("ISBN");
                } else {
                    loIntent.setAction("Id");
                }
                loIntent.putExtra("Id", lsId);
                loIntent.putExtra("BookFairId", String.valueOf(miBookFairId));
                moContext.startActivity(loIntent);
            }
        }
    }
}
