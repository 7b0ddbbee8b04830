package app.ui.annotation;

import com.ixdenex.android.app.ui.common.annotation.State;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation to declare a target class as a screen
 */
@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface ScreenLayout {

    /**
     * Layout resource
     */
    int resourceLayout() default -1;

    /**
     * Layout resource, as the older screens name it ({@code layout =}, or positional in Kotlin)
     */
    int layout() default -1;

    int value() default -1;

    /**
     * Screen name for screen tracking
     */
    String name() default "";

    /**
     * Screen state when creating
     */
    State state() default State.WINDOWED;

}
