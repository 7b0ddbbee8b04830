// Stand-in for the ByteDance cutsame template model (com.bytedance.ies.cutsameconsumer.templatemodel), not served by any registry: keyframe data holders.
package com.bytedance.ies.cutsameconsumer.templatemodel

open class Keyframe {
    var id: String = ""
    var type: String = ""
    var timeOffset: Long = 0L
}

class AdjustKeyframe : Keyframe() {
    var brightnessValue: Double = 0.0
    var contrastValue: Double = 0.0
    var saturationValue: Double = 0.0
    var sharpenValue: Double = 0.0
    var highlightValue: Double = 0.0
    var shadowValue: Double = 0.0
    var temperatureValue: Double = 0.0
    var toneValue: Double = 0.0
    var fadeValue: Double = 0.0
    var lightSensationValue: Double = 0.0
    var vignettingValue: Double = 0.0
    var particleValue: Double = 0.0
}

class StickerKeyframe : Keyframe() {
    var position: Point = Point()
    var scale: Point = Point()
    var rotation: Double = 0.0
}

class TextKeyframe : Keyframe() {
    var position: Point = Point()
    var scale: Point = Point()
    var rotation: Double = 0.0
    var borderWidth: Double = 0.0
    var textAlpha: Double = 0.0
    var backgroundAlpha: Double = 0.0
    var shadowAlpha: Double = 0.0
    var shadowSmoothing: Double = 0.0
    var shadowAngle: Double = 0.0
    var shadowPoint: Point = Point()
    var borderColor: String = ""
    var textColor: String = ""
    var shadowColor: String = ""
    var backgroundColor: String = ""
}

class FilterKeyframe : Keyframe() {
    var value: Double = 0.0
}

class AudioKeyframe : Keyframe() {
    var volume: Double = 0.0
}

class Point {
    var x: Double = 0.0
    var y: Double = 0.0
}

class VideoKeyframe : Keyframe() {
    var position: Point = Point()
    var scale: Point = Point()
    var rotation: Double = 0.0
    var alpha: Double = 0.0
    var volume: Double = 0.0
    var filterValue: Double = 0.0
    var brightnessValue: Double = 0.0
    var contrastValue: Double = 0.0
    var saturationValue: Double = 0.0
    var sharpenValue: Double = 0.0
    var highlightValue: Double = 0.0
    var shadowValue: Double = 0.0
    var temperatureValue: Double = 0.0
    var toneValue: Double = 0.0
    var fadeValue: Double = 0.0
    var lightSensationValue: Double = 0.0
    var vignettingValue: Double = 0.0
    var particleValue: Double = 0.0
    var chromaIntensity: Double = 0.0
    var chromaShadow: Double = 0.0
    var maskConfig: MaskConfig = MaskConfig()
}

class MaskConfig {
    var width: Double = 0.0
    var height: Double = 0.0
    var centerX: Double = 0.0
    var centerY: Double = 0.0
    var rotation: Double = 0.0
    var feather: Double = 0.0
    var roundCorner: Double = 0.0
    var invert: Boolean = false
    var aspectRatio: Double = 0.0
}
