/*
 * Feeds a RecyclerView with up to three user sections, each drawn as a header row, then its users,
 * then an optional load-more footer. Fb and contact users are shown together with fb first;
 * featured users appear only when both of those lists are empty. getItemCount, getItemViewType,
 * onBindViewHolder and the notify helpers each rebuild the same positional layout from the three
 * lists and their hasMore flags, so any change to row order has to be made in all of them
 * together. The add methods append pages and refresh the whole list, while the selected state
 * shown on each row comes from each User.
 */
package com.ixdenex.android.app.ui.screen.friends.add;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ixdenex.android.R;
import com.ixdenex.android.app.model.pojo.User;

import java.util.ArrayList;
import java.util.List;

public class AddFriendsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Nine view types, a header, a user and a footer kind for each of the three sections;
     * onCreateViewHolder picks the layout by kind only, and onBindViewHolder uses the section to
     * choose the list.
     */
    private final int TYPE_FB_HEADER = 0;
    private final int TYPE_FB_USER = 1;
    private final int TYPE_FB_FOOTER = 2;
    private final int TYPE_CONTACTS_HEADER = 3;
    private final int TYPE_CONTACTS_USER = 4;
    private final int TYPE_CONTACTS_FOOTER = 5;
    private final int TYPE_FEATURED_HEADER = 6;
    private final int TYPE_FEATURED_USER = 7;
    private final int TYPE_FEATURED_FOOTER = 8;

    /**
     * Read by bindHeader: true shows the deselect-all label and false the select-all label; all
     * three start true.
     */
    public boolean fbAllSelected;
    public boolean contactsAllSelected;
    public boolean featuredAllSelected;

    /**
     * When true, the section gets one footer row after its users; the add methods update these
     * only when given a non-empty page.
     */
    boolean fbHasMore = false;
    private boolean contactsHasMore = false;
    private boolean featuredHasMore = false;
    /**
     * Decides whether each header shows its select button; takes effect on the next bind.
     */
    private boolean showSelectButtons = true;


    /**
     * Appended to by the add methods and never cleared here; their sizes alone decide which
     * sections appear.
     */
    List<User> fbUsers;
    List<User> contactUsers;
    List<User> featuredUsers;


    LoadMoreListener loadMoreListener;
    UserClickListener userClickListener;
    SelectionListener selectionListener;

    public AddFriendsAdapter() {
        fbUsers = new ArrayList<>();
        contactUsers = new ArrayList<>();
        featuredUsers = new ArrayList<>();
        fbAllSelected = true;
        contactsAllSelected = true;
        featuredAllSelected = true;
    }

    /**
     * Counts one header per shown section, plus its users and a footer when more pages are
     * pending. Example: 3 fb users with fbHasMore and 2 contacts without gives 3 + 2 + 2 headers +
     * 1 footer = 8. Featured users count only when fb and contacts are both empty, and with no
     * users at all the count is 0.
     */
    @Override
    public int getItemCount() {
        if (fbUsers.size() > 0 && contactUsers.size() == 0) {
            return fbUsers.size() + 1 + (fbHasMore ? 1 : 0);
        } else if (fbUsers.size() == 0 && contactUsers.size() > 0) {
            return contactUsers.size() + 1 + (contactsHasMore ? 1 : 0);
        } else if (fbUsers.size() > 0 && contactUsers.size() > 0) {
            return fbUsers.size() + contactUsers.size() + 2 +
                    (fbHasMore ? 1 : 0) + (contactsHasMore ? 1: 0);
        } else if (featuredUsers.size() > 0) {
            return featuredUsers.size() + 1 + (featuredHasMore ? 1 :0);
        }
        return 0;
    }

    public void setLoadMoreListener(LoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setUserClickListener( UserClickListener listener) {
        userClickListener = listener;
    }

    public void setSelectionListener(SelectionListener listener) {
        selectionListener = listener;
    }

    /**
     * Appends a page of contacts; a null or empty page is ignored outright and leaves
     * contactsHasMore as it was. A full refresh is used because the first page can replace a
     * featured-only list with the combined layout.
     */
    public void addContacts(List<? extends User> users, boolean hasMore) {
        if (users != null && users.size() > 0) {
            contactUsers.addAll(users);
            contactsHasMore = hasMore;
            notifyDataSetChanged();
        }
    }

    /**
     * Full refresh so that every bound header re-reads showSelectButtons.
     */
    public void setSelectButtonsVisible(boolean visible) {
        showSelectButtons = visible;
        notifyDataSetChanged();
    }

    /**
     * Maps a position to a type using the same layout as getItemCount. With 3 fb users, fbHasMore
     * true and 2 contacts: 0 is the fb header, 1 to 3 are fb users, 4 is the fb footer, 5 is the
     * contacts header, 6 and 7 are contacts users, and 8 is a contacts footer only if
     * contactsHasMore. A position that matches no row yields -1, for which onCreateViewHolder has
     * no branch.
     */
    @Override
    public int getItemViewType(int position) {
        if (fbUsers.size() > 0 && contactUsers.size() == 0) {
            if (position == 0) {
                return TYPE_FB_HEADER;
            }

            if (position > 0 && position < fbUsers.size() + 1) {
                return TYPE_FB_USER;
            }

            if (position == fbUsers.size() + 1 && fbHasMore) {
                return TYPE_FB_FOOTER;
            }
        } else if (contactUsers.size() > 0 && fbUsers.size() == 0) {
            if (position == 0) {
                return TYPE_CONTACTS_HEADER;
            }

            if (position > 0 && position < contactUsers.size() + 1) {
                return TYPE_CONTACTS_USER;
            }

            if (position == contactUsers.size() + 1 && contactsHasMore) {
                return TYPE_CONTACTS_FOOTER;
            }
        } else if (fbUsers.size() > 0 && contactUsers.size() > 0) {

            if (position == 0) {
                return TYPE_FB_HEADER;
            }

            if (position > 0 && position < fbUsers.size() + 1) {
                return TYPE_FB_USER;
            }

            if (position == fbUsers.size() + 1 && fbHasMore) {
                return TYPE_FB_FOOTER;
            }

            // The contacts header follows the last fb user, or the fb footer when one is shown.
            if (position == fbUsers.size() + 1 + (fbHasMore ? 1 : 0)) {
                return TYPE_CONTACTS_HEADER;
            }

            if (position > fbUsers.size() + 1 + (fbHasMore ? 1 : 0) && position < fbUsers.size() +
                    contactUsers.size() + 2 + (fbHasMore ? 1 : 0)) {
                return TYPE_CONTACTS_USER;
            }

            if (position == fbUsers.size() + contactUsers.size() + 2 + (fbHasMore ? 1 : 0) && contactsHasMore) {
                return TYPE_CONTACTS_FOOTER;
            }
        } else if (featuredUsers.size() > 0) {
            if (position == 0) {
                return TYPE_FEATURED_HEADER;
            }

            if (position > 0 && position < featuredUsers.size() + 1) {
                return TYPE_FEATURED_USER;
            }

            if (position == featuredUsers.size() + 1 && featuredHasMore) {
                return TYPE_FEATURED_FOOTER;
            }
        }

        return -1;
    }

    /**
     * Inflates one of three layouts by row kind; the three sections share each layout and differ
     * only in what onBindViewHolder puts into it. An unmatched type returns null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_FB_HEADER || viewType == TYPE_CONTACTS_HEADER ||
            viewType == TYPE_FEATURED_HEADER) {
            View v = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.list_item_add_friends_header, parent, false);
            holder = new FindFriendHeaderHolder(v);
        } else if (viewType == TYPE_FB_USER || viewType == TYPE_CONTACTS_USER ||
                    viewType == TYPE_FEATURED_USER) {
            View v = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.list_item_add_friends, parent, false);
            holder = new FindFriendHolder(v);
        } else if (viewType == TYPE_FB_FOOTER || viewType == TYPE_CONTACTS_FOOTER ||
                        viewType == TYPE_FEATURED_FOOTER) {
            View v = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.list_item_add_friends_footer, parent, false);
            holder = new FindFriendFooterHolder(v);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Both the holder class and the type are checked because one kind of holder serves all
        // three sections.
        if (holder instanceof FindFriendHolder) {
            // The second argument to bind and bindHeader names the section: 1 fb, 2 contacts, 3
            // featured.
            if (getItemViewType(position) == TYPE_FB_USER) {
                ((FindFriendHolder) holder).bind(fbUsers.get(position - 1), 1);
            } else if (getItemViewType(position) == TYPE_CONTACTS_USER) {
                // The offset skips the fb header and users, the fb footer and the contacts header.
                // Example: 3 fb users with fbHasMore gives 4 + 1 + 1 = 6, so position 6 binds
                // contactUsers[0]. With no fb users and fbHasMore false, the offset is just 1 for
                // the contacts header.
                int offset = fbUsers.size() > 0 ? fbUsers.size() + 1 : 0;
                offset += fbHasMore ? 1 : 0;
                offset += contactUsers.size() > 0 ? 1 : 0;
                ((FindFriendHolder) holder).bind(contactUsers.get(position - offset), 2);
            } else if (getItemViewType(position) == TYPE_FEATURED_USER) {
                ((FindFriendHolder) holder).bind(featuredUsers.get(position - 1), 3);
            }
        } else if (holder instanceof FindFriendHeaderHolder) {
            if (getItemViewType(position) == TYPE_FB_HEADER) {
                ((FindFriendHeaderHolder) holder).bindHeader(1);
            } else if (getItemViewType(position) == TYPE_CONTACTS_HEADER) {
                ((FindFriendHeaderHolder) holder).bindHeader(2);
            } else if (getItemViewType(position) == TYPE_FEATURED_HEADER) {
                ((FindFriendHeaderHolder) holder).bindHeader(3);
            }
        } else if (holder instanceof FindFriendFooterHolder) {
            // A footer gets a click listener only when a LoadMoreListener is set; otherwise
            // binding returns without touching the view.
            if (getItemViewType(position) == TYPE_FB_FOOTER) {
                if (loadMoreListener == null) {
                    return;
                }

                holder.itemView.setOnClickListener(new FbFooterClickListener(this, holder));
            } else if (getItemViewType(position) == TYPE_CONTACTS_FOOTER) {
                if (loadMoreListener == null) {
                    return;
                }

                holder.itemView.setOnClickListener(new ContactsFooterClickListener(this, holder));
            } else if (getItemViewType(position) == TYPE_FEATURED_FOOTER) {
                if (loadMoreListener == null) {
                    return;
                }

                holder.itemView.setOnClickListener(new FeaturedFooterClickListener(this, holder));
            }
        }
    }

    /**
     * Same append rule as addContacts; new fb rows push the whole contacts section down, hence the
     * full refresh.
     */
    public void addFbUsers(List<? extends User> users, boolean hasMore) {
        if (users != null && users.size() > 0) {
            fbUsers.addAll(users);
            fbHasMore = hasMore;
            notifyDataSetChanged();
        }
    }

    public void addFeaturedUsers(List<? extends User> users, boolean hasMore) {
        if (users != null && users.size() > 0) {
            featuredUsers.addAll(users);
            featuredHasMore = hasMore;
            notifyDataSetChanged();
        }
    }

    /**
     * Rebinds the contacts section in place, starting after the fb rows. Example: 3 fb users with
     * fbHasMore and 2 contacts without more gives start 5 and count 3. This signals a content
     * change only, so it must not stand in for a change in the number of rows.
     */
    public void notifyContactsChanged() {
        int start = fbUsers.size() > 0 ? fbUsers.size() + 1 + (fbHasMore ? 1 : 0) : 0;
        int itemCount = 1 + contactUsers.size() + (contactsHasMore ? 1 : 0);
        notifyItemRangeChanged(start, itemCount);
    }

    public void notifyFbChanged() {
        int start = 0;
        // Covers 0 rows when fb is empty, so no header is rebound in that case.
        int itemCount = fbUsers.size() > 0 ? fbUsers.size() + 1 + (fbHasMore ? 1: 0) : 0;
        notifyItemRangeChanged(start, itemCount);
    }

    public void notifyFeaturedChanged() {
        // Starts at 0 because featured rows are only ever shown on their own.
        notifyItemRangeChanged(0, 1 + featuredUsers.size() + (featuredHasMore ? 1: 0));
    }

    /**
     * Each getter returns the adapter's own list, not a copy; changes made through it show only
     * after a notify call.
     */
    public List<User> getContactUsers() {
        return contactUsers;
    }

    public List<User> getFbUsers() {
        return fbUsers;
    }

    public List<User> getFeaturedUsers() {
        return featuredUsers;
    }

    public interface LoadMoreListener {
        void onLoadMore();
        void onRetry();
    }

    public interface UserClickListener {
        void onUserClick(User user);
    }

    public interface SelectionListener {
        void onUserSelected(User user, boolean selected, int section);
        void onFbSelectAll(boolean selectAll);
        void onContactsSelectAll(boolean selectAll);
        void onFeaturedSelectAll(boolean selectAll);
    }

    /**
     * Non-static inner holder for one user row; ButterKnife fills its view fields in the
     * constructor, so they are ready before the first bind.
     */
    class FindFriendHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.image_user_profile)
        ImageView imageUserProfile;

        @BindView(R.id.icon_action_user)
        ImageView iconActionUser;

        @BindView(R.id.action_user)
        FrameLayout actionUser;

        @BindView(R.id.label_display_name)
        TextView labelDisplayName;

        @BindView(R.id.label_user_name)
        TextView labelUserName;

        @BindView(R.id.verify_badge)
        ImageView verifiedBadge;

        FindFriendHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Every view and listener is set on each call, because recycled holders still carry the
         * previous user's image, text and listeners.
         */
        public void bind(final User user, final int section) {
            // Loads the profile image with the default profile colour as both placeholder and
            // error image; DiskCacheStrategy.ALL caches both the source data and the decoded
            // result.
            com.bumptech.glide.RequestBuilder<android.graphics.drawable.Drawable> requestBuilder = com.bumptech.glide.Glide
                    .with(imageUserProfile.getContext())
                    .load(user.image);
            requestBuilder.placeholder(R.color.default_user_profile_color);
            requestBuilder.error(R.color.default_user_profile_color);
            requestBuilder.diskCacheStrategy(DiskCacheStrategy.ALL);
            requestBuilder.into(imageUserProfile);

            // Without a display name, the username moves to the main label and the second label is
            // hidden; otherwise both labels are shown.
            if (user.name == null || user.name.length() <= 0) {
                labelDisplayName.setText(user.username);
                labelUserName.setVisibility(View.GONE);
            } else {
                labelDisplayName.setText(user.name);
                labelUserName.setVisibility(View.VISIBLE);
                labelUserName.setText(user.username);
            }

            itemView.setOnClickListener(new UserRowClickListener(this, user));

            verifiedBadge.setVisibility(user.isVerifed ? View.VISIBLE : View.GONE);
            if (user.isSelected) {
                iconActionUser.setImageResource(R.drawable.ic_add_friend_checked);
            } else {
                iconActionUser.setImageResource(R.drawable.ic_add_friend);
            }

            // The action area gets its own listener carrying the section, separate from the
            // whole-row listener set above.
            actionUser.setOnClickListener(new UserActionClickListener(this, user, section));
        }
    }

    class FindFriendFooterHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.loadmore_progress)
        ProgressBar loadmoreProgress;

        FindFriendFooterHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void setLoading(boolean loading) {
            loadmoreProgress.setVisibility( loading ? View.VISIBLE: View.GONE);
        }
    }

    /**
     * Inner so that bindHeader can read the adapter's showSelectButtons and all-selected flags.
     */
    class FindFriendHeaderHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.header_tv)
        TextView headerTv;

        @BindView(R.id.select_btn)
        TextView selectBtn;

        FindFriendHeaderHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindHeader(int type) {
            // Visibility is set before the switch so every header follows showSelectButtons.
            selectBtn.setVisibility(showSelectButtons ? View.VISIBLE: View.GONE);

            // type is the section number: 1 fb, 2 contacts, 3 featured. Each case sets the title,
            // picks the select or deselect label from that section's flag, and attaches that
            // section's select-all listener.
            switch (type) {
                case 1:
                    headerTv.setText(R.string.label_friends_on_fb);
                    selectBtn.setText(fbAllSelected ? R.string.label_deselect_all :
                            R.string.label_select_all);
                    selectBtn.setOnClickListener(new FbSelectAllClickListener(this));
                    break;
                case 2:
                    headerTv.setText(R.string.label_friends_from_contact);
                    selectBtn.setText(contactsAllSelected ? R.string.label_deselect_all :
                            R.string.label_select_all);
                    selectBtn.setOnClickListener(new ContactsSelectAllClickListener(this));
                    break;
                case 3:
                    headerTv.setText(R.string.label_featured_header);
                    selectBtn.setText(featuredAllSelected ? R.string.label_deselect_all :
                            R.string.label_select_all);
                    selectBtn.setOnClickListener(new FeaturedSelectAllClickListener(this));
                    break;
            }
        }
    }
}
