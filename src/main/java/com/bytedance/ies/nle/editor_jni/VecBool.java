/*
 * Exposes a native vector of booleans as a java.util.List<Boolean> and holds only a long handle,
 * which every operation passes with this object to a static method of NLEEditorJniJNI. Public List
 * methods delegate to private do* helpers that unbox and forward the primitive. The structural
 * ones bump modCount first, so AbstractList iterators fail fast. delete(), which finalize() also
 * runs, frees the native vector at most once and only when this wrapper owns it.
 */
package com.bytedance.ies.nle.editor_jni;

import java.util.AbstractList;
import java.util.RandomAccess;

public class VecBool extends AbstractList<Boolean> implements RandomAccess {
     /**
      * True while this wrapper must free the native vector; it is cleared before the free, so
      * ownership is given up exactly once.
      */
     protected transient boolean swigCMemOwn;  
     private transient long swigCPtr;
 
     protected VecBool(long cPtr, boolean cMemoryOwn) {
         swigCMemOwn = cMemoryOwn;
         swigCPtr = cPtr;
     }
 
     protected static long getCPtr(VecBool obj) {
         return (obj == null) ? 0 : obj.swigCPtr;
     }
 
     @SuppressWarnings("deprecation")
     protected void finalize() {
         delete();
     }
 
     public synchronized void delete() {
         if (swigCPtr != 0) {
             if (swigCMemOwn) {
                 swigCMemOwn = false;
                 NLEEditorJniJNI.delete_VecBool(swigCPtr);
             }
             // The handle is zeroed even when the vector was not owned, so a repeated delete()
             // finds 0 and does nothing.
             swigCPtr = 0;
         }
     }
 
     public VecBool(Iterable<Boolean> iterable) {
         // Appends the elements in iteration order to a fresh empty vector; a null element throws
         // NullPointerException when it is unboxed for the native call.
         this();
         for(Boolean t: iterable)
           add(t);
     }

    
     
     private void doAdd(boolean x) {
       NLEEditorJniJNI.VecBool_doAdd__SWIG_0(swigCPtr, this, x);
     }
   
     @Override
     public void add(int index, Boolean x) {
       // This counts as a structural change, so an iterator opened earlier throws
       // ConcurrentModificationException on its next step.
       modCount++;
       doAdd(index, x);
     }
   
     private void doAdd(int index, boolean x) {
       NLEEditorJniJNI.VecBool_doAdd__SWIG_1(swigCPtr, this, index, x);
     }
   
     @Override
     public Boolean get(int index) {
       return doGet(index);
     }
   
     private boolean doGet(int index) {
       return NLEEditorJniJNI.VecBool_doGet(swigCPtr, this, index);
     }
   
     @Override
     public Boolean remove(int index) {
       modCount++;
       return doRemove(index);
     }
   
     private boolean doRemove(int index) {
       return NLEEditorJniJNI.VecBool_doRemove(swigCPtr, this, index);
     }
   
     @Override
     protected void removeRange(int fromIndex, int toIndex) {
 
       // Reached through subList(from, to).clear(); fromIndex is inclusive and toIndex exclusive,
       // so (1, 3) removes the elements at 1 and 2.
       modCount++;
       doRemoveRange(fromIndex, toIndex);
     }
   
     private void doRemoveRange(int fromIndex, int toIndex) {
       NLEEditorJniJNI.VecBool_doRemoveRange(swigCPtr, this, fromIndex, toIndex);
     }
   
     @Override
     public Boolean set(int index, Boolean val) {
       // modCount is left alone here because replacing an element keeps the size, and AbstractList
       // does not treat that as structural.
       return doSet(index, val);
     }
   
     private boolean doSet(int index, boolean val) {
       return NLEEditorJniJNI.VecBool_doSet(swigCPtr, this, index, val);
     }
   
     @Override
     public int size() {
       return doSize();
     }
   
     private int doSize() {
       return NLEEditorJniJNI.VecBool_doSize(swigCPtr, this);
     }
   
     public VecBool() {
       this(NLEEditorJniJNI.new_VecBool__SWIG_0(), true);
     }
   
     public VecBool(VecBool x) {
       this(NLEEditorJniJNI.new_VecBool__SWIG_1(VecBool.getCPtr(x), x), true);
     }
   
     public
     VecBool(int size, boolean value) {
       this(NLEEditorJniJNI.new_VecBool__SWIG_2(size, value), true);
     }
     public VecBool(boolean[] array) {
       this();
       // Room for all array.length elements is requested before the appends; for {true, false}
       // this reserves 2 and then adds true, then false.
       reserve(array.length);
       for (boolean i : array) add(i);
     }
   
     public long capacity() {
       return NLEEditorJniJNI.VecBool_capacity(swigCPtr, this);
     }
   
     public void clear() {
       NLEEditorJniJNI.VecBool_clear(swigCPtr, this);
     }
   
     public boolean isEmpty() {
       return NLEEditorJniJNI.VecBool_isEmpty(swigCPtr, this);
     }
   
     public void reserve(long n) {
       NLEEditorJniJNI.VecBool_reserve(swigCPtr, this, n);
     }
   
     // overrides from AbstractList
   
     @Override
     public boolean add(Boolean val) {
       modCount++;
       doAdd(val);
       return true;
     }
 }
