/*
 * Concrete Epoxy model for the load-more row: it keeps a label and a retry callback inherited from
 * LoadMoreModel and hooks them into Epoxy's bind lifecycle. Setters run onMutation() before
 * writing and return this for chaining. addTo registers the model with a controller, and
 * handlePreBind and handlePostBind then check that nothing changed after that point. unbind
 * forwards to the superclass and then to any unbound listener. equals and hashCode compare the
 * label by value, but the callback and the four listener fields only by whether they are set, so
 * swapping one non-null callback for another leaves two models equal.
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

import kotlin.Unit;

public class LoadMoreModelImpl extends LoadMoreModel implements GeneratedModel<LoadMoreModel.Holder>, LoadMoreModelBuilder {
    /**
     * Optional hook that handlePostBind calls after the view is bound; null means no call. This
     * field and the three below count in equals and hashCode only by being null or not.
     */
    private OnModelBoundListener<LoadMoreModelImpl, LoadMoreModel.Holder> boundListener;
    private OnModelUnboundListener<LoadMoreModelImpl, LoadMoreModel.Holder> unboundListener;
    private OnModelVisibilityChangedListener<LoadMoreModelImpl, LoadMoreModel.Holder> visibilityChangedListener;
    private OnModelVisibilityStateChangedListener<LoadMoreModelImpl, LoadMoreModel.Holder> visibilityStateChangedListener;

    @Override
    protected LoadMoreModel.Holder createNewHolder(ViewParent parent) {
        // The parent is not used; each call returns a fresh, empty holder.
        return new LoadMoreModel.Holder();
    }

    @Override // com.airbnb.epoxy.GeneratedModel
    public void handlePostBind(LoadMoreModel.Holder object, int position) {
        OnModelBoundListener<LoadMoreModelImpl, LoadMoreModel.Holder> onModelBoundListener = this.boundListener;
        if (onModelBoundListener != null) {
            onModelBoundListener.onModelBound(this, object, position);
        }
        // This runs after the bound listener, so a listener that changes the model during bind is
        // caught here.
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override // com.airbnb.epoxy.GeneratedModel
    public void handlePreBind(EpoxyViewHolder viewHolder, LoadMoreModel.Holder object, int position) {
        // Fails if a setter changed the model after addTo but before this bind at the given
        // position.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public LoadMoreModelImpl id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof LoadMoreModelImpl)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        LoadMoreModelImpl that = (LoadMoreModelImpl) o;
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
        String label = this.label;
        // The label is the only field compared by value; a null label equals only another null
        // label.
        if (label == null ? that.label != null : !label.equals(that.label)) {
            return false;
        }
        // Only presence matters here: two different retry lambdas compare equal, so replacing the
        // callback alone does not make the models differ.
        if ((this.onAction == null) != (that.onAction == null)) {
            return false;
        }
        return true;
    }

    @Override // com.ixdenex.android.app.ui.screen.channels.channelrevamp.search.epoxy.model.LoadMoreModelBuilder
    public LoadMoreModelImpl setId(CharSequence id) {
        // Uses the superclass CharSequence id overload and returns this concrete type, so calls
        // can keep chaining.
        super.id(id);
        return this;
    }

    @Override // com.ixdenex.android.app.ui.screen.channels.channelrevamp.search.epoxy.model.LoadMoreModelBuilder
    public LoadMoreModelImpl setLabel(String label) {
        // onMutation() is called before the field is written, as in every setter here.
        onMutation();
        this.label = label;
        return this;
    }

    @Override // com.ixdenex.android.app.ui.screen.channels.channelrevamp.search.epoxy.model.LoadMoreModelBuilder
    public LoadMoreModelImpl setOnRetry(kotlin.jvm.functions.Function0<Unit> method) {
        // The retry callback is stored in the inherited onAction field. The mutation check runs
        // first so that Epoxy can reject a change to a model already added to a controller before
        // the field is altered.
        onMutation();
        this.onAction = method;
        return this;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        int onRetryFlag = 0;
        // Mirrors equals: each listener adds 1 if set and 0 if not, chained by multiplying by 31.
        // With superclass hash h and every listener, the label and the callback all null, the
        // result is h*31^6. Setting only the retry callback gives h*31^6+1. Int overflow simply
        // wraps.
        int result2 = ((((((((result * 31) + (this.boundListener != null ? 1 : 0)) * 31) + (this.unboundListener != null ? 1 : 0)) * 31) + (this.visibilityChangedListener != null ? 1 : 0)) * 31) + (this.visibilityStateChangedListener != null ? 1 : 0)) * 31;
        String label = this.label;
        int result3 = (result2 + (label != null ? label.hashCode() : 0)) * 31;
        if (this.onAction != null) {
            onRetryFlag = 1;
        }
        return result3 + onRetryFlag;
    }

    @Override
    public void unbind(LoadMoreModel.Holder holder) {
        // Superclass unbind runs first; the listener is told afterwards, and only when it is set.
        super.unbind(holder);
        OnModelUnboundListener<LoadMoreModelImpl, LoadMoreModel.Holder> onModelUnboundListener = this.unboundListener;
        if (onModelUnboundListener != null) {
            onModelUnboundListener.onModelUnbound(this, holder);
        }
    }

    @Override
    public void addTo(EpoxyController holder) {
        super.addTo(holder);
        // Ties the model to the controller for Epoxy's debug checks, which the pre- and post-bind
        // validations rely on.
        addWithDebugValidation(holder);
    }

    @Override
    public String toString() {
        // Only the label is printed, followed by the superclass description; the callback is left
        // out.
        return "LoadMoreModel_{label=" + this.label + "}" + super.toString();
    }
}
