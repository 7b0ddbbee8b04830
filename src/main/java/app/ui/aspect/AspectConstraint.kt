/*
 * Sealed base for the aspect constraint variants in this package.
 */
package app.ui.aspect

sealed class AspectConstraint
