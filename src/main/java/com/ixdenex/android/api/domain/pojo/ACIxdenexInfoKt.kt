/*
 * Converts feed items between the domain IxdenexInfo and the Gson-backed ACIxdenexInfo in both
 * directions, with helpers for labels, explanations and lists. Clips are JSON strings on the
 * domain side and ACIxdenexClip objects on the API side, so each direction passes them through
 * Gson. Converting to the domain first calls resolve, which rewrites the source object's audio
 * fields from its raw audioData, so that conversion mutates its input. The official and featured
 * flags are stored as tag slugs on the API side and read back from them.
 */
package com.ixdenex.android.api.domain.pojo

import com.google.gson.Gson
import com.google.gson.internal.LinkedTreeMap
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexInfo
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexLabel
import com.ixdenex.android.domain.entity.social.ixdenex.Recommendation
import com.ixdenex.android.domain.entity.social.ixdenex.RecommenderExplanation

fun IxdenexInfo.convert() = ACIxdenexInfo().also { the ->
    the.id = id

    the.video = videoUrl
    the.preview = previewUrl

    // Each clip string is parsed as ACIxdenexClip JSON; when clips is null the target's clips keep
    // their default.
    if ( clips!=null ) the.clips = clips?.map{Gson().fromJson(it, ACIxdenexClip::class.java)}

    the.image = thumbnailUrl
    the.caption = caption
    the.aspectRatio = aspectRatio

    the.privacy = privacy
    the.liked = liked
    the.superLiked = superLiked
    the.isSuperLikeable = isSuperLikeable
    the.following = following

    the.isSensitiveContent = isSensitiveContent
    the.deeplink = deeplink
    the.deeplink_text = deeplinkText

    the.views = viewsCount
    the.likes = likesCount
    the.votes = votesCount
    the.comments = commentsCount

    the.created = created

    the.country = country

    the.user = user?.convertFromUser()

    // Apply audio
    the.data = ACIxdenexInfoData().also {
        // Builds a new audio list from every domain audio entry; the raw audioData field is not
        // set here.
        it.audioList = this.audio.mapTo(arrayListOf()) { ACAudio.convertFromIxdenexAudio(it) }
    }

    // Official is written back only as a single official tag that replaces the tagset; featured is
    // not written in this direction.
    if ( this.official ) {
        the.tagset = arrayListOf(ACIxdenexTagSet("official"))
    }

    the.ixdenexChannelMembership = this.ixdenexChannelMembership.mapTo(arrayListOf()) { ACIxdenexChannelMembership.convertFromIxdenexChannelMembership(it) }

    the.categorySlugs = categorySlugs
    the.otherCategory = otherCategory

    the.feedType = feedType
    the.nextClipsUrl = nextClipsUrl
    the.totalClips = totalClips

    the.dynamicLabel = dynamicLabel

    the.stream = streamUrl
    the.isLiveStream = isLiveStream
}.copy(
    showAds = showAds,
    isSponsored = isSponsored,
    isMuted = isMuted
)

/**
 * Inverse of the clip parsing above: serialises each clip back to a JSON string, in the same
 * order.
 */
fun List<ACIxdenexClip>.convertTo(): List<String> = this.map { Gson().toJson(it) }

/**
 * Gson leaves the untyped audioData as either a map or a list; this turns it into typed audio and
 * audioList fields in place.
 */
fun ACIxdenexInfo.resolve() {
    data?.also { infoData ->
        val audioData = infoData.audioData
        // A single object becomes both audio and the only item of audioList; if parsing throws,
        // both fields stay as they were.
        if ( audioData?.let { audioData is com.google.gson.internal.LinkedTreeMap<*, *> } ?: false ) {
            try {
                val audio = ACAudio.from(audioData as LinkedTreeMap<String, Any?>)
                data?.audio = audio
                data?.audioList = arrayListOf(audio)
            } catch (e: Exception) {}
        } else if ( audioData?.let { audioData is ArrayList<*> } ?: false ) {
            val audios = arrayListOf<ACAudio>()
            (audioData as ArrayList<*>).forEach {
                if ( it is LinkedTreeMap<*, *> ) {
                    try {
                        val audio = ACAudio.from(it as LinkedTreeMap<String, Any?>)
                        audios.add(audio)
                    } catch (e: Exception) {} // entries that fail to parse are skipped
                }
            }

            // Only runs when at least one entry parsed: the first becomes audio and all go to
            // audioList, so [map, bad map, map] yields two entries.
            if ( audios.isNotEmpty() ) {
                data?.also {
                    it.audio = audios[0]
                    it.audioList = ArrayList(audios)
                }
            }
        }
    }
}

fun List<ACExplanation>?.toRecommenderExplanations() = this?.map { it.convert() } ?: listOf()

fun ACIxdenexInfo.convert() = IxdenexInfo().also { the ->
    the.id = id

    the.videoUrl = video
    the.previewUrl = preview

    clips?.also {
        the.clips = it.map { Gson().toJson(it) }
        // Holds the ids of clips flagged is_original; with null clips, both clips and
        // originalClips keep their defaults.
        the.originalClips = it.filter { it.is_original }.map { it.id }
    }

    the.thumbnailUrl = image
    the.caption = caption
    the.aspectRatio = aspectRatio

    the.privacy = privacy
    the.liked = liked
    the.superLiked = superLiked
    the.isSuperLikeable = isSuperLikeable
    the.following = following

    the.isSensitiveContent = isSensitiveContent
    the.deeplink = deeplink
    the.deeplinkText = deeplink_text

    the.viewsCount = views
    the.likesCount = likes
    the.votesCount = votes
    the.commentsCount = comments

    the.created = created

    the.country = country

    the.user = user?.convert()

    // Must run before audio is read so that audioList reflects audioData; it also rewrites this
    // object's data.
    resolve()
    the.audio = data?.audioList?.convert() ?: listOf()

    // Slugs match case-insensitively, so tags [Official, FEATURED] set both flags, and other slugs
    // set neither.
    tagset.forEach { tag ->
        tag.slug?.also {
            when {
                it.equals("official", true) -> the.official = true
                it.equals("featured", true) -> the.featured = true
            }
        }
    }

    // The featured field can also set the flag, with null treated as false, but it never clears a
    // flag already set by a tag.
    if ( this.featured ?: false ) {
        the.featured = true
    }

    // Every non-null slug, including official and featured, is kept in tags exactly as given.
    val set = arrayListOf<String>()
    tagset.forEach { tag ->
        tag.slug?.also { set.add(it) }
    }

    the.ixdenexChannelMembership = ixdenexChannelMembership.convert()

    the.categorySlugs = categorySlugs ?: listOf()
    the.otherCategory = otherCategory ?: ""

    the.tags = set

    the.feedType = feedType
    the.nextClipsUrl = nextClipsUrl
    the.totalClips = totalClips

    the.dynamicLabel = label?.text

    the.streamUrl = stream
    the.isLiveStream = isLiveStream
    the.showAds = showAds
    // Always built, even without a recommendation: contextId is null, promoted is false, position
    // is 0 and explanations are empty.
    the.recommendation = Recommendation(
        contextId = recommendation?.contextId,
        promoted = recommendation?.promoted ?: false,
        position = recommendation?.position ?: 0,
        explanations = recommendation?.explanations.toRecommenderExplanations()
    )
    the.isFavorite = isFavorite
}.copy(
    isSponsored = isSponsored,
    isMuted = isMuted,
    magicTemplate = magicTemplate?.convert(),
    ixdenexLabel = label.convert()
)

/**
 * The type is trimmed first, so " remix-clips " gives ClipRemix; a blank type or a null label or
 * type gives None, and any other text gives Unsupported.
 */
fun ACLabel?.convert() =
    when (this?.type?.trim()) {
        "remix-clips" -> IxdenexLabel.ClipRemix
        "project-x" -> IxdenexLabel.ProjectX
        "magic-template" -> IxdenexLabel.MagicTemplate
        "", null -> IxdenexLabel.None
        else -> IxdenexLabel.Unsupported
    }

fun ACExplanation.convert() = RecommenderExplanation(originator, type, message)

/**
 * Converts each item, which runs resolve on it; a null list gives an empty list.
 */
fun List<ACIxdenexInfo>?.convert() = this?.map{it.convert()} ?: listOf()
