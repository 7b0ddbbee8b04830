/*
 * Instagram caption with id and text; Gson maps both by field name.
 */
package com.ixdenex.android.api.domain.pojo.instagram

data class ACInstagramCaption(
  var id: String? = null,
  var text: String? = null
)
