/*
 * Turns the text editor's list of texts into screen state and passes user edits back to it. Both
 * textInfoFlow and uiStateFlow map textEditor.texts to its last element, so only the most recent
 * text drives the screen. When the list is empty, uiStateFlow falls back to the first listed font,
 * text color 0xFFFFFFFF and a background of 0. Gestures and style changes go through applyAction,
 * which calls updateState and then one TextEditor method for each action type. New texts are
 * centered on the preview.
 */
package com.ixdenex.android.app.ui.screen.editor.manager.text

import android.content.Context
import android.content.res.Configuration
import analytics.Analytics
import analytics.editor.EditingEvent
import analytics.editor.TextEditorEvent
import app.analytics.EventDispatcher
import app.event2.OneTimeEvent
import app.state.SaveableStateHolder
import com.ixdenex.android.app.ui.screen.editor.options.text.TextColorOptions
import com.ixdenex.android.domain.entity.editor.PositionInfo
import com.ixdenex.android.domain.entity.editor.TextInfo2
import com.ixdenex.android.editor.api.textPaster.FontListProvider
import com.ixdenex.android.editor.domainEditor.text.TextEditAction
import com.ixdenex.android.editor.domainEditor.text.TextEditor
import com.ixdenex.android.editor.ve.editor.PreviewDimensionProvider
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.map
import java.util.Locale
import javax.inject.Inject
import dagger.hilt.android.scopes.ActivityRetainedScoped
import dagger.hilt.android.qualifiers.ApplicationContext

@ActivityRetainedScoped
class TextUiStateManager @Inject constructor(
    @ApplicationContext private val context: Context,
    private val fontListProvider: FontListProvider,
    private val textEditor: TextEditor,
    private val previewDimensionProvider: PreviewDimensionProvider,
    private val eventTracker: EventDispatcher,
) : SaveableStateHolder() {
    /**
     * Requests to the screen (the text entry dialog); the last one is replayed to a new collector,
     * which acts on it only if no one has handled it yet.
     */
    val events = MutableSharedFlow<OneTimeEvent<TextEvent>>(replay = 1)

    /**
     * Emits null while the editor holds no texts.
     */
    val textInfoFlow = textEditor.texts
        .map { it.lastOrNull() }

    /**
     * Computed once on first access and cached afterwards; first() throws if getFonts returns an
     * empty list.
     */
    val defaultFont by lazy {
        fontListProvider.getFonts().first()
    }

    val uiStateFlow = textEditor.texts.map { texts ->
        val text = texts.lastOrNull()
        // isNewText is true when the editor reports no selection, while hasText is set to true
        // whenever a last text exists.
        val hasText = !textEditor.hasSelection()
        if (text != null) {
            TextUiState(
                font = fontListProvider.findFont(text.font),
                textColor = text.textColor,
                backgroundColor = text.backgroundColor,
                positionInfo = text.positionInfo,
                hasText = true,
                isNewText = hasText
            )
        } else {
            // Same lookup as defaultFont, but repeated on every emission instead of cached.
            val firstFont = fontListProvider.getFonts().first()
            TextUiState(
                font = firstFont,
                textColor = 0xFFFFFFFF,
                backgroundColor = 0,
                isNewText = hasText
            )
        }
    }

    /**
     * Example: a matched dimension of 1080 by 1920 gives (540f, 960f); dividing by 2f keeps the
     * half for odd sizes.
     */
    private fun getCenterPoint(): Pair<Float, Float> {
        val dimension = previewDimensionProvider.matchedDimension
        return (dimension.width / 2f) to (dimension.height / 2f)
    }

    /**
     * Returns without tracking when there is no text. Each color is matched by exact Long equality
     * against each option's backgroundColor, and a color with no match is reported as "unknown".
     */
    private fun trackTextState() {
        val text = textEditor.texts.value.lastOrNull() ?: return
        val colorOptions =
            TextColorOptions.buildOptions(true)
        // color labels are looked up with US locale resources
        val conf = Configuration().apply { setLocale(Locale.US) }
        // createConfigurationContext returns a separate context, so the app context's own locale
        // is unchanged and only these label lookups use US resources.
        val usLocaleResources = context.createConfigurationContext(conf).resources
        eventTracker.track(
            EditingEvent.SaveText(
                text = text.text,
                fontName = fontListProvider.findFont(text.font).fontName,
                fontColorName = colorOptions
                    .firstOrNull { it.backgroundColor == text.textColor }
                    ?.let { usLocaleResources.getString(it.labelResId) } ?: "unknown",
                bgColorName = colorOptions
                    .firstOrNull { it.backgroundColor == text.backgroundColor }
                    ?.let { usLocaleResources.getString(it.labelResId) } ?: "unknown"
            )
        )
    }

    /**
     * The text is empty and only font and position are set, so the other TextInfo2 fields keep
     * their defaults. This reads defaultFont, so it needs a non-empty font list.
     */
    fun createDefaultTextInfo(): TextInfo2 {
        val (x, y) = getCenterPoint()
        val font = defaultFont
        return TextInfo2(
            text = "",
            font = font.filePath,
            positionInfo = PositionInfo(posX = x, posY = y),
        )
    }

    /**
     * Reads the editor's current value synchronously instead of collecting the flow; returns null
     * when there are no texts.
     */
    fun getCurrentText() = textEditor.texts.value.lastOrNull()

    fun getFontList() = fontListProvider.getFonts()

    /**
     * Hit test against the last text only: returns its position info when (posX, posY) lies inside
     * its coordinate. Returns null on a miss or when there is no text.
     */
    fun getPositionInfoAt(posX: Float, posY: Float): PositionInfo? {
        val currentText = getCurrentText()
        return currentText?.positionInfo?.takeIf {
            it.coordinate.contains(posX, posY)
        }
    }

    /**
     * The new values replace the old ones rather than combining with them, so callers pass
     * absolute scale, rotation and position.
     */
    suspend fun onGesture(scaleFactor: Float, rotation: Float, posX: Float, posY: Float): Boolean {
        val currentText = getCurrentText() ?: return false
        val data = currentText.copy(
            positionInfo = currentText.positionInfo.copy(
                scale = scaleFactor,
                rotation = rotation,
                posX = posX,
                posY = posY,
            )
        )
        // The move goes through applyAction, so it also passes through updateState before
        // textEditor.move.
        applyAction(
            TextEditAction.Move(
                data,
            )
        )
        return true
    }

    /**
     * Sends through the global Analytics trackers instead of the injected eventTracker.
     */
    fun dispatchDefaultEvent() {
        Analytics.getEventTrackers().track(
            TextEditorEvent.TextPressDoneEvent
        )
    }

    suspend fun applyAction(action: TextEditAction) {
        // The predicate is false only for Deselect and Reset. It is evaluated before the editor
        // call that follows.
        updateState { action !is TextEditAction.Deselect && action !is TextEditAction.Reset }
        when (action) {
            is TextEditAction.Deselect -> {
                textEditor.selectFirst()
            }
            is TextEditAction.Update -> {
                textEditor.update(action.textInfo)
            }
            is TextEditAction.ChangeBackgroundColor -> {
                textEditor.setBackgroundColor(action.color)
            }
            is TextEditAction.ChangeFont -> {
                textEditor.setFont(action.font)
            }
            is TextEditAction.ChangeTextColor -> {
                textEditor.setTextColor(action.color)
            }
            is TextEditAction.StartWithNewData -> {
                textEditor.add(action.textInfo)
            }
            is TextEditAction.Move -> {
                textEditor.move(action.textInfo)
            }
            is TextEditAction.Reset -> {
                textEditor.refreshPosition()
            }
            is TextEditAction.Remove -> textEditor.removeAll()
            // Remove clears all texts with removeAll. RemoveAll only reports the last text's
            // content, font name and color names to the event tracker and leaves the editor's
            // texts as they are.
            TextEditAction.RemoveAll -> trackTextState()
        }
    }
}
