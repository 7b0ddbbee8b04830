package app.event

/**
 * Posted on GlobalEventBus once a template video has been handed to the upload.
 */
object TemplatePostedEvent
