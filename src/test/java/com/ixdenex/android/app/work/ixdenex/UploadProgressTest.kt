/*
 * Pins down UploadProgress.calculate, which turns a step, a clip count and a 0–1 fraction into an
 * overall percent. With 2 clips, Thumbnail runs 0–15 and AtomicClips ends at 100. With 0 clips,
 * Thumbnail ends at 20, and Ixdenex reaches 70 at half and 100 when done.
 */
package com.ixdenex.android.app.work.ixdenex

import org.junit.Assert.assertEquals
import org.junit.Test

/** The upload chain's overall percent: each step fills its own band, clips change the bands. */
class UploadProgressTest {

    @Test
    fun withClipsEachStepFillsItsBand() {
        assertEquals(0, UploadProgress.calculate(UploadProgress.Steps.Thumbnail, 2, 0f))
        assertEquals(15, UploadProgress.calculate(UploadProgress.Steps.Thumbnail, 2, 1f))
        assertEquals(22, UploadProgress.calculate(UploadProgress.Steps.Preview, 2, 0.5f))
        assertEquals(65, UploadProgress.calculate(UploadProgress.Steps.Ixdenex, 2, 1f))
        assertEquals(100, UploadProgress.calculate(UploadProgress.Steps.AtomicClips, 2, 1f))
    }

    @Test
    fun withoutClipsTheVideoEndsTheUpload() {
        assertEquals(20, UploadProgress.calculate(UploadProgress.Steps.Thumbnail, 0, 1f))
        assertEquals(70, UploadProgress.calculate(UploadProgress.Steps.Ixdenex, 0, 0.5f))
        assertEquals(100, UploadProgress.calculate(UploadProgress.Steps.Ixdenex, 0, 1f))
    }

    @Test(expected = IndexOutOfBoundsException::class)
    fun atomicClipsStepHasNoBandWithoutClips() {
        // Without clips there is no band for AtomicClips, so asking for it throws
        // IndexOutOfBoundsException instead of returning a percent.
        UploadProgress.calculate(UploadProgress.Steps.AtomicClips, 0, 0.5f)
    }
}
