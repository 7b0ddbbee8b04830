package navigation

import androidx.navigation.ActionOnlyNavDirections
import com.ixdenex.android.R

/** The older music picker's way to the user's favourite songs (nav_select_music). */
object FavoriteMusicDirections {
    fun actionToFavorites() = ActionOnlyNavDirections(R.id.userFavoriteMusicListFragment)
}
