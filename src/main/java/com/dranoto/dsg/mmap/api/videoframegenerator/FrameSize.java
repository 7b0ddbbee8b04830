/*
 * Maps a source's preferred width and height to the output size. RelativeSize scales both by one
 * ratio, and AbsoluteSize returns fixed values whatever the input.
 */
package com.dranoto.dsg.mmap.api.videoframegenerator;

public abstract class FrameSize {
    public abstract int getOutHeight(int preferredWidth, int preferredHeight);

    public abstract int getOutWidth(int preferredWidth, int preferredHeight);

    public static class RelativeSize extends FrameSize {
        private float ratio = 1f;

        public RelativeSize() {
        }

        public RelativeSize(float ratio) {
            this.ratio = ratio;
        }

        @Override
        public int getOutHeight(int preferredWidth, int preferredHeight) {
            // The cast truncates toward zero, so a height of 1080 at ratio 0.5 gives 540, and 1081
            // also gives 540.
            return (int) (preferredHeight * ratio);
        }

        @Override
        public int getOutWidth(int preferredWidth, int preferredHeight) {
            return (int) (preferredWidth * ratio);
        }

        public float getRatio() {
            return ratio;
        }
    }

    public static class AbsoluteSize extends FrameSize {
        /**
         * These 96 defaults are always replaced, since the only constructor sets both fields.
         */
        private int width = 96;
        private int height = 96;

        public AbsoluteSize(int width, int height) {
            this.width = width;
            this.height = height;
        }

        @Override
        public int getOutHeight(int preferredWidth, int preferredHeight) {
            return height;
        }

        @Override
        public int getOutWidth(int preferredWidth, int preferredHeight) {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public int getWidth() {
            return width;
        }
    }
}
