/*
 * Defines the events the channel creation flow can emit: a change-status flag, a successful update
 * carrying the channel, an error, an empty placeholder and a report of missing form fields. Each
 * class with a payload writes its own equals, hashCode and toString, so events with equal payloads
 * compare equal, as data classes would. EmptyEvent is a single shared instance.
 */
package com.ixdenex.android.app.ui.screen.channels.create

import com.ixdenex.android.domain.entity.social.channels.UGChannel

sealed class CreateChannelEvent {

    /**
     * Carries one flag for whether the channel info currently differs from what it started as.
     */
    class ChannelInfoChangesStatus(val hasChange: Boolean) : CreateChannelEvent() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ChannelInfoChangesStatus) return false
            if (hasChange != other.hasChange) return false
            return true
        }

        override fun hashCode(): Int {
            // Maps true to 1 and false to 0, so equal flags always give equal hashes, as equals
            // requires.
            return if (hasChange) 1 else 0
        }

        override fun toString(): String {
            return "ChannelInfoChangesStatus(hasChange=$hasChange)"
        }
    }

    // channel edit success
    class ChannelUpdatedSuccessful(val channel: UGChannel) : CreateChannelEvent() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ChannelUpdatedSuccessful) return false
            // Equality rests entirely on UGChannel's own equals.
            if (channel != other.channel) return false
            return true
        }

        override fun hashCode(): Int {
            return channel.hashCode()
        }

        override fun toString(): String {
            return "ChannelUpdatedSuccessful(channel=$channel)"
        }
    }

    // error
    class CreateChannelError(val error: Throwable) : CreateChannelEvent() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is CreateChannelError) return false
            // Throwable keeps Object identity equality, so two separate exceptions with the same
            // message are not equal; only the same instance matches.
            if (error != other.error) return false
            return true
        }

        override fun hashCode(): Int {
            return error.hashCode()
        }

        override fun toString(): String {
            // The label printed is "Error", not the class name.
            return "Error(error=$error)"
        }
    }

    // empty
    object EmptyEvent : CreateChannelEvent()

    /**
     * Holds one flag per form field: image, name, description and category.
     */
    class MissingFields(val image: Boolean, val name: Boolean, val description: Boolean, val category: Boolean) : CreateChannelEvent() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is MissingFields) return false
            if (image != other.image) return false
            if (name != other.name) return false
            if (description != other.description) return false
            if (category != other.category) return false
            return true
        }

        override fun hashCode(): Int {
            // Folds the four flags in order with factor 31; for example, true, false, true, false
            // gives 1, then 31, then 962, then 29822.
            var result = if (image) 1 else 0
            result = 31 * result + (if (name) 1 else 0)
            result = 31 * result + (if (description) 1 else 0)
            result = 31 * result + (if (category) 1 else 0)
            return result
        }

        override fun toString(): String {
            return "MissingFields(image=$image, name=$name, description=$description, category=$category)"
        }
    }
}
