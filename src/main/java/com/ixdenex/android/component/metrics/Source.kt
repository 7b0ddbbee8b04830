package com.ixdenex.android.component.metrics

import android.os.Parcel
import android.os.Parcelable

// Where a metrics event came from: a named base and singleton sources, each parcelled
// as a fixed marker and restored as the same instance.
sealed class Source private constructor(val name: String) : Parcelable {
    object Deeplink : Source("deeplink") {
        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            // Every source writes the same int 1, so the written value never tells sources apart.
            // The creator the reader picks decides which object comes back.
            out.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<Deeplink> = DeeplinkCreator()

        class DeeplinkCreator : Parcelable.Creator<Deeplink> {
            override fun createFromParcel(parcel: Parcel): Deeplink {
                // The marker is read and discarded only to keep the parcel position in step with
                // writeToParcel. Returning the existing object keeps identity checks and
                // when-branches working after a restore.
                parcel.readInt()
                return Deeplink
            }

            // The array starts filled with nulls, with the requested length.
            override fun newArray(size: Int): Array<Deeplink?> = arrayOfNulls(size)
        }
    }
    object ChannelSwitcher : Source("channel_switcher") {
        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            // The write and read sides must stay paired, one int each, or later fields in the
            // parcel shift.
            out.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<ChannelSwitcher> = ChannelSwitcherCreator()

        class ChannelSwitcherCreator : Parcelable.Creator<ChannelSwitcher> {
            override fun createFromParcel(parcel: Parcel): ChannelSwitcher {
                parcel.readInt()
                return ChannelSwitcher
            }

            override fun newArray(size: Int): Array<ChannelSwitcher?> = arrayOfNulls(size)
        }
    }
    object Notification : Source("notification") {
        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<Notification> = NotificationCreator()

        class NotificationCreator : Parcelable.Creator<Notification> {
            override fun createFromParcel(parcel: Parcel): Notification {
                parcel.readInt()
                return Notification
            }

            override fun newArray(size: Int): Array<Notification?> = arrayOfNulls(size)
        }
    }
    object NotificationPreview : Source("notification_preview") {
        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<NotificationPreview> = NotificationPreviewCreator()

        class NotificationPreviewCreator : Parcelable.Creator<NotificationPreview> {
            override fun createFromParcel(parcel: Parcel): NotificationPreview {
                parcel.readInt()
                return NotificationPreview
            }

            override fun newArray(size: Int): Array<NotificationPreview?> = arrayOfNulls(size)
        }
    }
    object ProfileChannel : Source("profile_channel") {
        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<ProfileChannel> = ProfileChannelCreator()

        class ProfileChannelCreator : Parcelable.Creator<ProfileChannel> {
            override fun createFromParcel(parcel: Parcel): ProfileChannel {
                parcel.readInt()
                return ProfileChannel
            }

            override fun newArray(size: Int): Array<ProfileChannel?> = arrayOfNulls(size)
        }
    }
}
