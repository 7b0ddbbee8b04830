/*
 * Epoxy model for a channel-information item in channel search, extending ChannelInfoModel. It
 * holds a ChannelInfo and a no-argument action, each set through a fluent setter that calls
 * onMutation first. addTo records the state, and the pre-bind and post-bind hooks check that it
 * has not changed since. The action enters equals and hashCode only as set or unset, so swapping
 * one action for another leaves the model equal and does not on its own cause a rebind.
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

import com.ixdenex.android.app.ui.screen.channels.channelrevamp.search.ChannelInfo;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class ChannelInfoEpoxyModel extends ChannelInfoModel implements GeneratedModel<ChannelInfoModel.Holder>, ChannelInfoModelBuilder {
    private OnModelBoundListener<ChannelInfoEpoxyModel, Holder> bindCallback;
    private OnModelUnboundListener<ChannelInfoEpoxyModel, Holder> unbindCallback;
    private OnModelVisibilityStateChangedListener<ChannelInfoEpoxyModel, Holder> visibilityStateCallback;
    private OnModelVisibilityChangedListener<ChannelInfoEpoxyModel, Holder> visibilityCallback;

    @Override
    public ChannelInfoEpoxyModel id(long id) {
        super.id(id);
        return this;
    }

    public ChannelInfoEpoxyModel id(CharSequence id) {
        super.id(id);
        return this;
    }

    @Override
    public ChannelInfoEpoxyModel setOnBindListener(Function0<Unit> action) {
        // onMutation runs before the write, so debug validation can flag a change made after the
        // model was added.
        onMutation();
        this.onAction = action;
        return this;
    }
    @Override
    public ChannelInfoEpoxyModel setChannelInfo(ChannelInfo channelInfo) {
        onMutation();
        this.channelInfo = channelInfo;
        return this;
    }

    public void handlePostBind(Holder holder, int position) {
        if (this.bindCallback != null) {
            this.bindCallback.onModelBound(this, holder, position);
        }

        // Checked after the bind listener, so a listener that changes the model trips this check.
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    public void handlePreBind(EpoxyViewHolder eic, Holder holder, int position) {
        // Catches a change made between addTo and binding, such as a setter called on a model the
        // controller already holds.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    public void unbind(Holder holder) {
        super.unbind(holder);
        if (this.unbindCallback != null) {
            this.unbindCallback.onModelUnbound(this, holder);
        }

    }

    @Override
    protected Holder createNewHolder(ViewParent parent) {
        return new Holder();
    }

    /**
     * Example: with a superclass hash of 0, no listeners, a channelInfo hashing to 3 and an action
     * set, the result is 3 after the channelInfo step and 31 * 3 + 1 = 94 at the end.
     */
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (this.bindCallback != null ? 1 : 0);
        result = 31 * result + (this.unbindCallback != null ? 1 : 0);
        result = 31 * result + (this.visibilityStateCallback != null ? 1 : 0);
        result = 31 * result + (this.visibilityCallback != null ? 1 : 0);
        result = 31 * result + (this.channelInfo != null ? this.channelInfo.hashCode() : 0);
        result = 31 * result + (this.onAction != null ? 1 : 0);
        return result;
    }

    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof ChannelInfoEpoxyModel)) {
            return false;
        } else if (!super.equals(o)) {
            return false;
        } else {
            ChannelInfoEpoxyModel that = (ChannelInfoEpoxyModel)o;
            if ((this.bindCallback == null) != (that.bindCallback == null)) {
                return false;
            } else if ((this.unbindCallback == null) != (that.unbindCallback == null)) {
                return false;
            } else if ((this.visibilityStateCallback == null) != (that.visibilityStateCallback == null)) {
                return false;
            } else if ((this.visibilityCallback == null) != (that.visibilityCallback == null)) {
                return false;
            } else {
                // Two null channelInfo values count as equal; a null and a non-null value do not.
                if (this.channelInfo != null) {
                    if (!this.channelInfo.equals(that.channelInfo)) {
                        return false;
                    }
                } else if (that.channelInfo != null) {
                    return false;
                }

                // Only the presence of onAction is compared, matching hashCode.
                return (this.onAction == null) == (that.onAction == null);
            }
        }
    }

    public String toString() {
        // Only channelInfo is shown in the text; the action is left out.
        return "ChannelInfoModel_{channelInfo=" + this.channelInfo + "}" + super.toString();
    }

    public void addTo(EpoxyController controller) {
        // Runs after registration with the controller and records the state that the bind hooks
        // later compare against.
        super.addTo(controller);
        addWithDebugValidation(controller);
    }
}
