/*
 * Lists title search results with logo, name, category, author and an optional e-book preview
 * link. While more results remain, a loading row is shown under the last loaded item. A tap on the
 * preview link opens that URL in whatever app handles ACTION_VIEW. A tap anywhere else on the row
 * opens BookDetails with either an id or an ISBN, plus the show id given to the constructor.
 * miTotalRecords is the full result count, and it is compared against loaded positions to decide
 * the loading row.
 */
package com.solsaza.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solsaza.BookDetails;
import com.solsaza.R;
import com.solsaza.entities.TitleSearchResponse;
import com.solsaza.util.Common;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class TitleSearchAdapter extends RecyclerView.Adapter<TitleSearchAdapter.ViewHolder> {

    Context moContext;
    ArrayList<TitleSearchResponse> moTitleSearchList;
    /**
     * Full number of matching records, against which the last loaded position is compared.
     */
    int miTotalRecords;
    /**
     * Sent to BookDetails as "BookFairId" through String.valueOf, so a null value arrives as the
     * text "null".
     */
    String msShowId;

    public TitleSearchAdapter(Context moContext, ArrayList<TitleSearchResponse> moTitleSearchList, int miTotalRecords, String msShowId) {
        this.moContext = moContext;
        this.moTitleSearchList = moTitleSearchList;
        this.miTotalRecords = miTotalRecords;
        this.msShowId = msShowId;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        TitleSearchResponse loTitleSearch = moTitleSearchList.get(position);
        // With no logo URL the load is skipped, and a recycled holder's previous image is cleared.
        if (!TextUtils.isEmpty(loTitleSearch.getLogo())) {
            // fit() resizes the image to the ImageView's measured size, waiting for layout if the
            // view has not been measured yet.
            Picasso.with(moContext).load(loTitleSearch.getLogo()).fit().into(holder.loIvLogo);
        } else {
            Picasso.with(moContext).cancelRequest(holder.loIvLogo);
            holder.loIvLogo.setImageDrawable(null);
        }

        holder.loTvTitle.setText(loTitleSearch.getName());
        holder.loTvCategory.setText(loTitleSearch.getCategory());
        Spannable spannable = new SpannableString("Author: " + loTitleSearch.getAuthor());
        // Only the 8-character "Author: " label is greyed; the author name keeps the view's own
        // colour.
        spannable.setSpan(new ForegroundColorSpan(moContext.getResources().getColor(R.color.GreyTitle)), 0, "Author: ".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.loTvAuthor.setText(spannable);

        if (!TextUtils.isEmpty(loTitleSearch.getEbookPreview())) {
            holder.loTvEbookPreview.setVisibility(View.VISIBLE);
            // The underline flag is OR-ed into the existing paint flags, so the other flags stay
            // set.
            holder.loTvEbookPreview.setPaintFlags(holder.loTvEbookPreview.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        } else {
            // Holders are reused, so both branches must set visibility; a hidden link takes no
            // space.
            holder.loTvEbookPreview.setVisibility(View.GONE);
        }

        // Show the loading row on the last item while more records remain
        if (position == moTitleSearchList.size() - 1) {
            // With 20 results loaded and 45 in total, position 19 gives 20 < 45 and the row shows;
            // once all 45 are loaded, position 44 gives 45 < 45, which is false, and it hides.
            if (position + 1 < miTotalRecords) {
                holder.loLlProgress.setVisibility(View.VISIBLE);
            } else {
                holder.loLlProgress.setVisibility(View.GONE);
            }
        } else {
            // Rows other than the last always hide it, so a recycled former last row does not keep
            // the spinner.
            holder.loLlProgress.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View itemView = inflater.inflate(R.layout.item_catalog, parent, false);

        return new ViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return moTitleSearchList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView loIvLogo;
        TextView loTvTitle;
        TextView loTvEbookPreview;
        TextView loTvCategory;
        TextView loTvAuthor;
        LinearLayout loLlProgress;

        public ViewHolder(View itemView) {
            super(itemView);

            itemView.setOnClickListener(this);
            loIvLogo = (ImageView) itemView.findViewById(R.id.ivLogo);
            loTvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            loTvEbookPreview = (TextView) itemView.findViewById(R.id.tvEbookPreview);
            // The preview link shares this handler with the whole row, and onClick tells them
            // apart by view id.
            loTvEbookPreview.setOnClickListener(this);
            loTvCategory = (TextView) itemView.findViewById(R.id.tvCategory);
            loTvAuthor = (TextView) itemView.findViewById(R.id.tvAuthor);
            loLlProgress = (LinearLayout) itemView.findViewById(R.id.llProgress);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tvEbookPreview) {
                // The link is only visible, and so only tappable, when the preview text is
                // non-empty.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(moTitleSearchList.get(getAdapterPosition()).getEbookPreview()));
                moContext.startActivity(intent);
            } else {
                Intent intent = new Intent(moContext, BookDetails.class);
                Log.d("resultby", moTitleSearchList.get(getAdapterPosition()).getResultBy());
                // getResultBy() must be non-null, since equals is called on it. The value "g"
                // sends RESULT_BY true with the ISBN10; any other value sends false and no ISBN.
                if (moTitleSearchList.get(getAdapterPosition()).getResultBy().equals("g")) {
                    intent.putExtra(Common.RESULT_BY, true);
                    intent.putExtra(Common.ISBN, moTitleSearchList.get(getAdapterPosition()).getISBN10());
                } else {
                    intent.putExtra(Common.RESULT_BY, false);
                }

                String id = String.valueOf(moTitleSearchList.get(getAdapterPosition()).getId());
                // When the id text is empty, the action becomes "ISBN" and the ISBN13 is sent
                // under "Id" instead; otherwise the action is "Id" and the id itself is sent.
                if (TextUtils.isEmpty(id)) {
                    intent.setAction("ISBN");
                    id = moTitleSearchList.get(getAdapterPosition()).getISBN13();
                } else {
                    intent.setAction("Id");
                }
                intent.putExtra("Id", id);
                intent.putExtra("BookFairId", String.valueOf(msShowId));
                moContext.startActivity(intent);
            }
        }
    }

}
