package com.dranoto.dsg.text;

import java.util.Map;

/**
 * A renderer that TextRenderer hands the drawing to, chosen by the "key.text.custom.renderer.class"
 * or "key.text.custom.renderer.object" parameter.
 */
public interface CustomTextRenderer {
    void init(Map<String, Object> properties);

    TextRendererFrameParam getFrame(TextRendererFrameParam frameParam);

    void close();
}
