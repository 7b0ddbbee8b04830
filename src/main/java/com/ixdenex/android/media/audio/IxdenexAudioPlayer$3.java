/*
 * Factory that hands out the RawResourceDataSource stored in its package-visible field on every
 * call.
 */
package com.ixdenex.android.media.audio;

import com.google.android.exoplayer2.upstream.RawResourceDataSource;
import com.google.android.exoplayer2.upstream.f_2;

class IxdenexAudioPlayer$3
        implements f_2.a_2 {
    RawResourceDataSource rawSource;

    IxdenexAudioPlayer$3() {
    }

    @Override
    public f_2 a() {
        return rawSource;
    }
}
