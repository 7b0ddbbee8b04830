/*
 * Supplies RecyclerView edge effects that, on overscroll, shift every visible item vertically and
 * then let each holder's spring animation settle it. Pulls add an offset scaled by the list width,
 * flings start the springs with a scaled velocity, and release starts them from wherever the items
 * sit. fakeDragUp replays a short upward pull over time through the same path. Every child's
 * holder must be a FeedItemHolder, or the casts throw.
 */
package com.ixdenex.android.app.ui.screen.feed.main

import android.view.View
import android.widget.EdgeEffect
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.delay
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.dynamicanimation.animation.SpringForce

class FeedEdgeEffect : RecyclerView.EdgeEffectFactory() {
    /**
     * Offset grows with the list width: a pull of 0.02 on a 1080 px list adds 10.8 px, negated at
     * the bottom so items rise. Offsets are added, so repeated pulls accumulate.
     */
    private fun translateChildren(pull: Float, direction: Int, recyclerView: RecyclerView) {
        // Translate the contents of the child views in the same direction we're pulling/absorbing.
        // So if this is pulling from the bottom, move children up.
        val sign = if (direction == DIRECTION_BOTTOM) -1 else 1
        val consumed = pull * recyclerView.width * 0.5f * sign
        val childCount = recyclerView.childCount
        for (i in 0 until childCount) {
            val child = recyclerView.getChildAt(i)
            val holder = (recyclerView.getChildViewHolder(child) as FeedItemHolder)
            // Stops any running spring so it does not fight the manual offset.
            holder.edgeEffect.cancel()
            holder.itemView.translationY += consumed
        }
    }

    /**
     * The returned effect keeps the default glow through the super calls and captures direction
     * for its item translations.
     */
    override fun createEdgeEffect(recyclerView: RecyclerView, direction: Int): EdgeEffect {
        return object : EdgeEffect(recyclerView.context) {
            override fun onAbsorb(velocity: Int) {
                super.onAbsorb(velocity)

                // Same as above. So if this is pulling from the bottom, move children up.
                val sign = if (direction == DIRECTION_BOTTOM) -1 else 1
                // A bottom fling of 1000 px/s starts each spring at -800 px/s.
                val translationVelocity = velocity * 0.8f * sign
                val childCount = recyclerView.childCount
                for (i in 0 until childCount) {
                    val child = recyclerView.getChildAt(i)
                    val holder = (recyclerView.getChildViewHolder(child) as FeedItemHolder)
                    holder.edgeEffect.setStartVelocity(translationVelocity).start()
                }
            }

            override fun onPull(deltaDistance: Float) {
                super.onPull(deltaDistance)

                translateChildren(deltaDistance, direction, recyclerView)
            }

            override fun onRelease() {
                super.onRelease()

                val childCount = recyclerView.childCount
                for (i in 0 until childCount) {
                    val child = recyclerView.getChildAt(i)
                    val holder = (recyclerView.getChildViewHolder(child) as FeedItemHolder)
                    // Each spring carries its item from the dragged offset back toward the
                    // spring's final position.
                    holder.edgeEffect.start()
                }
            }

            /**
             * Both onPull overloads translate the same way; displacement is not used.
             */
            override fun onPull(deltaDistance: Float, displacement: Float) {
                super.onPull(deltaDistance, displacement)

                translateChildren(deltaDistance, direction, recyclerView)
            }
        }
    }

    /**
     * The first call at pull 0 only cancels springs. Then about ten 10 ms steps add pulls 0.01 to
     * 0.1, so items rise roughly 0.275 of the list width in total before the springs take over.
     */
    suspend fun fakeDragUp(recyclerView: RecyclerView) {
        var pull = 0f
        translateChildren(pull, DIRECTION_BOTTOM, recyclerView)
        while (pull < 0.1F) {
            pull += 0.01F
            // 100fps
            delay(10)
            translateChildren(pull, DIRECTION_BOTTOM, recyclerView)
        }

        val childCount = recyclerView.childCount
        for (i in 0 until childCount) {
            val child = recyclerView.getChildAt(i)
            val holder = (recyclerView.getChildViewHolder(child) as FeedItemHolder)
            holder.edgeEffect.start()
        }
    }

    companion object {
        /**
         * A damping ratio of 0.5 lets the view overshoot 0 and bounce before it settles.
         */
        fun createSpringAnimation(view: View): SpringAnimation {
            return SpringAnimation(view, DynamicAnimation.TRANSLATION_Y)
                .setSpring(SpringForce().setFinalPosition(0f).setDampingRatio(0.5f).setStiffness(200f))
        }
    }
}
