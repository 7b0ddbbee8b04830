/*
 * Exposes a native vector of chars as a java.util.List<Character> and holds only a long handle,
 * which every operation passes with this object to a static method of NLEEditorJniJNI. Public List
 * methods delegate to private do* helpers that unbox and forward the primitive. The structural
 * ones bump modCount first, so AbstractList iterators fail fast. delete(), which finalize() also
 * runs, frees the native vector at most once and only when this wrapper owns it.
 */
package com.bytedance.ies.nle.editor_jni;

import java.util.AbstractList;
import java.util.RandomAccess;

public class VecChar extends AbstractList<Character> implements RandomAccess {
     protected transient boolean swigCMemOwn;  
     /**
      * The native handle, which is 0 once delete() has run; every native call below receives it
      * together with this object.
      */
     private transient long swigCPtr;
 
     protected VecChar(long cPtr, boolean cMemoryOwn) {
         swigCMemOwn = cMemoryOwn;
         swigCPtr = cPtr;
     }
 
     protected static long getCPtr(VecChar obj) {
         // A null list maps to handle 0 instead of throwing.
         return (obj == null) ? 0 : obj.swigCPtr;
     }
 
     @SuppressWarnings("deprecation")
     protected void finalize() {
         // Lets the collector free an owned vector that was never deleted explicitly; delete()
         // returns at once if it has already run.
         delete();
     }
 
     public synchronized void delete() {
         if (swigCPtr != 0) {
             if (swigCMemOwn) {
                 swigCMemOwn = false;
                 NLEEditorJniJNI.delete_VecChar(swigCPtr);
             }
             swigCPtr = 0;
         }
     }
 
     public VecChar(Iterable<Character> iterable) {
         this();
         for(Character t: iterable)
           add(t);
     }

    
     
     private void doAdd(char x) {
       NLEEditorJniJNI.VecChar_doAdd__SWIG_0(swigCPtr, this, x);
     }
   
     @Override
     public void add(int index, Character x) {
       // Bumped before the native insert, so iterators opened earlier throw
       // ConcurrentModificationException on their next step.
       modCount++;
       doAdd(index, x);
     }
   
     private void doAdd(int index, char x) {
       NLEEditorJniJNI.VecChar_doAdd__SWIG_1(swigCPtr, this, index, x);
     }
   
     @Override
     public Character get(int index) {
       // There is no Java-side bounds check; the index goes straight to the native call, and the
       // char result is boxed on return.
       return doGet(index);
     }
   
     private char doGet(int index) {
       return NLEEditorJniJNI.VecChar_doGet(swigCPtr, this, index);
     }
   
     @Override
     public Character remove(int index) {
       modCount++;
       return doRemove(index);
     }
   
     private char doRemove(int index) {
       return NLEEditorJniJNI.VecChar_doRemove(swigCPtr, this, index);
     }
   
     @Override
     protected void removeRange(int fromIndex, int toIndex) {
 
       // Reached through subList(from, to).clear(); (0, 2) removes the elements at 0 and 1, since
       // toIndex is exclusive.
       modCount++;
       doRemoveRange(fromIndex, toIndex);
     }
   
     private void doRemoveRange(int fromIndex, int toIndex) {
       NLEEditorJniJNI.VecChar_doRemoveRange(swigCPtr, this, fromIndex, toIndex);
     }
   
     @Override
     public Character set(int index, Character val) {
       return doSet(index, val);
     }
   
     private char doSet(int index, char val) {
       return NLEEditorJniJNI.VecChar_doSet(swigCPtr, this, index, val);
     }
   
     @Override
     public int size() {
       return doSize();
     }
   
     private int doSize() {
       return NLEEditorJniJNI.VecChar_doSize(swigCPtr, this);
     }
   
     public VecChar() {
       this(NLEEditorJniJNI.new_VecChar__SWIG_0(), true);
     }
   
     public VecChar(VecChar x) {
       this(NLEEditorJniJNI.new_VecChar__SWIG_1(VecChar.getCPtr(x), x), true);
     }
   
     public
     VecChar(int size, char value) {
       this(NLEEditorJniJNI.new_VecChar__SWIG_2(size, value), true);
     }
     public VecChar(char[] array) {
       this();
       // Requests room for array.length elements and then appends them in order; {'a', 'b', 'c'}
       // reserves 3 and adds 'a', 'b', 'c'.
       reserve(array.length);
       for (char i : array) add(i);
     }
   
     public long capacity() {
       return NLEEditorJniJNI.VecChar_capacity(swigCPtr, this);
     }
   
     public void clear() {
       NLEEditorJniJNI.VecChar_clear(swigCPtr, this);
     }
   
     public boolean isEmpty() {
       return NLEEditorJniJNI.VecChar_isEmpty(swigCPtr, this);
     }
   
     public void reserve(long n) {
       NLEEditorJniJNI.VecChar_reserve(swigCPtr, this, n);
     }
   
     // overrides from AbstractList
   
     @Override
     public boolean add(Character val) {
       modCount++;
       doAdd(val);
       return true;
     }
 }
