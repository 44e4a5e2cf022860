/*
 * Small helpers: setting visibility in a chain, a collection size that accepts null, and analytics
 * events built as ordered key-value maps that trackEvent writes to the debug log.
 */
package com.pribevan.utils;

import android.view.View;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class Utils {
    /**
     * Returns the same view so the call can be chained or assigned.
     */
    public static <T extends View> T setVisibility(T view, int visibility) {
        view.setVisibility(visibility);
        return view;
    }

    public static int sizeOf(Collection<?> list) {
        // A null collection counts as empty, giving 0.
        return list == null ? 0 : list.size();
    }

    public static Event createEvent(String name, String eventId, String eventType, String pageName) {
        return new Event().put("name", name).put("eventId", eventId).put("eventType", eventType).put("pageName", pageName);
    }

    /**
     * The analytics service is not part of this project: the event, with all its fields, goes to
     * the log.
     */
    public static void trackEvent(Event event) {
        LogUtils.log("trackEvent " + event.fields);
    }

    public static class Event {
        /**
         * LinkedHashMap keeps insertion order, so the logged map lists name, eventId, eventType
         * and pageName in that order; putting a key again replaces its value but keeps its place.
         */
        private final Map<String, Object> fields = new LinkedHashMap<>();

        public Event put(String key, Object value) {
            fields.put(key, value);
            return this;
        }
    }
}
