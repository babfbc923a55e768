package com.solsaza.util;

import android.content.Context;

/**
 * The divider between the rows of the app's lists: androidx.recyclerview's.
 */
public class DividerItemDecoration extends androidx.recyclerview.widget.DividerItemDecoration
{
    public DividerItemDecoration(Context aoContext, int aiOrientation)
    {
        super(aoContext, aiOrientation);
    }
}
