/*
 * Wraps a native vector as a List<Integer>, with each element carried as an int across the native
 * boundary. Calls go to static methods in NLEEditorJniJNI along with swigCPtr and this wrapper.
 * Structural changes bump modCount for fail-fast iteration. swigCMemOwn controls whether delete
 * frees the native vector.
 */
package com.bytedance.ies.nle.editor_jni;

import java.util.AbstractList;
import java.util.RandomAccess;

public class VecUShort extends AbstractList<Integer> implements RandomAccess
{
    /**
     * True when delete must free the native vector; false for a borrowed vector.
     */
    protected transient boolean swigCMemOwn;
    /**
     * Native address; 0 after delete.
     */
    private transient long swigCPtr;
    private void doAdd(final int n) {
        NLEEditorJniJNI.VecUShort_doAdd__SWIG_0(this.swigCPtr, this, n);
    }
    
    private int doGet(final int n) {
        return NLEEditorJniJNI.VecUShort_doGet(this.swigCPtr, this, n);
    }
    
    private int doRemove(final int n) {
        return NLEEditorJniJNI.VecUShort_doRemove(this.swigCPtr, this, n);
    }
    
    private void doRemoveRange(final int n, final int n2) {
        NLEEditorJniJNI.VecUShort_doRemoveRange(this.swigCPtr, this, n, n2);
    }
    
    private int doSet(final int n, final int n2) {
        return NLEEditorJniJNI.VecUShort_doSet(this.swigCPtr, this, n, n2);
    }
    
    private int doSize() {
        return NLEEditorJniJNI.VecUShort_doSize(this.swigCPtr, this);
    }
    
    protected VecUShort(final long swigCPtr, final boolean swigCMemOwn) {
        this.swigCMemOwn = swigCMemOwn;
        this.swigCPtr = swigCPtr;
    }
    
    /**
     * Null maps to pointer 0 for the native side.
     */
    protected static long getCPtr(final VecUShort vecUShort) {
        long swigCPtr;
        if (vecUShort == null) {
            swigCPtr = 0L;
        }
        else {
            swigCPtr = vecUShort.swigCPtr;
        }
        return swigCPtr;
    }
    
    public long capacity() {
        return NLEEditorJniJNI.VecUShort_capacity(this.swigCPtr, this);
    }
    
    @Override
    public void clear() {
        NLEEditorJniJNI.VecUShort_clear(this.swigCPtr, this);
    }
    
    /**
     * Clears ownership before freeing so a second call cannot free again; it zeroes the pointer in
     * all cases.
     */
    public synchronized void delete() {
        if (this.swigCPtr != 0L) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                NLEEditorJniJNI.delete_VecUShort(this.swigCPtr);
            }
            this.swigCPtr = 0L;
        }
    }
    
    @Override
    protected void finalize() {
        // Runs delete on collection; this does nothing if delete already ran.
        this.delete();
    }
    
    @Override
    public boolean isEmpty() {
        return NLEEditorJniJNI.VecUShort_isEmpty(this.swigCPtr, this);
    }
    
    @Override
    protected void removeRange(final int fromIndex, final int toIndex) {
        ++this.modCount;
        this.doRemoveRange(fromIndex, toIndex);
    }
    
    public void reserve(final long n) {
        NLEEditorJniJNI.VecUShort_reserve(this.swigCPtr, this, n);
    }
    
    @Override
    public int size() {
        return this.doSize();
    }
    
    private void doAdd(final int n, final int n2) {
        NLEEditorJniJNI.VecUShort_doAdd__SWIG_1(this.swigCPtr, this, n, n2);
    }
    
    /**
     * Boxes the native int into an Integer.
     */
    @Override
    public Integer get(final int n) {
        return this.doGet(n);
    }
    
    @Override
    public Integer remove(final int n) {
        ++this.modCount;
        return this.doRemove(n);
    }
    
    /**
     * n2 is unboxed to int, so a null value throws NullPointerException before reaching native
     * code.
     */
    @Override
    public Integer set(final int n, final Integer n2) {
        return this.doSet(n, n2);
    }
    
    /**
     * Unboxing also makes a null element throw here; modCount has already been bumped by then.
     */
    @Override
    public boolean add(final Integer n) {
        ++this.modCount;
        this.doAdd(n);
        return true;
    }
    
    /**
     * Reserves array.length slots, then appends each int in order.
     */
    public VecUShort(final int[] array) {
        this();
        this.reserve(array.length);
        for (final int n : array) {
            this.add(n);
        }
    }
    
    @Override
    public void add(final int n, final Integer n2) {
        ++this.modCount;
        this.doAdd(n, n2);
    }
    
    /**
     * Appends one element at a time with no reserve, since the size is unknown.
     */
    public VecUShort(final Iterable<Integer> iterable) {
        this();
        for (final Integer n : iterable) {
            this.add(n);
        }
    }
    
    public VecUShort() {
        this(NLEEditorJniJNI.new_VecUShort__SWIG_0(), true);
    }
    
    public VecUShort(final VecUShort vecUShort) {
        // Copies from the source's native vector; a null source passes 0.
        this(NLEEditorJniJNI.new_VecUShort__SWIG_1(getCPtr(vecUShort), vecUShort), true);
    }
    
    public VecUShort(final int n, final int n2) {
        this(NLEEditorJniJNI.new_VecUShort__SWIG_2(n, n2), true);
    }
}
