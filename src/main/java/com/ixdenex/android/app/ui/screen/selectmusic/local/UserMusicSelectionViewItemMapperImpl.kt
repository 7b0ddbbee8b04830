/*
 * Turns a list of media into the rows of a music selection screen, either by filtering on a search
 * query or by sorting with a locale collator. Both public paths run on the default dispatcher and
 * return the processed media together with the items built from them, so the two lists stay in
 * step. Matching and ordering compare names stripped to letters and digits, with null names
 * treated as empty. Building items adds an upper-case letter header whenever the leading character
 * changes, and for albums and artists merges neighbouring media into one counted row.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.local

import com.ixdenex.android.app.ui.screen.selectmusic.MusicSelectionViewItem
import com.ixdenex.android.domain.entity.editor.ucc
import com.ixdenex.android.domain.entity.media.Media
import java.text.Collator
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import javax.inject.Inject

class UserMusicSelectionViewItemMapperImpl @Inject constructor() : UserMusicSelectionViewItemMapper {

    override suspend fun filterAndMap(
        data: List<Media>,
        query: String,
        type: UserMusicType
    ): Pair<List<Media>, List<MusicSelectionViewItem>> {
        // Filtering and mapping run on the default dispatcher, off the calling thread.
        return withContext(Dispatchers.Default) {
            val filteredMedia: List<Media> = filterMedia(data, query, type)
            filteredMedia to map(filteredMedia, type)
        }
    }

    override suspend fun sortAndMap(
        data: List<Media>,
        type: UserMusicType,
        locale: Locale
    ): Pair<List<Media>, List<MusicSelectionViewItem>> {
        return withContext(Dispatchers.Default) {
            val media: List<Media> = sortMedia(data, type, locale)
            media to map(media, type)
        }
    }

    private fun filterMedia(
        media: List<Media>,
        query: String,
        type: UserMusicType
    ): List<Media> {
        // A blank query matches nothing, so filterAndMap returns two empty lists rather than the
        // whole library.
        if (query.isEmpty() || query.isBlank()) return emptyList()
        // A query of only symbols, such as "!!", strips to empty, and contains("") is true, so
        // every song and every item with a non-null name matches.
        val strippedQuery = stripNonAlphanumeric(query)

        return when (type) {
            // Both the title and the query are stripped to letters and digits. "Hey Jude" becomes
            // "HeyJude", so both "heyjude" and "hey jude" match it.
            UserMusicType.Song -> media.filter { m ->
                stripNonAlphanumeric(m.title).contains(strippedQuery, ignoreCase = true)
            }

            // Media with a null album name never match; the Artist branch treats null artists the
            // same way.
            UserMusicType.Album -> media.filter { m ->
                m.albumName?.let {
                    stripNonAlphanumeric(it).contains(strippedQuery, ignoreCase = true)
                } ?: false
            }

            UserMusicType.Artist -> media.filter { m ->
                m.artistName?.let {
                    stripNonAlphanumeric(it).contains(strippedQuery, ignoreCase = true)
                } ?: false
            }
        }
    }

    private fun stripNonAlphanumeric(value: String?): String {
        return value?.filter { it.isLetterOrDigit() } ?: ""
    }

    /**
     * Header character: the first letter or digit, upper-cased, so "(the) Who" gives 'T'; a null
     * or symbol-only name gives a space.
     */
    private fun firstLetterUpper(value: String?): Char {
        return value?.firstOrNull { it.isLetterOrDigit() }?.uppercaseChar() ?: ' '
    }

    private fun sortMedia(
        media: List<Media>,
        type: UserMusicType,
        locale: Locale
    ): List<Media> {
        val collator: Collator = Collator.getInstance(locale)
        // IDENTICAL strength keeps case and accent differences significant, so "abc" and "Abc" do
        // not compare equal; sortedWith is stable, so fully equal keys keep their input order.
        collator.strength = Collator.IDENTICAL

        return when (type) {
            // Punctuation and spaces do not affect order, so "A-ha" sorts as "Aha", and null names
            // sort as empty strings.
            UserMusicType.Song -> media.sortedWith { m1, m2 ->
                collator.compare(stripNonAlphanumeric(m1.title), stripNonAlphanumeric(m2.title))
            }

            UserMusicType.Album -> media.sortedWith { m1, m2 ->
                collator.compare(stripNonAlphanumeric(m1.albumName), stripNonAlphanumeric(m2.albumName))
            }

            UserMusicType.Artist -> media.sortedWith { m1, m2 ->
                collator.compare(stripNonAlphanumeric(m1.artistName), stripNonAlphanumeric(m2.artistName))
            }
        }
    }

    /**
     * Only neighbouring entries are grouped, so a header or an album or artist row repeats when
     * equal keys are not adjacent; each row's isSelected comes from ucc().containsSimilar on the
     * media it shows.
     */
    suspend fun map(
        data: List<Media>,
        type: UserMusicType
    ): List<MusicSelectionViewItem> {
        return withContext(Dispatchers.Default) {
            buildList<MusicSelectionViewItem> {
                when (type) {
                    UserMusicType.Song -> {
                        var header: Char? = null
                        for (d in data) {
                            val headerItem = firstLetterUpper(d.title)
                            // A header is added whenever the letter differs from the previous
                            // title's: "abba", "Alpha", "beta" give header A, two songs, header B,
                            // one song.
                            if (header == null || header != headerItem) {
                                header = headerItem
                                add(MusicSelectionViewItem.HeaderMusicSelectionViewItem(headerItem))
                            }
                            add(
                                MusicSelectionViewItem.SongMusicSelectionViewItem(
                                    media = d,
                                    isSelected = ucc().containsSimilar(d)
                                )
                            )
                        }
                    }

                    UserMusicType.Album -> {
                        val first = data.firstOrNull()
                        // An empty list yields no items at all, not even a header.
                        if (first == null) return@buildList
                        var track: Media = first
                        var header = firstLetterUpper(first.albumName)
                        add(MusicSelectionViewItem.HeaderMusicSelectionViewItem(header))
                        var trackCount = 1
                        // Index 0 already sits in track, so later media are compared with the
                        // current run; each album change flushes the run as one row, and the add
                        // after the loop flushes the last. Albums "X", "X", "Y" give header X, X
                        // with 2 songs, header Y, Y with 1.
                        for ((index, d) in data.withIndex()) {
                            if (index != 0) {
                                // Runs break on any difference in the raw album name, including
                                // case or punctuation.
                                if (track.albumName != d.albumName) {
                                    add(
                                        MusicSelectionViewItem.AlbumMusicSelectionViewItem(
                                            media = track,
                                            isSelected = ucc().containsSimilar(track),
                                            songCount = trackCount
                                        )
                                    )
                                    firstLetterUpper(d.albumName).let {
                                        if (header != it) {
                                            header = it
                                            add(MusicSelectionViewItem.HeaderMusicSelectionViewItem(header))
                                        }
                                    }
                                    track = d
                                    trackCount = 1
                                } else {
                                    trackCount++
                                }
                            }
                        }

                        add(
                            MusicSelectionViewItem.AlbumMusicSelectionViewItem(
                                media = track,
                                isSelected = ucc().containsSimilar(track),
                                songCount = trackCount
                            )
                        )
                    }

                    UserMusicType.Artist -> {
                        val first = data.firstOrNull()
                        if (first == null) return@buildList
                        // Counts are sets, so albumCount is the number of distinct album names,
                        // with null counted as one, and songCount the number of distinct titles.
                        var albumNames = mutableSetOf(first.albumName)
                        var track: Media = first
                        var header = firstLetterUpper(first.artistName)
                        var trackCount = mutableSetOf(first.title)
                        add(MusicSelectionViewItem.HeaderMusicSelectionViewItem(header))
                        // Runs are keyed on stripped names, so "AC/DC" then "ACDC" merge into one
                        // row showing the first media; two tracks titled "Intro" on albums P and Q
                        // give 2 albums and 1 song.
                        for ((index, d) in data.withIndex()) {
                            if (index != 0) {
                                // Tracks of the same artist are collected into one item
                                if (stripNonAlphanumeric(track.artistName) == stripNonAlphanumeric(d.artistName)) {
                                    albumNames.add(d.albumName)
                                    trackCount.add(d.title)
                                } else {
                                    add(
                                        MusicSelectionViewItem.ArtistMusicSelectionViewItem(
                                            media = track,
                                            isSelected = ucc().containsSimilar(track),
                                            albumCount = albumNames.size,
                                            songCount = trackCount.size
                                        )
                                    )
                                    firstLetterUpper(d.artistName).let {
                                        if (header != it) {
                                            header = it
                                            add(MusicSelectionViewItem.HeaderMusicSelectionViewItem(header))
                                        }
                                    }
                                    // Both sets restart from the new run's first media before it
                                    // becomes track.
                                    trackCount.clear()
                                    trackCount.add(d.title)
                                    albumNames.clear()
                                    albumNames.add(d.albumName)

                                    track = d
                                }
                            }
                        }

                        // Flushes the last artist run, which the loop never closes.
                        add(
                            MusicSelectionViewItem.ArtistMusicSelectionViewItem(
                                media = track,
                                isSelected = ucc().containsSimilar(track),
                                albumCount = albumNames.size,
                                songCount = trackCount.size
                            )
                        )
                    }
                }
            }
        }
    }

    companion object {
    }
}
