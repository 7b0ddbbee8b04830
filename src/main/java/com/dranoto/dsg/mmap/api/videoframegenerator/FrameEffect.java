/*
 * Describes per-frame adjustments as objects that each push their setting into an
 * ExternalTextureRender through prepare. Effects can be linked with setNext, which returns its
 * argument, so calls read a.setNext(b).setNext(c); nothing in this class walks that chain.
 * ColorFormat picks a fragment shader. Ratate swaps in vertex data for a rotation and can carry a
 * ColorFormat to apply right after. CropEffect sets nothing.
 */
package com.dranoto.dsg.mmap.api.videoframegenerator;

public abstract class FrameEffect {
    private FrameEffect next;

    public FrameEffect getNext() {
        return next;
    }

    public abstract void prepare(ExternalTextureRender render);

    public FrameEffect setNext(FrameEffect next) {
        this.next = next;
        return next;
    }

    public static class ColorFormat extends FrameEffect {
        /**
         * RGBA carries no shader, so its fragmentShader stays null; BGRA samples the external
         * texture and writes blue, green and red back in swapped order, keeping alpha.
         */
        public enum Format {
            RGBA,
            BGRA(
                    "#extension GL_OES_EGL_image_external : require\n" +
                            "precision mediump float;\n" +
                            "varying vec2 vTextureCoord;\n" +
                            "uniform samplerExternalOES sTexture;\n" +
                            "void main() {\n" +
                            "    lowp vec4 color = texture2D(sTexture, vTextureCoord);\n" +
                            "    gl_FragColor = vec4(color.b,color.g,color.r, color.a);\n" +
                            "}\n"
            );
            private String fragmentShader;

            Format() {
            }

            Format(String fragmentShader) {
                this.fragmentShader = fragmentShader;
            }
        }

        private Format format = Format.RGBA;

        public ColorFormat(Format format) {
            this.format = format;
        }

        @Override
        public void prepare(ExternalTextureRender render) {
            // Passes null as the first argument, together with the format's shader, which is null
            // for RGBA.
            render.surfaceCreated(null, format.fragmentShader);
        }
    }

    public static class CropEffect extends FrameEffect {
        @Override
        public void prepare(ExternalTextureRender render) {
        }
    }

    public static class Ratate extends FrameEffect {
        /**
         * ROTATE_0 leaves verticesData null, while the other angles hold arrays from
         * VerticesDataConstants.
         */
        public enum Angle {
            ROTATE_0,
            ROTATE_90(VerticesDataConstants.TRIANGLE_VERTICES_DATA_ROTATE_90),
            ROTATE_180(VerticesDataConstants.TRIANGLE_VERTICES_DATA_ROTATE_180),
            ROTATE_270(VerticesDataConstants.TRIANGLE_VERTICES_DATA_ROTATE_270),
            ;

            float[] verticesData;

            Angle() {
            }

            Angle(float[] verticesData) {
                this.verticesData = verticesData;
            }
        }

        private Angle angle = Angle.ROTATE_0;
        private FrameEffect.ColorFormat colorFormat;


        public Ratate() {

        }

        public Ratate(Angle angle) {
            this.angle = angle;
        }

        public Ratate(Angle angle, FrameEffect.ColorFormat colorFormat) {
            this.angle = angle;
            this.colorFormat = colorFormat;
        }

        @Override
        public void prepare(ExternalTextureRender render) {
            // Vertex data is replaced before the colour format is applied, and the nested
            // ColorFormat is called directly rather than through the next link.
            render.changeTriangleVerticesData(angle.verticesData);
            if (colorFormat != null) {
                colorFormat.prepare(render);
            }
        }
    }

}
