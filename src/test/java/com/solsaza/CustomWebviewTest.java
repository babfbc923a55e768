/*
 * Opens CustomWebview with a title and a URL and checks that it loads the URL and shows the title.
 * It also checks that tel: links are intercepted and the number is shown in a dialog. When the
 * device is offline, the screen shows a snackbar with a retry action instead of loading, and the
 * retry loads the page once the network is back.
 */
package com.solsaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class CustomWebviewTest extends ScreenTestBase {

    private static final String URL = "https://www.bookfair.example/promote.html";

    private static CustomWebview open() {
        return start(CustomWebview.class, new Intent(RuntimeEnvironment.getApplication(), CustomWebview.class)
                .putExtra("Title", "Book Fairs").putExtra("URL", URL));
    }

    @Test
    public void loadsTheUrlAndAsksBeforeCallingATelLink() {
        CustomWebview page = open();
        WebView webView = page.findViewById(R.id.webview);
        assertEquals(URL, shadowOf(webView).getLastLoadedUrl());
        assertEquals("Book Fairs", text(page, R.id.tvTitle));

        // Returning true means the web view does not follow the tel: link itself; the number is
        // shown in a dialog instead.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "tel:+13035550100"));
        assertEquals("+13035550100", dialogMessage());
    }

    @Test
    public void offlineShowsTheErrorWithRetry() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // The network is removed before the activity starts, so its first load attempt meets no
        // connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        CustomWebview page = open();
        assertEquals(page.getString(R.string.CONNECTION_ERROR), text(page, R.id.snackbar_text));
        // No URL has been loaded while offline.
        assertEquals(null, shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // After the network is restored, the snackbar's action retries and loads the original URL.
        page.findViewById(R.id.snackbar_action).performClick();
        assertEquals(URL, shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
