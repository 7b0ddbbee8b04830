/*
 * Adds an extension on reflected Type that returns its raw class through Moshi's Types.getRawType.
 */
@file:JvmName("w_2")

package com.squareup.moshi

import java.lang.reflect.Type

fun Type.a(): Class<*> = Types.getRawType(this)
