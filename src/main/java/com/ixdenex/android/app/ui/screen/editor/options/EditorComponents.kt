/*
 * Draws the rows of an editor's music picker in Jetpack Compose: a skeleton list shown while
 * loading, a header row for a discovery entry, and a track row that reacts to selection and
 * buffering. Callers supply all state (the model, isSelected, isBuffering) and nullable click
 * callbacks, so the rows only render what they are given. The only state held here is one
 * remembered EventCutter per track row, and every tap on that row passes through its cut call.
 * Colours and text styles come from MusicSelectColors and MusicSelectTypography, and cover art
 * loads through Glide with a fixed empty-state drawable.
 */
package com.ixdenex.android.app.ui.screen.editor.options

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.slideInHorizontally
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.google.accompanist.placeholder.PlaceholderHighlight
import com.google.accompanist.placeholder.fade
import com.google.accompanist.placeholder.placeholder
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.screen.editor.options.music.DiscoverMusicItem
import com.ixdenex.android.app.ui.screen.editor.options.music.MusicItem
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.MarqueeText
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.MusicSelectColors
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.MusicSelectTypography
import com.ixdenex.android.app.util.ui.EventCutter
import com.ixdenex.android.app.util.ui.createEventCutter
import com.ixdenex.android.domain.entity.media.Media
import com.skydoves.landscapist.glide.GlideImage
import glide.GlideApp

/**
 * Stateless holder for the composables, so call sites reference them as EditorComponents.X without
 * creating an instance.
 */
object EditorComponents {

    /**
     * Emits itemCount identical skeleton rows stacked in the given modifier's Column. With zero or
     * a negative count, repeat runs no times and the Column is empty. Each row is 70dp tall with
     * 12dp padding above and below, leaving 46dp of content height, which fits the 45dp circle and
     * the two 18dp bars spaced 5dp apart (41dp).
     */
    @Composable
    fun LoadingStateMusicList(
        modifier: Modifier = Modifier,
        itemCount: Int = 3
    ) {
        Column(
            modifier = modifier
        ) {
            repeat(itemCount) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(70.dp)
                        .padding(vertical = 12.dp)
                        .padding(start = 20.dp)
                        .padding(end = 50.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.SpaceBetween,
                ) {
                    // The clip and the placeholder both use CircleShape, so the fading highlight
                    // stays inside the round avatar slot rather than filling a square.
                    Box(
                        modifier = Modifier
                            .size(45.dp)
                            .clip(CircleShape)
                            .placeholder(
                                visible = true,
                                color = MusicSelectColors.MedSpringGreen,
                                shape = CircleShape,
                                highlight = PlaceholderHighlight.fade(
                                    highlightColor = MusicSelectColors.MelonGreen60
                                )
                            )
                    )

                    // This is the only weighted child in the row, so it takes all width left after
                    // the 45dp circle, whatever the 0.1f value is. The row's 50dp end padding
                    // keeps the bars short of the right edge.
                    Column(
                        modifier = Modifier
                            .fillMaxHeight()
                            .weight(0.1f)
                            .padding(start = 10.dp),
                        verticalArrangement = Arrangement.spacedBy(5.dp)
                    ) {
                        // Two equal 18dp bars stand in for the title and artist lines of a real
                        // track row.
                        Box(
                            modifier = Modifier
                                .height(18.dp)
                                .fillMaxWidth()
                                .clip(RectangleShape)
                                .placeholder(
                                    visible = true,
                                    color = MusicSelectColors.MedSpringGreen,
                                    shape = RectangleShape,
                                    highlight = PlaceholderHighlight.fade(
                                        highlightColor = MusicSelectColors.MelonGreen60
                                    )
                                )
                        )
                        Box(
                            modifier = Modifier
                                .height(18.dp)
                                .fillMaxWidth()
                                .clip(RectangleShape)
                                .placeholder(
                                    visible = true,
                                    color = MusicSelectColors.MedSpringGreen,
                                    shape = RectangleShape,
                                    highlight = PlaceholderHighlight.fade(
                                        highlightColor = MusicSelectColors.MelonGreen60
                                    )
                                )
                        )
                    }
                }
            }
        }
    }

    /**
     * Shows one discovery entry as a round icon plus a label. Tapping the row or the icon both
     * call onEntryClicked with the same model. When the callback is null the row stays clickable,
     * but the tap does nothing.
     */
    @Composable
    fun DiscoverMusicHeader(
        model: DiscoverMusicItem,
        modifier: Modifier = Modifier,
        onEntryClicked: ((DiscoverMusicItem) -> Unit)? = null
    ) {
        Row(
            modifier = modifier
                .clickable { onEntryClicked?.invoke(model) }
                .fillMaxWidth()
                .height(60.dp)
                .padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {

            Box(
                modifier = Modifier
                    .size(45.dp)
                    .clip(CircleShape)
                    .background(
                        color = MusicSelectColors.MelonGreen
                    ),
                contentAlignment = Alignment.Center
            ) {
                // The 15dp IconButton handles its own taps instead of passing them to the row's
                // clickable. Because it calls the same callback, the result is the same wherever
                // the user taps.
                IconButton(
                    onClick = { onEntryClicked?.invoke(model) },
                    modifier = Modifier
                        .size(15.dp)
                ) {
                    // model.icon is used as a drawable resource id. Tint is fixed, so the
                    // drawable's own colours are replaced by MelonGreen60.
                    Icon(
                        painter = painterResource(id = model.icon),
                        contentDescription = null,
                        tint = MusicSelectColors.MelonGreen60
                    )
                }
            }

            // Fills the width left after the icon, with 10dp on each side.
            Text(
                text = model.displayText,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 10.dp),
                color = Color.Black,
                style = MusicSelectTypography.H2,
            )
        }
    }

    /**
     * Renders one track. The title turns MelonGreen when isSelected is true. A spinner shows while
     * the selected track is buffering. The edit and favourite icons slide in once it stops
     * buffering.
     */
    @Composable
    fun MusicToolItem(
        model: MusicItem,
        isSelected: Boolean,
        isBuffering: Boolean,
        modifier: Modifier = Modifier,
        onEntryClicked: ((MusicItem) -> Unit)? = null,
        onEditIconClicked: ((MusicItem) -> Unit)? = null,
        onFavoriteIconClicked: ((MusicItem, Boolean) -> Unit)? = null
    ) {
        // remember has no keys, so this item keeps the same cutter across recompositions. The row,
        // edit and favourite taps all share this one instance.
        val eventCutter = remember { EventCutter.createEventCutter() }
        Row(
            modifier = modifier
                .clickable { eventCutter.cut { onEntryClicked?.invoke(model) } }
                .fillMaxWidth()
                .height(60.dp)
                .padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            // model.image is used first and model.coverURL only when image is null. The same
            // empty-state drawable shows while loading and on failure. Requests go through the
            // application context, not the activity.
            GlideImage(
                modifier = Modifier
                    .size(45.dp)
                    .clip(CircleShape),
                imageModel = model.image ?: model.coverURL,
                placeHolder = painterResource(R.drawable.ic_album_art_empty_state),
                error = painterResource(R.drawable.ic_album_art_empty_state),
                requestBuilder = {
                    GlideApp.with(LocalContext.current.applicationContext).asDrawable()
                },
            )

            Column(
                modifier = Modifier
                    .fillMaxHeight()
                    .weight(0.1f)
                    .padding(start = 10.dp)
                    .padding(vertical = 8.dp),
                verticalArrangement = Arrangement.Center
            ) {
                // Both texts use MarqueeText with full width, so long titles and artist names are
                // handed to it instead of being cut by the 60dp row.
                MarqueeText(
                    modifier = Modifier.fillMaxWidth(),
                    text = model.title,
                    style = MusicSelectTypography.H2,
                    color = if (isSelected) MusicSelectColors.MelonGreen else Color.Black
                )
                MarqueeText(
                    modifier = Modifier.fillMaxWidth(),
                    text = model.artistName,
                    style = MusicSelectTypography.ARTIST_NAME,
                    color = MusicSelectColors.IndigoBlue
                )
            }

            // The spinner and the icons below use opposite buffering conditions, so they never
            // show together. For example, with selected true and buffering true only the spinner
            // shows; when buffering turns false the spinner leaves and the icons animate in.
            if (isSelected && isBuffering) {
                CircularProgressIndicator(
                    strokeWidth = 2.dp,
                    modifier = Modifier
                        .size(24.dp)
                )
            }

            // initialOffsetX = { it } starts the icon a full width to its right, then slides it
            // into place while fading in. Only the enter transition is set; the exit uses
            // AnimatedVisibility's default.
            AnimatedVisibility(
                visible = isSelected && !isBuffering,
                enter = fadeIn() + slideInHorizontally(initialOffsetX = { it }),
            ) {
                // With no edit callback, the visibility still toggles but has nothing to show, so
                // no edit icon appears.
                onEditIconClicked?.let { onClicked ->
                    IconButton(
                        modifier = Modifier
                            .size(40.dp)
                            .padding(start = 16.dp),
                        onClick = { eventCutter.cut { onClicked.invoke(model) } },
                        content = {
                            Icon(
                                painter = painterResource(id = R.drawable.ic_edit_music),
                                contentDescription = null,
                                tint = Color.Unspecified
                            )
                        }
                    )
                }
            }

            // Favourite icon only for media coming from the API
            if (model.mediaItem.source == Media.Source.API) {
                // Source alone does not decide visibility: the favourite icon also needs the same
                // selected-and-not-buffering state as the edit icon.
                AnimatedVisibility(
                    visible = isSelected && !isBuffering,
                    enter = fadeIn() + slideInHorizontally(initialOffsetX = { it }),
                ) {
                    // A null favourite callback hides the icon even for API media.
                    onFavoriteIconClicked?.let { onClicked ->
                        val (iconResId, tintColor) = if (model.isFavourite) {
                            // Color.Unspecified draws the favourite drawable in its own colours.
                            // The unfavourite drawable is tinted MelonGreen instead.
                            R.drawable.ic_icon_music_favourite to Color.Unspecified
                        } else {
                            R.drawable.ic_icon_music_unfavourite to MusicSelectColors.MelonGreen
                        }

                        IconButton(
                            modifier = Modifier
                                .size(40.dp)
                                .padding(start = 16.dp),
                            onClick = {
                                eventCutter.cut {
                                    // Sends the state from before the tap, not the new one. For
                                    // example, a track with isFavourite true reports (model,
                                    // true), and the caller must work out the toggle and supply an
                                    // updated model for the icon to change.
                                    onClicked.invoke(
                                        model,
                                        model.isFavourite
                                    )
                                }
                            },
                            content = {
                                Icon(painterResource(id = iconResId), null, tint = tintColor)
                            }
                        )
                    }
                }
            }
        }
    }
}
