package templateengine

import talnenor.source.TalneNorSource

/**
 * The template package at url, fetched with the engine's effect settings. Only an initialised engine
 * loads templates (its licence accepted); otherwise this throws.
 */
fun TemplateEngine.loadTemplate(url: String): TalneNorSource {
    check(isInitialized) { "TemplateEngine is not initialized" }
    return TalneNorSource(requireNotNull(application), requireNotNull(effectFetcherConfig), url)
}
