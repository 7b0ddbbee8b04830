// Stand-in for the ByteDance VESDK camera/recorder (com.ss.android.vesdk), not served by any registry: called members only; a device is not rebuilt (no camera frames), the settings are kept.
package com.ss.android.vesdk;

public class VEPreviewSettings {
    private final VESize renderSize;
    private final boolean blockRenderExit;
    private final boolean checkStatusWhenStopPreview;

    private VEPreviewSettings(Builder b) { renderSize = b.renderSize; blockRenderExit = b.blockRenderExit; checkStatusWhenStopPreview = b.checkStatusWhenStopPreview; }

    public VESize getRenderSize() { return renderSize; }
    public boolean isBlockRenderExit() { return blockRenderExit; }
    public boolean isCheckStatusWhenStopPreview() { return checkStatusWhenStopPreview; }

    public static class Builder {
        private VESize renderSize = new VESize(0, 0);
        private boolean blockRenderExit;
        private boolean checkStatusWhenStopPreview;

        public Builder setRenderSize(VESize size) { renderSize = size; return this; }
        public Builder blockRenderExit(boolean block) { blockRenderExit = block; return this; }
        public Builder enableCheckStatusWhenStopPreview(boolean enable) { checkStatusWhenStopPreview = enable; return this; }
        public VEPreviewSettings build() { return new VEPreviewSettings(this); }
    }
}
