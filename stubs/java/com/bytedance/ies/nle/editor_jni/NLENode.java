// Stand-in for the ByteDance NLE editor_jni model (com.bytedance.ies.nle.editor_jni.NLENode): not served by any registry; keeps the data the app gives it.
package com.bytedance.ies.nle.editor_jni;

import java.util.*;

public class NLENode {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;
    private static long nextId = 1;
    private final long id = nextId++;
    private String name = "";
    private String uuid = java.util.UUID.randomUUID().toString();
    private final java.util.Map<String, String> extras = new java.util.HashMap<>();
    private final java.util.Map<String, String> transientExtras = new java.util.HashMap<>();
    public NLENode() {}
    protected NLENode(long cPtr, boolean cMemoryOwn) { swigCPtr = cPtr; swigCMemOwn = cMemoryOwn; }
    protected static long getCPtr(NLENode obj) { return (obj == null) ? 0 : obj.swigCPtr; }
    /**
     * This stub only zeroes the stored pointer, whereas a SWIG-generated delete also frees the
     * native object when swigCMemOwn is set and then clears that flag.
     */
    public synchronized void delete() { swigCPtr = 0; }
    protected void swigSetCMemOwn(boolean own) { swigCMemOwn = own; }
    public long getId() { return id; }
    public String getStringId() { return String.valueOf(id); }
    public String getName() { return name; }
    public void setName(String v) { name = v; }
    public String getUUID() { return uuid; }
    public void setUUID(String v) { uuid = v; }
    public String getClassName() { return getClass().getSimpleName(); }
    public NLEClassType getClassType() { return NLEClassType.of(this); }
    public String getExtra(String key) { String v = extras.get(key); return v == null ? "" : v; }
    public void setExtra(String key, String value) { extras.put(key, value); }
    public boolean hasExtra(String key) { return extras.containsKey(key); }
    public void removeExtra(String key) { extras.remove(key); }
    public String getTransientExtra(String key) { String v = transientExtras.get(key); return v == null ? "" : v; }
    public void setTransientExtra(String key, String value) { transientExtras.put(key, value); }
    public boolean hasTransientExtra(String key) { return transientExtras.containsKey(key); }
    public void removeTransientExtraWithKey(String key) { transientExtras.remove(key); }
    /** Copies this node and, field by field, every node it holds. */
    public NLENode deepClone() { return NLENodes.deepCopy(this); }
    public NLENode clone() { return deepClone(); }
    public static NLENode dynamicCast(NLENode n) { return n; }
}
