/*
 * Singleton AspectConstraint variant with no fields, distinct from FixedAspect.
 */
package app.ui.aspect

object FreeAspect : AspectConstraint()
