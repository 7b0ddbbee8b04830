// Stand-in for the template engine's effect downloader (effect platform SDK: UrlModel), not served by any registry: a
// resource's uri and the URLs it is downloaded from.
package com.ss.ugc.effectplatform.model

class UrlModel(var uri: String = "", var url_list: List<String> = emptyList())
