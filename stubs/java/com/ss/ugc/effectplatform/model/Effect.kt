// Stand-in for the template engine's effect downloader (effect platform SDK: model Effect), not served by any registry: one
// effect as the effect list endpoint returns it.
package com.ss.ugc.effectplatform.model

class Effect(
    var effect_id: String = "",
    var resource_id: String = "",
    var name: String = "",
    var file_url: UrlModel = UrlModel(),
    var model_names: List<String> = emptyList(),
    var requirements: List<String> = emptyList(),
    var unzipPath: String = ""
)
