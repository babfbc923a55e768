/*
 * Backs the inner level of a nested expandable category picker. Each header row shows a name with
 * an arrow, and each child row shows a name. The constructor takes the header and child name
 * lists, a flag that enables arrow hiding, category entries matched to headers by position, and
 * the path of names picked at higher levels. A tap on a header with no subcategories, or on a
 * child once setNewItems has supplied its entries, appends the tapped name to that path. It then
 * returns the path and the entry's id as the hosting SearchTitle's result and finishes that
 * activity.
 */
package com.solsaza;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsaza.entities.CategoryResponse;

import java.util.ArrayList;
import java.util.List;

public class SecondLevelAdapter extends BaseExpandableListAdapter {

    final Context mContext;
    List<String> mListDataHeader;
    List<String> mListDataChild;
    /**
     * Entries matched to headers by index. Header taps and the arrow logic call
     * get(groupPosition), so once this list is non-empty it needs an entry for every header.
     */
    List<CategoryResponse> mListCategory = new ArrayList<>();
    /**
     * One-element scratch lists, cleared and refilled on each tap before being appended to
     * moClickedItem.
     */
    List<String> moSecondItem = new ArrayList<>();
    List<String> moThirdItem = new ArrayList<>();
    /**
     * The constructor replaces this with the caller's list, so appends here also change the
     * caller's list. Each successful tap adds one name before the list goes into the result
     * intent.
     */
    ArrayList<String> moClickedItem = new ArrayList<>();
    /**
     * Entries for child rows by child index. Only setNewItems sets it, and it stays null until
     * then, so child taps do nothing before the first call.
     */
    List<CategoryResponse> mListResponseNew;
    /**
     * When true, getGroupView shows the arrow only for headers whose entry has subcategories.
     */
    boolean mbFlag = false;


    public SecondLevelAdapter(Context context, List<String> listDataHeader, List<String> listChildData,
                              boolean bFlag, List<CategoryResponse> mListCategory, ArrayList<String> moClickedItem) {
        mContext = context;
        mListDataHeader = listDataHeader;
        mListDataChild = listChildData;
        this.mbFlag = bFlag;
        this.mListCategory = mListCategory;
        this.moClickedItem = moClickedItem;
    }

    @Override
    public int getGroupCount() {
        return this.mListDataHeader.size();
    }

    /**
     * Every group reports the same count, the size of the one shared child list. A null list
     * throws inside the try, and the method returns 0.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        try {
            return mListDataChild.size();
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.mListDataHeader.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // The group index is ignored because every group reads the same child list.
        return this.mListDataChild.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        String headerTitle = (String) getGroup(groupPosition);
        // A recycled row arrives as convertView, so layout inflation happens only when none is
        // given.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.drawer_list_group_second, parent, false);
        }
        TextView lblListHeader = (TextView) convertView.findViewById(R.id.lblListHeader);
        lblListHeader.setText(headerTitle);
        // A new listener is set on every bind. It captures this bind's groupPosition and
        // headerTitle, so a recycled view never acts for its previous row.
        lblListHeader.setOnClickListener(v -> {
            // Only a leaf header ends the picker, meaning its entry's subcategory count is 0 or
            // less. A header with subcategories does nothing on tap, and an empty or null category
            // list blocks every header tap.
            if (mListCategory != null && mListCategory.size() > 0 && mListCategory.get(groupPosition).getSubCategory() <= 0) {
                moSecondItem.clear();
                moSecondItem.add(headerTitle);
                moClickedItem.addAll(moSecondItem);
                Intent intent = new Intent();
                // The path goes back as the "Item" extra and the entry id as "Id". mContext must
                // be a SearchTitle, or the cast throws ClassCastException.
                intent.putExtra("Item", moClickedItem);
                intent.putExtra("Id", mListCategory.get(groupPosition).getId());
                ((SearchTitle) mContext).setResult(Activity.RESULT_OK, intent);
                ((SearchTitle) mContext).finish();
            }
        });
        ImageView iv = (ImageView) convertView.findViewById(R.id.explicit_second_indicator);
        // The same image is used in both states; only the rotation differs, 270 degrees when
        // expanded and 90 when collapsed.
        if (isExpanded) {
            iv.setImageResource(R.mipmap.arrow);
            iv.setRotation(270);
        } else {
            iv.setImageResource(R.mipmap.arrow);
            iv.setRotation(90);
        }

        // Without mbFlag, or with a null category list, visibility is not touched. A recycled view
        // then keeps whatever visibility its last bind set.
        if (mbFlag && mListCategory != null) {
            if (mListCategory.size() > 0) {
                if (mListCategory.get(groupPosition).getSubCategory() > 0) {
                    iv.setVisibility(View.VISIBLE);
                } else {
                    iv.setVisibility(View.GONE);
                }
            } else
                iv.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        final String childText = (String) getChild(groupPosition, childPosition);
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.drawer_list_item, parent, false);
        }

        TextView txtListChild = convertView.findViewById(R.id.lblListItem);
        // The text size is set in dp on every bind, so it does not depend on the layout's value.
        txtListChild.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
        txtListChild.setText(childText);
        // A child tap finishes the picker, unless this adapter got no third-level entries from
        // setNewItems for the row (a nested list rebuilt since), as the header path guards too.
        txtListChild.setOnClickListener(v -> {
            if (mListResponseNew == null || childPosition >= mListResponseNew.size()) {
                return;
            }
            // For example, with ["Fiction"] passed in and a tap on "Mystery", the result's "Item"
            // is ["Fiction", "Mystery"] and "Id" is the id of entry childPosition in
            // mListResponseNew.
            moThirdItem.clear();
            moThirdItem.add(childText);
            moClickedItem.addAll(moThirdItem);
            Intent intent = new Intent();
            intent.putExtra("Item", moClickedItem);
            intent.putExtra("Id", mListResponseNew.get(childPosition).getId());
            ((SearchTitle) mContext).setResult(Activity.RESULT_OK, intent);
            ((SearchTitle) mContext).finish();
        });
        return convertView;
    }

    /**
     * Only the header and child lists are swapped. Header ids and subcategory checks still come
     * from the mListCategory given to the constructor; child ids come from listResponse.
     */
    public void setNewItems(List<String> listDataHeader, List<String> listDataChild, List<CategoryResponse> listResponse) {
        // Child positions index both listDataChild and listResponse, so the two lists must be in
        // the same order.
        mListDataHeader = listDataHeader;
        mListDataChild = listDataChild;
        mListResponseNew = listResponse;
        // Makes the list ask for counts again and rebind visible rows from the new lists.
        notifyDataSetChanged();
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
