// Stand-in for the template engine's renderer (veadapter CanvasParam): not served by any registry; one clip's canvas
// (type, colour, size) as the callers set it.
package com.bytedance.ies.talnenor.veadapter

class CanvasParam {
    var type: String? = null
    var color: String? = null
    var width: Int = 0
    var height: Int = 0
}
