/*
 * Drives the actions on a channel's detail screen: joining, leaving, reporting, sharing, opening
 * the editor, deleting a join request and editing the channel. Most actions first check sign-in
 * and the user's relation to the held channel. They then call a use case, whose anonymous callback
 * reports start, error and completion back to ChannelMainView. A successful join or leave posts an
 * event to both AppEventBus and GlobalEventBus and then updates the channel's membership fields,
 * so later checks in this presenter see the new state.
 */
package com.ixdenex.android.app.ui.screen.channels.main

import com.ixdenex.android.R
import com.ixdenex.android.app.data.util.AppEventBus
import com.ixdenex.android.app.data.util.getCurrentUser as currentUser
import com.ixdenex.android.app.data.util.isSignedIn
import com.ixdenex.android.app.ui.base.presenter.BaseNavPresenter
import com.ixdenex.android.app.ui.screen.channels.common.ChannelRoles
import com.ixdenex.android.app.ui.screen.selectclips.SelectVideoActivity
import com.ixdenex.android.domain.entity.editor.Draft
import com.ixdenex.android.domain.entity.editor.EditorFlowType
import com.ixdenex.android.domain.entity.editor.ucc
import com.ixdenex.android.domain.entity.social.channels.ChannelMembership
import com.ixdenex.android.domain.entity.social.channels.UGChannel
import com.ixdenex.android.domain.error.BaseDomainException
import com.ixdenex.android.domain.usecase.social.channels.DeleteJoinRequestUseCase
import com.ixdenex.android.domain.usecase.social.channels.JoinChannelUseCase
import com.ixdenex.android.domain.usecase.social.channels.LeaveChannelUseCase
import com.ixdenex.android.domain.usecase.social.channels.RemoveCollabUseCase
import com.ixdenex.android.domain.usecase.social.channels.ReportContent
import com.ixdenex.android.domain.usecase.util.ShareContentUseCase
import com.ixdenex.android.mvvm.GlobalEventBus
import events.ChannelJoinedEvent
import events.ChannelUnjoinedEvent
import navargs.NavArgs
import navigation.Navigator

/**
 * The constructor's channel parameter is only copied into the private property at the bottom of
 * the class. Every method and callback reads that property, so a callback works on whatever
 * channel is held when it fires, not the one held when the request started.
 */
class ChannelMainPresenter(
    channel: UGChannel,
    private val joinChannel: JoinChannelUseCase,
    private val shareContent: ShareContentUseCase,
    private val leaveChannel: LeaveChannelUseCase,
    private val removeCollabFromChannel: RemoveCollabUseCase,
    private val deleteChannelJoinRequest: DeleteJoinRequestUseCase,
    private val reportContent: ReportContent,
    navigator: Navigator
) : BaseNavPresenter<ChannelMainView>(navigator) {

    /**
     * The checks run in order: already a member, owner of the channel, then semi-private privacy.
     * Only a channel that passes all three is sent to joinChannel, paired with the current user's
     * id. When isSignedIn() is false, the view gets 520 instead.
     */
    fun join() {
        if (isSignedIn()) {
            if (channel.isMember) {
                view().showJoinError(4868)
            } else if (channel.ownerId == currentUser()?.id) {
                view().showJoinError(4869)
            } else if (channel.privacy == UGChannel.Privacy.SEMI_PRIVATE.value) {
                view().showJoinError(4865)
            } else {
                joinChannel.execute(
                    ChannelMembership(channel.id, currentUser()?.id),
                    object : JoinChannelUseCase.JoinChannelCallback {
                        override fun onError(e: BaseDomainException) {
                            // A server error with code 4868 is shown as permission denied. Every
                            // other code is passed to showJoinError unchanged.
                            if (e.code == 4868) {
                                view().showPermissionDenied()
                            } else {
                                view().showJoinError(e.code)
                            }
                        }

                        override fun onComplete(channelMembership: ChannelMembership) {
                            // The success work runs inside the presenter's scope. Both buses get a
                            // ChannelJoinedEvent before the view is told, and isMember is set
                            // last.
                            scope().launch {
                                AppEventBus.send(ChannelJoinedEvent(channel))
                                GlobalEventBus.broadcast(ChannelJoinedEvent(channel))
                                view().onJoinSuccess()
                                channel.isMember = true
                            }
                        }

                        override fun onStart() {
                            view().showJoinLoading()
                        }
                    }
                )
            }
        } else {
            view().showJoinError(520)
        }
    }

    /**
     * The owner can never leave and gets 4867. Other users are routed by channel.role: members go
     * through leaveChannel and collaborators through removeCollabFromChannel. Any other role,
     * including null, also ends with 4867.
     */
    fun leave() {
        if (isSignedIn()) {
            val currentUser = currentUser()
            if (channel.ownerId == currentUser?.id) {
                view().showLeaveError(4867)
            } else {
                when (channel.role) {
                    ChannelRoles.MEMBER.tag -> {
                        leaveChannel.execute(
                            ChannelMembership(channel.id, currentUser?.id),
                            object : LeaveChannelUseCase.LeaveChannelCallback {
                                override fun onComplete(channelMembership: ChannelMembership) {
                                    AppEventBus.send(ChannelUnjoinedEvent(channel))
                                    GlobalEventBus.broadcast(ChannelUnjoinedEvent(channel))
                                    view().onLeaveSuccess()
                                    // Clearing isMember and role here means a second leave() on
                                    // this presenter reaches the else branch and reports 4867
                                    // without calling the use case again.
                                    channel.isMember = false
                                    channel.role = null
                                }

                                override fun onError(code: Int) {
                                    if (code == 4865) {
                                        view().showPermissionDenied()
                                    } else {
                                        view().showLeaveError(code)
                                    }
                                }

                                override fun onStart() {
                                    view().showLeaveLoading()
                                }
                            }
                        )
                    }
                    ChannelRoles.COLLABORATOR.tag -> {
                        // If the current user has no id, the let body is skipped and the view gets
                        // nothing, not even a loading state.
                        currentUser?.id?.let { mId ->
                            removeCollabFromChannel.execute(
                                channel.id!!,
                                mId,
                                object : RemoveCollabUseCase.RemoveCollabCallback {
                                    override fun onError(channelId: String, userId: String, error: BaseDomainException) {
                                        // As in the member path, 4865 becomes permission denied.
                                        // The callback's channelId and userId arguments are not
                                        // used.
                                        if (error.code == 4865) {
                                            view().showPermissionDenied()
                                        } else {
                                            view().showLeaveError(error.code)
                                        }
                                    }

                                    override fun onComplete(membership: ChannelMembership) {
                                        AppEventBus.send(ChannelUnjoinedEvent(channel))
                                        GlobalEventBus.broadcast(ChannelUnjoinedEvent(channel))
                                        view().onLeaveSuccess()
                                        channel.isMember = false
                                        channel.role = null
                                    }

                                    override fun onStart() {
                                        view().showLeaveLoading()
                                    }
                                }
                            )
                        }
                    }
                    else -> {
                        view().showLeaveError(4867)
                    }
                }
            }
        } else {
            view().showLeaveError(520)
        }
    }

    /**
     * If the channel id is null, nothing is sent and the view hears nothing. A missing name or
     * description is reported as an empty string, and other is passed through as given.
     */
    fun reportChannel(reason: String, other: String? = null) {
        channel.id?.let {
            reportContent.execute(
                type = ReportContent.Type.CHANNEL,
                id = it,
                reason = reason,
                title = channel.name ?: "",
                content = channel.description ?: "",
                other = other,
                callback = object : ReportContent.ReportCallback {
                    override fun onComplete() {
                        view().onReportSuccess(reason)
                    }

                    override fun onError(code: Int) {
                        view().onReportError(reason, code)
                    }

                    override fun onStart() {
                        view().showReportLoading()
                    }
                }
            )
        }
    }

    /**
     * The use case produces a share URL from the channel id. When the caller supplies onShared, it
     * alone receives the URL and content is ignored. Otherwise the view shares the URL together
     * with content.
     */
    fun shareChannel(content: String? = null, onShared: ((String) -> Unit)? = null) {
        channel.id?.let {
            shareContent.execute(
                shareRequest = ShareContentUseCase.ShareContentType.ChannelShareRequest(it),
                callback = object : ShareContentUseCase.ShareContentCallback {
                    override fun onError(e: BaseDomainException) {
                        view().showShareError(e.code)
                    }

                    override fun onShared(url: String) {
                        if (onShared != null) {
                            onShared.invoke(url)
                        } else {
                            view().shareUrl(url, content)
                        }
                    }
                }
            )
        }
    }

    fun startSongCoverEditor() {
        startEditor(EditorFlowType.SONG_COVER_CLIPS_TO_EDITOR, true)
    }

    fun updateChannel(channel: UGChannel) {
        this.channel = channel
    }

    fun startClipsEditor() {
        startEditor(EditorFlowType.CLIPS_TO_MUSIC_TO_EDITOR, false)
    }

    /**
     * Both editor entry points land here and differ only in flow type and songCoverMode. Members
     * and the owner may open the editor, others get 4865, and signed-out users get 520.
     */
    private fun startEditor(type: EditorFlowType, songCoverMode: Boolean) {
        if (isSignedIn()) {
            if (channel.isMember || currentUser()?.id == channel.ownerId) {
                // ucc() is refreshed for the flow type before its metadata is filled in. The draft
                // is built only after both fields are set, so the draft passed to
                // SelectVideoActivity under "draft" carries this channel and mode, tagged with the
                // CHANNEL_CTA source.
                ucc().refresh(type)
                ucc().metadata().channel = channel
                ucc().metadata().songCoverMode = songCoverMode
                startActivity(
                    SelectVideoActivity::class.java,
                    NavArgs.Builder()
                        .put("draft", ucc().buildDraft(Draft.Metadata.SourceType.CHANNEL_CTA))
                        .build()
                )
            } else {
                view().showChannelError(4865)
            }
        } else {
            view().showChannelError(520)
        }
    }

    /**
     * Unlike the other actions, this one does no sign-in or role check and uses the ids given by
     * the caller rather than the held channel. On success the deleted membership is handed to the
     * view.
     */
    fun deleteJoinRequest(channelId: String, userId: String) {
        deleteChannelJoinRequest.execute(
            channelId,
            userId,
            object : DeleteJoinRequestUseCase.DeleteJoinRequestCallback {
                override fun onStart() {
                    view().showDeleteJoinRequestLoading()
                }

                override fun onError(code: Int) {
                    view().showDeleteJoinRequestError(code)
                }

                override fun onComplete(channelMembership: ChannelMembership) {
                    view().onJoinRequestDeleted(channelMembership)
                }
            }
        )
    }

    /**
     * Only the owner is navigated to the edit destination, with the current channel passed under
     * "channel_detail". Other users get 4866 and signed-out users get 520.
     */
    fun editChannel() {
        if (isSignedIn()) {
            if (channel.ownerId == currentUser()?.id) {
                navigateTo(
                    R.id.action_channel_detail_to_edit_channel,
                    NavArgs.Builder()
                        .put("channel_detail", channel)
                        .build()
                )
            } else {
                view().showEditChannelError(4866)
            }
        } else {
            view().showEditChannelError(520)
        }
    }

    /**
     * Holds the channel that every check and callback reads. updateChannel replaces it.
     */
    private var channel = channel
}
