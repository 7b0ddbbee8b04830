// Stand-in for the template engine's effect downloader (effect platform SDK: effect.executor.EffectExecutor), not served by any
// registry and not rebuilt: what runs the SDK's background work (the config only holds one).
package effect.executor

interface EffectExecutor
