/*
 * Declares an interface with no members, usable only as a marker type.
 */
package com.airbnb.epoxy.processor

interface a_2
