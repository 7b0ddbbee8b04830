/*
 * Defines a closed set of singleton values, grouped by sealed subclasses, each carrying a fixed
 * string in name that callers can read as the value to report. Every leaf is a Kotlin object that
 * implements Parcelable by hand, so a value can travel in a Bundle or Intent and come back as the
 * same singleton. On writing, a leaf puts one int into the parcel. Its CREATOR reads that int
 * back, ignores it and returns the object itself. Which leaf is rebuilt depends on the class
 * Android records with the parcelable and the CREATOR it finds there, not on the int, so writing
 * and reading must go through the same leaf class.
 */
package com.ixdenex.android.component.metrics

import android.os.Parcel
import android.os.Parcelable

/**
 * Root of the hierarchy. name is the only state any value holds, and it is passed up once through
 * the constructor chain from the leaf. Because Type is sealed and every leaf is an object, a when
 * over Type can be exhaustive and values can be compared with ===. Type declares Parcelable but
 * supplies no parcel methods, so each concrete object has to provide describeContents,
 * writeToParcel and a CREATOR of its own.
 */
sealed class Type(val name: String): Parcelable {
    /**
     * Both leaves pass their string straight up to Type, so ChannelListView.name is
     * "channel_list_view" and AddToChannel.name is "add_to_channel".
     */
    sealed class ChannelExplore(name: String): Type(name) {
        /**
         * Holds no fields of its own; everything a reader needs is the identity of the object,
         * which is why the parcel carries only a placeholder int.
         */
        object ChannelListView: ChannelExplore("channel_list_view"), Parcelable {

            /**
             * Returns 0 because the parcel holds no file descriptors, only a single int, so the
             * CONTENTS_FILE_DESCRIPTOR bit must stay clear.
             */
            override fun describeContents(): Int {
                return 0
            }

            /**
             * Writes one int and nothing else, and flags are not consulted. The matching
             * createFromParcel must read exactly one int so that whatever the caller wrote after
             * this value is still at the expected position.
             */
            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            @JvmField val CREATOR = object : Parcelable.Creator<ChannelExplore.ChannelListView> {
                override fun createFromParcel(parcel: Parcel): ChannelExplore.ChannelListView {
                    // Consumes the int written by writeToParcel. Its value is never checked, so
                    // any int is accepted, but dropping this read would leave the parcel four
                    // bytes behind for the next reader.
                    parcel.readInt()
                    // Returns the existing singleton instead of building a new instance, so
                    // identity checks and when branches keep working after a round trip. Across
                    // processes this is the receiving process's own object, and nothing from the
                    // sender is copied into it.
                    return ChannelExplore.ChannelListView
                }

                // Android calls this to allocate arrays of this type when reading them back. The
                // result is filled with nulls of the requested length, and size 0 yields an empty
                // array.
                override fun newArray(size: Int) = arrayOfNulls<ChannelExplore.ChannelListView>(size)
            }
        }

        /**
         * Uses the same one-int protocol as ChannelListView; the two are told apart only by class,
         * never by the parcel contents.
         */
        object AddToChannel: ChannelExplore("add_to_channel"), Parcelable {

            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            @JvmField val CREATOR = object : Parcelable.Creator<ChannelExplore.AddToChannel> {
                // Any parcel routed to this creator yields AddToChannel regardless of name.
                // Changing the name string therefore leaves parceled data readable, but renaming
                // or moving the object changes the class Android looks up.
                override fun createFromParcel(parcel: Parcel): ChannelExplore.AddToChannel {
                    parcel.readInt()
                    return ChannelExplore.AddToChannel
                }

                override fun newArray(size: Int) = arrayOfNulls<ChannelExplore.AddToChannel>(size)
            }
        }
    }

    /**
     * Holds the nested Attitude group plus five direct leaves. An exhaustive when over
     * FeedbackAnswer therefore needs a branch for Attitude, or for each of its three objects, plus
     * SendReport, DoNotSend, AskMeLater, Done and Settings.
     */
    sealed class FeedbackAnswer(name: String): Type(name) {
        /**
         * Second level of nesting. Positive is at once an Attitude, a FeedbackAnswer and a Type,
         * so a check like value is FeedbackAnswer holds for all three attitudes as well as for the
         * direct leaves.
         */
        sealed class Attitude(name: String): FeedbackAnswer(name) {
            /**
             * Reports "positive". The type arguments below spell out the full
             * FeedbackAnswer.Attitude path even though the short name would also resolve here.
             */
            object Positive: FeedbackAnswer.Attitude("positive"), Parcelable {

                override fun describeContents(): Int {
                    return 0
                }

                /**
                 * Negative and Neutral write the same int, so the int cannot distinguish the three
                 * attitudes; the class stored alongside it does that.
                 */
                override fun writeToParcel(out: Parcel, flags: Int) {
                    out.writeInt(1)
                }

                @JvmField val CREATOR = object : Parcelable.Creator<FeedbackAnswer.Attitude.Positive> {
                    override fun createFromParcel(parcel: Parcel): FeedbackAnswer.Attitude.Positive {
                        parcel.readInt()
                        return FeedbackAnswer.Attitude.Positive
                    }

                    override fun newArray(size: Int) = arrayOfNulls<FeedbackAnswer.Attitude.Positive>(size)
                }
            }

            /**
             * Reports "negative" and follows the same write-one-int, read-one-int pairing as its
             * siblings.
             */
            object Negative: FeedbackAnswer.Attitude("negative"), Parcelable {

                override fun describeContents(): Int {
                    return 0
                }

                override fun writeToParcel(out: Parcel, flags: Int) {
                    out.writeInt(1)
                }

                @JvmField val CREATOR = object : Parcelable.Creator<FeedbackAnswer.Attitude.Negative> {
                    // Reading here always yields Negative, even if the parcel was written by
                    // Positive or Neutral, because the int is read and thrown away.
                    override fun createFromParcel(parcel: Parcel): FeedbackAnswer.Attitude.Negative {
                        parcel.readInt()
                        return FeedbackAnswer.Attitude.Negative
                    }

                    override fun newArray(size: Int) = arrayOfNulls<FeedbackAnswer.Attitude.Negative>(size)
                }
            }

            /**
             * Reports "neutral", the last of the three Attitude values.
             */
            object Neutral: FeedbackAnswer.Attitude("neutral"), Parcelable {

                override fun describeContents(): Int {
                    return 0
                }

                override fun writeToParcel(out: Parcel, flags: Int) {
                    out.writeInt(1)
                }

                @JvmField val CREATOR = object : Parcelable.Creator<FeedbackAnswer.Attitude.Neutral> {
                    override fun createFromParcel(parcel: Parcel): FeedbackAnswer.Attitude.Neutral {
                        parcel.readInt()
                        return FeedbackAnswer.Attitude.Neutral
                    }

                    override fun newArray(size: Int) = arrayOfNulls<FeedbackAnswer.Attitude.Neutral>(size)
                }
            }
        }

        /**
         * Direct child of FeedbackAnswer, not of Attitude, so it fails an is Attitude check while
         * still passing is FeedbackAnswer. Reports "send_report".
         */
        object SendReport: FeedbackAnswer("send_report"), Parcelable {

            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            /**
             * Inside FeedbackAnswer the short name SendReport resolves to this object, so the type
             * argument needs no qualifier, unlike the Attitude leaves above.
             */
            @JvmField val CREATOR = object : Parcelable.Creator<SendReport> {
                override fun createFromParcel(parcel: Parcel): SendReport {
                    parcel.readInt()
                    return SendReport
                }

                override fun newArray(size: Int) = arrayOfNulls<SendReport>(size)
            }
        }

        /**
         * Reports "do_not_send". The underscores and lowercase come from the string literal, not
         * from the object name.
         */
        object DoNotSend: FeedbackAnswer("do_not_send"), Parcelable {

            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            @JvmField val CREATOR = object : Parcelable.Creator<DoNotSend> {
                override fun createFromParcel(parcel: Parcel): DoNotSend {
                    parcel.readInt()
                    return DoNotSend
                }

                override fun newArray(size: Int) = arrayOfNulls<DoNotSend>(size)
            }
        }

        /**
         * Reports "ask_me_later". It is a separate singleton from DoNotSend even though both are
         * FeedbackAnswer values.
         */
        object AskMeLater: FeedbackAnswer("ask_me_later"), Parcelable {

            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            @JvmField val CREATOR = object : Parcelable.Creator<AskMeLater> {
                override fun createFromParcel(parcel: Parcel): AskMeLater {
                    parcel.readInt()
                    return AskMeLater
                }

                override fun newArray(size: Int) = arrayOfNulls<AskMeLater>(size)
            }
        }

        /**
         * Reports "done". A value compared by name must match this exact lowercase string.
         */
        object Done: FeedbackAnswer("done"), Parcelable {

            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            @JvmField val CREATOR = object : Parcelable.Creator<Done> {
                override fun createFromParcel(parcel: Parcel): Done {
                    parcel.readInt()
                    return Done
                }

                override fun newArray(size: Int) = arrayOfNulls<Done>(size)
            }
        }

        /**
         * The object is called Settings but reports "setting_deeplink_click". Code matching on
         * name must use that string, and code matching on identity must use this object, because
         * the two do not look alike.
         */
        object Settings: FeedbackAnswer("setting_deeplink_click"), Parcelable {

            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            @JvmField val CREATOR = object : Parcelable.Creator<Settings> {
                override fun createFromParcel(parcel: Parcel): Settings {
                    parcel.readInt()
                    return Settings
                }

                override fun newArray(size: Int) = arrayOfNulls<Settings>(size)
            }
        }
    }

    /**
     * Two values that report "creator" and "themselves".
     */
    sealed class RemovedBy(name: String): Type(name) {
        /**
         * This object named Creator is a RemovedBy value and is unrelated to the CREATOR field
         * every leaf declares. Below, the type argument is spelled RemovedBy.Creator so it names
         * this object unambiguously next to Parcelable.Creator.
         */
        object Creator: RemovedBy("creator"), Parcelable {

            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            @JvmField val CREATOR = object : Parcelable.Creator<RemovedBy.Creator> {
                override fun createFromParcel(parcel: Parcel): RemovedBy.Creator {
                    parcel.readInt()
                    return RemovedBy.Creator
                }

                override fun newArray(size: Int) = arrayOfNulls<RemovedBy.Creator>(size)
            }
        }

        /**
         * Reports "themselves". It is the only other RemovedBy leaf, so a when over RemovedBy
         * needs exactly this branch and Creator.
         */
        object Themselves: RemovedBy("themselves"), Parcelable {

            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            @JvmField val CREATOR = object : Parcelable.Creator<RemovedBy.Themselves> {
                override fun createFromParcel(parcel: Parcel): RemovedBy.Themselves {
                    parcel.readInt()
                    return RemovedBy.Themselves
                }

                override fun newArray(size: Int) = arrayOfNulls<RemovedBy.Themselves>(size)
            }
        }
    }

    /**
     * Seven singleton values. Each one's name is a snake_case string, and TimeOut's string differs
     * from its object name.
     */
    sealed class SignUpFailReason(name: String): Type(name) {
        /**
         * Reports "invalid_password_format". Like every leaf here, it relies solely on its class
         * to survive parceling.
         */
        object InvalidPasswordFormat: SignUpFailReason("invalid_password_format"), Parcelable {

            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            @JvmField val CREATOR = object : Parcelable.Creator<InvalidPasswordFormat> {
                override fun createFromParcel(parcel: Parcel): InvalidPasswordFormat {
                    parcel.readInt()
                    return InvalidPasswordFormat
                }

                override fun newArray(size: Int) = arrayOfNulls<InvalidPasswordFormat>(size)
            }
        }

        /**
         * Reports "invalid_email_format". Its parcel layout is byte-for-byte the same as
         * InvalidPasswordFormat's.
         */
        object InvalidEmailFormat: SignUpFailReason("invalid_email_format"), Parcelable {

            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            @JvmField val CREATOR = object : Parcelable.Creator<InvalidEmailFormat> {
                override fun createFromParcel(parcel: Parcel): InvalidEmailFormat {
                    parcel.readInt()
                    return InvalidEmailFormat
                }

                override fun newArray(size: Int) = arrayOfNulls<InvalidEmailFormat>(size)
            }
        }

        /**
         * Reports "email_already_registered".
         */
        object EmailAlreadyRegistered: SignUpFailReason("email_already_registered"), Parcelable {

            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            @JvmField val CREATOR = object : Parcelable.Creator<EmailAlreadyRegistered> {
                override fun createFromParcel(parcel: Parcel): EmailAlreadyRegistered {
                    parcel.readInt()
                    return EmailAlreadyRegistered
                }

                override fun newArray(size: Int) = arrayOfNulls<EmailAlreadyRegistered>(size)
            }
        }

        /**
         * Reports "social_account_authentication", the longest name string in this group.
         */
        object SocialAccountAuthentication: SignUpFailReason("social_account_authentication"), Parcelable {

            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            @JvmField val CREATOR = object : Parcelable.Creator<SocialAccountAuthentication> {
                override fun createFromParcel(parcel: Parcel): SocialAccountAuthentication {
                    parcel.readInt()
                    return SocialAccountAuthentication
                }

                override fun newArray(size: Int) = arrayOfNulls<SocialAccountAuthentication>(size)
            }
        }

        /**
         * Reports "server_error". It is a distinct object from NoConnection and TimeOut, so each
         * failure kind needs its own when branch.
         */
        object ServerError: SignUpFailReason("server_error"), Parcelable {

            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            @JvmField val CREATOR = object : Parcelable.Creator<ServerError> {
                override fun createFromParcel(parcel: Parcel): ServerError {
                    parcel.readInt()
                    return ServerError
                }

                override fun newArray(size: Int) = arrayOfNulls<ServerError>(size)
            }
        }

        /**
         * Reports "no_connection".
         */
        object NoConnection: SignUpFailReason("no_connection"), Parcelable {

            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            @JvmField val CREATOR = object : Parcelable.Creator<NoConnection> {
                override fun createFromParcel(parcel: Parcel): NoConnection {
                    parcel.readInt()
                    return NoConnection
                }

                override fun newArray(size: Int) = arrayOfNulls<NoConnection>(size)
            }
        }

        /**
         * The object is called TimeOut but reports "client_timeout", so a lookup by name must use
         * that string.
         */
        object TimeOut: SignUpFailReason("client_timeout"), Parcelable {

            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            @JvmField val CREATOR = object : Parcelable.Creator<TimeOut> {
                // Returns TimeOut whatever int was stored, since the read value is discarded.
                override fun createFromParcel(parcel: Parcel): TimeOut {
                    parcel.readInt()
                    return TimeOut
                }

                override fun newArray(size: Int) = arrayOfNulls<TimeOut>(size)
            }
        }
    }

    /**
     * Two values that report "icon" and "label".
     */
    sealed class UIComponent(name: String): Type(name) {
        object Icon: UIComponent("icon"), Parcelable {

            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            @JvmField val CREATOR = object : Parcelable.Creator<UIComponent.Icon> {
                override fun createFromParcel(parcel: Parcel): UIComponent.Icon {
                    parcel.readInt()
                    return UIComponent.Icon
                }

                override fun newArray(size: Int) = arrayOfNulls<UIComponent.Icon>(size)
            }
        }

        /**
         * Reports "label". It follows the same single-int parcel layout as Icon.
         */
        object Label: UIComponent("label"), Parcelable {

            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            @JvmField val CREATOR = object : Parcelable.Creator<UIComponent.Label> {
                override fun createFromParcel(parcel: Parcel): UIComponent.Label {
                    parcel.readInt()
                    return UIComponent.Label
                }

                override fun newArray(size: Int) = arrayOfNulls<UIComponent.Label>(size)
            }
        }
    }

    /**
     * Three values whose strings differ from their object names: SignUp reports "signup_login",
     * LowQuality reports "export_low_quality" and Close reports "close".
     */
    sealed class ExportSignUpOption(name: String): Type(name) {
        /**
         * Reports "signup_login" rather than a string built from the object name.
         */
        object SignUp: ExportSignUpOption("signup_login"), Parcelable {

            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            @JvmField val CREATOR = object : Parcelable.Creator<ExportSignUpOption.SignUp> {
                override fun createFromParcel(parcel: Parcel): ExportSignUpOption.SignUp {
                    parcel.readInt()
                    return ExportSignUpOption.SignUp
                }

                override fun newArray(size: Int) = arrayOfNulls<ExportSignUpOption.SignUp>(size)
            }
        }

        /**
         * Reports "export_low_quality". The "export_" prefix is part of the literal, not added by
         * any code here.
         */
        object LowQuality: ExportSignUpOption("export_low_quality"), Parcelable {

            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            @JvmField val CREATOR = object : Parcelable.Creator<ExportSignUpOption.LowQuality> {
                override fun createFromParcel(parcel: Parcel): ExportSignUpOption.LowQuality {
                    parcel.readInt()
                    return ExportSignUpOption.LowQuality
                }

                override fun newArray(size: Int) = arrayOfNulls<ExportSignUpOption.LowQuality>(size)
            }
        }

        /**
         * Reports "close".
         */
        object Close: ExportSignUpOption("close"), Parcelable {

            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            @JvmField val CREATOR = object : Parcelable.Creator<ExportSignUpOption.Close> {
                override fun createFromParcel(parcel: Parcel): ExportSignUpOption.Close {
                    parcel.readInt()
                    return ExportSignUpOption.Close
                }

                override fun newArray(size: Int) = arrayOfNulls<ExportSignUpOption.Close>(size)
            }
        }
    }

    /**
     * The only group whose strings start with a capital letter, "Resume" and "Cancel". String ==
     * comparison is case-sensitive, so "resume" would not match Resume.name.
     */
    sealed class ResumeDraftResponse(name: String): Type(name) {

        /**
         * Reports "Resume" with a capital R.
         */
        object Resume: ResumeDraftResponse("Resume"), Parcelable {

            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            @JvmField val CREATOR = object : Parcelable.Creator<ResumeDraftResponse.Resume> {
                override fun createFromParcel(parcel: Parcel): ResumeDraftResponse.Resume {
                    parcel.readInt()
                    return ResumeDraftResponse.Resume
                }

                override fun newArray(size: Int) = arrayOfNulls<ResumeDraftResponse.Resume>(size)
            }
        }

        /**
         * Reports "Cancel" with a capital C.
         */
        object Cancel: ResumeDraftResponse("Cancel"), Parcelable {

            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            @JvmField val CREATOR = object : Parcelable.Creator<ResumeDraftResponse.Cancel> {
                override fun createFromParcel(parcel: Parcel): ResumeDraftResponse.Cancel {
                    // The int is consumed only to keep the parcel aligned; the returned value is
                    // always Cancel.
                    parcel.readInt()
                    return ResumeDraftResponse.Cancel
                }

                override fun newArray(size: Int) = arrayOfNulls<ResumeDraftResponse.Cancel>(size)
            }
        }
    }

    /**
     * Twelve values. Facebook, FacebookFeed and FacebookStory are separate objects with the
     * separate strings "facebook", "facebook_feed" and "facebook_story", so an equality match on
     * "facebook" selects only Facebook.
     */
    sealed class ShareMethod(name: String): Type(name) {
        /**
         * Reports "facebook_feed".
         */
        object FacebookFeed: ShareMethod("facebook_feed"), Parcelable {

            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            @JvmField val CREATOR = object : Parcelable.Creator<ShareMethod.FacebookFeed> {
                override fun createFromParcel(parcel: Parcel): ShareMethod.FacebookFeed {
                    parcel.readInt()
                    return ShareMethod.FacebookFeed
                }

                override fun newArray(size: Int) = arrayOfNulls<ShareMethod.FacebookFeed>(size)
            }
        }

        /**
         * Reports "facebook_story".
         */
        object FacebookStory: ShareMethod("facebook_story"), Parcelable {

            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            @JvmField val CREATOR = object : Parcelable.Creator<ShareMethod.FacebookStory> {
                override fun createFromParcel(parcel: Parcel): ShareMethod.FacebookStory {
                    parcel.readInt()
                    return ShareMethod.FacebookStory
                }

                override fun newArray(size: Int) = arrayOfNulls<ShareMethod.FacebookStory>(size)
            }
        }

        /**
         * Reports plain "facebook", with neither the feed nor the story suffix.
         */
        object Facebook: ShareMethod("facebook"), Parcelable {

            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            @JvmField val CREATOR = object : Parcelable.Creator<ShareMethod.Facebook> {
                override fun createFromParcel(parcel: Parcel): ShareMethod.Facebook {
                    parcel.readInt()
                    return ShareMethod.Facebook
                }

                override fun newArray(size: Int) = arrayOfNulls<ShareMethod.Facebook>(size)
            }
        }

        /**
         * Reports "instagram".
         */
        object Instagram: ShareMethod("instagram"), Parcelable {

            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            @JvmField val CREATOR = object : Parcelable.Creator<ShareMethod.Instagram> {
                override fun createFromParcel(parcel: Parcel): ShareMethod.Instagram {
                    parcel.readInt()
                    return ShareMethod.Instagram
                }

                override fun newArray(size: Int) = arrayOfNulls<ShareMethod.Instagram>(size)
            }
        }

        /**
         * Reports "whatsapp". The string is lowercase although the object name is camel case.
         */
        object WhatsApp: ShareMethod("whatsapp"), Parcelable {

            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            @JvmField val CREATOR = object : Parcelable.Creator<ShareMethod.WhatsApp> {
                override fun createFromParcel(parcel: Parcel): ShareMethod.WhatsApp {
                    parcel.readInt()
                    return ShareMethod.WhatsApp
                }

                override fun newArray(size: Int) = arrayOfNulls<ShareMethod.WhatsApp>(size)
            }
        }

        /**
         * Reports "twitter".
         */
        object Twitter: ShareMethod("twitter"), Parcelable {

            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            @JvmField val CREATOR = object : Parcelable.Creator<ShareMethod.Twitter> {
                override fun createFromParcel(parcel: Parcel): ShareMethod.Twitter {
                    parcel.readInt()
                    return ShareMethod.Twitter
                }

                override fun newArray(size: Int) = arrayOfNulls<ShareMethod.Twitter>(size)
            }
        }

        /**
         * Reports "email".
         */
        object Email: ShareMethod("email"), Parcelable {

            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            @JvmField val CREATOR = object : Parcelable.Creator<ShareMethod.Email> {
                override fun createFromParcel(parcel: Parcel): ShareMethod.Email {
                    parcel.readInt()
                    return ShareMethod.Email
                }

                override fun newArray(size: Int) = arrayOfNulls<ShareMethod.Email>(size)
            }
        }

        /**
         * Reports "messenger".
         */
        object Messenger: ShareMethod("messenger"), Parcelable {

            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            @JvmField val CREATOR = object : Parcelable.Creator<ShareMethod.Messenger> {
                override fun createFromParcel(parcel: Parcel): ShareMethod.Messenger {
                    parcel.readInt()
                    return ShareMethod.Messenger
                }

                override fun newArray(size: Int) = arrayOfNulls<ShareMethod.Messenger>(size)
            }
        }

        /**
         * Reports "sms" in lowercase, while the object name is uppercase.
         */
        object SMS: ShareMethod("sms"), Parcelable {

            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            @JvmField val CREATOR = object : Parcelable.Creator<ShareMethod.SMS> {
                override fun createFromParcel(parcel: Parcel): ShareMethod.SMS {
                    parcel.readInt()
                    return ShareMethod.SMS
                }

                override fun newArray(size: Int) = arrayOfNulls<ShareMethod.SMS>(size)
            }
        }

        /**
         * Reports "snapchat" as a single lowercase word.
         */
        object SnapChat: ShareMethod("snapchat"), Parcelable {

            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            @JvmField val CREATOR = object : Parcelable.Creator<ShareMethod.SnapChat> {
                override fun createFromParcel(parcel: Parcel): ShareMethod.SnapChat {
                    parcel.readInt()
                    return ShareMethod.SnapChat
                }

                override fun newArray(size: Int) = arrayOfNulls<ShareMethod.SnapChat>(size)
            }
        }

        /**
         * Reports "more". It is a separate singleton from Others, so the two are never equal.
         */
        object More: ShareMethod("more"), Parcelable {

            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            @JvmField val CREATOR = object : Parcelable.Creator<ShareMethod.More> {
                override fun createFromParcel(parcel: Parcel): ShareMethod.More {
                    parcel.readInt()
                    return ShareMethod.More
                }

                override fun newArray(size: Int) = arrayOfNulls<ShareMethod.More>(size)
            }
        }

        /**
         * Reports "others".
         */
        object Others: ShareMethod("others"), Parcelable {

            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            @JvmField val CREATOR = object : Parcelable.Creator<ShareMethod.Others> {
                override fun createFromParcel(parcel: Parcel): ShareMethod.Others {
                    parcel.readInt()
                    return ShareMethod.Others
                }

                // Allocates a nulls-filled array of ShareMethod.Others, like the other newArray
                // methods for their own types.
                override fun newArray(size: Int) = arrayOfNulls<ShareMethod.Others>(size)
            }
        }
    }
}
