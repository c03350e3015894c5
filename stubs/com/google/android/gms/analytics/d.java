package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Google Analytics' hit builders: a builds an event hit from a category and an
 * action.
 */
public class d {
    public static class a {
        private final Map<String, String> hit = new HashMap<>();

        public a a(String category) {
            hit.put("category", category);
            return this;
        }

        public a b(String action) {
            hit.put("action", action);
            return this;
        }

        public Map<String, String> a() {
            return new HashMap<>(hit);
        }
    }
}
