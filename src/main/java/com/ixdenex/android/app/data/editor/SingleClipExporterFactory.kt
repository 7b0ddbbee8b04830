/*
 * Singleton factory that returns a new SingleClipExporter on every call.
 */
package com.ixdenex.android.app.data.editor

import com.ixdenex.android.app.data.editor.asv.exporter.SingleClipExporter

object SingleClipExporterFactory : () -> SingleClipExporter {
    override fun invoke(): SingleClipExporter {
        return SingleClipExporter()
    }
}
