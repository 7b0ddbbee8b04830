// Stand-in for the template engine's renderer (cut_android TemplateInfoListener): not served by any registry; the
// native player (not rebuilt) would report info events to it.
package com.bytedance.ies.talnenor.cut_android

interface TemplateInfoListener
