/*
 * Exception subclass that only passes a message string to its superclass.
 */
package com.talnenor.ies.nlemediajava.nlesession.componentapiimpl

class NLEPlaybackException(message: String) : Exception(message)
