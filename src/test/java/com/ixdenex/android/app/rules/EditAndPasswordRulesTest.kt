/*
 * Tests two things. The first is how PasswordFormatValidator judges length and pattern separately
 * and checks the retyped password. The second is where TrimTimeCalculator.adjustRange lets a
 * dragged trim edge land relative to the other edge.
 */
package com.ixdenex.android.app.rules

import com.ixdenex.android.app.data.usecase.social.auth.PasswordFormatValidator
import com.ixdenex.android.app.ui.screen.editor.options.editClip.DragType
import com.ixdenex.android.app.ui.screen.editor.options.editClip.TrimTimeCalculator
import com.ixdenex.android.domain.error.PasswordValidationException
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.regex.Pattern

/** Rules that the change-password and trim-clip jobs rest on. */
class EditAndPasswordRulesTest {
    /**
     * The pattern asks only for at least one digit and one letter; length is judged apart from it.
     */
    private val validator = PasswordFormatValidator(Pattern.compile("^(?=.*[0-9])(?=.*[a-zA-Z]).+$"))

    @Test
    fun passwordLengthAndPatternAreJudgedApart() = runBlocking {
        val short = validator.validatePassword("abc1234")
        assertFalse(short.validPasswordLength)
        assertTrue(short.validPassword)
        val good = validator.validatePassword("abcd1234")
        assertTrue(good.validPasswordLength)
        // Length is judged on its own: 7 characters fails, 8 passes, and 22 fails.
        assertFalse(validator.validatePassword("a".repeat(21) + "1").validPasswordLength)
        assertFalse(validator.validatePassword("abcdefgh").validPassword)
    }

    @Test(expected = PasswordValidationException.NotMatchException::class)
    fun retypedPasswordMustMatch() = runBlocking {
        validator.changePassword("abcd1234", "abcd1235")
    }

    @Test
    fun trimKeepsAtLeastATenthOfASecond() {
        // In a 0–1000 range, moving the left edge to 300 is taken. 950 would leave 50 ms, under
        // 100, so the range stays as it was. The right edge at 100 leaves exactly 100 and is
        // accepted; at 50 it is refused.
        assertEquals(300L to 1000L, TrimTimeCalculator.adjustRange(DragType.Left, 0, 1000, 300))
        assertEquals(0L to 1000L, TrimTimeCalculator.adjustRange(DragType.Left, 0, 1000, 950))
        assertEquals(0L to 100L, TrimTimeCalculator.adjustRange(DragType.Right, 0, 1000, 100))
        assertEquals(0L to 1000L, TrimTimeCalculator.adjustRange(DragType.Right, 0, 1000, 50))
    }
}
