// Stand-in for the template engine's effect downloader (effect platform SDK: ModelInfo), not served by any registry: one
// algorithm model and where it is downloaded from.
package com.ss.ugc.effectplatform.model.algorithm

import com.ss.ugc.effectplatform.model.UrlModel

class ModelInfo(var file_url: UrlModel? = null)
