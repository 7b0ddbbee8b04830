// Stand-in for the ByteDance VESDK camera/recorder (com.ss.android.vesdk), not served by any registry: called members only; a device is not rebuilt (no camera frames), the settings are kept.
package com.ss.android.vesdk;

public class VEFocusSettings {
    private final int x, y, width, height;
    private final float density;
    private final boolean needFocus;

    private VEFocusSettings(Builder b) { x = b.x; y = b.y; width = b.width; height = b.height; density = b.density; needFocus = b.needFocus; }

    public int getX() { return x; }
    public int getY() { return y; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }
    public float getDensity() { return density; }
    public boolean isNeedFocus() { return needFocus; }

    public static class Builder {
        private final int x, y, width, height;
        private final float density;
        private boolean needFocus;

        public Builder(int x, int y, int width, int height, float density) { this.x = x; this.y = y; this.width = width; this.height = height; this.density = density; }
        public Builder setNeedFocus(boolean need) { needFocus = need; return this; }
        public VEFocusSettings build() { return new VEFocusSettings(this); }
    }
}
