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
    /** Puts the model on its own stage (what players render) and tells the consumers. */
    public boolean commit() { model.addToStage(0); for (NLEEditorListener l : new ArrayList<>(consumers)) l.onChanged(); return true; }
    public boolean commitEdit() { return commitEdit(""); }
    public boolean commitEdit(String message) { history.add(model.deepClone()); return commit(); }
    public boolean done() { return commitEdit(""); }
    public boolean done(String message) { return commitEdit(message); }
    public int getHistorySize() { return history.size(); }
    /**
     * Trims the model's timeline to [startUs, endUs]: slots wholly outside are dropped, slots across
     * a bound are cut at it. A bound of 0 is no bound, so trim(0, 0) changes nothing.
     */
    public void trim(long startUs, long endUs) {
        if (startUs <= 0 && endUs <= 0) return;
        for (NLETrack track : model.getTracks()) {
            List<NLETrackSlot> kept = new ArrayList<>();
            for (NLETrackSlot slot : track.getSlots()) {
                if (endUs > 0 && slot.getStartTime() >= endUs) continue;
                if (startUs > 0 && slot.getEndTime() <= startUs) continue;
                if (startUs > 0 && slot.getStartTime() < startUs) slot.setStartTime(startUs);
                if (endUs > 0 && slot.getEndTime() > endUs) slot.setEndTime(endUs);
                kept.add(slot);
            }
            track.setSlots(kept);
        }
    }
}
