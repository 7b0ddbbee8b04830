package template.provider

import template.session.TemplateSession

interface SessionProvider {
    /**
     * The result is nullable, so callers must handle a missing session.
     */
    fun getSession(): TemplateSession?
}
