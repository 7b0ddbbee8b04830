/*
 * Rows are drawn from the items list that getItems exposes, so callers fill that list and then
 * call notifyDataSetChanged. The adapter also serves as the ListView's item click listener: a tap
 * is turned into an index into items, stored as the selected position and redrawn, and only then
 * reported. selectedPosition and playing together give each row's selected and activated states;
 * clearSelection and setPlaying change them without a redraw. Art loads finish later, and a row's
 * tag tells a finished load whether the row still wants that picture.
 */
package com.ixdenex.android.view.ui.select.music;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ixdenex.android.R;
import com.ixdenex.android.media.image.BitmapLoader;
import com.ixdenex.android.media.image.ImageLoader;
import com.ixdenex.android.view.ui.select.item.MusicItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The song rows of a music picker page: art (a placeholder colour until it loads), name and
 * artist. A tapped row becomes the picked one (shown selected, and activated while its song
 * plays) and is reported to the item click listener.
 */
public class MusicAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

    /**
     * Receives the index into items, with list headers already subtracted, not the ListView
     * position.
     */
    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
    }

    private final Context context;
    /**
     * Colour resource ids, picked by position modulo the array length, so the array must not be
     * empty.
     */
    private final int[] placeholderColors;
    private final ImageLoader imageLoader;
    private final List<MusicItem> items = new ArrayList<>();
    private OnItemClickListener itemClickListener;
    /**
     * Index into items of the picked row; -1 means none.
     */
    private int selectedPosition = -1;
    private boolean playing;

    public MusicAdapter(Context context, int[] placeholderColors, ImageLoader imageLoader) {
        this.context = context;
        this.placeholderColors = placeholderColors;
        this.imageLoader = imageLoader;
    }

    public List<MusicItem> getItems() {
        return items;
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Neither this nor setPlaying redraws; the rows change at the next notifyDataSetChanged.
     */
    public void clearSelection() {
        selectedPosition = -1;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it does not follow a song when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, so every view in it is reset or set below.
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.list_item_legacy_music, parent, false);
        MusicItem item = items.get(position);
        final ImageView art = row.findViewById(R.id.image_legacy_music_art);
        ((TextView) row.findViewById(R.id.label_legacy_music_title)).setText(item.getTitle());
        ((TextView) row.findViewById(R.id.label_legacy_music_artist)).setText(item.getSubtitle());
        // Clearing the image and tag drops the old song's art; with the tag changed, a load still
        // running for the old song finds no match and is discarded.
        art.setImageDrawable(null);
        art.setTag(null);
        // With four colours, position 6 gets the third one (6 % 4 = 2).
        art.setBackgroundColor(ContextCompat.getColor(context, placeholderColors[position % placeholderColors.length]));
        String artUrl = item.getMedia().getThumbnailUrl();
        // Only addresses starting with "http" (https included) are loaded; a null or other address
        // leaves the placeholder colour.
        if (artUrl != null && artUrl.startsWith("http")) {
            art.setTag(artUrl);
            final String requested = artUrl;
            // No load options are given to the image loader.
            imageLoader.load(artUrl, new BitmapLoader.Callback() {
                @Override
                public void onLoaded(Bitmap bitmap) {
                    // the row may show another song by now
                    if (requested.equals(art.getTag())) {
                        art.setImageBitmap(bitmap);
                    }
                }
            }, null);
        }
        boolean selected = position == selectedPosition;
        row.setSelected(selected);
        // A picked row is selected; it is activated as well only while playing is true.
        row.setActivated(selected && playing);
        return row;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A ListView with headers counts them in the position.
        int index = position - ((android.widget.ListView) parent).getHeaderViewsCount();
        // Taps on header or footer rows fall outside items and are ignored.
        if (index < 0 || index >= items.size()) {
            return;
        }
        selectedPosition = index;
        // Redraws so the previously picked row loses its selected state.
        notifyDataSetChanged();
        if (itemClickListener != null) {
            itemClickListener.onItemClick(view, index);
        }
    }
}
