package com.talnenor.solution.compile

/**
 * Export settings of a template: target resolution, hardware encoding, bitrate (bits/s), frame rate and GOP.
 * Callers read them through a() bitrate, b() fps, c() gop, d() resolution and e() hardware encoding.
 */
class CompileParam(
    val resolution: ExportResolution,
    val supportHwEncoder: Boolean,
    val bps: Int,
    val fps: Int,
    val gop: Int,
) {
    fun a(): Int = bps
    fun b(): Int = fps
    fun c(): Int = gop
    fun d(): ExportResolution = resolution
    fun e(): Boolean = supportHwEncoder
}

/** Export resolutions, portrait width x height. */
enum class ExportResolution(val width: Int, val height: Int) {
    V_480P(480, 854),
    V_720P(720, 1280),
    V_1080P(1080, 1920),
}
