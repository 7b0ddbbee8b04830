package template.core

/**
 * The loaded template package the template editor works on (TemplateLoaderImpl): loaded from its
 * URL when a template is opened, released when the editor is destroyed.
 */
interface TemplateCore {
    fun loadTemplate(templateUrl: String)

    fun destroy()
}
