// Stand-in for the ByteDance NLE editor_jni model (not served by any registry).
package com.bytedance.ies.nle.editor_jni;

public class NLELoggerListener {
    public void onLog(LogLevel level, String msg) {}
}
