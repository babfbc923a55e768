/*
 * Lists the user's saved lists, each with a name and a creation-date line, and opens MyListsDetail
 * for the tapped one. The detail screen is started for a result with request code 0, so the
 * hosting activity gets its reply in onActivityResult. The context must be an AppCompatActivity,
 * since it is cast to one.
 */
package com.solsaza.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.solsaza.MyListsDetail;
import com.solsaza.R;
import com.solsaza.entities.MyListResponse;

import java.util.ArrayList;

public class MyListsAdapter extends RecyclerView.Adapter<MyListsAdapter.ViewHolder> {

    Context moContext;
    ArrayList<MyListResponse> moMyList;

    public MyListsAdapter(Context moContext, ArrayList<MyListResponse> moMyList) {
        this.moContext = moContext;
        this.moMyList = moMyList;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MyListResponse loMyList = moMyList.get(position);
        holder.loTvTitle.setText(loMyList.getName());
        // getDate() must be non-null, because its length sets where the colour span ends.
        Spannable spannable = new SpannableString("Created on: " + loMyList.getDate());
        // The span runs from 0 to the full length minus the date's length, which is the 12
        // characters of "Created on: "; with a 10-character date the text is 22 long and 22 - 10 =
        // 12, so only the label turns grey.
        spannable.setSpan(new ForegroundColorSpan(moContext.getResources().getColor(R.color.GreyTitle)), 0, spannable.length() - loMyList.getDate().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.loTvDate.setText(spannable);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View itemView = inflater.inflate(R.layout.item_my_list, parent, false);

        return new ViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return moMyList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView loTvTitle;
        TextView loTvDate;

        public ViewHolder(View itemView) {
            super(itemView);

            itemView.setOnClickListener(this);
            loTvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            loTvDate = (TextView) itemView.findViewById(R.id.tvDate);
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(moContext, MyListsDetail.class);
            // Title and Id come from the item at the current adapter position, read when the tap
            // happens.
            intent.putExtra("Title", moMyList.get(getAdapterPosition()).getName());
            intent.putExtra("Id", moMyList.get(getAdapterPosition()).getId());
            ((AppCompatActivity) moContext).startActivityForResult(intent, 0);
        }
    }
}
