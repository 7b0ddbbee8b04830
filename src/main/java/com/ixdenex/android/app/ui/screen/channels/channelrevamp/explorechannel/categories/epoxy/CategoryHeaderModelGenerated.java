/*
 * Epoxy model for a category header that holds a HeaderCategory and a click callback set through
 * chained setters that return this. The bind hooks call validateStateHasNotChangedSinceAdded to
 * catch changes made after adding or during binding. equals and hashCode compare the header by
 * value but the four listener fields and clickListener only by whether each is null, and that is
 * what Epoxy's diffing sees.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.explorechannel.categories.epoxy;

import android.view.ViewParent;

import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.ixdenex.android.domain.entity.social.channels.HeaderCategory;

import kotlin.jvm.functions.Function1;

public class CategoryHeaderModelGenerated extends CategoryHeaderModel implements GeneratedModel<CategoryHeaderModel.HeaderHolder>, CategoryHeaderModelBuilder {
    /**
     * Optional per-model callbacks, each invoked only when non-null.
     */
    private OnModelBoundListener<CategoryHeaderModelGenerated, HeaderHolder> onBindListener_epoxyGeneratedModel;
    private OnModelUnboundListener<CategoryHeaderModelGenerated, HeaderHolder> onUnbindListener_epoxyGeneratedModel;
    private OnModelVisibilityChangedListener<CategoryHeaderModelGenerated, HeaderHolder> onVisibilityChangedListener_epoxyGeneratedModel;
    private OnModelVisibilityStateChangedListener<CategoryHeaderModelGenerated, HeaderHolder> onVisibilityStateChangedListener_epoxyGeneratedModel;

    @Override
    public CategoryHeaderModelGenerated header(HeaderCategory header) {
        // onMutation() runs before the write, so Epoxy can reject changes to a model already added
        // to a controller.
        onMutation();
        this.header = header;
        return this;
    }

    @Override
    public CategoryHeaderModelGenerated clickListener(Function1<? super HeaderCategory, kotlin.Unit> clickListener) {
        onMutation();
        this.clickListener = clickListener;
        return this;
    }

    @Override
    public CategoryHeaderModelGenerated id(long id) {
        // Forwards to the base id(long) and narrows the return type so chaining keeps the
        // generated type.
        super.id(id);
        return this;
    }

    @Override
    public CategoryHeaderModelGenerated id(CharSequence key) {
        // The builder's id(CharSequence) forwards to id(CharSequence), not to id(long).
        super.id(key);
        return this;
    }

    @Override
    protected HeaderHolder createNewHolder(ViewParent parent) {
        return new HeaderHolder();
    }

    @Override
    public void handlePostBind(HeaderHolder holder, int position) {
        // The bound listener runs before the check, so a listener that changes a hashed field is
        // reported with the during-bind message.
        OnModelBoundListener<CategoryHeaderModelGenerated, HeaderHolder> onModelBoundListener = this.onBindListener_epoxyGeneratedModel;
        if (onModelBoundListener != null) {
            onModelBoundListener.onModelBound(this, holder, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public void handlePreBind(EpoxyViewHolder epoxyHolder, HeaderHolder holder, int position) {
        // No listener runs here; this only calls validateStateHasNotChangedSinceAdded with its message.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public void unbind(HeaderHolder holder) {
        // The base unbind runs first, and then the optional listener receives the already unbound
        // holder.
        super.unbind(holder);
        OnModelUnboundListener<CategoryHeaderModelGenerated, HeaderHolder> onModelUnboundListener = this.onUnbindListener_epoxyGeneratedModel;
        if (onModelUnboundListener != null) {
            onModelUnboundListener.onModelUnbound(this, holder);
        }
    }

    @Override
    public void addTo(EpoxyController controller) {
        // The model is added first, then addWithDebugValidation records its hash code, which the
        // bind-time checks compare against.
        super.addTo(controller);
        addWithDebugValidation(controller);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // instanceof is used, not getClass(), so a subclass instance can compare equal if the base
        // comparison also passes.
        if (!(o instanceof CategoryHeaderModelGenerated)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        CategoryHeaderModelGenerated that = (CategoryHeaderModelGenerated) o;
        // Listeners count only by presence, so two models with different non-null bind listeners
        // still match here.
        if ((this.onBindListener_epoxyGeneratedModel == null) != (that.onBindListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if ((this.onUnbindListener_epoxyGeneratedModel == null) != (that.onUnbindListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if ((this.onVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onVisibilityChangedListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if ((this.onVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onVisibilityStateChangedListener_epoxyGeneratedModel == null)) {
            return false;
        }
        HeaderCategory headerCategory = this.header;
        // Null-safe value comparison: two null headers are equal, while a null and a non-null
        // header are not.
        if (headerCategory == null ? that.header != null : !headerCategory.equals(that.header)) {
            return false;
        }
        // Swapping one click lambda for another does not make the models unequal, so it alone is
        // not seen as a change.
        if ((this.clickListener == null) != (that.clickListener == null)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Each presence flag adds 1 or 0 before the next multiply by 31. For example, with
        // super.hashCode() = 1 and all listeners null, this is 31^5 = 28629151.
        int result = ((((((((super.hashCode() * 31) + (this.onBindListener_epoxyGeneratedModel != null ? 1 : 0)) * 31) + (this.onUnbindListener_epoxyGeneratedModel != null ? 1 : 0)) * 31) + (this.onVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0)) * 31) + (this.onVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0)) * 31;
        HeaderCategory headerCategory = this.header;
        // The result is (result + headerHash) * 31 + clickFlag. With a null header and a click
        // listener set, that gives 28629151 * 31 + 1 = 887503682; larger values wrap in int
        // arithmetic.
        return ((result + (headerCategory != null ? headerCategory.hashCode() : 0)) * 31) + (this.clickListener != null ? 1 : 0);
    }

    @Override
    public String toString() {
        // Only the header is shown, and super.toString() appends the base model's description.
        return "CategoryHeaderModel_{header=" + this.header + "}" + super.toString();
    }
}
