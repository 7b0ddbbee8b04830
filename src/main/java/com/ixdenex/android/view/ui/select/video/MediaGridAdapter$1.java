/*
 * Extends a library listener and keeps the adapter passed to its constructor. Its override of a
 * calls the superclass version and then starts the supplied Animatable, skipping it when null.
 */
package com.ixdenex.android.view.ui.select.video;

import android.graphics.drawable.Animatable;

class MediaGridAdapter$1
    extends com.facebook.drawee.b.c<com.facebook.imagepipeline.f.f> {
    final MediaGridAdapter adapter;

    MediaGridAdapter$1(MediaGridAdapter arg1) {
        super();
        this.adapter = arg1;
    }

    @Override
    public void a(String s, com.facebook.imagepipeline.f.f imageInfo, Animatable animatable) {
        super.a(s, imageInfo, animatable);
        if(animatable != null) {
            animatable.start();
        }
    }
}
