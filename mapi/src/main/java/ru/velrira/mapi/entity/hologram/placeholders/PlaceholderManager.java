/*
 * Keeps one shared registry of placeholders, keyed by lowercased name, and substitutes their
 * current values into text on request.
 */
package ru.velrira.mapi.entity.hologram.placeholders;

import com.google.common.collect.Maps;

import java.util.Collections;
import java.util.Map;

public class PlaceholderManager {
    private static PlaceholderManager instance;

    private Map<String, Placeholder> placeholderMap = Maps.newHashMap();

    private PlaceholderManager() {
    }

    public static PlaceholderManager getInstance() {
        if (instance == null)
            instance = new PlaceholderManager();
        return instance;
    }

    public Map<String, Placeholder> getPlaceholderMap() {
        return Collections.unmodifiableMap(placeholderMap);
    }

    public void registerPlaceholder(String key, Placeholder placeholder) {
        // Keys are lowercased here and in unregisterPlaceholder, so registering "Foo" and then
        // "foo" leaves a single entry.
        placeholderMap.put(key.toLowerCase(), placeholder);
    }

    public void unregisterPlaceholder(String key) {
        placeholderMap.remove(key.toLowerCase());
    }

    /**
     * Each stored key is replaced literally by value().toString(), and value() is evaluated again
     * on every call. Because keys are stored lowercased, only lowercase occurrences in the text
     * match.
     */
    public String apply(String text) {
        for (Map.Entry<String, Placeholder> placeholder : placeholderMap.entrySet())
            text = text.replace(placeholder.getKey(), placeholder.getValue().value().toString());
        return text;
    }
}
