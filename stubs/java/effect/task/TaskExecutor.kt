// Stand-in for the template engine's effect downloader (effect platform SDK: effect.task.TaskExecutor), not served by any
// registry and not rebuilt: the config's task runner over an executor (the config only holds it).
package effect.task

import effect.executor.EffectExecutor

class TaskExecutor(val sync: Boolean, val executor: EffectExecutor, val fallback: EffectExecutor?)
