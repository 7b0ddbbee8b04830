/*
 * Starts the video selection activity in clip-editing mode and turns its result back into the
 * chosen TemplateMedia. Any outcome other than a successful result carrying that extra yields
 * null.
 */
package com.ixdenex.android.app.ui.screen.template.editor.composable.options.editClip

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import androidx.core.os.bundleOf
import com.ixdenex.android.app.ui.screen.template.cameraroll.TemplateSelectVideoActivity
import com.ixdenex.android.domain.entity.social.template.TemplateMedia

internal class TemplateClipEditContract : ActivityResultContract<TemplateClipEditInput, TemplateMedia?>() {

	override fun createIntent(context: Context, input: TemplateClipEditInput): Intent {
		val intent = Intent(context, TemplateSelectVideoActivity::class.java)
		// The activity reads the template data from these keys, and the true flag switches it into
		// clip-editing mode.
		intent.putExtras(
			bundleOf(
				"template_data" to input.templateData,
				"template_clip_editing" to true
			)
		)
		return intent
	}

	override fun parseResult(resultCode: Int, intent: Intent?): TemplateMedia? {
		return when (resultCode) {
			// A cancelled or failed result gives null, and so does a successful one whose intent
			// or "template_media" extra is absent.
			Activity.RESULT_OK -> intent?.getParcelableExtra<TemplateMedia>("template_media").let {
				// The type check also turns a null extra into null.
				if (it is TemplateMedia) it
				else null
			}
			else -> null
		}
	}
}
