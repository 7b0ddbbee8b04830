/*
 * Builds a paged list from the response, copying both page links unchanged and using an empty item
 * list when results is null.
 */
package com.ixdenex.android.api.domain.pojo.template

import com.ixdenex.android.domain.entity.common.LoadableItemList
import com.ixdenex.android.domain.entity.social.template.TemplateData

fun ACTemplateListResponse.convert(): LoadableItemList<TemplateData> {
    val dataList = LoadableItemList<TemplateData>()
    dataList.nextItemListUrl = next
    dataList.previousItemListUrl = previous
    dataList.items = results?.convert() ?: emptyList()
    return dataList
}
