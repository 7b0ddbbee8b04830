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
     * Screen state when creating
     */
    State state() default State.WINDOWED;

}
