/*
 * Lists one level of book-fair categories and lets the user drill down. moItem holds the chosen
 * category name for each level, indexed by miPageNo. A click writes the name at this level. It
 * then either opens another BookFairCategory one level deeper for a result, or returns the names
 * and the category id to the caller and finishes.
 */
package com.solsaza.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.solsaza.BookFairCategory;
import com.solsaza.R;
import com.solsaza.entities.CategoryResponse;

import java.util.ArrayList;

public class BookFairCategoryAdapter extends RecyclerView.Adapter<BookFairCategoryAdapter.ViewHolder> {

	ArrayList<CategoryResponse> moCategoryList;
	Context moContext;
	ArrayList<String> moItem;
	int miPageNo, miId;

	public BookFairCategoryAdapter(Context context, ArrayList<CategoryResponse> categoryList, ArrayList<String> item, int pageNo, int id) {

		moContext = context;
		moCategoryList = categoryList;
		moItem = item;
		miPageNo = pageNo;
		miId = id;
	}

	@Override
	public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category, parent, false);

		return new ViewHolder(itemView);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		CategoryResponse item = moCategoryList.get(position);

		holder.loTvTitle.setText(item.getName());

		// The arrow marks categories with subcategories; a value of 0 hides it.
		if (item.getSubCategory() == 0) {
			holder.loIvArrow.setVisibility(View.GONE);
		} else
			holder.loIvArrow.setVisibility(View.VISIBLE);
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

			// Replaces this level's name: with ["A", "B"] at page 1, clicking "C" gives ["A",
			// "C"]. With no entry at this index, remove throws, the exception is caught, and add
			// then appends.
			try {
				moItem.remove(miPageNo);
			} catch (Exception e) {
				e.printStackTrace();
			}

			moItem.add(miPageNo, moCategoryList.get(getAdapterPosition()).getName());

			if (moCategoryList.get(getAdapterPosition()).getSubCategory() == 1) {
				Intent loIntent = new Intent(moContext, BookFairCategory.class);
				loIntent.setAction("SubCategory");
				// The incoming id passes unchanged to deeper levels, while the clicked category's
				// id goes as "CategoryId".
				loIntent.putExtra("Id", miId);
				loIntent.putExtra("CategoryId", moCategoryList.get(getAdapterPosition()).getId());
				loIntent.putExtra("Item", moItem);
				loIntent.putExtra("PageNo", miPageNo + 1);
				((AppCompatActivity) moContext).startActivityForResult(loIntent, 0);

			} else {
				// A category without subcategories ends the chain by returning "Item" and its id
				// with RESULT_OK. The casts need the adapter to be built with an AppCompatActivity
				// context.
				Intent loIntent = new Intent();
				loIntent.putExtra("Item", moItem);
				loIntent.putExtra("Id", moCategoryList.get(getAdapterPosition()).getId());
				((AppCompatActivity) moContext).setResult(AppCompatActivity.RESULT_OK, loIntent);
				((AppCompatActivity) moContext).finish();
			}
		}
	}
}
