/*
 * Displays a web page whose title and URL come from the launching intent's "Title" and "URL"
 * extras. Loading first checks connectivity. With no connection, the progress wheel is hidden and
 * an indefinite snackbar offers Retry, which runs the same check again. With a connection, the
 * WebView is configured and loaded, and the wheel stays up until the page reports 100% progress.
 * Links containing "tel:" are turned into a confirm dialog that places a call; on Android 6.0 and
 * above it asks for CALL_PHONE first, and the pending call intent is kept in a field so the
 * permission callback can start it. Screen views are tracked on resume, and the snackbar is
 * dismissed on stop.
 */
package com.solsaza;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import com.google.android.material.snackbar.Snackbar;
import com.solsaza.support.ProgressWheel;
import com.solsaza.util.Common;

public class CustomWebview extends ParentActivity {

    /**
     * Kept as a field so onStop can dismiss the indefinite snackbar, which otherwise stays until
     * Retry is pressed.
     */
    Snackbar moSnackbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.website);

        // get value from intent
        String lsTitle = getIntent().getExtras().getString("Title");

        // set action bar title
        setupToolbar(lsTitle);

        //create webview
        loadWebView();

    }

    /**
     * The wheel is shown before the connectivity check, and each Retry press re-enters here, so
     * the wheel flashes and hides again while still offline.
     */
    public void loadWebView() {
        //get view
        ProgressWheel loProgress = (ProgressWheel) findViewById(R.id.pwWebsite);
        loProgress.setVisibility(View.VISIBLE);

        // check internet connection
        if (Common.isInternetAvailable(this)) {
            setupWebView();
        } else {
            loProgress.setVisibility(View.GONE);
            showErrorSnackbar();
        }
    }

    public void setupWebView() {
        WebView loWebView = (WebView) findViewById(R.id.webview);
        WebSettings loSettings = loWebView.getSettings();
        // JavaScript and DOM storage are switched on so that script-driven pages can run and keep
        // their local state.
        loSettings.setJavaScriptEnabled(true);
        // No second window: a link or script that opens one loads its page in this view.
        loSettings.setSupportMultipleWindows(false);
        loSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        loSettings.setLoadsImagesAutomatically(true);
        loSettings.setLightTouchEnabled(true);
        loSettings.setDomStorageEnabled(true);
        // With overview mode on, a page is first shown zoomed out so its width fits the screen.
        loSettings.setLoadWithOverviewMode(true);

        loWebView.setWebViewClient(new WebViewClient() {
            // Matches "tel:" anywhere in the URL, not only as the scheme. The dialog shows the URL
            // with every "tel:" removed, e.g. "tel:5551234" is shown as "5551234".
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                //shouldOverrideUrlLoading returns true you are asked to handle the loading of this URL yourself. Returning false the WebView proceeds to load the URL itself
                if(url.contains("tel:")){
                    new AlertDialog.Builder(CustomWebview.this)
                            .setMessage(url.replace("tel:",""))
                            .setPositiveButton(getString(R.string.ALERT_BUTTON_CALL), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    //intent to call the number
                                    moCallIntent = new Intent(Intent.ACTION_CALL, Uri.parse(url));
                                    // Runtime permission checks exist only from API 23; below that
                                    // the permission is granted at install time, so the call
                                    // starts directly.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        if (checkSelfPermission("android.permission.CALL_PHONE") != PackageManager.PERMISSION_GRANTED) {
                                            // Request code 0 is the case that
                                            // onRequestPermissionsResult matches to resume the
                                            // call.
                                            ActivityCompat.requestPermissions(CustomWebview.this, new String[]{"android.permission.CALL_PHONE"}, 0);
                                        } else {
                                            startActivity(moCallIntent);
                                        }
                                    } else {
                                        startActivity(moCallIntent);
                                    }
                                }
                            })
                            .setNegativeButton(getString(R.string.ALERT_BUTTON_CANCEL), null)
                            .show();
                    // True means the WebView does not try to load the tel: URL itself; the dialog
                    // handles it.
                    return true;
                }else{
                    // Any other URL is left for the WebView to load in place.
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }
        });
        loWebView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {

                // Only a report of exactly 100 reveals the page and hides the wheel; a page that
                // never finishes loading leaves the spinner showing.
                if (progress == 100) {
                    view.setVisibility(View.VISIBLE);

                    //stop progress
                    ProgressWheel loProgress = (ProgressWheel) findViewById(R.id.pwWebsite);
                    loProgress.setVisibility(View.GONE);
                }
            }
        });

        String lsURL = getIntent().getExtras().getString("URL");
        loWebView.loadUrl(lsURL);
    }

    /**
     * Assigned only when the Call button is pressed, and read later by the permission callback.
     */
    Intent moCallIntent;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 0:
                // If granted, the saved call starts. If denied while a rationale may still be
                // shown, a short message appears. Otherwise, for example after "don't ask again",
                // the message adds a hint to enable the permission in settings.
                if (Common.verifyPermissions(grantResults)) {
                    startActivity(moCallIntent);
                } else if (shouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE)) {
                    Common.showErrorDialog(this, getString(R.string.CALL_PERMISSION));
                } else {
                    Common.showErrorDialog(this, getString(R.string.CALL_PERMISSION) + " " + getString(R.string.PERMISSION_ENABLE_SETTING));
                }
                break;

            default:
                // Request codes this screen did not issue go to the superclass.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    /**
     * Uses the same home menu, with its first item hidden.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_home, menu);

        //hide home button
        menu.getItem(0).setVisible(false);

        return true;
    }

    /**
     * The snackbar is indefinite, so it stays until Retry or dismissal. Retry calls loadWebView
     * again, which builds a fresh snackbar if the device is still offline.
     */
    public void showErrorSnackbar() {
        moSnackbar = Snackbar
                .make(findViewById(R.id.rlWebsite), getString(R.string.CONNECTION_ERROR), Snackbar.LENGTH_INDEFINITE)
                .setAction("Retry", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loadWebView();
                    }
                });

        moSnackbar.setActionTextColor(Color.RED);

        View loSnackbarView = moSnackbar.getView();
        // snackbar_text is the Material library's id for the message TextView; it is tinted white
        // here, while the Retry action is red.
        TextView loTextView = (TextView) loSnackbarView.findViewById(R.id.snackbar_text);
        loTextView.setTextColor(Color.WHITE);

        moSnackbar.show();
    }

    @Override
    public void onStop() {
        // Null until the first offline attempt creates a snackbar.
        if (moSnackbar != null) {
            moSnackbar.dismiss();
        }
        super.onStop();
    }

    /**
     * Tracks the screen under the title passed in the intent, before delegating to the superclass.
     */
    @Override
    protected void onResume() {
        // get current screen name
        String lsTitle = getIntent().getExtras().getString("Title");

        //track user's current screen
        AppGlobal loAppGlobal = AppGlobal.getInstance();
        loAppGlobal.trackScreenView(lsTitle);

        super.onResume();
    }
}
