/*
 * Concrete Epoxy model for a recommended-channel row, built through
 * RecommendedChannelModelBuilder. It holds a ChannelSearchItem, a selection callback and a
 * subscribe callback inherited from RecommendedChannelModel. Each setter calls onMutation() first
 * and returns this. addTo registers the model with a controller, handlePreBind and handlePostBind
 * check that it was not changed after that, and unbind notifies any unbound listener after the
 * superclass. Unlike the load-more and recent-channel models, equals and hashCode compare both
 * callbacks by their own equals. So supplying a fresh lambda that does not override equals on each
 * build makes the model unequal even when the channel is the same.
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

public class RecommendedChannelModelImpl extends RecommendedChannelModel implements GeneratedModel<RecommendedChannelModel.Holder>, RecommendedChannelModelBuilder {
    /**
     * Called from handlePostBind when set. This field and the three below count in equals and
     * hashCode only by being null or not, unlike the two callbacks.
     */
    private OnModelBoundListener<RecommendedChannelModelImpl, RecommendedChannelModel.Holder> boundListener;
    private OnModelUnboundListener<RecommendedChannelModelImpl, RecommendedChannelModel.Holder> unboundListener;
    private OnModelVisibilityChangedListener<RecommendedChannelModelImpl, RecommendedChannelModel.Holder> visibilityChangedListener;
    private OnModelVisibilityStateChangedListener<RecommendedChannelModelImpl, RecommendedChannelModel.Holder> visibilityStateChangedListener;

    @Override
    public void unbind(RecommendedChannelModel.Holder holder) {
        // Superclass unbind completes before the optional unbound listener is invoked with the
        // same holder.
        super.unbind(holder);
        OnModelUnboundListener<RecommendedChannelModelImpl, RecommendedChannelModel.Holder> onModelUnboundListener = this.unboundListener;
        if (onModelUnboundListener != null) {
            onModelUnboundListener.onModelUnbound(this, holder);
        }
    }

    @Override // com.ixdenex.android.app.ui.screen.channels.channelrevamp.search.epoxy.model.RecommendedChannelModelBuilder
    public RecommendedChannelModelImpl setChannel(ChannelSearchItem channel) {
        // onMutation() precedes the write, as in every setter in this class.
        onMutation();
        this.channel = channel;
        return this;
    }

    @Override
    protected RecommendedChannelModel.Holder createNewHolder(ViewParent parent) {
        // The parent is not used; each call returns a new, empty holder.
        return new RecommendedChannelModel.Holder();
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof RecommendedChannelModelImpl)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        RecommendedChannelModelImpl that = (RecommendedChannelModelImpl) o;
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
        // The channel is compared through ChannelSearchItem.equals; null matches only null.
        if (channelSearchItem == null ? that.channel != null : !channelSearchItem.equals(that.channel)) {
            return false;
        }
        Function1<? super ChannelSearchItem, kotlin.Unit> onChannelSelected = this.onChannelClicked;
        // Callbacks are compared with their own equals, not just by presence. Lambdas that do not
        // override equals match only the very same instance, so passing a new lambda makes the
        // models differ.
        if (onChannelSelected == null ? that.onChannelClicked != null : !onChannelSelected.equals(that.onChannelClicked)) {
            return false;
        }
        Function1<? super ChannelSearchItem, kotlin.Unit> onChannelAction = this.onSubscribeClicked;
        Function1<? super ChannelSearchItem, kotlin.Unit> otherOnChannelAction = that.onSubscribeClicked;
        // The same rule applies to the subscribe callback held in onSubscribeClicked: a null on
        // one side matches only a null on the other.
        if (onChannelAction == null ? otherOnChannelAction != null : !onChannelAction.equals(otherOnChannelAction)) {
            return false;
        }
        return true;
    }

    @Override // com.airbnb.epoxy.GeneratedModel
    public void handlePostBind(RecommendedChannelModel.Holder object, int position) {
        OnModelBoundListener<RecommendedChannelModelImpl, RecommendedChannelModel.Holder> onModelBoundListener = this.boundListener;
        if (onModelBoundListener != null) {
            onModelBoundListener.onModelBound(this, object, position);
        }
        // The check comes after the bound listener, so a listener that changes the model during
        // bind fails here.
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override // com.airbnb.epoxy.GeneratedModel
    public void handlePreBind(EpoxyViewHolder viewHolder, RecommendedChannelModel.Holder object, int position) {
        // Fails if a setter ran after addTo and before this bind at the given position.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public RecommendedChannelModelImpl id(long id) {
        super.id(id);
        return this;
    }

    @Override // com.ixdenex.android.app.ui.screen.channels.channelrevamp.search.epoxy.model.RecommendedChannelModelBuilder
    public RecommendedChannelModelImpl setId(CharSequence charSequence) {
        // Uses the superclass CharSequence id overload and returns this type so builder chains
        // stay typed.
        super.id(charSequence);
        return this;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        int onChannelActionHash = 0;
        // Listeners add 1 or 0 each, as in the sibling models, but the channel and both callbacks
        // add their real hash codes to stay consistent with equals. With superclass hash h and
        // everything null, the result is h*31^7. If only onSubscribeClicked is set, with hash k,
        // the result is h*31^7+k.
        int result2 = ((((((((result * 31) + (this.boundListener != null ? 1 : 0)) * 31) + (this.unboundListener != null ? 1 : 0)) * 31) + (this.visibilityChangedListener != null ? 1 : 0)) * 31) + (this.visibilityStateChangedListener != null ? 1 : 0)) * 31;
        ChannelSearchItem channelSearchItem = this.channel;
        int result3 = result2 + (channelSearchItem != null ? channelSearchItem.hashCode() : 0);
        Function1<? super ChannelSearchItem, kotlin.Unit> onChannelSelected = this.onChannelClicked;
        int result4 = (result3 * 31) + (onChannelSelected != null ? onChannelSelected.hashCode() : 0);
        Function1<? super ChannelSearchItem, kotlin.Unit> onChannelAction = this.onSubscribeClicked;
        if (onChannelAction != null) {
            onChannelActionHash = onChannelAction.hashCode();
        }
        return (result4 * 31) + onChannelActionHash;
    }

    @Override // com.ixdenex.android.app.ui.screen.channels.channelrevamp.search.epoxy.model.RecommendedChannelModelBuilder
    public RecommendedChannelModelImpl setOnChannelSelected(Function1<? super ChannelSearchItem, kotlin.Unit> onChannelClicked) {
        onMutation();
        // Receives the tapped item. The field is compared by value in equals and hashed in
        // hashCode, so a different callback instance counts as a change.
        this.onChannelClicked = onChannelClicked;
        return this;
    }

    @Override // com.ixdenex.android.app.ui.screen.channels.channelrevamp.search.epoxy.model.RecommendedChannelModelBuilder
    public RecommendedChannelModelImpl setOnChannelAction(Function1<? super ChannelSearchItem, kotlin.Unit> onSubscribeClicked) {
        onMutation();
        // The action callback is kept in onSubscribeClicked, whose hash is the last term in
        // hashCode.
        this.onSubscribeClicked = onSubscribeClicked;
        return this;
    }

    @Override
    public void addTo(EpoxyController holder) {
        super.addTo(holder);
        // Links the model to the controller for Epoxy's debug checks, which handlePreBind and
        // handlePostBind rely on.
        addWithDebugValidation(holder);
    }

    @Override
    public String toString() {
        // Prints only the channel, then the superclass description; neither callback appears.
        return "RecommendedChannelModel_{channel=" + this.channel + "}" + super.toString();
    }
}
