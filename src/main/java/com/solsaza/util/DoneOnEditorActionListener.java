/*
 * Hides the soft keyboard when a TextView fires the keyboard's Done action or the Enter key, then
 * clicks an optional button as if the user had pressed it.
 */
package com.solsaza.util;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

public class DoneOnEditorActionListener implements TextView.OnEditorActionListener 
{
    Button moBtnDone;
    
    public DoneOnEditorActionListener(Button aoBtnDone)
    {
        moBtnDone = aoBtnDone;
    }
    
    @Override
    public boolean onEditorAction(TextView aoView, int aiActionId, KeyEvent aoEvent) 
    {
        // If triggered by an enter key, this is the event; otherwise, this is null.
        if (aoEvent != null) 
        {
            // Only react to the key-down part of a key event.
            if (aoEvent.getAction() != KeyEvent.ACTION_DOWN)
                return false;
        }

        // Passes for an IME Done action with any event, or for an Enter key-down with any action
        // id; anything else returns false so the view keeps its default handling.
        if (aiActionId != EditorInfo.IME_ACTION_DONE && 
            (aoEvent == null || aoEvent.getKeyCode() != KeyEvent.KEYCODE_ENTER)) 
        {
            return false;
        }

        InputMethodManager loInputManager = (InputMethodManager)aoView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        loInputManager.hideSoftInputFromWindow(aoView.getWindowToken(), 0);

        // A null button is allowed; the keyboard is still hidden and the action is still consumed.
        if (moBtnDone != null)
            moBtnDone.performClick();
        
        return true;
    }
}
