package app.ui.annotation;

import com.ixdenex.android.app.ui.common.annotation.LayoutResource;

/**
 * Reads the layout a screen class declares, through {@link ScreenLayout} or the older
 * {@link LayoutResource}, on the class or its nearest annotated superclass (AndroidAnnotations
 * subclasses such as {@code X_} carry their own annotation).
 */
public final class ScreenLayouts {

    private ScreenLayouts() {
    }

    /** The declared layout resource, or 0 when no class up the hierarchy declares one. */
    public static int layoutOf(Class<?> screen) {
        for (Class<?> c = screen; c != null && c != Object.class; c = c.getSuperclass()) {
            ScreenLayout screenLayout = c.getAnnotation(ScreenLayout.class);
            if (screenLayout != null) {
                int id = first(screenLayout.resourceLayout(), screenLayout.layout(), screenLayout.value(), -1);
                if (id != -1) return id;
            }
            LayoutResource layoutResource = c.getAnnotation(LayoutResource.class);
            if (layoutResource != null) {
                int id = first(layoutResource.value(), layoutResource.layout(), layoutResource.layoutId(),
                        layoutResource.resourceLayout());
                if (id != -1) return id;
            }
        }
        return 0;
    }

    /** The screen name for tracking ({@link ScreenLayout#name()} or {@link LayoutResource#title()}), or null. */
    public static String nameOf(Class<?> screen) {
        for (Class<?> c = screen; c != null && c != Object.class; c = c.getSuperclass()) {
            ScreenLayout screenLayout = c.getAnnotation(ScreenLayout.class);
            if (screenLayout != null && !screenLayout.name().isEmpty()) return screenLayout.name();
            LayoutResource layoutResource = c.getAnnotation(LayoutResource.class);
            if (layoutResource != null && !layoutResource.title().isEmpty()) return layoutResource.title();
        }
        return null;
    }

    private static int first(int a, int b, int c, int d) {
        if (a != -1) return a;
        if (b != -1) return b;
        if (c != -1) return c;
        return d;
    }
}
