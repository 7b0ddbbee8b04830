/*
 * Holds the placeholder shown in the text edit field: the start-typing hint at 14sp. It is stored
 * once in an object, so its lambda instance is reused.
 */
package com.ixdenex.android.app.ui.screen.template.editor.composable.options.text

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.ixdenex.android.R

object ComposableSingletons {

	internal object TextEditDialogKt {

		// Placeholder hint for the text input
		val textEditDialog: @Composable () -> Unit = {
			Text(
				text = stringResource(R.string.hints_start_typing),
				fontSize = 14.sp
			)
		}
	}
}
