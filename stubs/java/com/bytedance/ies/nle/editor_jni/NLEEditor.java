// Stand-in for the ByteDance NLE editor_jni model (not served by any registry).
package com.bytedance.ies.nle.editor_jni;

import java.util.ArrayList;
import java.util.List;

/** Holds the model and tells its consumers about each commit. */
public class NLEEditor {
    private NLEModel model = new NLEModel();
    private final List<NLEEditorListener> consumers = new ArrayList<>();
    private final List<NLEModel> history = new ArrayList<>();
    public NLEModel getModel() { return model; }
    public void setModel(NLEModel m) { model = m; }
    public void addConsumer(NLEEditorListener l) { if (!consumers.contains(l)) consumers.add(l); }
    public void removeConsumer(NLEEditorListener l) { consumers.remove(l); }
    public boolean commit() { for (NLEEditorListener l : new ArrayList<>(consumers)) l.onChanged(); return true; }
    public boolean commitEdit() { return commitEdit(""); }
    public boolean commitEdit(String message) { history.add(model.deepClone()); return commit(); }
    public boolean done() { return commitEdit(""); }
    public boolean done(String message) { return commitEdit(message); }
    public int getHistorySize() { return history.size(); }
}
