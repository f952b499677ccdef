/*
 * Gson exclusion strategy that drops fields marked with the TOSExcludeFromGson annotation while
 * keeping every class.
 */
package com.elvenor.helpers;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

/**
 * Skips tagged attributes when TOS's Gson object parses
 */
public class TOSGsonExclusionStrategy implements ExclusionStrategy{
    @Override
    public boolean shouldSkipField(FieldAttributes fieldAttributes) {
        // A null annotation means the field is untagged, so it is kept.
        return fieldAttributes.getAnnotation(TOSExcludeFromGson.class) != null;
    }

    @Override
    public boolean shouldSkipClass(Class<?> aClass) {
        // Filtering is per field only.
        return false;
    }
}
