package com.solsaza.controls;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * The app's button, as used for sharing on the detail screens.
 */
public class ButtonControl extends AppCompatButton
{
    public ButtonControl(Context aoContext, AttributeSet aoAttributes)
    {
        super(aoContext, aoAttributes);
    }
}
