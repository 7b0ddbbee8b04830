/*
 * Shows a Compose settings screen where the user picks who can see their liked lomotifs and saves
 * the choice through LikedLomotifsViewModel. The fragment builds a ComposeView that renders
 * LikedLomotifsScreen, and tapping a row only changes local state. Save passes the chosen flag to
 * the view model. The screen then reacts to the view model's userState: Loading disables saving
 * and row taps, Success navigates back, and Fail shows an alert.
 */
package com.ixdenex.android.app.ui.screen.settings.likedlomotifs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.animation.Crossfade
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.viewModels
import androidx.navigation.NavController
import androidx.navigation.Navigation
import com.ixdenex.android.R
import com.ixdenex.android.app.util.ui.BaseComposeScreen
import com.ixdenex.android.mvvm.Fail
import com.ixdenex.android.mvvm.Loading
import com.ixdenex.android.mvvm.Success
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(com.ixdenex.android.app.ui.base.component.fragment.ComposeBaseFragment::class)
class LikedLomotifsPrivacySettingFragment : Hilt_LikedLomotifsPrivacySettingFragment() {
    /**
     * Lazy caches its first result, including null, so the controller is looked up from the
     * fragment's view only once.
     */
    val navController: NavController? by lazy {
        view?.let {
            Navigation.findNavController(it)
        }
    }
    /**
     * The owner producer returns this fragment, so the view model is scoped to this fragment
     * rather than to an activity or navigation graph.
     */
    private val viewModel by viewModels<LikedLomotifsViewModel>(ownerProducer = { this })

    @Composable
    private fun LikedLomotifsScreen(
        model: LikedLomotifsViewModel,
        controller: NavController?
    ) {
        // Remember reads likedTabPrivacy only when this composable first enters composition, so
        // later changes to that value do not reset the user's pending choice.
        var isPrivate by remember { mutableStateOf(model.likedTabPrivacy == 3) }
        var enabledSave by remember { mutableStateOf(false) }

        // collectAsState triggers a recomposition for each new userState value, which re-runs the
        // checks below.
        val state = model.userState.collectAsState().value

        // This runs on every recomposition, so it overrides any earlier value and enables Save
        // whenever the state is not Loading.
        enabledSave = state !is Loading

        // A successful save sends the user back to the previous destination; nothing happens
        // without a controller.
        if (state is Success) {
            if (null != controller) {
                controller.navigateUp()
            }
        }

        if (state is Fail) {
            displayAlertMessage(message = getErrorMessage(state.error))
        }

        // Save passes the current local flag to updateUserProfileInfo, and the outcome returns
        // through userState rather than through this callback.
        BaseComposeScreen(title = stringResource(R.string.label_liked_lomos), navigationIcon = {
            IconButton(onClick = {
                controller?.navigateUp()
            }) {
                Icon(imageVector = Icons.Filled.ArrowBack, contentDescription = null)
            }
        }, actionMenus = {
            val buttonColors = ButtonDefaults.textButtonColors(
                contentColor = colorResource(R.color.red),
                disabledContentColor = colorResource(R.color.dusty_gray))
            Button(onClick = {
                model.updateUserProfileInfo(isPrivate)
            }, enabled = enabledSave, colors = buttonColors) {
                Text(text = stringResource(R.string.label_save))
            }

        }, content = {
            Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                Text(
                    text = stringResource(id = R.string.message_body_liked_lomotifs),
                    modifier = Modifier.padding(start = 16.dp, end = 16.dp, top = 16.dp),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium,
                    textAlign = TextAlign.Start
                )
                // Each row sets the flag to its own value, so tapping a row selects it; taps
                // are ignored while a save is in flight.
                LomoCheckBox(title = stringResource(id = R.string.label_channel_privacy_everyone),
                    selected = isPrivate,
                    onClick = {
                        if (state is Loading) return@LomoCheckBox
                        isPrivate = true
                        enabledSave = true
                    })

                // The divider uses the same 16dp side padding as the rows so it lines up with
                // them.
                Divider(
                    modifier = Modifier.padding(start = 16.dp, end = 16.dp),
                    color = colorResource(R.color.overlay_light)
                )

                // This row is selected exactly when the other row is not, since both read the
                // single isPrivate flag.
                LomoCheckBox(
                    title = stringResource(id = R.string.label_only_me),
                    selected = !isPrivate,
                    onClick = {
                        if (state is Loading) return@LomoCheckBox
                        isPrivate = false
                        enabledSave = true
                    }
                )
            }
        })
    }

    /**
     * Draws one selectable row with the title on the left and a checked or unchecked box on the
     * right, depending on selected.
     */
    @Composable
    private fun LomoCheckBox(
        modifier: Modifier = Modifier,
        selected: Boolean = false,
        title: String,
        onClick: () -> Unit
    ) {
        // The whole full-width row is clickable, not just the icon.
        Box(modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .clickable { onClick() }) {
            Text(text = title, fontSize = 17.sp, textAlign = TextAlign.Start)
            // The target state is the constant true, so the content block always receives true and
            // always draws the icon.
            Crossfade(targetState = true, modifier = Modifier.align(Alignment.CenterEnd)) {
                if (it) {
                    // The drawable is chosen from selected on each recomposition, so the box
                    // follows the caller's flag.
                    val icon = painterResource(
                        if (selected) R.drawable.ic_checkbox_checked else R.drawable.ic_checkbox_unchecked
                    )
                    Image(
                        painter = icon,
                        contentDescription = null,
                        modifier = Modifier.align(Alignment.CenterEnd).size(20.dp)
                    )
                }
            }
        }
    }

    /**
     * Returns a ComposeView that fills its parent and hosts the whole screen, so no XML layout is
     * inflated.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View = ComposeView(inflater.context).apply {
        layoutParams =
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        setContent {
            // Passes the fragment-scoped view model and the lazily resolved controller into the
            // screen.
            LikedLomotifsScreen(viewModel, navController)
        }
    }
}
