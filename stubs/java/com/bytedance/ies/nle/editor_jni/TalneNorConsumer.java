// Stand-in for the ByteDance NLE template consumer (com.bytedance.ies.nle.editor_jni.TalneNorConsumer), not served by any
// registry: turns a template model's video and text segments into a model's tracks and keeps them as its materials.
package com.bytedance.ies.nle.editor_jni;

import com.bytedance.ies.cutsameconsumer.templatemodel.TemplateModel;
import com.bytedance.ies.cutsameconsumer.templatemodel.TextSegment;
import com.bytedance.ies.cutsameconsumer.templatemodel.VideoSegment;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class TalneNorConsumer {
    private static final Map<NLEModel, List<NLETextMaterial>> TEXTS = new WeakHashMap<>();
    private static final Map<NLEModel, List<NLEVideoMaterial>> VIDEOS = new WeakHashMap<>();

    private TalneNorConsumer() {}

    /** Adds a main video track (one slot per video segment) and a sticker track (one slot per text segment). */
    public static synchronized void addTalneNor(NLEModel model, TemplateModel template) {
        if (model == null || template == null) return;
        List<NLEVideoMaterial> videos = new ArrayList<>();
        List<NLETextMaterial> texts = new ArrayList<>();
        NLETrack videoTrack = new NLETrack();
        videoTrack.setTrackType(NLETrackType.VIDEO);
        videoTrack.setMainTrack(true);
        if (template.getVideoSegments() != null) {
            for (VideoSegment seg : template.getVideoSegments()) {
                NLEVideoMaterial m = new NLEVideoMaterial();
                m.setMaterialId(seg.getMaterialId());
                m.setPath(seg.getPath());
                m.setSourceStartTime(seg.getSourceStartTime());
                m.setTargetStartTime(seg.getTargetStartTime());
                m.setDuration(seg.getDuration());
                m.setType(seg.getType());
                videos.add(m);
                videoTrack.addSlot(videoSlot(m));
            }
        }
        NLETrack textTrack = new NLETrack();
        textTrack.setTrackType(NLETrackType.STICKER);
        if (template.getTextSegments() != null) {
            for (TextSegment seg : template.getTextSegments()) {
                NLETextMaterial m = new NLETextMaterial();
                m.setMaterialId(seg.getMaterialId());
                m.setText(seg.getText());
                m.setTargetStartTime(seg.getTargetStartTime());
                m.setDuration(seg.getDuration());
                m.setIsMutable(seg.getIsMutable());
                m.setRotation((float) seg.getRotation());
                texts.add(m);
                textTrack.addSlot(textSlot(m));
            }
        }
        model.addTrack(videoTrack);
        model.addTrack(textTrack);
        VIDEOS.put(model, videos);
        TEXTS.put(model, texts);
    }

    public static synchronized List<NLETextMaterial> getTextMaterials(NLEModel model) {
        List<NLETextMaterial> l = TEXTS.get(model);
        return l == null ? new ArrayList<>() : new ArrayList<>(l);
    }

    public static synchronized List<NLEVideoMaterial> getVideoMaterials(NLEModel model) {
        List<NLEVideoMaterial> l = VIDEOS.get(model);
        return l == null ? new ArrayList<>() : new ArrayList<>(l);
    }

    /** Replaces the material with the same id and the text of its slot. */
    public static synchronized void setTextMaterial(NLEModel model, NLETextMaterial material) {
        List<NLETextMaterial> l = TEXTS.get(model);
        if (l == null || material == null) return;
        for (int i = 0; i < l.size(); i++) if (l.get(i).getMaterialId().equals(material.getMaterialId())) l.set(i, material);
        for (NLETrack t : model.getTracks()) {
            for (NLETrackSlot s : t.getSlots()) {
                NLESegmentTextSticker text = NLESegmentTextSticker.dynamicCast(s.getMainSegment());
                if (text != null && material.getMaterialId().equals(s.getName())) text.setContent(material.getText());
            }
        }
    }

    /** Replaces the material with the same id and the clip of its slot. */
    public static synchronized void setVideoMaterial(NLEModel model, NLEVideoMaterial material) {
        List<NLEVideoMaterial> l = VIDEOS.get(model);
        if (l == null || material == null) return;
        for (int i = 0; i < l.size(); i++) if (l.get(i).getMaterialId().equals(material.getMaterialId())) l.set(i, material);
        for (NLETrack t : model.getTracks()) {
            List<NLETrackSlot> slots = t.getSlots();
            for (int i = 0; i < slots.size(); i++) {
                if (material.getMaterialId().equals(slots.get(i).getName()) && NLESegmentVideo.dynamicCast(slots.get(i).getMainSegment()) != null) {
                    slots.set(i, videoSlot(material));
                }
            }
        }
    }

    private static NLETrackSlot videoSlot(NLEVideoMaterial m) {
        NLEResourceAV av = new NLEResourceAV();
        av.setResourceFile(m.getPath());
        av.setResourceType(NLEResType.VIDEO);
        av.setDuration(m.getDuration());
        NLESegmentVideo video = new NLESegmentVideo();
        video.setAVFile(av);
        video.setTimeClipStart(m.getSourceStartTime());
        video.setTimeClipEnd(m.getSourceStartTime() + m.getDuration());
        NLEStyCrop crop = new NLEStyCrop();
        crop.setXLeft(m.getCropXLeft());
        crop.setXRight(m.getCropXRight());
        crop.setYUpper(m.getCropYUpper());
        crop.setYLower(m.getCropYLower());
        video.setCrop(crop);
        NLETrackSlot slot = new NLETrackSlot();
        slot.setName(m.getMaterialId());
        slot.setMainSegment(video);
        slot.setStartTime(m.getTargetStartTime());
        slot.setEndTime(m.getTargetStartTime() + m.getDuration());
        return slot;
    }

    private static NLETrackSlot textSlot(NLETextMaterial m) {
        NLESegmentTextSticker text = new NLESegmentTextSticker();
        text.setContent(m.getText());
        NLETrackSlot slot = new NLETrackSlot();
        slot.setName(m.getMaterialId());
        slot.setMainSegment(text);
        slot.setRotation(m.getRotation());
        slot.setStartTime(m.getTargetStartTime());
        slot.setEndTime(m.getTargetStartTime() + m.getDuration());
        return slot;
    }
}
