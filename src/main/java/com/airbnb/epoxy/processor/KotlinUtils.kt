package com.airbnb.epoxy.processor

import com.squareup.javapoet.ClassName
import javax.lang.model.type.TypeMirror
import javax.lang.model.util.Elements
import javax.lang.model.util.Types

/**
 * Similar to [b] but throws an error if not found.
 */
fun a(className: ClassName, elements: Elements, types: Types): TypeMirror {
  val typeMirror = b(className, elements, types)
  // Throws IllegalStateException naming the class when the type cannot be found.
  checkNotNull(typeMirror) { "Unable to find type for $className" }

  return typeMirror
}

fun b(className: ClassName, elements: Elements, types: Types): TypeMirror? {
  return r_2.b.c(className, elements, types)?.asType()
}

/**
 * Converts letter characters from '_' or ' ' delimited words to upper camel case.
 * e.g. "foo bar" becomes "FooBar".
 */
fun String.toUpperCamelCase(): String {
  // Separators are dropped and the letter after each one is uppercased, so "foo__bar baz" becomes
  // "FooBarBaz". Other letters keep their case, so "fooBAR" becomes "FooBAR", and an empty string
  // stays empty.
  val separators = listOf('_', ' ')
  return d(this) { out: StringBuilder, previous: Char?, current: Char, _: Char? ->
    if (current !in separators) {
      out.append(if (previous == null || previous in separators) current.uppercaseChar() else current)
    }
  }
}

private fun d(
  seq: String,
  body: (StringBuilder, Char?, Char, Char?) -> Unit
): String {
  val stringBuilder = StringBuilder(seq.length)
  for (i in 0 until seq.length) {
    // At index 0 the previous character is null, so the first kept letter is uppercased.
    body(stringBuilder, seq.getOrNull(i - 1), seq[i], seq.getOrNull(i))
  }
  return stringBuilder.toString()
}
