package com.bytedance.ies.nlemediajava

/**
 * 扩展的滤镜API接口，继承EditorFilterApi
 */
interface ExtendedFilterApi : EditorFilterApi
