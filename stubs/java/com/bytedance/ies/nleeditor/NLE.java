// Stand-in for the ByteDance NLE entry point (com.bytedance.ies.nleeditor.NLE), not served by any registry: keeps the log
// level and logger it is given and passes messages at or above the level to the logger.
package com.bytedance.ies.nleeditor;

import com.bytedance.ies.nle.editor_jni.LogLevel;
import com.bytedance.ies.nle.editor_jni.NLELoggerListener;

public final class NLE {
    private static LogLevel level = LogLevel.LEVEL_INFO;
    private static NLELoggerListener logger;

    private NLE() {}

    public static synchronized void setLogLevel(LogLevel l) { level = l; }
    public static synchronized void setLogger(NLELoggerListener l) { logger = l; }
    public static synchronized LogLevel getLogLevel() { return level; }

    public static void log(LogLevel l, String msg) {
        NLELoggerListener target;
        synchronized (NLE.class) { target = logger; if (l.ordinal() < level.ordinal()) return; }
        if (target != null) target.onLog(l, msg);
    }
}
