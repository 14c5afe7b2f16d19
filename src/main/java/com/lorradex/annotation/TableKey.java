package com.lorradex.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Number tables attached to a class. Only declared here: nothing reads or decodes them.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface TableKey {
    /**
     * Every array defaults to empty, so any subset may be given. RUNTIME retention lets reflection
     * see them.
     */
    int[] ids() default {};

    int[] keys() default {};

    int[] codes() default {};
}
