/*
 * Hosts the template screens inside a navigation host. onCreate turns the system bars black, sets
 * the binding's root as content and loads the nav_template graph, passing the intent extras as
 * start arguments. When a non-empty templateId extra is present, it then goes straight from the
 * template list to that template's preview.
 */
package com.ixdenex.android.app.ui.screen.template

import android.os.Bundle
import androidx.navigation.fragment.NavHostFragment
import app.ui.binding.EditorTemplateBinding
import com.ixdenex.android.R
import com.ixdenex.android.app.data.util.getContextColor
import dagger.hilt.android.AndroidEntryPoint
import com.ixdenex.android.app.ui.screen.template.templatelist.TemplateListFragmentDirections

@AndroidEntryPoint(com.ixdenex.android.app.ui.base.component.activity.BaseActivity::class)
class EditorTemplateActivity : Hilt_EditorTemplateActivity() {
    private val binding: EditorTemplateBinding by lazy(LazyThreadSafetyMode.NONE) {
        EditorTemplateBinding.inflate(
            layoutInflater
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.navigationBarColor = getContextColor(R.color.black)
        window.statusBarColor = getContextColor(R.color.black)
        setContentView(binding.root)
        val nestedHost =
            supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val navController = nestedHost.navController
        val id = intent?.extras?.getString("templateId")
        val inflater = navController.navInflater
        val graph = inflater.inflate(R.navigation.nav_template)
        // The graph must be set before navigate below, because Navigation resolves the action id
        // against the current destination.
        navController.setGraph(graph, intent?.extras)

        // Open the requested template directly when one is passed in
        if (!id.isNullOrEmpty()) {
            val dir = TemplateListFragmentDirections.actionTemplateListToPreview(
                id,
                null
            )
            navController.navigate(dir)
        }
    }
}
