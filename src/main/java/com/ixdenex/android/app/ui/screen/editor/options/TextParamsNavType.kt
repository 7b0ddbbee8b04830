/*
 * Navigation argument type for nullable TextParams: values travel in the Bundle as Parcelables,
 * while a string argument is parsed as JSON through the generated Moshi adapter.
 */
package com.ixdenex.android.app.ui.screen.editor.options

import android.os.Bundle
import androidx.navigation.NavType
import com.ixdenex.android.app.ui.screen.editor.options.text.TextParams
import com.ixdenex.android.app.ui.screen.editor.options.text.TextParamsJsonAdapter
import com.squareup.moshi.Moshi

class TextParamsNavType : NavType<TextParams?>(true) {
    override fun get(bundle: Bundle, key: String): TextParams? {
        return bundle.getParcelable(key)
    }

    override fun parseValue(value: String): TextParams? {
        // A new Moshi instance and adapter are built on every parse.
        val adapter = TextParamsJsonAdapter(Moshi.Builder().build())
        return adapter.fromJson(value)
    }

    override fun put(bundle: Bundle, key: String, value: TextParams?) {
        // A null value writes nothing, so get then finds no entry for the key and returns null.
        if (value != null) {
            bundle.putParcelable(key, value)
        }
    }
}
