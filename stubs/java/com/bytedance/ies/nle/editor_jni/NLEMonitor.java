// Stand-in for the ByteDance NLE editor_jni model (not served by any registry).
package com.bytedance.ies.nle.editor_jni;

import java.util.ArrayList;
import java.util.List;

/** Keeps the monitor events it is given (the real one reports them natively). */
public class NLEMonitor {
    private static final NLEMonitor INSTANCE = new NLEMonitor();
    private final List<String> events = new ArrayList<>();
    public static NLEMonitor obtain() { return INSTANCE; }
    public synchronized void onEvent(String key, int code, String msg, long value) { events.add(key + "|" + code + "|" + msg + "|" + value); }
    public synchronized List<String> getEvents() { return new ArrayList<>(events); }
}
