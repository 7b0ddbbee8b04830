/*
 * Exposes a native vector of int values as a java.util.List<Integer> and holds only a long handle,
 * which every operation passes with this object to a static method of NLEEditorJniJNI. Public List
 * methods delegate to private do* helpers that unbox and forward the primitive. The structural
 * ones bump modCount first, so AbstractList iterators fail fast. delete(), which finalize() also
 * runs, frees the native vector at most once and only when this wrapper owns it.
 */
package com.bytedance.ies.nle.editor_jni;

import java.util.AbstractList;
import java.util.RandomAccess;

public class VecLong extends AbstractList<Integer> implements RandomAccess {
     /**
      * True while this wrapper must free the native vector; delete() clears it before the native
      * free.
      */
     protected transient boolean swigCMemOwn;  
     private transient long swigCPtr;
 
     protected VecLong(long cPtr, boolean cMemoryOwn) {
         swigCMemOwn = cMemoryOwn;
         swigCPtr = cPtr;
     }
 
     protected static long getCPtr(VecLong obj) {
         return (obj == null) ? 0 : obj.swigCPtr;
     }
 
     @SuppressWarnings("deprecation")
     protected void finalize() {
         delete();
     }
 
     public synchronized void delete() {
         // A handle of 0 means delete() already ran, so a second call returns without touching
         // native memory.
         if (swigCPtr != 0) {
             if (swigCMemOwn) {
                 swigCMemOwn = false;
                 NLEEditorJniJNI.delete_VecLong(swigCPtr);
             }
             swigCPtr = 0;
         }
     }
 
     public VecLong(Iterable<Integer> iterable) {
         // Starts from an empty vector and appends each element in iteration order; a null Integer
         // throws NullPointerException on unboxing.
         this();
         for(Integer t: iterable)
           add(t);
     }

    
     
     private void doAdd(int x) {
       NLEEditorJniJNI.VecLong_doAdd__SWIG_0(swigCPtr, this, x);
     }
   
     @Override
     public void add(int index, Integer x) {
       // This counts as a structural change, so earlier iterators fail fast.
       modCount++;
       doAdd(index, x);
     }
   
     private void doAdd(int index, int x) {
       NLEEditorJniJNI.VecLong_doAdd__SWIG_1(swigCPtr, this, index, x);
     }
   
     @Override
     public Integer get(int index) {
       return doGet(index);
     }
   
     private int doGet(int index) {
       return NLEEditorJniJNI.VecLong_doGet(swigCPtr, this, index);
     }
   
     @Override
     public Integer remove(int index) {
       modCount++;
       return doRemove(index);
     }
   
     private int doRemove(int index) {
       return NLEEditorJniJNI.VecLong_doRemove(swigCPtr, this, index);
     }
   
     @Override
     protected void removeRange(int fromIndex, int toIndex) {
 
       modCount++;
       doRemoveRange(fromIndex, toIndex);
     }
   
     private void doRemoveRange(int fromIndex, int toIndex) {
       NLEEditorJniJNI.VecLong_doRemoveRange(swigCPtr, this, fromIndex, toIndex);
     }
   
     @Override
     public Integer set(int index, Integer val) {
       // Not structural, so modCount is unchanged; a null val throws NullPointerException when it
       // is unboxed to int.
       return doSet(index, val);
     }
   
     private int doSet(int index, int val) {
       return NLEEditorJniJNI.VecLong_doSet(swigCPtr, this, index, val);
     }
   
     @Override
     public int size() {
       // The count is read from the native vector on each call rather than cached on the Java
       // side.
       return doSize();
     }
   
     private int doSize() {
       return NLEEditorJniJNI.VecLong_doSize(swigCPtr, this);
     }
   
     public VecLong() {
       this(NLEEditorJniJNI.new_VecLong__SWIG_0(), true);
     }
   
     public VecLong(VecLong x) {
       this(NLEEditorJniJNI.new_VecLong__SWIG_1(VecLong.getCPtr(x), x), true);
     }
   
     public
     VecLong(int size, int value) {
       this(NLEEditorJniJNI.new_VecLong__SWIG_2(size, value), true);
     }
     public VecLong(int[] array) {
       this();
       // For {5, 7} this reserves 2 and then appends 5, then 7.
       reserve(array.length);
       for (int i : array) add(i);
     }
   
     public long capacity() {
       return NLEEditorJniJNI.VecLong_capacity(swigCPtr, this);
     }
   
     public void clear() {
       NLEEditorJniJNI.VecLong_clear(swigCPtr, this);
     }
   
     public boolean isEmpty() {
       return NLEEditorJniJNI.VecLong_isEmpty(swigCPtr, this);
     }
   
     public void reserve(long n) {
       NLEEditorJniJNI.VecLong_reserve(swigCPtr, this, n);
     }
   
     // overrides from AbstractList
   
     @Override
     public boolean add(Integer val) {
       // Bumped before appending, so earlier iterators detect the change; the result is always
       // true.
       modCount++;
       doAdd(val);
       return true;
     }
 }
