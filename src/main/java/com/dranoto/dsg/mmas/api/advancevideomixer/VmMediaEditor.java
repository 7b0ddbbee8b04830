/*
 * Lays out up to four video frames inside a 1.6 by 0.9 preview space and animates each frame's
 * rectangle when frames join or leave the output list. onAddToOutputListChanged and
 * onRemoveFromOutput compute a target rect for each list position and start an ObjectAnimator that
 * drives a Values object through its left, top, right and bottom setters; that object is then
 * stored in mapEffectsTarget. drawFrames reads the map on each pass and turns each current rect
 * into model and texture matrices for the matching renderer. Started animators are kept in
 * addedAnimators so a later layout change can cancel them. A removed frame stays in the map and
 * list until its exit animation ends or is cancelled.
 */
package com.dranoto.dsg.mmas.api.advancevideomixer;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.RectF;
import android.opengl.Matrix;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class VmMediaEditor {
    private static final String TAG = VmMediaEditor.class.getName();
    /**
     * Preview units are 1.6 by 0.9 (16:9), and setMatrix maps them onto the -1..1 clip range.
     * Values reads these when it is constructed, so a change only affects later instances.
     */
    private static float PREVIEW_WIDTH = 1.6f;
    private static float PREVIEW_HEIGHT = 0.9f;
    /**
     * Duration in milliseconds for every layout and exit animation.
     */
    private static int ANIMTION_TIME = 300;
    /**
     * Current animated rect for each frame. drawFrames draws only frames that have an entry, and
     * an entry stays until onRemove runs, so frames playing their exit animation are still here.
     * Unlike addedAnimators, access is not synchronized.
     */
    Map<VmFrame, Values> mapEffectsTarget = new HashMap<>();

    /**
     * Mutable rectangle in preview units that an ObjectAnimator drives by name: the property names
     * left, top, right and bottom resolve to the setters below. A new instance covers the whole
     * preview.
     */
    public static class Values {
        public RectF rectF = new RectF(0, 0, PREVIEW_WIDTH, PREVIEW_HEIGHT);

        public void setLeft(float left) {
            rectF.left = left;
        }

        public void setBottom(float bottom) {
            rectF.bottom = bottom;
        }

        public void setRight(float right) {
            rectF.right = right;
        }

        public void setTop(float top) {
            rectF.top = top;
        }

        /**
         * Rebuilds both matrices from identity for the current rect. The model matrix maps the
         * full quad onto the rect: with left 0 and right 0.8, centerX is 0.4, so translateX =
         * -(0.8 - 0.4) / 1.6 * 2 = -0.5 and scaleX = 0.5, covering clip x from -1 to 0. The y axis
         * is not flipped, so 0 is the bottom of the screen and larger values sit higher.
         */
        public void setMatrix(float[] mvpMatrix, float[] texMatrix, TextureInfo textureInfo) {
            Matrix.setIdentityM(mvpMatrix, 0);
            Matrix.setIdentityM(texMatrix, 0);
            final float translateX = -(PREVIEW_WIDTH / 2 - rectF.centerX()) / PREVIEW_WIDTH * 2;
            final float translateY = -(PREVIEW_HEIGHT / 2 - rectF.centerY()) / PREVIEW_HEIGHT * 2;
            final float scaleX = rectF.width() / PREVIEW_WIDTH;
            final float scaleY = rectF.height() / PREVIEW_HEIGHT;
            Matrix.translateM(mvpMatrix, 0, translateX, translateY, 0);
            Matrix.scaleM(mvpMatrix, 0, scaleX, scaleY, 1);
            final float transformAspecRatio = rectF.width() / rectF.height();
            final float textureAspecRatio = textureInfo.getAspecRatio();
            // ws and hs are the fractions of texture width and height that are sampled; the axis
            // left at 1 fills the rect. Example: a half-width, full-height tile has aspect 0.8 /
            // 0.9 ≈ 0.89, and against a 1.78 texture this gives ws = 0.5.
            float ws = 1, hs = 1;
            switch (textureInfo.rotation) {
                case 0:
                case 180:
                default:
                    // A rect narrower than the texture crops texture width; a wider rect crops
                    // texture height.
                    if (transformAspecRatio <= textureAspecRatio) {
                        ws = transformAspecRatio / textureAspecRatio;
                    } else {
                        hs = textureAspecRatio / transformAspecRatio;
                    }
                    break;
                case 90:
                case 270:
                    // For quarter-turn rotations, both the comparison and each ratio are inverted
                    // relative to the upright branch.
                    if (transformAspecRatio >= textureAspecRatio) {
                        ws = textureAspecRatio / transformAspecRatio;
                    } else {
                        hs = transformAspecRatio / textureAspecRatio;
                    }
                    break;
            }
            Matrix.scaleM(texMatrix, 0, ws, hs, 1);
            // translateM post-multiplies, so a coordinate t becomes ws * t + 0.5 * (1 - ws). This
            // centres the sampled window: ws = 0.5 gives u from 0.25 to 0.75.
            Matrix.translateM(texMatrix, 0, 0.5f * (1 / ws - 1), 0.5f * (1 / hs - 1), 0);
            // Element 5 is the v scale and element 13 the v offset. Negating one and reflecting
            // the other turns v into 1 - (hs * v + 0.5 * (1 - hs)), the same centred window
            // mirrored vertically.
            if (textureInfo.rotation == 0 || textureInfo.rotation == 180) {
                texMatrix[5] = -texMatrix[5];
                texMatrix[13] = 1 - texMatrix[13];
            }
        }
    }

    /**
     * Every animator this class starts, guarded by its own monitor. Entries stay until
     * cancleCurrentAnimation clears the list.
     */
    List<Animator> addedAnimators = new ArrayList<>();

    /**
     * Cancelling an exit animator fires its listener, which runs onRemove for that frame, so
     * pending removals complete at once. Android's cancel also delivers onAnimationEnd afterwards,
     * so onRemove runs again for that frame; the second pass finds no map or list entry but calls
     * pause again.
     */
    private void cancleCurrentAnimation() {
        synchronized (addedAnimators) {
            for (Animator animator : addedAnimators) {
                if (animator.isRunning())
                    animator.cancel();
            }
            addedAnimators.clear();
        }
    }

    /**
     * Last step of a removal: once the rect is gone, drawFrames and hasMedia stop seeing the
     * frame; the frame then leaves the output list and is paused on the mixer.
     */
    private void onRemove(VmFrame frame, AdvanceVideoMixer advanceVideoMixer, List<VmFrame> outputMediaList) {
        mapEffectsTarget.remove(frame);
        outputMediaList.remove(frame);
        advanceVideoMixer.pause(frame);
    }

    /**
     * outputMediaList is expected to no longer contain frame: the size switch counts the
     * survivors, and index is the position the frame held in the previous layout. A frame with a
     * rect shrinks to a zero-width or zero-height strip on a preview edge while the survivors are
     * re-laid out, and onRemove runs when that animator ends or is cancelled. A frame without a
     * rect only triggers the re-layout.
     */
    public void onRemoveFromOutput(int index, final VmFrame frame, List<VmFrame> outputMediaList, AdvanceVideoMixer advanceVideoMixer, boolean needAnimation) {
        if (needAnimation) {
            // Cancelling first finishes earlier exits through their listeners before the new
            // layout is computed.
            cancleCurrentAnimation();
        }
        Values oldTarget = mapEffectsTarget.get(frame);
        // Starts as the full preview. Sizes or indexes not matched below leave it so, and the
        // frame then animates back to full size before it is removed.
        Values newTarget = new Values();
        if (oldTarget != null) {
            switch (outputMediaList.size()) {
                // The last frame is gone, so it is removed at once. Setting oldTarget to null
                // skips the animation, and the re-layout then has nothing to place.
                case 0:
                    onRemove(frame, advanceVideoMixer, outputMediaList);
                    oldTarget = null;
                    break;
                // Leaving the two-frame split: a left frame shrinks to a strip on the left edge, a
                // right frame to one on the right edge.
                case 1:
                    switch (index) {
                        case 0:
                            newTarget.rectF.left = 0;
                            newTarget.rectF.top = 0;
                            newTarget.rectF.right = 0;
                            newTarget.rectF.bottom = PREVIEW_HEIGHT;
                            break;
                        case 1:
                            newTarget.rectF.left = PREVIEW_WIDTH;
                            newTarget.rectF.top = 0;
                            newTarget.rectF.right = PREVIEW_WIDTH;
                            newTarget.rectF.bottom = PREVIEW_HEIGHT;
                            break;
                    }
                    break;
                // Leaving the three-frame layout (0 upper-left, 1 full-height right, 2
                // lower-left); top = bottom = PREVIEW_HEIGHT is the top edge. When index 0 leaves,
                // the first survivor moves to the end, turning [right, lower-left] into
                // [lower-left, right], so the right frame keeps the right half.
                case 2:
                    switch (index) {
                        case 0:
                            outputMediaList.add(outputMediaList.remove(0));
                            newTarget.rectF.left = 0;
                            newTarget.rectF.top = PREVIEW_HEIGHT;
                            newTarget.rectF.right = PREVIEW_WIDTH / 2;
                            newTarget.rectF.bottom = PREVIEW_HEIGHT;
                            break;
                        case 1:
                            newTarget.rectF.left = PREVIEW_WIDTH / 2;
                            newTarget.rectF.top = PREVIEW_HEIGHT;
                            newTarget.rectF.right = PREVIEW_WIDTH;
                            newTarget.rectF.bottom = PREVIEW_HEIGHT;
                            break;
                        case 2:
                            newTarget.rectF.left = 0;
                            newTarget.rectF.top = 0;
                            newTarget.rectF.right = PREVIEW_WIDTH / 2;
                            newTarget.rectF.bottom = 0;
                            break;
                    }
                    break;
                // Leaving the four-frame grid (0 upper-left, 1 upper-right, 2 lower-left, 3
                // lower-right). The swaps choose who fills the right column: removing 0 turns
                // [upper-right, lower-left, lower-right] into [lower-left, upper-right,
                // lower-right], and removing 1 turns [upper-left, lower-left, lower-right] into
                // [upper-left, lower-right, lower-left].
                case 3:
                    switch (index) {
                        case 0:
                            outputMediaList.add(0, outputMediaList.remove(1));
                            newTarget.rectF.left = 0;
                            newTarget.rectF.top = PREVIEW_HEIGHT;
                            newTarget.rectF.right = PREVIEW_WIDTH / 2;
                            newTarget.rectF.bottom = PREVIEW_HEIGHT;
                            break;
                        case 1:
                            outputMediaList.add(1, outputMediaList.remove(2));
                            newTarget.rectF.left = PREVIEW_WIDTH / 2;
                            newTarget.rectF.top = PREVIEW_HEIGHT;
                            newTarget.rectF.right = PREVIEW_WIDTH;
                            newTarget.rectF.bottom = PREVIEW_HEIGHT;
                            break;
                        case 2:
                            newTarget.rectF.left = 0;
                            newTarget.rectF.top = 0;
                            newTarget.rectF.right = PREVIEW_WIDTH / 2;
                            newTarget.rectF.bottom = 0;
                            break;
                        case 3:
                            newTarget.rectF.left = PREVIEW_WIDTH / 2;
                            newTarget.rectF.top = 0;
                            newTarget.rectF.right = PREVIEW_WIDTH;
                            newTarget.rectF.bottom = 0;
                            break;
                    }
                    break;
            }
        }
        // oldTarget is the object drawFrames reads for this frame, so animating it in place moves
        // the drawn rect directly.
        if (oldTarget != null) {
            ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(oldTarget, PropertyValuesHolder.ofFloat("left", oldTarget.rectF.left, newTarget.rectF.left),
                    PropertyValuesHolder.ofFloat("top", oldTarget.rectF.top, newTarget.rectF.top),
                    PropertyValuesHolder.ofFloat("right", oldTarget.rectF.right, newTarget.rectF.right),
                    PropertyValuesHolder.ofFloat("bottom", oldTarget.rectF.bottom, newTarget.rectF.bottom));
            synchronized (addedAnimators) {
                addedAnimators.add(anim);
            }
            anim.setDuration(ANIMTION_TIME);
            anim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    onRemove(frame, advanceVideoMixer, outputMediaList);
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                    onRemove(frame, advanceVideoMixer, outputMediaList);
                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            anim.start();
            // With needAnimation false, the exit animator just started is not cancelled. Running
            // before the frame is re-added means only the survivors are placed.
            onAddToOutputListChanged(outputMediaList, false);
            // keep the frame drawn until its exit animation has finished
            outputMediaList.add(frame);
        } else {
            onAddToOutputListChanged(outputMediaList, false);
        }
    }

    /**
     * Lays out every frame for the list's current size. One frame fills the preview; two split
     * into left and right; three use upper-left, full-height right and lower-left; four form a 2x2
     * grid. For 0 or more than four frames, each target stays at full preview. Each frame animates
     * from its current rect, or from a collapsed strip if it has none.
     */
    public void onAddToOutputListChanged(List<VmFrame> outputMediaList, boolean needAnimation) {
        if (needAnimation) {
            // Without cancelling, earlier animators keep running, so onRemoveFromOutput can call
            // this without cutting off its exit animation.
            cancleCurrentAnimation();
        }
        for (int i = 0; i < outputMediaList.size(); i++) {
            Values newTarget = new Values();
            switch (outputMediaList.size()) {
                case 1:
                    break;
                case 2:
                    switch (i) {
                        case 0:
                            newTarget.rectF.left = 0;
                            newTarget.rectF.top = 0;
                            newTarget.rectF.right = PREVIEW_WIDTH / 2;
                            newTarget.rectF.bottom = PREVIEW_HEIGHT;
                            break;
                        case 1:
                            newTarget.rectF.left = PREVIEW_WIDTH / 2;
                            newTarget.rectF.top = 0;
                            newTarget.rectF.right = PREVIEW_WIDTH;
                            newTarget.rectF.bottom = PREVIEW_HEIGHT;
                            break;
                    }
                    break;
                case 3:
                    switch (i) {
                        case 0:
                            newTarget.rectF.left = 0;
                            newTarget.rectF.top = PREVIEW_HEIGHT / 2;
                            newTarget.rectF.right = PREVIEW_WIDTH / 2;
                            newTarget.rectF.bottom = PREVIEW_HEIGHT;
                            break;
                        case 1:
                            newTarget.rectF.left = PREVIEW_WIDTH / 2;
                            newTarget.rectF.top = 0;
                            newTarget.rectF.right = PREVIEW_WIDTH;
                            newTarget.rectF.bottom = PREVIEW_HEIGHT;
                            break;
                        case 2:
                            newTarget.rectF.left = 0;
                            newTarget.rectF.top = 0;
                            newTarget.rectF.right = PREVIEW_WIDTH / 2;
                            newTarget.rectF.bottom = PREVIEW_HEIGHT / 2;
                            break;
                    }
                    break;
                case 4:
                    switch (i) {
                        case 0:
                            newTarget.rectF.left = 0;
                            newTarget.rectF.top = PREVIEW_HEIGHT / 2;
                            newTarget.rectF.right = PREVIEW_WIDTH / 2;
                            newTarget.rectF.bottom = PREVIEW_HEIGHT;
                            break;
                        case 1:
                            newTarget.rectF.left = PREVIEW_WIDTH / 2;
                            newTarget.rectF.top = PREVIEW_HEIGHT / 2;
                            newTarget.rectF.right = PREVIEW_WIDTH;
                            newTarget.rectF.bottom = PREVIEW_HEIGHT;
                            break;
                        case 2:
                            newTarget.rectF.left = 0;
                            newTarget.rectF.top = 0;
                            newTarget.rectF.right = PREVIEW_WIDTH / 2;
                            newTarget.rectF.bottom = PREVIEW_HEIGHT / 2;
                            break;
                        case 3:
                            newTarget.rectF.left = PREVIEW_WIDTH / 2;
                            newTarget.rectF.top = 0;
                            newTarget.rectF.right = PREVIEW_WIDTH;
                            newTarget.rectF.bottom = PREVIEW_HEIGHT / 2;
                            break;
                    }
                    break;
            }
            VmFrame frame = outputMediaList.get(i);
            Values oldTarget = mapEffectsTarget.get(frame);
            if (oldTarget == null) {
                // newly added frames animate in from a collapsed start rect
                oldTarget = new Values();
                // Every frame without an entry starts here. With two frames it grows from the
                // right edge, with three from the bottom edge under the left column, and with four
                // from the bottom edge under the right column. A lone frame starts at full size,
                // so it appears without motion.
                switch (outputMediaList.size()) {
                    case 1:
                        break;
                    case 2:
                        oldTarget.rectF.left = PREVIEW_WIDTH;
                        oldTarget.rectF.top = 0;
                        oldTarget.rectF.right = PREVIEW_WIDTH;
                        oldTarget.rectF.bottom = PREVIEW_HEIGHT;
                        break;
                    case 3:
                        oldTarget.rectF.left = 0;
                        oldTarget.rectF.top = 0;
                        oldTarget.rectF.right = PREVIEW_WIDTH / 2;
                        oldTarget.rectF.bottom = 0;
                        break;
                    case 4:
                        oldTarget.rectF.left = PREVIEW_WIDTH / 2;
                        oldTarget.rectF.top = 0;
                        oldTarget.rectF.right = PREVIEW_WIDTH;
                        oldTarget.rectF.bottom = 0;
                        break;
                }
            }
            PropertyValuesHolder pv1 = PropertyValuesHolder.ofFloat("left", oldTarget.rectF.left, newTarget.rectF.left);
            PropertyValuesHolder pv2 = PropertyValuesHolder.ofFloat("top", oldTarget.rectF.top, newTarget.rectF.top);
            PropertyValuesHolder pv3 = PropertyValuesHolder.ofFloat("right", oldTarget.rectF.right, newTarget.rectF.right);
            PropertyValuesHolder pv4 = PropertyValuesHolder.ofFloat("bottom", oldTarget.rectF.bottom, newTarget.rectF.bottom);
            // A fresh object is animated instead of oldTarget, so start values are fixed here. An
            // earlier animator still driving oldTarget then no longer affects drawing.
            Values changeTarget = new Values();
            ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(changeTarget, pv1, pv2, pv3, pv4);
            synchronized (addedAnimators) {
                addedAnimators.add(anim);
            }
            anim.setDuration(ANIMTION_TIME);
            anim.start();
            // Replaces the map entry immediately, so the next drawFrames pass reads the animated
            // object.
            mapEffectsTarget.put(frame, changeTarget);
        }
    }


    public void addTransition(VmFrame fromFrame, VmFrame toFrame) {

    }

    public void removeTransition(int fromIndex, int toFromIndex) {

    }

    /**
     * Draws frames in list order, so later entries, such as a frame re-appended during its exit,
     * are drawn after earlier ones. EXTERNAL textures go to the external renderer and all others
     * to the 2D one. The callback fills the matrices just before the renderer uses them, so each
     * draw uses the animator's latest rect.
     */
    public void drawFrames(List<? extends VmFrame> outputMediaList, VmTextureRender vmTextureRenderExternal, VmTextureRender vmTextureRender2D) {
        for (int i = 0; i < outputMediaList.size(); i++) {
            VmFrame frame = outputMediaList.get(i);
            Values target = getTarget(frame);
            // A listed frame that was never laid out is skipped rather than drawn at a default
            // rect.
            if (target == null) {
                continue;
            }
            TextureInfo textureInfo = frame.getTextureInfo();
            VmTextureRender vmTextureRender;
            switch (textureInfo.type) {
                case EXTERNAL:
                    vmTextureRender = vmTextureRenderExternal;
                    break;
                default:
                    vmTextureRender = vmTextureRender2D;
                    break;
            }
            vmTextureRender.drawFrame(textureInfo, new VmTextureRender.DrawFrameHandler() {
                @Override
                public void onBeforeSetVPMatrix(float[] vpMatrix, float[] texMatrix) {
                    target.setMatrix(vpMatrix, texMatrix, textureInfo);
                }
            }, 1);
        }
    }

    private Values getTarget(VmFrame frame) {
        return mapEffectsTarget.get(frame);
    }


    /**
     * True while any frame has a rect, including one still playing its exit animation.
     */
    public boolean hasMedia() {
        return !mapEffectsTarget.isEmpty();
    }

    /**
     * Returns the map's live key view, not a copy: frames dropped by onRemove disappear from it,
     * and removing a key through it removes that frame's rect.
     */
    public Set<VmFrame> mediaPlayers() {
        return mapEffectsTarget.keySet();
    }
}
