/*
 * Exposes a native vector as a java.util.List<Short> and holds only a long handle, which every
 * operation passes with this object to a static method of NLEEditorJniJNI. Each element crosses
 * the boundary as a Java short. Public List methods delegate to private do* helpers, and the
 * structural ones bump modCount first, so AbstractList iterators fail fast. delete(), which
 * finalize() also runs, frees the native vector at most once and only when this wrapper owns it.
 */
package com.bytedance.ies.nle.editor_jni;

import java.util.AbstractList;
import java.util.RandomAccess;

public class VecUChar extends AbstractList<Short> implements RandomAccess {
     protected transient boolean swigCMemOwn;  
     /**
      * The native handle, which is 0 after delete(); every native call receives it together with
      * this object.
      */
     private transient long swigCPtr;
 
     protected VecUChar(long cPtr, boolean cMemoryOwn) {
         swigCMemOwn = cMemoryOwn;
         swigCPtr = cPtr;
     }
 
     protected static long getCPtr(VecUChar obj) {
         return (obj == null) ? 0 : obj.swigCPtr;
     }
 
     @SuppressWarnings("deprecation")
     protected void finalize() {
         // Lets the collector free an owned vector that was never deleted explicitly; delete()
         // does nothing if it has already run.
         delete();
     }
 
     public synchronized void delete() {
         if (swigCPtr != 0) {
             if (swigCMemOwn) {
                 swigCMemOwn = false;
                 NLEEditorJniJNI.delete_VecUChar(swigCPtr);
             }
             swigCPtr = 0;
         }
     }
 
     public VecUChar(Iterable<Short> iterable) {
         this();
         for(Short t: iterable)
           add(t);
     }

    
     
     private void doAdd(short x) {
       NLEEditorJniJNI.VecUChar_doAdd__SWIG_0(swigCPtr, this, x);
     }
   
     @Override
     public void add(int index, Short x) {
       // A structural change: earlier iterators throw ConcurrentModificationException on their
       // next step.
       modCount++;
       doAdd(index, x);
     }
   
     private void doAdd(int index, short x) {
       NLEEditorJniJNI.VecUChar_doAdd__SWIG_1(swigCPtr, this, index, x);
     }
   
     @Override
     public Short get(int index) {
       // There is no Java-side bounds check; the index goes straight to the native call.
       return doGet(index);
     }
   
     private short doGet(int index) {
       return NLEEditorJniJNI.VecUChar_doGet(swigCPtr, this, index);
     }
   
     @Override
     public Short remove(int index) {
       modCount++;
       return doRemove(index);
     }
   
     private short doRemove(int index) {
       return NLEEditorJniJNI.VecUChar_doRemove(swigCPtr, this, index);
     }
   
     @Override
     protected void removeRange(int fromIndex, int toIndex) {
 
       // Reached through subList(from, to).clear(); fromIndex is inclusive and toIndex exclusive,
       // so (0, 1) removes only element 0.
       modCount++;
       doRemoveRange(fromIndex, toIndex);
     }
   
     private void doRemoveRange(int fromIndex, int toIndex) {
       NLEEditorJniJNI.VecUChar_doRemoveRange(swigCPtr, this, fromIndex, toIndex);
     }
   
     @Override
     public Short set(int index, Short val) {
       // modCount is unchanged because the size stays the same; a null val throws
       // NullPointerException on unboxing.
       return doSet(index, val);
     }
   
     private short doSet(int index, short val) {
       return NLEEditorJniJNI.VecUChar_doSet(swigCPtr, this, index, val);
     }
   
     @Override
     public int size() {
       return doSize();
     }
   
     private int doSize() {
       return NLEEditorJniJNI.VecUChar_doSize(swigCPtr, this);
     }
   
     public VecUChar() {
       this(NLEEditorJniJNI.new_VecUChar__SWIG_0(), true);
     }
   
     public VecUChar(VecUChar x) {
       this(NLEEditorJniJNI.new_VecUChar__SWIG_1(VecUChar.getCPtr(x), x), true);
     }
   
     public
     VecUChar(int size, short value) {
       this(NLEEditorJniJNI.new_VecUChar__SWIG_2(size, value), true);
     }
     public VecUChar(short[] array) {
       this();
       // For {3, 4} this reserves 2 and then appends 3, then 4.
       reserve(array.length);
       for (short i : array) add(i);
     }
   
     public long capacity() {
       return NLEEditorJniJNI.VecUChar_capacity(swigCPtr, this);
     }
   
     public void clear() {
       NLEEditorJniJNI.VecUChar_clear(swigCPtr, this);
     }
   
     public boolean isEmpty() {
       return NLEEditorJniJNI.VecUChar_isEmpty(swigCPtr, this);
     }
   
     public void reserve(long n) {
       NLEEditorJniJNI.VecUChar_reserve(swigCPtr, this, n);
     }
   
     // overrides from AbstractList
   
     @Override
     public boolean add(Short val) {
       // Bumped before appending, so open iterators fail fast; the result is always true.
       modCount++;
       doAdd(val);
       return true;
     }
 }
