/*
 * Factory that returns the same MediaDataSource, held in its field, on every call.
 */
package com.ixdenex.android.media.audio;

import com.google.android.exoplayer2.upstream.f_2;
import com.ixdenex.android.platform.media.upstream.MediaDataSource;

class IxdenexAudioPlayer$2
        implements f_2.a_2 {
    MediaDataSource dataSource;

    @Override
    public f_2 a() {
        return dataSource;
    }
}
