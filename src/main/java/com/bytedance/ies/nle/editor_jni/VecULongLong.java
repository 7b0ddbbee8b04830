/*
 * Wraps a native vector so Java code can use it as a List<BigInteger>, with the elements living in
 * native memory reached through swigCPtr. Every list operation forwards to a static method in
 * NLEEditorJniJNI, passing the pointer and this wrapper. Structural changes bump modCount, so
 * iterators inherited from AbstractList fail fast. swigCMemOwn decides whether delete, called
 * directly or from finalize, frees the native vector.
 */
package com.bytedance.ies.nle.editor_jni;

import java.math.BigInteger;
import java.util.AbstractList;
import java.util.RandomAccess;

public class VecULongLong extends AbstractList<BigInteger> implements RandomAccess
{
    /**
     * True when this wrapper must free the native vector on delete; false for a wrapper around a
     * vector owned elsewhere.
     */
    protected transient boolean swigCMemOwn;
    /**
     * Native address of the vector; set to 0 by delete, after which calls pass 0 to the native
     * side.
     */
    private transient long swigCPtr;
    private void doAdd(final BigInteger n) {
        NLEEditorJniJNI.VecULongLong_doAdd__SWIG_0(this.swigCPtr, this, n);
    }
    
    private BigInteger doGet(final int n) {
        return NLEEditorJniJNI.VecULongLong_doGet(this.swigCPtr, this, n);
    }
    
    private BigInteger doRemove(final int n) {
        return NLEEditorJniJNI.VecULongLong_doRemove(this.swigCPtr, this, n);
    }
    
    private void doRemoveRange(final int n, final int n2) {
        NLEEditorJniJNI.VecULongLong_doRemoveRange(this.swigCPtr, this, n, n2);
    }
    
    private BigInteger doSet(final int n, final BigInteger n2) {
        return NLEEditorJniJNI.VecULongLong_doSet(this.swigCPtr, this, n, n2);
    }
    
    private int doSize() {
        return NLEEditorJniJNI.VecULongLong_doSize(this.swigCPtr, this);
    }
    
    protected VecULongLong(final long swigCPtr, final boolean swigCMemOwn) {
        this.swigCMemOwn = swigCMemOwn;
        this.swigCPtr = swigCPtr;
    }
    
    /**
     * A null wrapper maps to 0, so native code receives a null pointer instead of a Java exception
     * being thrown here.
     */
    protected static long getCPtr(final VecULongLong vecULongLong) {
        long swigCPtr;
        if (vecULongLong == null) {
            swigCPtr = 0L;
        }
        else {
            swigCPtr = vecULongLong.swigCPtr;
        }
        return swigCPtr;
    }
    
    public long capacity() {
        return NLEEditorJniJNI.VecULongLong_capacity(this.swigCPtr, this);
    }
    
    @Override
    public void clear() {
        NLEEditorJniJNI.VecULongLong_clear(this.swigCPtr, this);
    }
    
    /**
     * The flag is cleared before the native free, so a repeated call cannot free twice; the
     * pointer is zeroed even when not owned, which just detaches the wrapper.
     */
    public synchronized void delete() {
        if (this.swigCPtr != 0L) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                NLEEditorJniJNI.delete_VecULongLong(this.swigCPtr);
            }
            this.swigCPtr = 0L;
        }
    }
    
    @Override
    protected void finalize() {
        // Safe to reach after an explicit delete, because delete does nothing once the pointer is
        // 0.
        this.delete();
    }
    
    @Override
    public boolean isEmpty() {
        return NLEEditorJniJNI.VecULongLong_isEmpty(this.swigCPtr, this);
    }
    
    @Override
    protected void removeRange(final int fromIndex, final int toIndex) {
        ++this.modCount;
        this.doRemoveRange(fromIndex, toIndex);
    }
    
    public void reserve(final long n) {
        NLEEditorJniJNI.VecULongLong_reserve(this.swigCPtr, this, n);
    }
    
    /**
     * Asks the native side on every call; no count is cached in Java.
     */
    @Override
    public int size() {
        return this.doSize();
    }
    
    private void doAdd(final int n, final BigInteger n2) {
        NLEEditorJniJNI.VecULongLong_doAdd__SWIG_1(this.swigCPtr, this, n, n2);
    }
    
    @Override
    public BigInteger get(final int n) {
        return this.doGet(n);
    }
    
    @Override
    public BigInteger remove(final int n) {
        ++this.modCount;
        return this.doRemove(n);
    }
    
    /**
     * Replacing an element is not a structural change, so modCount is left alone.
     */
    @Override
    public BigInteger set(final int n, final BigInteger n2) {
        return this.doSet(n, n2);
    }
    
    @Override
    public boolean add(final BigInteger n) {
        ++this.modCount;
        this.doAdd(n);
        // Always true, as Collection.add requires for a list that accepted the element.
        return true;
    }
    
    /**
     * Reserves once and then appends each element; a three-element array reserves 3, then makes
     * three adds.
     */
    public VecULongLong(final BigInteger[] array) {
        this();
        this.reserve(array.length);
        for (final BigInteger n : array) {
            this.add(n);
        }
    }
    
    @Override
    public void add(final int n, final BigInteger n2) {
        ++this.modCount;
        this.doAdd(n, n2);
    }
    
    /**
     * The length of an Iterable is unknown, so no reserve is done before appending.
     */
    public VecULongLong(final Iterable<BigInteger> iterable) {
        this();
        for (final BigInteger n : iterable) {
            this.add(n);
        }
    }
    
    public VecULongLong() {
        this(NLEEditorJniJNI.new_VecULongLong__SWIG_0(), true);
    }
    
    public VecULongLong(final VecULongLong vecULongLong) {
        // Copies the source's native vector; a null source passes pointer 0.
        this(NLEEditorJniJNI.new_VecULongLong__SWIG_1(getCPtr(vecULongLong), vecULongLong), true);
    }
    
    public VecULongLong(final int n, final BigInteger n2) {
        this(NLEEditorJniJNI.new_VecULongLong__SWIG_2(n, n2), true);
    }
}
