/*
 * Lists one level of categories in a RecyclerView and turns a tap into navigation through nested
 * levels. Each row shows the category name, plus an arrow when the item has subcategories. A tap
 * writes the chosen name into the shared moItem list at index miPageNo. It then either opens the
 * Category screen one level deeper, or returns the list and the category id to the caller. The
 * context must be an AppCompatActivity, because it is cast to one to start screens, set results
 * and finish.
 */
package com.solsaza.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.solsaza.Category;
import com.solsaza.R;
import com.solsaza.entities.CategoryResponse;

import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {

    Context moContext;
    ArrayList<CategoryResponse> moCategoryList;
    /**
     * Names chosen so far, one per page level; a tap overwrites only index miPageNo, and the whole
     * list is passed on in the intents.
     */
    ArrayList<String> moItem;
    /**
     * Index of this screen's level in moItem; a deeper screen is opened with miPageNo + 1.
     */
    int miPageNo;

    public CategoryAdapter(Context moContext, ArrayList<CategoryResponse> moCategoryList, ArrayList<String> item, int pageNo) {
        this.moContext = moContext;
        this.moCategoryList = moCategoryList;
        this.moItem = item;
        this.miPageNo = pageNo;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CategoryResponse loCategory = moCategoryList.get(position);
        holder.loTvTitle.setText(loCategory.getName());
        // The arrow is hidden only for 0, so every other value shows it.
        if (loCategory.getSubCategory() == 0) {
            holder.loIvArrow.setVisibility(View.GONE);
        } else {
            holder.loIvArrow.setVisibility(View.VISIBLE);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View itemView = inflater.inflate(R.layout.item_category, parent, false);

        return new ViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return moCategoryList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView loTvTitle;
        ImageView loIvArrow;
        RelativeLayout loRlCategory;

        public ViewHolder(View itemView) {
            super(itemView);

            itemView.setOnClickListener(this);
            loTvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            loIvArrow = (ImageView) itemView.findViewById(R.id.ivArrow);
            loRlCategory = (RelativeLayout) itemView.findViewById(R.id.rlCategory);
        }

        @Override
        public void onClick(View v) {
            // Replace the entry for this page level with the selected category name
            try {
                // For moItem [Books, Fiction] and miPageNo 1, picking Poetry gives [Books,
                // Poetry]; when miPageNo equals the list size, remove throws, the exception is
                // caught and printed, and the add below appends instead.
                moItem.remove(miPageNo);
            } catch (Exception e) {
                e.printStackTrace();
            }
            moItem.add(miPageNo, moCategoryList.get(getAdapterPosition()).getName());

            // Only the value 1 opens a deeper level with the updated list and the next page
            // number; any other value sends the list and id back as RESULT_OK and finishes this
            // screen.
            if (moCategoryList.get(getAdapterPosition()).getSubCategory() == 1) {
                Intent intent = new Intent(moContext, Category.class);
                intent.setAction("SubCategory");
                intent.putExtra("Id", moCategoryList.get(getAdapterPosition()).getId());
                intent.putExtra("Item", moItem);
                intent.putExtra("PageNo", miPageNo + 1);
                ((AppCompatActivity) moContext).startActivityForResult(intent, 0);
            } else {
                Intent returnIntent = new Intent();
                returnIntent.putExtra("Item", moItem);
                returnIntent.putExtra("Id", moCategoryList.get(getAdapterPosition()).getId());
                ((AppCompatActivity) moContext).setResult(Activity.RESULT_OK, returnIntent);
                ((AppCompatActivity) moContext).finish();
            }
        }
    }
}
