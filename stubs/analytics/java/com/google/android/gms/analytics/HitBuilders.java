/*
 * Stand-in for Google Analytics' HitBuilders (see GoogleAnalytics): each builder makes the map of a
 * hit, with its type under "type".
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders
{
    public static class ScreenViewBuilder
    {
        public Map<String, String> build()
        {
            Map<String, String> loHit = new HashMap<>();
            loHit.put("type", "screenview");
            return loHit;
        }
    }

    public static class EventBuilder
    {
        private final Map<String, String> moHit = new HashMap<>();

        public EventBuilder()
        {
            moHit.put("type", "event");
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

        public Map<String, String> build()
        {
            return new HashMap<>(moHit);
        }
    }

    public static class ExceptionBuilder
    {
        private final Map<String, String> moHit = new HashMap<>();

        public ExceptionBuilder()
        {
            moHit.put("type", "exception");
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

        public Map<String, String> build()
        {
            return new HashMap<>(moHit);
        }
    }
}
