/*
 * Hosts a navigation fragment container whose graph is inflated at runtime with
 * templateSelectVideoFragment as the start destination. The launching intent's extras become the
 * start destination's arguments. A result for request code 100 with RESULT_OK closes the activity.
 */
package com.ixdenex.android.app.ui.screen.template.cameraroll

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.navigation.fragment.NavHostFragment
import com.ixdenex.android.R
import app.ui.binding.ActivityTemplateSelectVideoBinding
import dagger.hilt.android.AndroidEntryPoint

@SuppressLint("Registered")
@AndroidEntryPoint(com.ixdenex.android.app.ui.base.component.activity.BaseDefaultNavActivity::class)
class TemplateSelectVideoActivity : Hilt_TemplateSelectVideoActivity() {
    /**
     * No locking is used, because the binding is read only from onCreate on the main thread.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityTemplateSelectVideoBinding.inflate(layoutInflater)
    }

    override fun getNavController(): NavController {
        // Finds the controller through the fragment_container view, which exists only after
        // setContentView in onCreate.
        return Navigation.findNavController(this, R.id.fragment_container)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result for request 100 finishes the activity; every other result is
        // ignored.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // The cast throws if the layout has no NavHostFragment in fragment_container.
        val hostFragment = supportFragmentManager
            .findFragmentById(R.id.fragment_container) as NavHostFragment
        val navController = hostFragment.navController
        val navGraph = navController.navInflater.inflate(R.navigation.nav_template_empty_select_video)
        // Replaces the start destination declared in the graph.
        navGraph.setStartDestination(R.id.templateSelectVideoFragment)
        navController.setGraph(navGraph, intent?.extras)
    }
}
