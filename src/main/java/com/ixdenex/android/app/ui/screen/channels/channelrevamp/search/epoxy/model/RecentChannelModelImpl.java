/*
 * Concrete Epoxy model for a recent-channel row: it holds a ChannelSearchItem and two per-channel
 * callbacks inherited from RecentChannelModel, and follows the same bind lifecycle as the other
 * search models. Setters call onMutation() and return this for chaining. addTo registers the model
 * with a controller, and handlePreBind and handlePostBind check that it was not changed after
 * that. unbind notifies any unbound listener after the superclass. Unlike the recommended-channel
 * model, it implements no builder interface. Its equals and hashCode compare the channel by value,
 * but both callbacks and all four listeners only by whether they are set.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.search.epoxy.model;

import android.view.ViewParent;

import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import com.ixdenex.android.app.ui.screen.channels.channelrevamp.search.ChannelSearchItem;
import kotlin.jvm.functions.Function1;

public class RecentChannelModelImpl extends RecentChannelModel implements GeneratedModel<RecentChannelModel.Holder> {
    /**
     * Called from handlePostBind when set. Together with the three fields below, it counts in
     * equals and hashCode only by being null or not.
     */
    private OnModelBoundListener<RecentChannelModelImpl, RecentChannelModel.Holder> boundListener;
    private OnModelUnboundListener<RecentChannelModelImpl, RecentChannelModel.Holder> unboundListener;
    private OnModelVisibilityChangedListener<RecentChannelModelImpl, RecentChannelModel.Holder> visibilityChangedListener;
    private OnModelVisibilityStateChangedListener<RecentChannelModelImpl, RecentChannelModel.Holder> visibilityStateChangedListener;

    /**
     * onMutation() comes before the write, as in every setter in this class.
     */
    public RecentChannelModelImpl setChannel(ChannelSearchItem channel) {
        onMutation();
        // The channel is the one field compared by value, so a new item that equals the old one
        // leaves the model equal.
        this.channel = channel;
        return this;
    }

    @Override
    protected RecentChannelModel.Holder createNewHolder(ViewParent parent) {
        // The parent is ignored; each call builds a new, empty holder.
        return new RecentChannelModel.Holder();
    }

    @Override // com.airbnb.epoxy.GeneratedModel
    public void handlePostBind(RecentChannelModel.Holder object, int position) {
        OnModelBoundListener<RecentChannelModelImpl, RecentChannelModel.Holder> onModelBoundListener = this.boundListener;
        if (onModelBoundListener != null) {
            onModelBoundListener.onModelBound(this, object, position);
        }
        // Validation runs after the bound listener, so a change made inside the listener fails
        // here.
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof RecentChannelModelImpl)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        RecentChannelModelImpl that = (RecentChannelModelImpl) o;
        if ((this.boundListener == null) != (that.boundListener == null)) {
            return false;
        }
        if ((this.unboundListener == null) != (that.unboundListener == null)) {
            return false;
        }
        if ((this.visibilityChangedListener == null) != (that.visibilityChangedListener == null)) {
            return false;
        }
        if ((this.visibilityStateChangedListener == null) != (that.visibilityStateChangedListener == null)) {
            return false;
        }
        ChannelSearchItem channelSearchItem = this.channel;
        // Delegates to ChannelSearchItem.equals; a null channel matches only another null channel.
        if (channelSearchItem == null ? that.channel != null : !channelSearchItem.equals(that.channel)) {
            return false;
        }
        // Presence only: replacing one click lambda with another keeps the models equal, and the
        // same holds for onRemove below.
        if ((this.onChannelClicked == null) != (that.onChannelClicked == null)) {
            return false;
        }
        if ((this.onRemove == null) != (that.onRemove == null)) {
            return false;
        }
        return true;
    }

    @Override // com.airbnb.epoxy.GeneratedModel
    public void handlePreBind(EpoxyViewHolder viewHolder, RecentChannelModel.Holder object, int position) {
        // Fails when a setter ran between addTo and this bind at the given position.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public RecentChannelModelImpl id(long id) {
        super.id(id);
        return this;
    }

    public RecentChannelModelImpl setId(CharSequence charSequence) {
        // Forwards to the superclass CharSequence overload and returns this type to keep chains
        // typed.
        super.id(charSequence);
        return this;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        int onChannelActionFlag = 0;
        // Same scheme as equals: 1 or 0 per listener, the channel hash by value, then 1 or 0 for
        // each callback. With superclass hash h and everything null, the result is h*31^7. With
        // only onRemove set it is h*31^7+1, and with only onChannelClicked set it is h*31^7+31.
        int result2 = ((((((((result * 31) + (this.boundListener != null ? 1 : 0)) * 31) + (this.unboundListener != null ? 1 : 0)) * 31) + (this.visibilityChangedListener != null ? 1 : 0)) * 31) + (this.visibilityStateChangedListener != null ? 1 : 0)) * 31;
        ChannelSearchItem channelSearchItem = this.channel;
        int result3 = (((result2 + (channelSearchItem != null ? channelSearchItem.hashCode() : 0)) * 31) + (this.onChannelClicked != null ? 1 : 0)) * 31;
        if (this.onRemove != null) {
            onChannelActionFlag = 1;
        }
        return result3 + onChannelActionFlag;
    }

    /**
     * Receives the tapped ChannelSearchItem. Since no builder interface is implemented here,
     * chaining relies on this concrete return type.
     */
    public RecentChannelModelImpl setOnChannelSelected(Function1<? super ChannelSearchItem, kotlin.Unit> onChannelSelected) {
        onMutation();
        this.onChannelClicked = onChannelSelected;
        return this;
    }

    public RecentChannelModelImpl setOnChannelAction(Function1<? super ChannelSearchItem, kotlin.Unit> onChannelAction) {
        onMutation();
        // The action callback is kept in onRemove, which hashCode adds last as a 1 or 0 flag.
        this.onRemove = onChannelAction;
        return this;
    }

    @Override
    public void unbind(RecentChannelModel.Holder holder) {
        // Superclass unbind runs before the optional unbound listener is called.
        super.unbind(holder);
        OnModelUnboundListener<RecentChannelModelImpl, RecentChannelModel.Holder> onModelUnboundListener = this.unboundListener;
        if (onModelUnboundListener != null) {
            onModelUnboundListener.onModelUnbound(this, holder);
        }
    }

    @Override
    public void addTo(EpoxyController holder) {
        super.addTo(holder);
        // Registers the model for Epoxy's debug checks, which the later bind validations depend
        // on.
        addWithDebugValidation(holder);
    }

    @Override
    public String toString() {
        // Prints only the channel before the superclass text; the callbacks are left out.
        return "RecentChannelModel_{channel=" + this.channel + "}" + super.toString();
    }
}
