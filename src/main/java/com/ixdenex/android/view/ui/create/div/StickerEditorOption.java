/*
 * Controls the sticker option: a toggle that opens or closes a horizontal sticker list, plus the
 * adapter that fills the list and tracks the selected sticker. The constructor binds views from
 * the option view and finds the activity's option list. initStickerList must then create the
 * adapter before setStickers or selectSticker run, since both call methods on it. Selection events
 * from the adapter go to a StickerSelectionHandler built on this option.
 */
package com.ixdenex.android.view.ui.create.div;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixdenex.android.R;
import com.ixdenex.android.media.image.ImageLoader;
import com.ixdenex.android.model.IxdenexSticker;
import com.ixdenex.android.view.BaseActivity;
import com.ixdenex.android.view.ui.create.EditorCallback;
import com.ixdenex.android.view.ui.create.StickerAdapter;
import com.ixdenex.android.view.widget.LMSimpleRecyclerView;

import java.lang.ref.WeakReference;

public class StickerEditorOption implements EditorOption {

    /**
     * Created before binding and handed to the adapter that initStickerList builds.
     */
    private StickerAdapter.StickerSelectionListener stickerSelectionListener;

    @BindView(R.id.toggle_sticker) View stickerToggle;
    @BindView(R.id.list_stickers) RecyclerView stickerList;

    private BaseActivity activity;
    LMSimpleRecyclerView optionList;
    private StickerAdapter stickerAdapter;
    EditorCallback editorCallback;

    public StickerEditorOption(BaseActivity activity, View optionView, EditorCallback editorCallback) {

        this.stickerSelectionListener = new StickerSelectionHandler(this);

        this.activity = activity;
        this.editorCallback = editorCallback;

        this.optionList = activity.findViewById(R.id.editor_opt_list);

        ButterKnife.bind(this, optionView);
    }

    public void clearSelection() {
    }

    /**
     * A null sticker passes a null id, which clears the adapter's selection.
     */
    public void selectSticker(IxdenexSticker sticker) {

        String stickerId = null;
        if (sticker != null) stickerId = sticker.getId();
        this.stickerAdapter.setSelectedStickerId(stickerId);
    }

    /**
     * Each tap flips the toggle's selected state and shows or hides the list to match, and only
     * opening notifies the callback. Posting the runnable defers it until the list's queued work,
     * such as the layout that follows becoming visible, has run.
     */
    @OnClick(R.id.panel_sticker_item) public void activateStickerOptions() {

        boolean selected = !stickerToggle.isSelected();
        stickerToggle.setSelected(selected);

        stickerList.setVisibility(selected ? View.VISIBLE : View.GONE);

        if (selected) {
            this.editorCallback.onStickerOptionsOpened();
            stickerList.requestFocus();
            stickerList.post( new StickerListPostRunnable(this) );
        }
    }

    /**
     * The horizontal LinearLayoutManager lays the stickers out in one row that scrolls sideways.
     */
    public void initStickerList() {

        ImageLoader assetImageLoader = new ImageLoader(this.activity);
        this.stickerAdapter = new StickerAdapter(this.activity, assetImageLoader);
        this.stickerAdapter.setSelectionListener(this.stickerSelectionListener);

        LinearLayoutManager manager = new LinearLayoutManager(this.activity);
        manager.setOrientation( LinearLayoutManager.HORIZONTAL );
        this.stickerList.setLayoutManager(manager);
        this.stickerList.setAdapter(stickerAdapter);
    }

    /**
     * notifyDataSetChanged redraws every row, because the whole sticker array is replaced.
     */
    public void setStickers(IxdenexSticker... stickers) {

        this.stickerAdapter.setStickers(stickers);
        this.stickerAdapter.notifyDataSetChanged();
    }
}
