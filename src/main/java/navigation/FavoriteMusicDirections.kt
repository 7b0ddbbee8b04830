package navigation

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.ixdenex.android.R

/** The older music picker's way to the user's favourite songs (nav_select_music). */
object FavoriteMusicDirections {
    fun actionToFavorites(): NavDirections = ActionOnlyNavDirections(R.id.action_to_favorites)
}
