// Stand-in for the template engine's effect downloader (effect platform SDK: EffectListResponse), not served by any registry:
// the effect list endpoint's answer.
package com.ss.ugc.effectplatform.model.net

import com.ss.ugc.effectplatform.model.Effect

class EffectListResponse(var effect_list: List<Effect> = emptyList())
