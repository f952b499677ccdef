package com.elvenor.helpers;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field that TOS's Gson object skips (see TOSGsonExclusionStrategy). It is retained at
 * runtime, because the strategy reads it through reflection.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface TOSExcludeFromGson {
}
