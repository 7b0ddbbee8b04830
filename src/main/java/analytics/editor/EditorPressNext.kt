/*
 * A single event named editor_press_next that uses EditingPlayEvent's editor-destination routing.
 */
package analytics.editor

object EditorPressNext : EditingPlayEvent("editor_press_next")
