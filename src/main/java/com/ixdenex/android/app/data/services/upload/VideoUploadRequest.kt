/*
 * Describes one video upload: the draft, the exported file paths, an optional template, the chosen
 * channels and categories, and the uploader's identity. It packs all of this into a Parcel by
 * hand. The caption, privacy and gallery flags aren't stored; they are read from the draft's
 * export metadata on each access. writeToParcel and createFromParcel must stay in lockstep: the
 * same fields in the same order, with the optional TemplateInfo behind a 0/1 flag and each list
 * behind its element count.
 */
package com.ixdenex.android.app.data.services.upload

import android.os.Parcel
import android.os.Parcelable
import com.ixdenex.android.app.data.util.getUserToken
import com.ixdenex.android.app.util.UserAuth
import com.ixdenex.android.domain.entity.editor.Draft
import com.ixdenex.android.domain.entity.social.channels.UGChannel
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexCategory
import com.ixdenex.android.model.IxdenexUser
import app.util2.DateUtils as DateFormatter
import java.time.Instant

/**
 * The timestamp, id (epoch seconds), user and token defaults are computed when a request is first
 * constructed. Unparcelling passes every value explicitly, so the receiver keeps the sender's
 * values rather than recomputing them.
 */
data class VideoUploadRequest(
    val projectSource: Draft,

    val templateInfo: TemplateInfo? = null,

    val videoExportedUrl: String,

    val previewFilePath: String,

    val imageFilePath: String,

    val magicTemplateId: String? = null,

    val uploadRequestTimestamp: String = DateFormatter.generateTimestamp(),

    val uploadRequestId: Long = Instant.now().epochSecond,

    val uploaderUserInfo: IxdenexUser? = UserAuth.getIxdenexUser(),

    val uploaderToken: String? = getUserToken(),

    val selectedChannels: ArrayList<UGChannel>,

    val selectedCategories: ArrayList<IxdenexCategory>,

    val editorType: String

) : Parcelable {

    /**
     * These getters read through projectSource.exportMetadata each time, so they reflect the
     * draft's current metadata rather than a copy.
     */
    val caption2: String?
        get() = projectSource.exportMetadata.caption

    val isPrivate2: Boolean
        get() = projectSource.exportMetadata.isPrivate

    val isSaveToGallery: Boolean
        get() = projectSource.exportMetadata.saveToGallery

    /**
     * Each field written here is read back in exactly this order by CREATOR.createFromParcel.
     * Adding, removing or reordering a field on one side alone misaligns every read after it.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeSerializable(projectSource)

        // A 0 or 1 flag precedes the optional template, so the reader knows whether TemplateInfo's
        // three strings follow.
        if (templateInfo == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            templateInfo.writeToParcel(parcel, flags)
        }
        parcel.writeString(videoExportedUrl)
        parcel.writeString(previewFilePath)
        parcel.writeString(imageFilePath)
        // magicTemplateId and uploaderToken may be null and are read back without !!. Every other
        // string written here must be non-null, or the reader throws.
        parcel.writeString(magicTemplateId)
        parcel.writeString(uploadRequestTimestamp)
        parcel.writeLong(uploadRequestId)
        parcel.writeSerializable(uploaderUserInfo)
        parcel.writeString(uploaderToken)

        // Each list is written as its size followed by that many serialized elements. For example,
        // two channels produce 2, channel A, channel B.
        parcel.writeInt(selectedChannels.size)
        selectedChannels.forEach {
            parcel.writeSerializable(it)
        }
        parcel.writeInt(selectedCategories.size)
        selectedCategories.forEach {
            parcel.writeSerializable(it)
        }
        parcel.writeString(editorType)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<VideoUploadRequest> {
            override fun createFromParcel(parcel: Parcel): VideoUploadRequest {
                val projectSource = parcel.readSerializable() as Draft
                // Any value other than 0 means TemplateInfo's three strings come next at the
                // current parcel position.
                val templateInfo = if (parcel.readInt() == 0) null else TemplateInfo.CREATOR.createFromParcel(parcel)
                val videoExportedUrl = parcel.readString()!!
                val previewFilePath = parcel.readString()!!
                val imageFilePath = parcel.readString()!!
                val magicTemplateId = parcel.readString()
                val uploadRequestTimestamp = parcel.readString()!!
                val uploadRequestId = parcel.readLong()
                val uploaderUserInfo = parcel.readSerializable() as IxdenexUser?
                val uploaderToken = parcel.readString()
                // The size read first sets both the list's initial capacity and how many elements
                // are read. The cast throws if an element isn't a UGChannel.
                val selectedChannels = parcel.readInt().let { count ->
                    ArrayList<UGChannel>(count).apply {
                        repeat(count) {
                            this.add(parcel.readSerializable() as UGChannel)
                        }
                    }
                }
                val selectedCategories = parcel.readInt().let { count ->
                    ArrayList<IxdenexCategory>(count).apply {
                        repeat(count) {
                            this.add(parcel.readSerializable() as IxdenexCategory)
                        }
                    }
                }
                // editorType is the last field written, so it is read last.
                val editorType = parcel.readString()!!
                return VideoUploadRequest(
                    projectSource,
                    templateInfo,
                    videoExportedUrl,
                    previewFilePath,
                    imageFilePath,
                    magicTemplateId,
                    uploadRequestTimestamp,
                    uploadRequestId,
                    uploaderUserInfo,
                    uploaderToken,
                    selectedChannels,
                    selectedCategories,
                    editorType
                )
            }

            override fun newArray(size: Int): Array<VideoUploadRequest?> = arrayOfNulls(size)
        }
    }
}
