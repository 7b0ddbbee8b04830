/*
 * Builds NavDirections for the two navigations out of the post detail screen: to the liked list
 * for a comment and to joining a channel. Each companion factory wraps its arguments in a private
 * action class. That class's arguments getter writes them into a Bundle under the key names the
 * destination reads. equals and hashCode cover every field, so two actions built from the same
 * values are equal and hash alike.
 */
package com.ixdenex.android.app.ui.screen.channels.main.post.detail

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.ixdenex.android.R
import com.ixdenex.android.component.metrics.Source
import java.io.Serializable

/**
 * The constructor is private, so callers only use the companion factories.
 */
class ChannelPostDetailFragmentDirections private constructor() {
  companion object {
    fun toLikedList(
      channelId: String,
      postId: String,
      commentId: String
    ): NavDirections = ToLikedListAction(channelId, postId, commentId)

    /**
     * Omitted optional arguments stay null and are still written to the bundle as null entries.
     */
    fun toJoinChannel(
      channelId: String,
      title: String? = null,
      message: String? = null,
      buttonLabel: String? = null,
      source: Source? = null
    ): NavDirections = ToJoinChannelAction(channelId, title, message, buttonLabel, source)
  }

  private class ToLikedListAction(
    private val channelId: String,
    private val postId: String,
    private val commentId: String
  ) : NavDirections {
    /**
     * Resource id of the navigation-graph action this direction triggers.
     */
    override val actionId: Int = R.id.to_liked_list

    override val arguments: Bundle
      get() {
        // A new Bundle is built on every read, so changes made to a returned bundle never reach
        // the action.
        val result = Bundle()
        result.putString("channelId", this.channelId)
        result.putString("postId", this.postId)
        result.putString("commentId", this.commentId)
        return result
      }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      // An exact class match is required, so a subclass instance never compares equal.
      if (other == null || this::class.java != other::class.java) return false

      other as ToLikedListAction

      if (channelId != other.channelId) return false
      if (postId != other.postId) return false
      if (commentId != other.commentId) return false

      return true
    }

    override fun hashCode(): Int {
      // Fields are folded in order with a multiplier of 31, so swapping postId and commentId
      // normally gives a different hash.
      var result = channelId.hashCode()
      result = 31 * result + postId.hashCode()
      result = 31 * result + commentId.hashCode()
      return result
    }

    override fun toString(): String = "ToLikedList(" +
        "channelId=" + channelId + ", " +
        "postId=" + postId + ", " +
        "commentId=" + commentId + ")"
  }

  private class ToJoinChannelAction(
    private val channelId: String,
    private val title: String?,
    private val message: String?,
    private val buttonLabel: String?,
    private val source: Source?
  ) : NavDirections {
    override val actionId: Int = R.id.to_join_channel

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("channelId", this.channelId)
        // The branch depends on the Source type, not the value. A null source is stored as a null
        // entry, and if Source is neither Parcelable nor Serializable the "source" key is left out
        // entirely.
        if (Parcelable::class.java.isAssignableFrom(Source::class.java)) {
          result.putParcelable("source", this.source as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(Source::class.java)) {
          result.putSerializable("source", this.source as Serializable?)
        }
        result.putString("title", this.title)
        result.putString("message", this.message)
        result.putString("buttonLabel", this.buttonLabel)
        return result
      }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other == null || this::class.java != other::class.java) return false

      other as ToJoinChannelAction

      if (channelId != other.channelId) return false
      if (title != other.title) return false
      if (message != other.message) return false
      if (buttonLabel != other.buttonLabel) return false
      if (source != other.source) return false

      return true
    }

    override fun hashCode(): Int {
      var result = channelId.hashCode()
      // A null field adds 0 before the next multiplication, matching equals, which treats two
      // nulls as equal.
      result = 31 * result + (title?.hashCode() ?: 0)
      result = 31 * result + (message?.hashCode() ?: 0)
      result = 31 * result + (buttonLabel?.hashCode() ?: 0)
      result = 31 * result + (source?.hashCode() ?: 0)
      return result
    }

    override fun toString(): String = "ToJoinChannel(" +
        "channelId=" + channelId + ", " +
        "title=" + title + ", " +
        "message=" + message + ", " +
        "buttonLabel=" + buttonLabel + ", " +
        "source=" + source + ")"
  }
}
