/*
 * Shows LinkedSocial entries as plain text rows whose activated state follows isConnected.
 * setItems copies the entries into the adapter's own list, but the LinkedSocial objects are
 * shared, so changes that updateConnection makes to isConnected also show in the caller's objects.
 * Only updateConnection calls notifyDataSetChanged; after setItems the caller must do that.
 */
package com.ixdenex.android.app.view.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdenex.android.R;
import com.ixdenex.android.app.data.event.SocialConnectEvent;
import com.ixdenex.android.app.model.pojo.LinkedSocial;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the linked accounts list: each network's name, marked (activated) while it is linked.
 * A tap on a row goes to the listener.
 */
public class LinkedAccountsAdapter extends BaseAdapter {

    public interface LinkedAccountsAdapterListener {
        void onSocialClicked(View view, LinkedSocial social);
    }

    private final List<LinkedSocial> items = new ArrayList<>();
    private LinkedAccountsAdapterListener listener;

    public void setListener(LinkedAccountsAdapterListener listener) {
        this.listener = listener;
    }

    public void setItems(List<LinkedSocial> items) {
        this.items.clear();
        this.items.addAll(items);
    }

    /** Marks the network linked after a CONNECT and unlinked after a DISCONNECT. */
    public void updateConnection(String network, SocialConnectEvent.Action action) {
        for (LinkedSocial social : items) {
            // Every entry with this platformName is updated, not just the first; a name with no
            // entry changes nothing, yet the list still redraws.
            if (social.platformName.equals(network)) {
                // Any action other than CONNECT, DISCONNECT included, sets false.
                social.isConnected = action == SocialConnectEvent.Action.CONNECT;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public LinkedSocial getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a TextView is reused; any other recycled view is replaced by a fresh one.
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
        final LinkedSocial social = getItem(position);
        int padding = parent.getResources().getDimensionPixelSize(R.dimen.margin_16dp);
        row.setPadding(padding, padding, padding, padding);
        row.setText(social.platformName);
        // The activated state, not selected or checked, is what marks a linked network.
        row.setActivated(social.isConnected);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onSocialClicked(view, social);
                }
            }
        });
        return row;
    }
}
