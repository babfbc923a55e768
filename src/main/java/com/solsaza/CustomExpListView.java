package com.solsaza;

import android.content.Context;
import android.widget.ExpandableListView;

public class CustomExpListView extends ExpandableListView {

    public CustomExpListView(Context context) {
        super(context);
    }

    /**
     * Measures against a very large AT_MOST bound instead of the parent's spec, so every row is
     * measured. The value must stay below MeasureSpec's 30-bit size limit.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // let the list take the full height of all its items
        int expandSpec = MeasureSpec.makeMeasureSpec(999999,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
