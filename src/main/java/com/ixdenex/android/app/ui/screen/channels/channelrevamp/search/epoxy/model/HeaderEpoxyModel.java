/*
 * Epoxy model for a header item in channel search, extending HeaderModel. The header is handed to
 * the superclass's setHeader2 and read back with header(), and a no-argument action is kept in
 * onAction. Both setters call onMutation first. addTo records the state that handlePreBind and
 * handlePostBind check. equals and hashCode cover the header's value but only whether the action
 * is set.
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

import com.ixdenex.android.app.ui.screen.channels.channelrevamp.search.ChannelHeader;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class HeaderEpoxyModel extends HeaderModel implements GeneratedModel<HeaderModel.Holder>, HeaderModelBuilder {
    private OnModelBoundListener<HeaderEpoxyModel, Holder> bindCallback;
    private OnModelUnboundListener<HeaderEpoxyModel, Holder> unbindCallback;
    private OnModelVisibilityStateChangedListener<HeaderEpoxyModel, Holder> visibilityStateCallback;
    private OnModelVisibilityChangedListener<HeaderEpoxyModel, Holder> visibilityCallback;

    @Override
    protected Holder createNewHolder(ViewParent parent) {
        return new Holder();
    }

    public void handlePostBind(Holder holder, int position) {
        if (this.bindCallback != null) {
            this.bindCallback.onModelBound(this, holder, position);
        }

        // Runs after the bind listener, so a change made inside the listener fails this check with
        // the bind message.
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    public void handlePreBind(EpoxyViewHolder c, Holder h, int pos) {
        // Fails when the hash changed between addTo and binding, for example after a new header
        // was set on a model already added.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", pos);
    }

    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof HeaderEpoxyModel)) {
            return false;
        } else if (!super.equals(o)) {
            return false;
        } else {
            HeaderEpoxyModel that = (HeaderEpoxyModel) o;
            if ((this.bindCallback == null) != (that.bindCallback == null)) {
                return false;
            } else if ((this.unbindCallback == null) != (that.unbindCallback == null)) {
                return false;
            } else if ((this.visibilityStateCallback == null) != (that.visibilityStateCallback == null)) {
                return false;
            } else if ((this.visibilityCallback == null) != (that.visibilityCallback == null)) {
                return false;
            } else {
                // The header is read through header() rather than a field; two null headers count
                // as equal.
                if (this.header() != null) {
                    if (!this.header().equals(that.header())) {
                        return false;
                    }
                } else if (that.header() != null) {
                    return false;
                }

                return (this.onAction == null) == (that.onAction == null);
            }
        }
    }
    @Override
    public HeaderEpoxyModel setHeader(ChannelHeader header) {
        // onMutation comes first so debug validation can flag the change; the value then goes to
        // the superclass's setHeader2.
        onMutation();
        super.setHeader2(header);
        return this;
    }
    @Override
    public HeaderEpoxyModel id(long id) {
        super.id(id);
        return this;
    }

    public HeaderEpoxyModel id(CharSequence id) {
        super.id(id);
        return this;
    }

    /**
     * Example: with a superclass hash of 0, no listeners, a header hashing to 4 and no action, the
     * header step gives 4 and the action step gives 31 * 4 + 0 = 124.
     */
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (this.bindCallback != null ? 1 : 0);
        result = 31 * result + (this.unbindCallback != null ? 1 : 0);
        result = 31 * result + (this.visibilityStateCallback != null ? 1 : 0);
        result = 31 * result + (this.visibilityCallback != null ? 1 : 0);
        result = 31 * result + (this.header() != null ? this.header().hashCode() : 0);
        result = 31 * result + (this.onAction != null ? 1 : 0);
        return result;
    }
    @Override
    public HeaderEpoxyModel setOnBindListener(Function0<Unit> action) {
        // Replacing one action with another leaves equals and hashCode unchanged, since only
        // presence counts.
        onMutation();
        this.onAction = action;
        return this;
    }
    public void unbind(Holder holder) {
        super.unbind(holder);
        if (this.unbindCallback != null) {
            this.unbindCallback.onModelUnbound(this, holder);
        }

    }


    public void addTo(EpoxyController controller) {
        // Registration comes first, then addWithDebugValidation records the state that the bind
        // hooks compare against.
        super.addTo(controller);
        addWithDebugValidation(controller);
    }

    public String toString() {
        // The action is left out of the text.
        return "HeaderModel_{header=" + this.header() + "}" + super.toString();
    }

}
