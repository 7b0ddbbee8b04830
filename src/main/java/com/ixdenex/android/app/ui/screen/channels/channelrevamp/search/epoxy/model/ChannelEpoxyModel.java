/*
 * Epoxy model for one channel row in the channel search results, extending ChannelModel with
 * Epoxy's bind, unbind and validation hooks. The fluent setters store a ChannelSearchItem and two
 * click functions, each after onMutation. addTo records the model's state through
 * addWithDebugValidation, and handlePreBind and handlePostBind compare that record with the
 * current hashCode. Every field that affects the row therefore has to appear in hashCode and
 * equals, which Epoxy's diffing also uses to decide whether to rebind.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.search.epoxy.model;

import android.view.ViewParent;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import com.ixdenex.android.app.ui.screen.channels.channelrevamp.search.ChannelSearchItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class ChannelEpoxyModel extends ChannelModel implements GeneratedModel<ChannelModel.Holder>, ChannelModelBuilder {
    private OnModelBoundListener<ChannelEpoxyModel, Holder> bindCallback;
    private OnModelUnboundListener<ChannelEpoxyModel, Holder> unbindCallback;
    private OnModelVisibilityStateChangedListener<ChannelEpoxyModel, Holder> visibilityStateCallback;
    private OnModelVisibilityChangedListener<ChannelEpoxyModel, Holder> visibilityCallback;

    public void unbind(Holder holder) {
        super.unbind(holder);
        if (this.unbindCallback != null) {
            this.unbindCallback.onModelUnbound(this, holder);
        }

    }
    @Override
    public ChannelEpoxyModel setChannel(ChannelSearchItem channel) {
        // onMutation runs before the write, so Epoxy's debug validation can reject a change to a
        // model that was already added to a controller.
        onMutation();
        this.channel = channel;
        return this;
    }
    @Override
    protected Holder createNewHolder(ViewParent parent) {
        return new Holder();
    }

    /**
     * Mixes each field in with the usual 31 multiplier. Listeners add only 1 or 0, while channel
     * and both functions add their own hashCode. Example: with a superclass hash of 0 and only a
     * channel hashing to 2, the result is 2 after the channel step, 62 after onChannelClicked and
     * 1922 after onSubscribeClicked.
     */
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (this.bindCallback != null ? 1 : 0);
        result = 31 * result + (this.unbindCallback != null ? 1 : 0);
        result = 31 * result + (this.visibilityStateCallback != null ? 1 : 0);
        result = 31 * result + (this.visibilityCallback != null ? 1 : 0);
        result = 31 * result + (this.channel != null ? this.channel.hashCode() : 0);
        result = 31 * result + (this.onChannelClicked != null ? this.onChannelClicked.hashCode() : 0);
        result = 31 * result + (this.onSubscribeClicked != null ? this.onSubscribeClicked.hashCode() : 0);
        return result;
    }

    /**
     * Equal only to another ChannelEpoxyModel that passes the superclass check, has the same
     * listeners set or unset, and has equal channel, onChannelClicked and onSubscribeClicked
     * values. Two nulls count as equal.
     */
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof ChannelEpoxyModel)) {
            return false;
        } else if (!super.equals(o)) {
            return false;
        } else {
            ChannelEpoxyModel that = (ChannelEpoxyModel) o;
            if ((this.bindCallback == null) != (that.bindCallback == null)) {
                return false;
            } else if ((this.unbindCallback == null) != (that.unbindCallback == null)) {
                return false;
            } else if ((this.visibilityStateCallback == null) != (that.visibilityStateCallback == null)) {
                return false;
            } else if ((this.visibilityCallback == null) != (that.visibilityCallback == null)) {
                return false;
            } else {
                if (this.channel != null) {
                    if (!this.channel.equals(that.channel)) {
                        return false;
                    }
                } else if (that.channel != null) {
                    return false;
                }

                if (this.onChannelClicked != null) {
                    if (!this.onChannelClicked.equals(that.onChannelClicked)) {
                        return false;
                    }
                } else if (that.onChannelClicked != null) {
                    return false;
                }

                if (this.onSubscribeClicked != null) {
                    if (!this.onSubscribeClicked.equals(that.onSubscribeClicked)) {
                        return false;
                    }
                } else if (that.onSubscribeClicked != null) {
                    return false;
                }

                return true;
            }
        }
    }

    public void handlePostBind(Holder holder, int position) {
        if (this.bindCallback != null) {
            this.bindCallback.onModelBound(this, holder, position);
        }

        // Runs after the bind listener, so a listener that changes the model is caught here with
        // the bind message.
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    public void handlePreBind(EpoxyViewHolder c, Holder h, int pos) {
        // Catches a change made between addTo and binding, such as a setter called on a model the
        // controller already holds.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", pos);
    }
    @Override
    public ChannelEpoxyModel id(long id) {
        super.id(id);
        return this;
    }

    public ChannelEpoxyModel id(CharSequence id) {
        super.id(id);
        return this;
    }

    @Override
    public ChannelEpoxyModel setOnBindListener(Function1<? super ChannelSearchItem, Unit> onChannelClicked) {
        onMutation();
        this.onChannelClicked = onChannelClicked;
        return this;
    }

    @Override
    public ChannelEpoxyModel setOnClickListener(Function1<? super ChannelSearchItem, Unit> onSubscribeClicked) {
        // Kept as onSubscribeClicked, which also takes part in equals and hashCode.
        onMutation();
        this.onSubscribeClicked = onSubscribeClicked;
        return this;
    }

    public void addTo(EpoxyController controller) {
        // Registers with the controller first. addWithDebugValidation then records the state that
        // the bind-time checks compare against.
        super.addTo(controller);
        addWithDebugValidation(controller);
    }

    public String toString() {
        // Only channel appears in the text; the click functions are left out.
        return "ChannelModel_{channel=" + this.channel + "}" + super.toString();
    }
}
