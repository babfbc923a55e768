package com.solsaza;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class AnalyticsTest extends ScreenTestBase {

    @Test
    public void screenViewsEventsAndExceptionsReachTheTracker() {
        start(CustomWebview.class, new Intent(RuntimeEnvironment.getApplication(), CustomWebview.class)
                .putExtra("Title", "Buy").putExtra("URL", "https://www.bookfair.example/"));
        AppGlobal.getInstance().trackEvent("app", "click", "Tote_Home");
        AppGlobal.getInstance().trackException(new IllegalStateException("no shelf"));

        String hits = hits().toString();
        assertTrue(hits, hits.contains("screen=Buy") && hits.contains("type=screenview"));
        assertTrue(hits, hits.contains("action=click") && hits.contains("category=app") && hits.contains("label=Tote_Home"));
        assertTrue(hits, hits.contains("type=exception") && hits.contains("IllegalStateException: no shelf"));
    }
}
