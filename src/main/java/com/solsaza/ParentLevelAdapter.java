package com.solsaza;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsaza.entities.CategoryResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Parent Level Adapter.
 */
public class ParentLevelAdapter extends BaseExpandableListAdapter {
    List<String> mListDataHeader;
    private final Context mContext;
    List<String> moCategoryData = new ArrayList<>();
    List<String> moCategoryNewResponse = new ArrayList<>();
    CustomExpListView secondLevelExpListView;
    SecondLevelAdapter secondLevelAdapter;
    boolean mbFlag = false;
    List<CategoryResponse> mListCategory = new ArrayList<>();
    List<CategoryResponse> moCategoryMainData = new ArrayList<>();
    List<CategoryResponse> moCategorySecondData = new ArrayList<>();
    List<String> moClickedItem = new ArrayList<>();

    /**
     * Constructor.
     *
     * @param context                  Context
     * @param expandableListTitle      Heading
     * @param moCategoryData           Main Category List
     * @param moCategoryNewResponse    Response
     * @param moCategoryMainData       Available Category
     * @param mbooleanFlag             Flag For Check
     * @param mCategoryTitleAvailable  Available Category Title
     * @param moClickedTitleAvailable  Available Title Clicked
     */
    public ParentLevelAdapter(Context context, List<String> expandableListTitle,
                              List<String> moCategoryData,
                              List<String> moCategoryNewResponse,
                              List<CategoryResponse> moCategoryMainData,
                              boolean mbooleanFlag, List<CategoryResponse> mCategoryTitleAvailable,
                              List<String> moClickedTitleAvailable) {
        // Header, second-level and third-level titles are copied here. Main data, title list and
        // clicked items are kept by reference, so later additions to the caller's lists show up in
        // this adapter without building a new one.
        this.mContext = context;
        mListDataHeader = new ArrayList<>();
        mListDataHeader.addAll(expandableListTitle);
        this.moCategoryData.addAll(moCategoryData);
        this.moCategoryNewResponse.addAll(moCategoryNewResponse);
        this.moCategoryMainData = moCategoryMainData;
        mbFlag = mbooleanFlag;
        mListCategory = mCategoryTitleAvailable;
        moClickedItem = moClickedTitleAvailable;
    }

    @Override
    public Object getChild(int listPosition, int expandedListPosition) {
        // Children carry no data object; the child position itself is returned, the same value
        // used as the child id.
        return expandedListPosition;
    }

    @Override
    public long getChildId(int listPosition, int expandedListPosition) {
        return expandedListPosition;
    }

    @Override
    public View getChildView(int listPosition,
                             final int expandedListPosition,
                             boolean isLastChild, View convertView,
                             ViewGroup parent) {

        // convertView is never reused. Each child row is a fresh nested list with its own adapter;
        // the fields point at the one built most recently until a group of a row is expanded.
        secondLevelExpListView = new CustomExpListView(mContext);
        String expandedListText = (String) getGroup(listPosition);
        if (secondLevelAdapter != null) {
            secondLevelAdapter = null;
        }
        // The nested adapter gets a copy of the clicked titles rather than the list shared with
        // the activity.
        secondLevelAdapter = new SecondLevelAdapter(mContext,
                moCategoryData, moCategoryNewResponse, mbFlag,
                mListCategory,new ArrayList<>(moClickedItem));
        secondLevelExpListView.setAdapter(secondLevelAdapter);
        secondLevelExpListView.setGroupIndicator(null);
        final CustomExpListView loRowListView = secondLevelExpListView;
        final SecondLevelAdapter loRowAdapter = secondLevelAdapter;
        secondLevelExpListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            // Kept per listener; -1 means no group of this nested list has been expanded yet.
            int previousGroup = -1;

            @Override
            public void onGroupExpand(int groupPosition) {
                // This row becomes the current one, for the collapse and clicked titles below and
                // for the third-level items that SearchTitle hands to secondLevelAdapter.
                secondLevelExpListView = loRowListView;
                secondLevelAdapter = loRowAdapter;
                List<String> moClickedItemLocal = new ArrayList<>();
                if (moCategorySecondData != null) {
                    if (groupPosition != previousGroup) {
                        // A position equal to the list size has no entry, so it is skipped. Before
                        // any second-level data arrives the list is empty, and position 0 takes
                        // this path.
                        if (groupPosition != moCategorySecondData.size()) {
                            if (moCategorySecondData.get(groupPosition).getSubCategory() > 0) {
                                moClickedItemLocal.clear();
                                moClickedItemLocal.add(moCategorySecondData.get(groupPosition).getName());
                                callAPI(moCategorySecondData.get(groupPosition).getId(), groupPosition);
                            } else if ((groupPosition - 1) < moCategorySecondData.size() && (groupPosition - 1) >= 0) {
                                if (moCategorySecondData.get((groupPosition - 1)).getSubCategory() > 0) {
                                    moClickedItemLocal.clear();
                                    moClickedItemLocal.add(moCategorySecondData.get((groupPosition - 1)).getName());
                                    callAPI(moCategorySecondData.get((groupPosition - 1)).getId(), groupPosition);
                                }
                            }
                        }
                        secondLevelAdapter.moClickedItem.addAll(moClickedItemLocal);
                        // Keeps one nested group open by collapsing the one expanded before; on
                        // the first expand previousGroup is still -1.
                        secondLevelExpListView.collapseGroup(previousGroup);
                    }

                    previousGroup = groupPosition;
                }
            }
        });

        return secondLevelExpListView;

    }

    @Override
    public int getChildrenCount(int listPosition) {
        // Each child row is a whole nested list of the subcategories, so a main category with any
        // has exactly one child row.
        return moCategoryMainData.get(listPosition).getSubCategory() > 0 ? 1 : 0;
    }

    @Override
    public Object getGroup(int listPosition) {
        // Positions past the end map to the last header, e.g. 3 headers and position 5 give index
        // 2.
        int liIndex = 0;

        if (listPosition < mListDataHeader.size()) {
            liIndex = listPosition;
        } else {
            liIndex = mListDataHeader.size() - 1;
        }
        return mListDataHeader.get(liIndex);
    }

    @Override
    public int getGroupCount() {
        return mListDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int listPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {

        // The title comes from the main category data, not the header list, so both must stay in
        // the same order.
        String listTitle = moCategoryMainData.get(listPosition).getName();
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) this.mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.drawer_list_group, parent, false);
        }
        TextView listTitleTextView = convertView.findViewById(R.id.lblListHeader);
        listTitleTextView.setText(listTitle);
        ImageView view = convertView.findViewById(R.id.explist_indicator);
        // The same arrow image is used for both states: rotated 270 degrees when open, 90 when
        // closed.
        if (isExpanded) {
            view.setImageResource(R.mipmap.arrow);
            view.setRotation(270);
        } else {
            view.setImageResource(R.mipmap.arrow);
            view.setRotation(90);
        }
        // Categories without subcategories have nothing to expand, so the arrow is hidden.
        if (moCategoryMainData.get(listPosition).getSubCategory() > 0) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int listPosition, int expandedListPosition) {
        return true;
    }

    /**
     * Setting the New Data.
     *
     * @param mlistDataHeader       Title Header
     * @param moCategoryDataTemp    Next Level Category Data
     * @param moNewData             Response Titles
     * @param moCategoryTempSubData Second Level Data
     * @param mbooleanFlag          Whether the second level data is replaced
     * @param mListCategoryNew      Parent Level Title
     * @param moClickedItemNew      Clicked Title
     */
    public void setNewItems(List<String> mlistDataHeader,
                            List<String> moCategoryDataTemp,
                            List<String> moNewData,
                            List<CategoryResponse> moCategoryTempSubData,
                            boolean mbooleanFlag,
                            List<CategoryResponse> mListCategoryNew,
                            List<String> moClickedItemNew) {
        mListDataHeader = mlistDataHeader;
        moCategoryData = moCategoryDataTemp;
        moCategoryNewResponse = moNewData;
        // Second-level data is replaced only when flagged. A third-level load passes false, so
        // expand handling and the nested lists' headers keep looking up the second-level entries.
        if (mbooleanFlag) {
            moCategorySecondData = moCategoryTempSubData;
            mListCategory = mListCategoryNew;
        }
        moClickedItem = moClickedItemNew;
        mbFlag = mbooleanFlag;
        // Creating the nested adapter here lets callers use secondLevelAdapter right after this
        // call, even before any child row has been drawn.
        if (secondLevelAdapter == null) {
            secondLevelAdapter = new SecondLevelAdapter(this.mContext,
                    moCategoryData, moCategoryNewResponse, mbFlag,
                    mListCategory, new ArrayList<>(moClickedItem));
        } else {
            secondLevelAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Clear Item.
     */
    public void clearItem() {
        // After setNewItems these may be the caller's lists, so clearing empties them there too.
        // Main data is not cleared, but the group count follows the headers and drops to zero.
        mListDataHeader.clear();
        moCategoryData.clear();
        moCategoryNewResponse.clear();
        mbFlag = false;
        mListCategory.clear();
        notifyDataSetChanged();
    }

    /**
     * Call API.
     *
     * @param miId      Category Id
     * @param miGroupId The Group ID
     */
    public void callAPI(int miId, int miGroupId) {
        // Works only when the context is a SearchTitle; any other context throws
        // ClassCastException. The inner task needs that instance to run.
        SearchTitle loSearchTitle = ((SearchTitle) mContext);
        loSearchTitle.new NSubCategoryList(miId, miGroupId).execute();
    }
}
