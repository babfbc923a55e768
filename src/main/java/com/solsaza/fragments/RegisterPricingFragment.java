/*
 * Shows a remote registration and pricing page inside a WebView with the layout's toolbar hidden,
 * but only when a connection is available. onCreateView inflates the layout and calls loadWebView,
 * which either configures and loads the WebView or shows an indefinite snackbar whose Retry action
 * runs loadWebView again. A progress wheel stays visible until the chrome client reports 100
 * percent. A tel: link opens a confirm dialog, and its Call button either starts the call or first
 * requests CALL_PHONE, with onRequestPermissionsResult starting the stored intent once granted.
 */
package com.solsaza.fragments;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.solsaza.AppGlobal;
import com.solsaza.interfaces.Constants;
import com.solsaza.support.ProgressWheel;
import com.solsaza.util.Common;

/**
 * A simple {@link Fragment} subclass.
 */
public class RegisterPricingFragment extends Fragment
{
    /**
     * Holds the pending call intent between the dialog's Call click and the permission result for
     * request code 0, so the call can start after the user grants access.
     */
    Intent moCallIntent;
    /**
     * Root of the inflated layout; every view lookup in this class goes through it, so no method
     * here may run before onCreateView assigns it.
     */
    View moView;
    /**
     * Latest error snackbar, kept so onStop can dismiss it; each failed retry replaces it with a
     * new one.
     */
    Snackbar moSnackbar;

    public RegisterPricingFragment()
    {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        moView = inflater.inflate(com.solsaza.R.layout.website, container, false);

        // Loading starts during view creation, which is why moView is assigned first.
        loadWebView();

        return moView;
    }

    public void loadWebView()
    {
        //Hide the toolbar layout.
        LinearLayout llToolbar =  moView.findViewById(com.solsaza.R.id.llToolbar);
        llToolbar.setVisibility(View.GONE);

        ProgressWheel pwWebsite = moView.findViewById(com.solsaza.R.id.pwWebsite);
        // The wheel is shown on every attempt, retries included, and is hidden either by the
        // offline branch or when progress reaches 100.
        pwWebsite.setVisibility(View.VISIBLE);

        if (Common.isInternetAvailable(getActivity()))
        {
            setupWebView();
        }
        else
        {
            pwWebsite.setVisibility(View.GONE);
            showErrorSnackbar();
        }
    }

    public void setupWebView()
    {
        final WebView webView = (WebView) moView.findViewById(com.solsaza.R.id.webview);
        final WebSettings webSettings = webView.getSettings();

        // enable JavaScript
        webSettings.setJavaScriptEnabled(true);

        // No second window: target="_blank" links and new windows load their page in this view.
        webSettings.setSupportMultipleWindows(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setLightTouchEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadWithOverviewMode(true);

        // define web client
        webView.setWebViewClient(new WebViewClient()
        {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url)
            {
                // The check uses contains rather than a prefix match, so any URL holding "tel:" is
                // treated as a call; for "tel:5551234" the dialog shows "5551234". Returning true
                // keeps the WebView from navigating to it.
                if (url.contains("tel:"))
                {
                    new AlertDialog.Builder(getActivity())
                            .setMessage(url.replace("tel:", ""))
                            .setPositiveButton(getString(com.solsaza.R.string.ALERT_BUTTON_CALL), new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    moCallIntent = new Intent(Intent.ACTION_CALL, Uri.parse(url));
                                    // Runtime permission checks apply only from API 23; on older
                                    // releases the intent starts directly.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getActivity().checkSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED)
                                    {
                                        // Request code 0 must match the check in
                                        // onRequestPermissionsResult.
                                        requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 0);
                                    }
                                    else
                                    {
                                        startActivity(moCallIntent);
                                    }
                                }
                            })
                            .setNegativeButton(getString(com.solsaza.R.string.ALERT_BUTTON_CANCEL), null)
                            .show();
                    return true;
                }
                else
                {
                    // The default client returns false, so the WebView loads every other URL
                    // itself.
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }
        });

        // define web chrome client
        webView.setWebChromeClient(new WebChromeClient()
        {
            @Override
            public void onProgressChanged(WebView view, int newProgress)
            {
                // Intermediate progress values are ignored; only the final 100 shows the page and
                // hides the wheel, which is looked up again through moView.
                if (newProgress == 100)
                {
                    view.setVisibility(View.VISIBLE);

                    ProgressWheel pwWebsite = (ProgressWheel) moView.findViewById(com.solsaza.R.id.pwWebsite);
                    pwWebsite.setVisibility(View.GONE);
                }
            }
        });

        webView.loadUrl(Constants.REGISTER_PRICING);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults)
    {
        // Results for any other request code go to the superclass.
        if (requestCode == 0)
        {
            if (Common.verifyPermissions(grantResults))
            {
                startActivity(moCallIntent);
            }
            else
            {
                // True means the user denied but can still be asked again; false means the system
                // will no longer show the prompt, so the message adds the hint about enabling the
                // permission in settings.
                if (shouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE))
                {
                    Common.showErrorDialog(getActivity(), getString(com.solsaza.R.string.CALL_PERMISSION));
                }
                else
                {
                    Common.showErrorDialog(getActivity(), getString(com.solsaza.R.string.CALL_PERMISSION) + " " + getString(com.solsaza.R.string.PERMISSION_ENABLE_SETTING));
                }
            }
        }
        else
        {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void showErrorSnackbar()
    {
        // LENGTH_INDEFINITE keeps the bar up until Retry is tapped or onStop dismisses it; Retry
        // repeats the whole connectivity check.
        moSnackbar = Snackbar.make(moView.findViewById(com.solsaza.R.id.rlWebsite), getString(com.solsaza.R.string.CONNECTION_ERROR), Snackbar.LENGTH_INDEFINITE).setAction("Retry", new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                loadWebView();
            }
        });

        moSnackbar.setActionTextColor(Color.RED);
        // snackbar_text is the message view inside the Material snackbar layout, recolored white
        // against the red action text.
        TextView tvSnackbar = moSnackbar.getView().findViewById(com.solsaza.R.id.snackbar_text);
        tvSnackbar.setTextColor(Color.WHITE);
        moSnackbar.show();
    }

    @Override
    public void onStop()
    {
        if (moSnackbar != null)
        {
            moSnackbar.dismiss();
        }

        super.onStop();
    }

    @Override
    public void onResume()
    {
        // The screen view is recorded on every resume, so returning to this tab counts again.
        AppGlobal.getInstance().trackScreenView(getString(com.solsaza.R.string.Tote_TAB_REGISTER_PRICING));
        super.onResume();
    }
}
