/*
 * Epoxy model for one category row holding a CategoryData plus a data click callback and a status
 * callback, set through chained setters. Bind hooks check through
 * validateStateHasNotChangedSinceAdded that the model is unchanged since it was added, and unbind
 * runs the base before an optional listener. equals and hashCode compare the category by value and
 * the six callback fields only by null-ness; unlike the header model, it implements no builder
 * interface.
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
import com.ixdenex.android.domain.entity.social.channels.CategoryData;

import kotlin.jvm.functions.Function1;

public class CategoryModelGenerated extends CategoryModel implements GeneratedModel<CategoryModel.CategoryHolder> {
    /**
     * Optional per-model callbacks, each invoked only when non-null.
     */
    private OnModelBoundListener<CategoryModelGenerated, CategoryHolder> onBindListener_epoxyGeneratedModel;
    private OnModelUnboundListener<CategoryModelGenerated, CategoryHolder> onUnbindListener_epoxyGeneratedModel;
    private OnModelVisibilityChangedListener<CategoryModelGenerated, CategoryHolder> onVisibilityChangedListener_epoxyGeneratedModel;
    private OnModelVisibilityStateChangedListener<CategoryModelGenerated, CategoryHolder> onVisibilityStateChangedListener_epoxyGeneratedModel;

    public CategoryModelGenerated category(CategoryData category) {
        // Every setter calls onMutation() before writing its field.
        onMutation();
        this.category = category;
        return this;
    }

    /**
     * There is no null check, so a null callback is stored, and equality and hashing see only
     * whether it is set.
     */
    public CategoryModelGenerated dataClickListener(Function1<? super CategoryData, kotlin.Unit> dataClickListener) {
        onMutation();
        this.dataClickListener = dataClickListener;
        return this;
    }

    public CategoryModelGenerated statusListener(Function1<? super CategoryData, kotlin.Unit> statusListener) {
        onMutation();
        this.statusListener = statusListener;
        return this;
    }

    @Override
    protected CategoryHolder createNewHolder(ViewParent parent) {
        return new CategoryHolder();
    }

    @Override
    public void handlePostBind(CategoryHolder holder, int position) {
        OnModelBoundListener<CategoryModelGenerated, CategoryHolder> onModelBoundListener = this.onBindListener_epoxyGeneratedModel;
        if (onModelBoundListener != null) {
            onModelBoundListener.onModelBound(this, holder, position);
        }
        // This throws if the model's hash code differs from the one recorded when addTo ran,
        // including changes made by the bound listener just above.
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public void handlePreBind(EpoxyViewHolder epoxyHolder, CategoryHolder holder, int position) {
        // No listener runs here; this only calls validateStateHasNotChangedSinceAdded with its message.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public void unbind(CategoryHolder holder) {
        // The base unbind runs before the unbind listener.
        super.unbind(holder);
        OnModelUnboundListener<CategoryModelGenerated, CategoryHolder> onModelUnboundListener = this.onUnbindListener_epoxyGeneratedModel;
        if (onModelUnboundListener != null) {
            onModelUnboundListener.onModelUnbound(this, holder);
        }
    }

    @Override
    public CategoryModelGenerated id(long id) {
        // Overridden only to return CategoryModelGenerated for chaining.
        super.id(id);
        return this;
    }

    /**
     * Like the header model's id, it forwards to id(CharSequence).
     */
    @Override
    public CategoryModelGenerated id(CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public void addTo(EpoxyController controller) {
        // The order matters: the model is added first, then addWithDebugValidation records its
        // state for the later bind-time checks.
        super.addTo(controller);
        addWithDebugValidation(controller);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof CategoryModelGenerated)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        CategoryModelGenerated that = (CategoryModelGenerated) o;
        // Listeners count only as set or unset. Two models with different non-null click or
        // status lambdas compare equal, so replacing a lambda alone leaves equality unchanged.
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
        CategoryData categoryData = this.category;
        // Value comparison with a null guard: two null categories match, but null against non-null
        // does not.
        if (categoryData == null ? that.category != null : !categoryData.equals(that.category)) {
            return false;
        }
        if ((this.dataClickListener == null) != (that.dataClickListener == null)) {
            return false;
        }
        if ((this.statusListener == null) != (that.statusListener == null)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // For example, with super.hashCode() = 2 and only the bind listener set: 2 * 31 + 1 = 63,
        // then 63 * 31^4 gives 58181823 before the category term.
        int hashCode = ((((((((super.hashCode() * 31) + (this.onBindListener_epoxyGeneratedModel != null ? 1 : 0)) * 31) + (this.onUnbindListener_epoxyGeneratedModel != null ? 1 : 0)) * 31) + (this.onVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0)) * 31) + (this.onVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0)) * 31;
        CategoryData categoryData = this.category;
        // Continuing the example with a null category and both callbacks set: 58181823 * 31 + 1 =
        // 1803636514. Times 31, this overflows int and wraps to 78157086, so the final value is
        // 78157087.
        return ((((hashCode + (categoryData != null ? categoryData.hashCode() : 0)) * 31) + (this.dataClickListener != null ? 1 : 0)) * 31) + (this.statusListener != null ? 1 : 0);
    }

    @Override
    public String toString() {
        // Only the category and the base description are printed; the callbacks are left out.
        return "CategoryModel_{category=" + this.category + "}" + super.toString();
    }
}
