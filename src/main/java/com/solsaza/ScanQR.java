/*
 * Shows a barcode scanner screen and hands the whole scan lifecycle to a CaptureManager built
 * around the scanner view. onCreate must build that manager, set it up from the launching intent
 * and any saved state, and start decoding before the later lifecycle, permission and save-state
 * callbacks forward to it.
 */
package com.solsaza;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.journeyapps.barcodescanner.CompoundBarcodeView;
import com.solsaza.support.CaptureManager;

/**
 * Scan QR.
 */
public class ScanQR extends ParentActivity {

    private CaptureManager moCaptureManager;
    private CompoundBarcodeView moCodeScannerView;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scan_qr);
        setupToolbar(getString(R.string.TITLE_SCAN_QR));
        moCodeScannerView = findViewById(R.id.zxing_barcode_scanner);
        // The scanner's own status text is hidden; the inflated item_qr_code layout is shown
        // instead.
        findViewById(R.id.zxing_status_view).setVisibility(View.GONE);
        // Inflated with no parent, so the layout's root parameters are not applied; addView then
        // makes it the scanner view's last child.
        View v = LayoutInflater.from(this).inflate(R.layout.item_qr_code, null, false);
        moCodeScannerView.addView(v);
        moCaptureManager = new CaptureManager(this, moCodeScannerView);
        moCaptureManager.initializeFromIntent(getIntent(), savedInstanceState);
        moCaptureManager.decode();
    }

    @Override
    protected void onResume() {
        super.onResume();
        moCaptureManager.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        moCaptureManager.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        moCaptureManager.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        moCaptureManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        moCaptureManager.onSaveInstanceState(outState);
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // The scanner view sees each key first; only a key it does not consume reaches the
        // activity's default handling.
        return moCodeScannerView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }
}
