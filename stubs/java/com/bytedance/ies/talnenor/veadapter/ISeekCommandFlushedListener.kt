// Stand-in for the template engine's renderer (veadapter ISeekCommandFlushedListener): not served by any registry.
package com.bytedance.ies.talnenor.veadapter

/** Told when the editor has run every queued seek command (the renderer is not rebuilt, so it never is). */
interface ISeekCommandFlushedListener
