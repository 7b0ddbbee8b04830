// Stand-in for the template engine's effect downloader (effect platform SDK: ThreadExecutor), not served by any registry and
// not rebuilt: the default executor the config falls back on.
package effect.base.executor

import effect.executor.EffectExecutor

class ThreadExecutor : EffectExecutor
