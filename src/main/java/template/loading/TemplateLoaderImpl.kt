/*
 * Holds at most one loaded template handle. Loading releases any previous handle before replacing
 * it, and destroy releases the handle and clears the reference, so repeated destroy calls do
 * nothing.
 */
package template.loading

import talnenor.source.TalneNorSource
import template.core.TemplateCore
import templateengine.TemplateEngine
import templateengine.loadTemplate

class TemplateLoaderImpl : TemplateCore {
    private var templateHandle: TalneNorSource? = null
    override fun loadTemplate(templateUrl: String) {
        templateHandle?.release()
        templateHandle = TemplateEngine.loadTemplate(templateUrl)
    }

    override fun destroy() {
        templateHandle?.release()
        templateHandle = null
    }
}
