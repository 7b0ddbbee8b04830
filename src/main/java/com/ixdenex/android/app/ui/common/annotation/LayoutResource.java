package com.ixdenex.android.app.ui.common.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation to declare the layout of a screen (the older generation's form of ScreenLayout)
 */
@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface LayoutResource {

    /**
     * Layout resource
     */
    int value() default -1;

    int layout() default -1;

    int layoutId() default -1;

    int resourceLayout() default -1;

    /**
     * Screen name
     */
    String title() default "";

    /**
     * Screen state when creating
     */
    State state() default State.WINDOWED;

}
