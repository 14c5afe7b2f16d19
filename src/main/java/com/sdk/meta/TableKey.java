package com.sdk.meta;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Number table attached to a class. Only declared here: nothing reads or decodes it.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface TableKey {
    /**
     * RUNTIME retention keeps the table readable through reflection; any length, including empty,
     * is accepted.
     */
    int[] value();
}
