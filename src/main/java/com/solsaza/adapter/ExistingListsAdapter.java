/*
 * Shows the user's lists as checkboxes and keeps each item's isExists flag in step with its box.
 * The checked state is read from the item when a row is bound and written back to the same item on
 * every toggle. The adapter's list itself thus becomes the record of the selection, which is read
 * back through getCheckboxListResponse.
 */
package com.solsaza.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solsaza.R;
import com.solsaza.entities.MyListResponse;

import java.util.ArrayList;
import java.util.List;

public class ExistingListsAdapter extends RecyclerView.Adapter<ExistingListsAdapter.ViewHolder> {

    Context moContext;
    ArrayList<MyListResponse> moMyList;

    public ExistingListsAdapter(Context moContext, ArrayList<MyListResponse> moMyList) {
        this.moContext = moContext;
        this.moMyList = moMyList;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder foViewHolder, int fiPosition) {
        MyListResponse loMyList = moMyList.get(fiPosition);
        foViewHolder.loCbItem.setText(loMyList.getName());
        // Removing the previous listener first keeps setChecked below from triggering a write-back
        // while the row is being bound.
        foViewHolder.loCbItem.setOnCheckedChangeListener(null);
        foViewHolder.loCbItem.setChecked(loMyList.isExists());
        foViewHolder.loCbItem.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The position is read at toggle time rather than taken from fiPosition, so the
                // flag lands on the item the row shows now.
                moMyList.get(foViewHolder.getAdapterPosition()).setIsExists(isChecked);
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View itemView = inflater.inflate(R.layout.item_add_to_my_list, parent, false);

        return new ViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return moMyList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        CheckBox loCbItem;

        public ViewHolder(View itemView) {
            super(itemView);

            loCbItem = (CheckBox) itemView.findViewById(R.id.cbListItem);
        }
    }

    public List<MyListResponse> getCheckboxListResponse() {
        // Returns the adapter's own list, carrying the flags set by the checkboxes; a null or
        // empty list yields a new empty list.
        if (moMyList != null && moMyList.size() > 0) {
            return moMyList;
        }

        return new ArrayList<>();
    }
}
