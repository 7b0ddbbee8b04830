/*
 * Navigation arguments for the web screen, rebuilt from a Bundle with defaults used for missing
 * keys.
 */
package com.ixdenex.android.app.ui.screen.web

import android.os.Bundle
import androidx.navigation.NavArgs

data class WebviewFragmentArgs(
  val title: String? = null,
  val url: String = ""
) : NavArgs {

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): WebviewFragmentArgs {
      bundle.setClassLoader(WebviewFragmentArgs::class.java.classLoader)
      val title = if (bundle.containsKey("title")) bundle.getString("title") else null

      // A missing url key yields an empty string, but a present key holding null throws
      // IllegalArgumentException; title accepts null either way.
      val url = if (bundle.containsKey("url")) bundle.getString("url") ?: throw
          IllegalArgumentException("Argument \"url\" is marked as non-null but was passed a null value.")
          else ""

      return WebviewFragmentArgs(title, url)
    }
  }

}
