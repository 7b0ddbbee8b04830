/*
 * Adapter for a grid of selectable media clips. Each item shows a colored placeholder, a
 * thumbnail, a video badge and play button for videos, a selection border and tick, and a label
 * for unsupported files. Instead of per-row closures, bindClip stores the clip and linked views in
 * view tags, and the click handlers wired through ButterKnife.bind follow those tags to the clip
 * and views they update. selectMedia toggles selection on supported clips and reports every tap to
 * the listener, while playPreview adds or removes an inline looping player in the clip panel.
 * Recycling a holder stops its running preview animation.
 */
package com.ixdenex.android.view.ui.select.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Animatable;
import android.media.MediaPlayer;
import android.net.Uri;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ixdenex.android.R;
import com.ixdenex.android.media.Media;
import com.ixdenex.android.media.image.BitmapLoader;
import com.ixdenex.android.media.image.ImageViewTarget;
import com.ixdenex.android.view.widget.LMVideoView;

import java.util.ArrayList;
import java.util.List;

class MediaGridAdapter extends RecyclerView.Adapter {
    /**
     * Receives each tapped clip, whether or not its selection changed.
     */
    interface MediaSelectionListener {
        void onMediaSelected(AlbumLoadRequest request);
    }

    /**
     * Holds the views looked up once per inflated item, so binding does not search the layout
     * again.
     */
    static class ClipViewHolder extends RecyclerView.ViewHolder {
        View root;

        View tickView;
        View borderSelected;

        ViewGroup clipPanel;
        ImageView thumbnail;
        SimpleDraweeView previewView;
        View videoIndicator;
        ImageView playButton;

        TextView unsupportedLabel;

        public ClipViewHolder(View itemView) {
            super(itemView);
            root = itemView;

            borderSelected = itemView.findViewById(R.id.border_selected);
            tickView = itemView.findViewById(R.id.tick_media_select);

            clipPanel = (ViewGroup)itemView.findViewById(R.id.panel_clip);
            thumbnail = (ImageView)itemView.findViewById(R.id.thumb_preview);
            videoIndicator = itemView.findViewById(R.id.icon_video_indicator);
            playButton = (ImageView)itemView.findViewById(R.id.action_play);
            unsupportedLabel = (TextView)itemView.findViewById(R.id.label_unsupported);
            previewView = (SimpleDraweeView)itemView.findViewById(R.id.autoplay_preview);
        }
    }

    /**
     * Acts as both prepare and focus listener for one inline preview player, holding the icon and
     * panel it restores.
     */
    private static class VideoPreviewListener
        implements MediaPlayer.OnPreparedListener, View.OnFocusChangeListener {
        private final ImageView playIcon;
        private final ViewGroup container;
        private final LMVideoView videoView;

        VideoPreviewListener(ImageView icon, ViewGroup panel, LMVideoView videoView) {
            playIcon = icon;
            container = panel;
            this.videoView = videoView;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Losing focus removes the player and restores the play icon, the same reset a second
            // tap on play performs.
            if (!hasFocus) {
                container.removeAllViews();
                playIcon.setImageResource(R.drawable.ic_play);
            }
        }

        @Override
        public void onPrepared(MediaPlayer mp) {
            float videoWidth = mp.getVideoWidth();
            float videoHeight = mp.getVideoHeight();

            // The scale is the long side over the short side, applied on both axes; for example, a
            // 1920x1080 video gives 1920/1080 ≈ 1.78.
            float maxSize = videoWidth > videoHeight ? videoWidth : videoHeight;
            float minSize = videoWidth > videoHeight ? videoHeight : videoWidth;
            float ratio = maxSize / minSize;

            videoView.setScaleX(ratio);
            videoView.setScaleY(ratio);

            mp.setLooping(true);
            // Looping is turned on and playback jumps to 100 ms.
            mp.seekTo(100);
        }
    }

    private BitmapLoader imageLoader;
    private MediaSelectionListener selectionListener;
    private Context context;
    /**
     * Resolved color values in the same order as the resource ids given to the constructor.
     */
    private int[] colors;
    /**
     * Backing list; getItems returns this same list, so callers that change it must notify the
     * adapter themselves.
     */
    private List<AlbumLoadRequest> items;

    MediaGridAdapter(Context context, int[] colors, BitmapLoader loader) {
        this.context = context;

        this.colors = new int[colors.length];
        int i = 0;
        for (int color: colors) {
            this.colors[i] = context.getResources().getColor(color);
            i++;
        }

        imageLoader = loader;
        items = new ArrayList<>();
    }

    private String simpleName(String path) {
        // Splits on literal dots and returns the last piece: "clip.mkv" gives "mkv", and a path
        // without a dot comes back whole.
        String[] paths = path.split("\\.");
        return paths.length > 0 ? paths[paths.length - 1] : "";
    }

    @SuppressLint("InflateParams")
    public ClipViewHolder createClipHolder(ViewGroup parent, int viewType) {
        View view;
        // Inflated without a parent; binding then attaches this adapter's click handlers to the
        // new item's views.
        view = LayoutInflater.from(context).inflate(R.layout.grid_item_clip, null);
        ButterKnife.bind(this, view);
        return new ClipViewHolder(view);
    }

    public List<AlbumLoadRequest> getItems() {
        return items;
    }

    void setSelectionListener(MediaSelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    public void releaseHolder(ClipViewHolder holder) {
        // Only a running preview animation is stopped here; any inline video in the panel is
        // cleared on the next bindClip.
        super.onViewRecycled(holder);
        if (holder == null) return;

        if (holder.previewView != null) {
            DraweeController controller = holder.previewView.getController();
            if (controller != null) {
                Animatable anim = controller.getAnimatable();
                if (anim != null) {
                    if (anim.isRunning()) {
                        anim.stop();
                    }
                }
            }
        }
    }

    public void bindClip(final ClipViewHolder holder, final int position) {
        final AlbumLoadRequest clip = items.get(position);
        Media media = clip.getMedia();
        // Holders are reused, so each bind first clears any inline preview left from an earlier
        // clip and resets the play icon.
        holder.clipPanel.removeAllViews();
        holder.playButton.setImageResource(R.drawable.ic_play);
        if (media.getType() == Media.Type.VIDEO) {
            holder.videoIndicator.setVisibility(View.VISIBLE);
            holder.playButton.setVisibility(View.VISIBLE);
        } else {
            holder.videoIndicator.setVisibility(View.GONE);
            holder.playButton.setVisibility(View.GONE);
        }

        // The placeholder color cycles by position; with three colors, position 4 uses colors[1].
        holder.thumbnail.setBackgroundColor(colors[position % colors.length]);
        String url = media.getThumbnailUrl();
        String uri = media.getUri();
        if (TextUtils.isEmpty(url) && !TextUtils.isEmpty(uri)) {
            // No thumbnail is fetched for media that only has a local uri
        }

        // Clears the preview view's image and controller so a reused holder shows nothing from its
        // previous clip.
        holder.previewView.setImageURI(Uri.EMPTY);
        holder.previewView.setController(null);

        String previewUrl = media.getPreviewImageUrl();
        // The thumbnail uses the preview image url and falls back to the media path when that is
        // null.
        imageLoader.load(previewUrl == null ? media.getPath() : previewUrl, new ImageViewTarget(holder.thumbnail), null);

        // Tag chain: clipPanel holds the clip and the play button points to clipPanel for
        // playPreview; root holds the clip and points to borderSelected, which holds the position
        // and points to tickView for selectMedia.
        holder.clipPanel.setTag(clip);
        holder.playButton.setTag(R.id.tag_view, holder.clipPanel);
        if (clip.isSelected()) {
            holder.borderSelected.setVisibility(View.VISIBLE);
            holder.tickView.setSelected(true);
        } else {
            holder.borderSelected.setVisibility(View.GONE);
            holder.tickView.setSelected(false);
        }

        holder.borderSelected.setTag(position);
        holder.borderSelected.setTag(R.id.tag_view, holder.tickView);

        holder.root.setTag(R.id.tag_view, holder.borderSelected);
        holder.root.setTag(clip);

        // Unsupported clips show a label built from the file extension that simpleName extracts.
        if (!clip.isSupported()) {
            holder.unsupportedLabel.setVisibility(View.VISIBLE);
            holder.unsupportedLabel.setText(holder.itemView.getContext().getString(R.string.label_unsupported, simpleName(media.getPath())));
        } else {
            holder.unsupportedLabel.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindClip((ClipViewHolder)holder, position);
    }

    @SuppressLint("InflateParams")
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createClipHolder(parent, viewType);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        releaseHolder((ClipViewHolder)holder);
    }

    @OnClick(R.id.action_play)
    public void playPreview(View v) {
        ImageView icon = (ImageView)v;
        ViewGroup panel = (ViewGroup)v.getTag(R.id.tag_view);
        // The panel and clip come from tags set in bindClip, so this handler depends on the view
        // having been bound there.
        AlbumLoadRequest clip = (AlbumLoadRequest)panel.getTag();
        Media media = clip.getMedia();

        if (clip.isSupported()) {
            // A panel that already has children is showing a preview, so the tap removes it;
            // otherwise a new player is built. Taps on unsupported clips do nothing.
            if (panel.getChildCount() > 0) {
                icon.setImageResource(R.drawable.ic_play);
                panel.removeAllViews();
            } else {
                icon.setImageBitmap(null);

                String url = media.getPreviewVideoUrl();
                // The preview video url is used when present, and the media path otherwise.
                url = url == null ? media.getPath() : url;
                LMVideoView videoView = new LMVideoView(v.getContext());
                videoView.setVideoURI(Uri.parse(url));
                videoView.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                ));
                VideoPreviewListener previewListener = new VideoPreviewListener(icon, panel, videoView);
                videoView.setOnPreparedListener(previewListener);
                videoView.setOnFocusChangeListener(previewListener);
                videoView.start();

                panel.addView(videoView);
            }
        }
    }

    @OnClick(R.id.panel_clip_item)
    public void selectMedia(View v) {
        AlbumLoadRequest clip = (AlbumLoadRequest)v.getTag();
        final View borderSelected = (View)v.getTag(R.id.tag_view);
        final View tickView = (View)borderSelected.getTag(R.id.tag_view);
        // Selection toggles only for supported clips, but the listener is called for every tap,
        // supported or not.
        if (clip.isSupported()) {
            clip.setSelected(!clip.isSelected());
            if (clip.isSelected()) {
                borderSelected.setVisibility(View.VISIBLE);
                tickView.setSelected(true);
            } else {
                borderSelected.setVisibility(View.GONE);
                tickView.setSelected(false);
            }
        }

        selectionListener.onMediaSelected(clip);
    }

}
