// Stand-in for the ByteDance NLE editor_jni model (not served by any registry).
package com.bytedance.ies.nle.editor_jni;

/** Names the NLE model gives its built-in filters. */
public final class NLEFilterName {
    private NLEFilterName() {}
    public static String getAUDIO_COMMON_FILTER() { return "audio_common_filter"; }
    public static String getAUDIO_DSP_FILTER() { return "audio_dsp_filter"; }
    public static String getAUDIO_LOUDNESS_BALANCE_FILTER() { return "audio_loudness_balance_filter"; }
    public static String getAUDIO_VOLUME_FILTER() { return "audio_volume_filter"; }
    public static String getHDR() { return "hdr"; }
    public static String getLENS_HDR() { return "lens_hdr"; }
}
