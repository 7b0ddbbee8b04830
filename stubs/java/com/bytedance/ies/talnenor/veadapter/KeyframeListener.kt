// Stand-in for the template engine's renderer (veadapter KeyframeListener): not served by any registry.
package com.bytedance.ies.talnenor.veadapter

/** Told when the editor applies keyframes (the renderer is not rebuilt, so it never is). */
interface KeyframeListener
