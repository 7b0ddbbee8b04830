// Stand-in for the template engine's effect downloader (effect platform SDK: StorageProvider / DefaultStorageProvider), not
// served by any registry and not rebuilt: where the SDK would keep downloaded effects (the config only holds it).
package effect.storage

import effect.config.EffectConfig

interface StorageProvider

/** The storage of the config it is made for. */
class DefaultStorageProvider(val config: EffectConfig) : StorageProvider
