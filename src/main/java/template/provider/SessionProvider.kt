/*
 * Hilt entry point that exposes the singleton TemplateSession to code outside constructor
 * injection.
 */
package template.provider

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import template.session.TemplateSession

@EntryPoint
@InstallIn(SingletonComponent::class)
interface SessionProvider {
    val session: TemplateSession
}
