/*
 * Abstract subclass of BaseProcessor that adds no members of its own.
 */
package com.airbnb.epoxy.processor

abstract class b_2 : BaseProcessor()
