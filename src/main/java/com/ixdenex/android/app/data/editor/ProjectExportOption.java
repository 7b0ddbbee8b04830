/*
 * Names the watermark and quality combinations a project can be exported with.
 */
package com.ixdenex.android.app.data.editor;

public enum ProjectExportOption {
   BOTH_NORMAL,
   BOTH_HIGH_QUALITY,
   WATERMARKED,
   NON_WATERMARKED_NORMAL,
   NON_WATERMARKED_HIGH_QUALLITY
}
