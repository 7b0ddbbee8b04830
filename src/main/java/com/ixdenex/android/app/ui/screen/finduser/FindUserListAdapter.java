/*
 * Feeds a RecyclerView either a flat list of users or a sectioned list built from Facebook friends
 * and contact friends. In sectioned mode, getItemCount and getItemViewType derive the row layout
 * from the two list sizes and the footer flags. When at most one list has entries, a placeholder
 * row with find-friends buttons comes first; each non-empty section then gets a header, its user
 * rows and an optional load-more footer. getItemCount also decides which placeholder buttons show,
 * and onBindViewHolder reads those flags to map a position back to a list index. Clicks leave
 * through three listener interfaces: one for user rows, one for footers and one for placeholder
 * buttons.
 */
package com.ixdenex.android.app.ui.screen.finduser;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.ixdenex.android.R;
import com.ixdenex.android.app.model.pojo.User;
import com.ixdenex.android.session.UserSession;
import com.ixdenex.android.util.CompactNumberFormatter;
import com.ixdenex.android.model.IxdenexUser;
import com.ixdenex.android.view.widget.LMCircleImageView;

import java.util.ArrayList;
import java.util.List;

public class FindUserListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type ids. The Facebook and contact variants of header, item and footer share a layout
     * and a holder in onCreateViewHolder, and differ only in binding and click routing.
     */
    private final int FB_HEADER_TYPE = 0;
    private final int FB_ITEM_TYPE = 1;
    private final int FB_FOOTER_TYPE = 2;
    private final int CONTACT_HEADER_TYPE = 3;
    private final int CONTACT_ITEM_TYPE = 4;
    private final int CONTACT_FOOTER_TYPE = 5;
    private final int PLAIN_ITEM_TYPE = 6;
    private final int FB_CONTACT_PLACEHOLDER_TYPE = 7;
    private final int[] avatarColors;
    private final Context context;
    /**
     * Rows for flat mode only; sectioned mode reads facebookUsers and contactUsers instead.
     */
    private List<User> users;
    private boolean sectioned;
    /**
     * Whether each section ends with a footer row; set from the showMore argument of the add
     * methods.
     */
    private boolean showFacebookFooter = false;
    private boolean showContactFooter = false;
    private List<User> facebookUsers;
    private List<User> contactUsers;
    /**
     * Placeholder button visibility, rewritten by every sectioned getItemCount call and read in
     * onBindViewHolder.
     */
    private boolean showFacebookButton = true;
    private boolean showContactButton = true;
    UserActionListener userListener;
    FooterListener footerListener;
    HeaderListener headerListener;

    @Override
    public int getItemCount() {
        if (sectioned) {
            // also decides which buttons the placeholder row shows
            if (facebookUsers.size() > 0 && contactUsers.size() == 0) {
                // placeholder + facebook header + users + (footer)
                showContactButton = true;
                showFacebookButton = false;
                // With 3 Facebook users and the footer on, this gives 1 + 3 + 1 + 1 = 6 rows at
                // positions 0 to 5.
                return 1 + facebookUsers.size() + 1 + (showFacebookFooter ? 1 : 0);
            } else if (facebookUsers.size() == 0 && contactUsers.size() > 0) {
                // placeholder + contact header + users + (footer)
                showContactButton = false;
                showFacebookButton = true;
                return 1 + contactUsers.size() + 1 + (showContactFooter ? 1 : 0);
            } else if (facebookUsers.size() > 0 && contactUsers.size() > 0) {
                // facebook + contact headers + users + (footers)
                showContactButton = false;
                showFacebookButton = false;
                // There is no placeholder row here. With 2 Facebook users, 3 contacts and both
                // footers on, the count is 1 + 2 + 1 + 1 + 3 + 1 = 9, where the second 1 is the
                // contact header.
                return 1 + facebookUsers.size() + 1
                        + (showFacebookFooter ? 1 : 0)
                        + contactUsers.size() + (showContactFooter ? 1 : 0);
            } else {
                // Both lists empty: only the placeholder row remains, with both buttons shown.
                showContactButton = true;
                showFacebookButton = true;
                return 1;
            }

        } else {
            return users.size();
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they belong to the row slot rather than to a user.
        return position;
    }

    public void toggleFollow(User user) {
        // A null isFollowing counts as not following, so null and false both become true, and true
        // becomes false. The user's row position is not looked up, so the whole list is redrawn.
        user.isFollowing = user.isFollowing == null || !user.isFollowing;
        notifyDataSetChanged();
    }

    /**
     * Receives follow clicks and profile clicks (from the avatar, the username or the whole row),
     * each with the user read from the clicked view's tag.
     */
    public interface UserActionListener {
        void onFollowClick(View view, User user);

        void onProfileClick(View view, User user);
    }

    /**
     * The Facebook footer triggers onPrimaryAction and the contact footer triggers
     * onSecondaryAction.
     */
    public interface FooterListener {
        void onPrimaryAction();

        void onSecondaryAction();
    }

    /**
     * The placeholder's Facebook button triggers onPrimaryAction and its contact button triggers
     * onSecondaryAction.
     */
    public interface HeaderListener {
        void onPrimaryAction();

        void onSecondaryAction();
    }


    /**
     * Resolves the given color resource ids to color values once, keeping their order.
     * UserViewHolder.bind picks one by adapter position modulo the array length, so at least one
     * id is needed.
     */
    public FindUserListAdapter(Context context, int[] avatarColors) {
        this.context = context;
        this.avatarColors = new int[avatarColors.length];
        int count = 0;
        for (int colorId : avatarColors) {
            this.avatarColors[count++] = context.getResources().getColor(colorId);
        }
        users = new ArrayList<>();
        facebookUsers = new ArrayList<>();
        contactUsers = new ArrayList<>();
    }

    public void setUserListener(UserActionListener userListener) {
        this.userListener = userListener;
    }

    public void setFooterListener(FooterListener listener) {
        this.footerListener = listener;
    }

    public void setHeaderListener(FindUserListAdapter.HeaderListener headerListener) {
        this.headerListener = headerListener;
    }

    /**
     * Appends to the flat list and notifies only the new range: with 10 rows and 5 added, 5 rows
     * are inserted starting at position 10.
     */
    public void addUsers(List<User> userList) {
        int count = this.users.size();
        this.users.addAll(userList);
        notifyItemRangeInserted(count, userList.size());
    }

    /**
     * A null or empty list is ignored and leaves the footer flag as it was. Otherwise the users
     * are appended after any earlier ones, and the footer flag follows showMore.
     */
    public void addContactUsers(List<User> users, boolean showMore) {
        if(users != null && users.size() > 0) {
            contactUsers.addAll(users);
            this.showContactFooter = showMore;
            clearAndRefreshContacts();
        }
    }

    /**
     * Adding section rows shifts positions throughout, so the flat list is emptied and the whole
     * adapter refreshed instead of notifying a range.
     */
    private void clearAndRefreshContacts() {
        this.users.clear();
        notifyDataSetChanged();
    }

    private void clearAndRefreshFacebook() {
        this.users.clear();
        notifyDataSetChanged();
    }

    /**
     * Sends no change notification, so the new mode appears on the next refresh.
     */
    public void setSectioned(boolean sectioned) {
        this.sectioned = sectioned;
    }

    @Override
    public int getItemViewType(int position) {
        if (sectioned) {
            if (facebookUsers.size() > 0 && contactUsers.size() == 0) {
                if (position == 0) {
                    return FB_CONTACT_PLACEHOLDER_TYPE;
                } else if (position == 1) {
                    return FB_HEADER_TYPE;
                } else if (position > 1 && position < 1 + facebookUsers.size() + 1) {
                    return FB_ITEM_TYPE;
                } else if (position == 1 + facebookUsers.size() + 1 && showFacebookFooter) {
                    return FB_FOOTER_TYPE;
                } else {
                    // In every branch, a position past the last expected row falls back to
                    // FB_HEADER_TYPE.
                    return FB_HEADER_TYPE;
                }
            } else if (contactUsers.size() > 0 && facebookUsers.size() == 0) {
                if (position == 0) {
                    return FB_CONTACT_PLACEHOLDER_TYPE;
                } else if (position == 1) {
                    return CONTACT_HEADER_TYPE;
                } else if (position > 1 && position < 1 + contactUsers.size() + 1) {
                    return CONTACT_ITEM_TYPE;
                } else if (position == 1 + contactUsers.size() + 1 && showContactFooter) {
                    return CONTACT_FOOTER_TYPE;
                } else {
                    return FB_HEADER_TYPE;
                }
            } else if (facebookUsers.size() > 0 && contactUsers.size() > 0) {
                // The combined layout starts directly with the Facebook header. With 2 Facebook
                // users, 3 contacts and the Facebook footer: 0 is the header, 1 and 2 are users, 3
                // is the footer, 4 is the contact header, 5 to 7 are contacts, and 8 is the
                // contact footer if shown.
                if (position == 0) {
                    return FB_HEADER_TYPE;
                } else if (position > 0 && position < 1 + facebookUsers.size()) {
                    return FB_ITEM_TYPE;
                } else if (position == 1 + facebookUsers.size() && showFacebookFooter) {
                    return FB_FOOTER_TYPE;
                } else if (position == 1 + facebookUsers.size() + ((showFacebookFooter) ? 1 : 0)) {
                    return CONTACT_HEADER_TYPE;
                } else if (position > 1 + facebookUsers.size() + ((showFacebookFooter) ? 1 : 0)
                        && position < 1 + facebookUsers.size() + ((showFacebookFooter) ? 1 : 0)
                        + contactUsers.size() + 1) {
                    return CONTACT_ITEM_TYPE;
                } else if (position == 1 + facebookUsers.size() + contactUsers.size() + 1
                        + ((showFacebookFooter) ? 1 : 0) && showContactFooter) {
                    return CONTACT_FOOTER_TYPE;
                } else {
                    return FB_HEADER_TYPE;
                }
            } else {
                // Both lists are empty, and the placeholder is the only row getItemCount reports.
                if (position == 0) {
                    return FB_CONTACT_PLACEHOLDER_TYPE;
                } else {
                    return FB_HEADER_TYPE;
                }
            }
        } else {
            return PLAIN_ITEM_TYPE;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        // The holder class returned for each view type must match the cast onBindViewHolder
        // applies for that type.
        switch (viewType) {
            case CONTACT_FOOTER_TYPE:
            case FB_FOOTER_TYPE: {
                itemView = LayoutInflater.from(context).inflate(R.layout.list_item_add_friends_footer, parent, false);
                return new FacebookContactFooterHolder(itemView);
            }
            case CONTACT_HEADER_TYPE:
            case FB_HEADER_TYPE: {
                itemView = LayoutInflater.from(context).inflate(R.layout.list_item_add_friends_header, parent, false);
                return new FacebookContactHeaderHolder(itemView);
            }
            case CONTACT_ITEM_TYPE:
            case FB_ITEM_TYPE:
            case PLAIN_ITEM_TYPE: {
                itemView = LayoutInflater.from(context).inflate(R.layout.list_item_add_friends, parent, false);
                return new UserViewHolder(itemView);
            }
            case FB_CONTACT_PLACEHOLDER_TYPE: {
                itemView = LayoutInflater.from(context).inflate(R.layout.layout_find_user_empty, parent, false);
                return new FacebookContactPlaceholderHolder(itemView);
            }
            default: {
                return null;
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // getItemViewType is recomputed for each check, so the branch follows the current list
        // sizes and flags.
        if (getItemViewType(position) == FB_CONTACT_PLACEHOLDER_TYPE) {
            FacebookContactPlaceholderHolder phHolder = (FacebookContactPlaceholderHolder) holder;
            phHolder.bindButtons(showFacebookButton, showContactButton);
        } else if (getItemViewType(position) == FB_HEADER_TYPE
                || getItemViewType(position) == CONTACT_HEADER_TYPE) {

            FacebookContactHeaderHolder headerHolder = (FacebookContactHeaderHolder) holder;
            if (getItemViewType(position) == FB_HEADER_TYPE) {
                headerHolder.bindTitle(FacebookContactHeaderHolder.HEADER_FB);

            } else if (getItemViewType(position) == CONTACT_HEADER_TYPE) {
                headerHolder.bindTitle(FacebookContactHeaderHolder.HEADER_CONTACT);
            }
        } else if (getItemViewType(position) == CONTACT_ITEM_TYPE) {
            UserViewHolder userViewHolder = (UserViewHolder) holder;
            // Subtracts the rows above the contact section: the placeholder or the Facebook header
            // plus Facebook users, the Facebook footer, and the contact header. Contact-only,
            // position 2 gives 2 - (1 + 0 + 1) = 0. With 2 Facebook users and their footer,
            // position 5 gives 5 - (3 + 1 + 1) = 0.
            int contactPosition = position - (
                    (facebookUsers.size() > 0 ? facebookUsers.size() + 1 : 1)
                    + (facebookUsers.size() > 0 && showFacebookFooter ? 1 : 0)
                    + (contactUsers.size() > 0 ? 1 : 0));
            userViewHolder.bind(contactUsers.get(contactPosition));
        } else if (getItemViewType(position) == FB_ITEM_TYPE) {
            UserViewHolder userViewHolder = (UserViewHolder) holder;
            // the placeholder row precedes the facebook section only when the contact button is shown
            int fbPosition = position - 1 - (showContactButton ? 1 : 0);
            userViewHolder.bind(facebookUsers.get(fbPosition));
        } else if (getItemViewType(position) == PLAIN_ITEM_TYPE) {
            UserViewHolder userViewHolder = (UserViewHolder) holder;
            userViewHolder.bind(users.get(position));
        }

        // A footer click listener is attached only if footerListener is set when the row binds.
        if (getItemViewType(position) == FB_FOOTER_TYPE) {
            if (footerListener != null) {
                holder.itemView.setOnClickListener(l -> {
                    footerListener.onPrimaryAction();
                });
            }
        } else if (getItemViewType(position) == CONTACT_FOOTER_TYPE) {
            if (footerListener != null) {
                holder.itemView.setOnClickListener(l -> {
                    footerListener.onSecondaryAction();
                });
            }
        }
    }

    /**
     * Header row for either section; the select button is always hidden and the title depends on
     * the header kind.
     */
    class FacebookContactHeaderHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.header_tv)
        TextView headerTv;
        @BindView(R.id.select_btn)
        TextView selectBtn;

        public FacebookContactHeaderHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public static final int HEADER_FB = 1;
        public static final int HEADER_CONTACT = 2;

        /**
         * An unknown headerType leaves whatever title the view already had.
         */
        public void bindTitle(int headerType) {
            selectBtn.setVisibility(View.GONE);
            switch (headerType) {
                case HEADER_FB:
                    headerTv.setText(R.string.label_friends_on_fb);
                    break;
                case HEADER_CONTACT:
                    headerTv.setText(R.string.label_friends_from_contact);
                    break;
            }
        }
    }

    class FacebookContactPlaceholderHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.button_find_facebook_friends)
        View facebookButton;
        @BindView(R.id.button_find_contact_friends)
        View contactButton;

        public FacebookContactPlaceholderHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Listeners are re-attached on each bind and read headerListener at click time, so a
         * listener set after binding still receives clicks.
         */
        public void bindButtons(boolean facebookVisible, boolean contactVisible) {
            facebookButton.setVisibility(facebookVisible ? View.VISIBLE : View.GONE);
            contactButton.setVisibility(contactVisible ? View.VISIBLE : View.GONE);
            facebookButton.setOnClickListener(v -> {
                if (headerListener != null) {
                    headerListener.onPrimaryAction();
                }
            });
            contactButton.setOnClickListener(v -> {
                if (headerListener != null) {
                    headerListener.onSecondaryAction();
                }
            });
        }
    }

    class FacebookContactFooterHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.loadmore_progress)
        ProgressBar loadmoreProgress;

        FacebookContactFooterHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void setLoading(boolean loading) {
            loadmoreProgress.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Holds one user row's views, looked up by id once per holder and reused across binds.
     */
    class UserViewHolder extends RecyclerView.ViewHolder {
        View rootView;

        LMCircleImageView profileImage;
        TextView usernameLabel;
        TextView displayNameLabel;
        TextView followersLabel;
        TextView lomotifsLabel;
        View actionButton;
        ImageView actionIcon;
        ImageView verifiedBadge;

        UserViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;

            profileImage = itemView.findViewById(R.id.image_user_profile);
            usernameLabel = itemView.findViewById(R.id.label_user_name);
            displayNameLabel = itemView.findViewById(R.id.label_display_name);
            followersLabel = itemView.findViewById(R.id.label_followers);
            lomotifsLabel = itemView.findViewById(R.id.label_lomotifs);
            actionButton = itemView.findViewById(R.id.action_user);
            actionIcon = itemView.findViewById(R.id.icon_action_user);
            verifiedBadge = itemView.findViewById(R.id.verify_badge);
        }

        public void bind(User user) {
            // TextUtils.isEmpty treats null as empty, so a null or empty name falls back to the
            // username.
            String displayName = TextUtils.isEmpty(user.name) ? user.username : user.name;
            usernameLabel.setText(usernameLabel.getContext().getString(R.string.value_username, user.username));
            displayNameLabel.setText(displayName);
            // The followers and lomotifs texts are first formatted with the raw count. Each
            // occurrence of that count's digits is then replaced by CompactNumberFormatter's form,
            // keeping the surrounding words from the string resource.
            String fCountFormat = followersLabel.getContext().getString(R.string.value_followers, user.followers);
            String fCount = CompactNumberFormatter.format(user.followers);
            String lCountFormat = lomotifsLabel.getContext().getString(R.string.value_lomotifs, user.lomotifs);
            String lCount = CompactNumberFormatter.format(user.lomotifs);
            followersLabel.setText(fCountFormat.replace(String.valueOf(user.followers), fCount));
            lomotifsLabel.setText(lCountFormat.replace(String.valueOf(user.lomotifs), lCount));

            // The user rides on each clickable view's tag, so the click lambdas read whichever
            // user was last bound to the recycled row.
            actionButton.setTag(R.id.tag_data, user);
            profileImage.setTag(R.id.tag_data, user);
            usernameLabel.setTag(R.id.tag_data, user);
            rootView.setTag(R.id.tag_data, user);

            // These call userListener without a null check, so it must be set before a row is
            // clicked.
            actionButton.setOnClickListener(v -> userListener.onFollowClick(v, (User) v.getTag(R.id.tag_data)));
            profileImage.setOnClickListener(v -> userListener.onProfileClick(v, (User) v.getTag(R.id.tag_data)));
            usernameLabel.setOnClickListener(v -> userListener.onProfileClick(v, (User) v.getTag(R.id.tag_data)));
            rootView.setOnClickListener(v -> userListener.onProfileClick(v, (User) v.getTag(R.id.tag_data)));
            verifiedBadge.setVisibility(user.isVerifed ? View.VISIBLE : View.GONE);

            // The background color cycles by position: with 3 colors, position 4 uses index 4 % 3
            // = 1.
            profileImage.setBackgroundColor(avatarColors[getAdapterPosition() % avatarColors.length]);
            RequestBuilder<Drawable> builder = Glide
                    .with(profileImage.getContext())
                    .load(user.image);
            // The default color shows while the image loads and when loading fails.
            builder.placeholder(R.color.default_user_profile_color);
            builder.error(R.color.default_user_profile_color);
            builder.into(profileImage);

            // Only Boolean.TRUE shows the checked icon; null counts as not following, as in
            // toggleFollow.
            if (user.isFollowing != null && user.isFollowing) {
                actionIcon.setImageResource(R.drawable.ic_add_friend_checked);
            } else {
                actionIcon.setImageResource(R.drawable.ic_add_friend);
            }
            // Reset to visible first, because a recycled row may have hidden the icon for the
            // logged-in user.
            actionIcon.setVisibility(View.VISIBLE);

            if (UserSession.isLoggedIn()) {
                IxdenexUser logged = UserSession.getCurrentUser();
                // The follow icon is hidden on the logged-in user's own row, matched by username.
                if (logged != null && logged.getUsername().equals(user.username)) {
                    actionIcon.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Same rules as addContactUsers, applied to the Facebook section: empty input changes nothing,
     * otherwise users are appended, showMore sets the footer and the flat list is cleared.
     */
    public void addFacebookUsers(List<User> users, boolean showMore) {
        if(users != null && users.size() > 0) {
            facebookUsers.addAll(users);
            this.showFacebookFooter = showMore;
            clearAndRefreshFacebook();
        }
    }

    /**
     * Empties the flat list and redraws everything.
     */
    public void clearUsers() {
        this.users.clear();
        notifyDataSetChanged();
    }

    public void clearContactUsers() {
        // Sends no change notification, so the emptied section leaves the screen on the next
        // refresh, such as the one an add method triggers.
        this.contactUsers.clear();
    }

    public void clearFacebookUsers() {
        // Like clearContactUsers, this empties the Facebook section without notifying the
        // RecyclerView.
        this.facebookUsers.clear();
    }
}
