package com.solsaza.support;

import android.app.Activity;
import android.content.Intent;

import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.solsaza.BookDetails;

/**
 * zxing-android-embedded's capture manager, except that a decoded code opens the book it names:
 * BookDetails with action "ISBN" and the code's text as "Result", then the scanner closes.
 */
public class CaptureManager extends com.journeyapps.barcodescanner.CaptureManager
{
    private final Activity moActivity;

    public CaptureManager(Activity aoActivity, DecoratedBarcodeView aoBarcodeView)
    {
        super(aoActivity, aoBarcodeView);
        moActivity = aoActivity;
    }

    @Override
    protected void returnResult(BarcodeResult aoResult)
    {
        Intent loIntent = new Intent(moActivity, BookDetails.class);
        loIntent.setAction("ISBN");
        loIntent.putExtra("Result", aoResult.getText());
        moActivity.startActivity(loIntent);
        closeAndFinish();
    }
}
