/*
 * Exposes a native vector as a java.util.List<Long> and holds only a long handle, which every
 * operation passes with this object to a static method of NLEEditorJniJNI. Each element crosses
 * the boundary as a Java long. Public List methods delegate to private do* helpers, and the
 * structural ones bump modCount first, so AbstractList iterators fail fast. delete(), which
 * finalize() also runs, frees the native vector at most once and only when this wrapper owns it.
 */
package com.bytedance.ies.nle.editor_jni;

import java.util.AbstractList;
import java.util.RandomAccess;

public class VecULong extends AbstractList<Long> implements RandomAccess {
     /**
      * True while this wrapper must free the native vector; delete() clears it before the native
      * free.
      */
     protected transient boolean swigCMemOwn;  
     private transient long swigCPtr;
 
     protected VecULong(long cPtr, boolean cMemoryOwn) {
         swigCMemOwn = cMemoryOwn;
         swigCPtr = cPtr;
     }
 
     protected static long getCPtr(VecULong obj) {
         // A null list maps to handle 0 instead of throwing.
         return (obj == null) ? 0 : obj.swigCPtr;
     }
 
     @SuppressWarnings("deprecation")
     protected void finalize() {
         delete();
     }
 
     public synchronized void delete() {
         // A zero handle means already deleted, so repeated calls return without a native call.
         if (swigCPtr != 0) {
             if (swigCMemOwn) {
                 swigCMemOwn = false;
                 NLEEditorJniJNI.delete_VecULong(swigCPtr);
             }
             swigCPtr = 0;
         }
     }
 
     public VecULong(Iterable<Long> iterable) {
         // Appends in iteration order to a fresh empty vector; a null Long throws
         // NullPointerException when it is unboxed.
         this();
         for(Long t: iterable)
           add(t);
     }

    
     
     private void doAdd(long x) {
       NLEEditorJniJNI.VecULong_doAdd__SWIG_0(swigCPtr, this, x);
     }
   
     @Override
     public void add(int index, Long x) {
       // Counts as structural, so earlier iterators fail fast.
       modCount++;
       doAdd(index, x);
     }
   
     private void doAdd(int index, long x) {
       NLEEditorJniJNI.VecULong_doAdd__SWIG_1(swigCPtr, this, index, x);
     }
   
     @Override
     public Long get(int index) {
       return doGet(index);
     }
   
     private long doGet(int index) {
       return NLEEditorJniJNI.VecULong_doGet(swigCPtr, this, index);
     }
   
     @Override
     public Long remove(int index) {
       modCount++;
       return doRemove(index);
     }
   
     private long doRemove(int index) {
       return NLEEditorJniJNI.VecULong_doRemove(swigCPtr, this, index);
     }
   
     @Override
     protected void removeRange(int fromIndex, int toIndex) {
 
       modCount++;
       doRemoveRange(fromIndex, toIndex);
     }
   
     private void doRemoveRange(int fromIndex, int toIndex) {
       NLEEditorJniJNI.VecULong_doRemoveRange(swigCPtr, this, fromIndex, toIndex);
     }
   
     @Override
     public Long set(int index, Long val) {
       // Replacing an element is not structural, so modCount stays as it is.
       return doSet(index, val);
     }
   
     private long doSet(int index, long val) {
       return NLEEditorJniJNI.VecULong_doSet(swigCPtr, this, index, val);
     }
   
     @Override
     public int size() {
       // The size is read from the native vector on each call.
       return doSize();
     }
   
     private int doSize() {
       return NLEEditorJniJNI.VecULong_doSize(swigCPtr, this);
     }
   
     public VecULong() {
       this(NLEEditorJniJNI.new_VecULong__SWIG_0(), true);
     }
   
     public VecULong(VecULong x) {
       this(NLEEditorJniJNI.new_VecULong__SWIG_1(VecULong.getCPtr(x), x), true);
     }
   
     public
     VecULong(int size, long value) {
       this(NLEEditorJniJNI.new_VecULong__SWIG_2(size, value), true);
     }
     public VecULong(long[] array) {
       this();
       // For {10L, 20L} this reserves 2 and then appends 10, then 20.
       reserve(array.length);
       for (long i : array) add(i);
     }
   
     public long capacity() {
       return NLEEditorJniJNI.VecULong_capacity(swigCPtr, this);
     }
   
     public void clear() {
       NLEEditorJniJNI.VecULong_clear(swigCPtr, this);
     }
   
     public boolean isEmpty() {
       return NLEEditorJniJNI.VecULong_isEmpty(swigCPtr, this);
     }
   
     public void reserve(long n) {
       NLEEditorJniJNI.VecULong_reserve(swigCPtr, this, n);
     }
   
     // overrides from AbstractList
   
     @Override
     public boolean add(Long val) {
       // Bumped before the native append; true is always returned.
       modCount++;
       doAdd(val);
       return true;
     }
 }
