/*
 * Stand-in for Google Analytics' HitBuilders (see GoogleAnalytics): each builder makes the map of a
 * hit, with its type under "type".
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders
{
    /**
     * What every builder shares: the hit's fields, starting with its type.
     */
    protected static class HitBuilder
    {
        final Map<String, String> moHit = new HashMap<>();

        HitBuilder(String asType)
        {
            // This stub stores fields under plain names such as "type", while the real builders
            // use Measurement Protocol keys such as "&t" and "&ec".
            moHit.put("type", asType);
        }

        public Map<String, String> build()
        {
            return new HashMap<>(moHit);
        }
    }

    public static class ScreenViewBuilder extends HitBuilder
    {
        public ScreenViewBuilder()
        {
            super("screenview");
        }
    }

    public static class EventBuilder extends HitBuilder
    {
        public EventBuilder()
        {
            super("event");
        }

        public EventBuilder setCategory(String asCategory)
        {
            moHit.put("category", asCategory);
            return this;
        }

        public EventBuilder setAction(String asAction)
        {
            moHit.put("action", asAction);
            return this;
        }

        public EventBuilder setLabel(String asLabel)
        {
            moHit.put("label", asLabel);
            return this;
        }
    }

    public static class ExceptionBuilder extends HitBuilder
    {
        public ExceptionBuilder()
        {
            super("exception");
        }

        public ExceptionBuilder setDescription(String asDescription)
        {
            moHit.put("description", asDescription);
            return this;
        }

        public ExceptionBuilder setFatal(boolean abFatal)
        {
            moHit.put("fatal", String.valueOf(abFatal));
            return this;
        }
    }
}
