/*
 * Singleton with no fields, so the type itself is the whole signal.
 */
package app.event

object EmptyEventOne
