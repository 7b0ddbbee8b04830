/*
 * Text view that shows a shortened copy of its text ending in an ellipsis and a tappable label,
 * and switches to the full text plus a second label when the label is tapped. The overridden
 * setText stores the full text and buffer type, and every refresh goes through updateDisplayText,
 * which rebuilds what is shown from that stored copy and the collapsed flag. In length mode the
 * cut point is a character count; in lines mode it is a line's end offset, known only after
 * layout, so a one-shot layout listener computes it and redisplays.
 */
package com.ixdenex.android.app.ui.screen.feed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.ixdenex.android.R;

import app.base.StyleableAttrs;

public class ReadMoreTextView extends AppCompatTextView {
    /**
     * Characters kept before the ellipsis in length mode, and the fallback bound in lines mode.
     */
    private int trimLength;
    private CharSequence trimCollapsedText;
    private CharSequence trimExpandedText;
    /**
     * Full text as last passed to setText; the view displays a trimmed copy built from it.
     */
    private CharSequence text;
    private BufferType bufferType;
    private boolean collapsed = true;
    private int trimLines;
    /**
     * End offset of the last kept line: 0 before layout and -1 when there are fewer lines than
     * trimLines, both of which disable trimming in lines mode.
     */
    private int lineEnd;
    private int colorClickableText;
    private boolean trimExpandedEnabled;
    private int trimMode;
    private ReadMoreClickableSpan clickableSpan;
    interface OnReadMoreListener {
        void onReadMoreStateChanged(Boolean toExpand);
    }
    private OnReadMoreListener readMoreListener;

    public ReadMoreTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, StyleableAttrs.readMoreTextViewAttrs);

        // Attribute indexes feed the fields: 4 trim length (default 240), 2 and 3 label resources,
        // 5 trim lines (default 2), 0 label color, 1 expanded label flag, 6 trim mode (default 0,
        // lines).
        trimLength = typedArray.getInt(4, 240);
        int moreText = typedArray.getResourceId(2, R.string.label_text_more);
        int lessText = typedArray.getResourceId(3, R.string.label_text_less);

        trimCollapsedText = getResources().getString(moreText);
        trimExpandedText = getResources().getString((lessText));
        trimLines = typedArray.getInt(5, 2);
        colorClickableText = typedArray.getColor(0, ContextCompat.getColor(context, R.color.white));
        trimExpandedEnabled = typedArray.getBoolean(1, true);
        trimMode = typedArray.getInt(6, 0);

        typedArray.recycle();
        clickableSpan = new ReadMoreClickableSpan();

        // The listener is registered before the first display so lines mode can fill lineEnd once
        // the view is measured.
        setupLayoutListener();
        updateDisplayText();
    }

    private CharSequence getDisplayableText() {
        return getTrimmedText(text);
    }

    private CharSequence applyClickableSpan(SpannableStringBuilder spannableStringBuilder, CharSequence trimCollapsedText) {
        // The span covers only the appended label, the last label-length characters, so only the
        // label reacts to taps.
        spannableStringBuilder
                .setSpan(clickableSpan, spannableStringBuilder.length() - trimCollapsedText.length(),
                        spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableStringBuilder;
    }

    private CharSequence getTrimmedText(CharSequence text) {
        if (trimMode == TRIM_MODE_LENGTH) {
            // Length mode trims only text longer than trimLength; shorter text is shown whole in
            // either state.
            if (text != null && text.length() > trimLength) {
                if (collapsed) {
                    return buildCollapsedText();
                } else {
                    return buildExpandedText();
                }
            }
        }
        if (trimMode == TRIM_MODE_LINES) {
            if (text != null && lineEnd > 0) {
                if (collapsed) {
                    // Collapsed lines mode trims only when the layout holds more lines than
                    // trimLines.
                    if (getLayout().getLineCount() > trimLines) {
                        return buildCollapsedText();
                    } else {
                        return text;
                    }
                } else {
                    return buildExpandedText();
                }
            }
        }

        return text;
    }

    private final static int TRIM_MODE_LINES = 0;
    private final static int TRIM_MODE_LENGTH = 1;
    private final static String ELLIPSIZE = "... ";

    private void setupLayoutListener() {
        if (trimMode == TRIM_MODE_LINES) {
            getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            ViewTreeObserver observer = getViewTreeObserver();
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                // Removes itself on the first layout so the line offsets are
                                // computed once; the older method name covers API levels below 16.
                                observer.removeOnGlobalLayoutListener(this);
                            } else {
                                observer.removeGlobalOnLayoutListener(this);
                            }
                            updateLineEnd();
                            updateDisplayText();
                        }
                    });
        }
    }
    private void updateLineEnd() {
        try {
            if (trimLines == 0) {
                // trimLines 0 keeps the first line; otherwise the end of line trimLines - 1, e.g.
                // trimLines 2 gives the second line's end. On an exception lineEnd keeps its
                // previous value.
                lineEnd = getLayout().getLineEnd(0);
            } else if (trimLines > 0 && getLineCount() >= trimLines) {
                lineEnd = getLayout().getLineEnd(trimLines - 1);
            } else
                lineEnd = -1;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void updateDisplayText() {
        // Calls super.setText to bypass the override, which would replace the stored full text
        // with the trimmed copy.
        super.setText(getDisplayableText(), bufferType);
        // Link movement lets the ClickableSpan receive taps; the transparent highlight hides the
        // tap flash.
        setMovementMethod(LinkMovementMethod.getInstance());
        setHighlightColor(Color.TRANSPARENT);
    }

    private CharSequence buildCollapsedText() {
        int lengthToTrim = text.length();
        switch (trimMode) {
            case TRIM_MODE_LENGTH:
                // Keeps trimLength + 1 characters, e.g. 241 with the default 240.
                lengthToTrim = trimLength + 1;
                break;
            case TRIM_MODE_LINES:
                // Leaves room inside the line for ellipsis, label and one character: lineEnd 80
                // with a four-character label keeps 80 - (4 + 4 + 1) = 71 characters.
                lengthToTrim = lineEnd - (ELLIPSIZE.length() + trimCollapsedText.length() + 1);
                // A short line can go negative, e.g. lineEnd 5 gives -4; then keep trimLength + 1
                // capped at the text length.
                if (lengthToTrim < 0)
                    lengthToTrim = Math.min(trimLength + 1, text.length());
                break;
            default:
                break;
        }
        SpannableStringBuilder spannableStringBuilder =
                new SpannableStringBuilder(text, 0, lengthToTrim).append(ELLIPSIZE)
                        .append(trimCollapsedText);
        return applyClickableSpan(spannableStringBuilder, trimCollapsedText);
    }

    private CharSequence buildExpandedText() {
        // With the expanded label off, the full text is shown with no span, so tapping cannot
        // collapse it again.
        if (trimExpandedEnabled) {
            SpannableStringBuilder spannableStringBuilder =
                    new SpannableStringBuilder(text, 0, text.length()).append(trimExpandedText);
            return applyClickableSpan(spannableStringBuilder, trimExpandedText);
        } else return text;
    }

    private class ReadMoreClickableSpan extends ClickableSpan {
        @Override
        public void onClick(View view) {
            // Flips the state and redisplays; the listener receives the new collapsed value.
            collapsed = !collapsed;
            if (readMoreListener != null)
                readMoreListener.onReadMoreStateChanged(collapsed);
            updateDisplayText();
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Not calling super means the default link color and underline are not applied; only
            // this color is.
            ds.setColor(colorClickableText);
        }
    }
    public void expand() {
        // Forces the expanded state without notifying the listener.
        collapsed = false;
        updateDisplayText();
    }

    public void setColorClickableText(int colorClickableText) {
        this.colorClickableText = colorClickableText;
    }

    public void setOnReadMoreListener(OnReadMoreListener readMoreListener) {
        this.readMoreListener = readMoreListener;
    }

    @Override
    public void setText(CharSequence text, BufferType bufferType) {
        this.text = text;
        this.bufferType = bufferType;
        updateDisplayText();
    }

    /**
     * This setter and those for trim lines and trim mode take effect at the next
     * updateDisplayText, not immediately.
     */
    public void setTrimCollapsedText(CharSequence trimCollapsedText) {
        this.trimCollapsedText = trimCollapsedText;
    }

    public void setTrimExpandedText(CharSequence trimExpandedText) {
        this.trimExpandedText = trimExpandedText;
    }

    public void setTrimLength(int trimLength) {
        this.trimLength = trimLength;
        updateDisplayText();
    }

    public void setTrimLines(int trimLines) {
        this.trimLines = trimLines;
    }

    public void setTrimMode(int trimMode) {
        this.trimMode = trimMode;
    }


}
