package app.talnenor.source

/**
 * Where a template comes from: a network zip or effect file (source = its URL), a local folder
 * (source = the folder under the template workspace), or a template model as JSON text or as a file.
 * value is the name the template engine and the reports know the kind by.
 */
enum class CutSourceType(val value: String) {
    NETWORK_ZIP("network_zip"),
    EFFECT_FILE("effect_file"),
    LOCAL_FOLDER("local_folder"),
    TEMPLATE_MODEL_JSON("template_model_json"),
    TEMPLATE_MODEL_FILE("template_model_file"),
}

/** A template's source and its kind (TemplateSource prepares it). */
data class CutSource(val source: String, val type: CutSourceType)
