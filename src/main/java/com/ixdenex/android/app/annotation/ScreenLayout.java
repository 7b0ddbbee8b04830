package com.ixdenex.android.app.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The layout an older (app.view) screen shows, and the name it is tracked under.
 */
@Target({ElementType.TYPE})
@Inherited
@Retention(RetentionPolicy.RUNTIME)
public @interface ScreenLayout {

    /** Layout resource the screen inflates. */
    int layout();

    /** Screen name for analytics; empty when the screen is not tracked. */
    String name() default "";
}
