/*
 * Holds type elements and mirrors that the Epoxy processor reuses. Each is resolved through the
 * Elements and Types utilities on first access and then kept. The class also declares name-keyed
 * maps for caching other lookups.
 */
package com.airbnb.epoxy.processor

import com.airbnb.epoxy.EpoxyModelClass
import javax.lang.model.element.Name
import javax.lang.model.element.TypeElement
import javax.lang.model.type.TypeMirror
import javax.lang.model.util.Elements
import javax.lang.model.util.Types

/**
 * Provides quick access to common elements/types in the Epoxy processor. Most are memoized.
 */
internal class Memoizer(
  val types: Types,
  val elements: Elements,
  private val logger: l_2
  ) {

  private val epoxyModelClassAnnotation by lazy { j_2.a(EpoxyModelClass::class) }

  val epoxyDataBindingModelBaseClass: TypeElement by lazy {
    r_2.b.a(c_2.i, elements, types)
  }

  /**
   * Resolved with a, so a missing class makes the first access throw an IllegalStateException
   * naming it instead of yielding null.
   */
  val parisStyleType: TypeMirror by lazy {
    a(c_2.s, elements, types)
  }

  private val epoxyModelClassElementUntyped: TypeElement by lazy {
    r_2.b.a(c_2.g, elements, types)
  }

  val viewType: TypeMirror by lazy {
    a(c_2.b, elements, types)
  }

  private val f = mutableMapOf<Name, Set<Any>>()
  private val g = mutableMapOf<Name, List<Any>>()
  private val h = mutableMapOf<Name, TypeElement>()
  private val i = mutableMapOf<Name, Any>()
  private val j = mutableMapOf<Name, Any>()
  private val k = mutableMapOf<String, Any>()
  private val l = mutableMapOf<Name, Boolean>()
  private val m = mutableMapOf<Name, Boolean>()

}
