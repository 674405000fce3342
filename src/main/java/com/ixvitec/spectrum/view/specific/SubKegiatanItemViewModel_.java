/*
 * Holds the state for one SubKegiatanItemView row in an Epoxy list and copies it onto the view.
 * Each setter records its attribute in a bit set and calls onMutation before changing a field.
 * addTo registers the model with the controller and then requires that entities was set. When a
 * row is bound, handlePreBind checks that the model was not changed after being added, bind copies
 * fields to the view, and handlePostBind runs the bound listener, checks again and finally calls
 * the view's own bind. equals and hashCode drive that change check and the list diffing, and they
 * compare listeners and tag only by presence.
 */
package com.ixvitec.spectrum.view.specific;

import android.view.View;
import android.view.ViewGroup;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.WrappedEpoxyModelClickListener;
import com.ixvitec.spectrum.core.utils.Frame;
import com.ixvitec.spectrum.data.local.Entities;
import com.ixvitec.spectrum.view.general.BaseItem;

import java.util.BitSet;
import java.util.Map;

import kotlin.reflect.KClass;

/**
 * margin, padding, tag and hashedTag are stored in BaseItem through its setters; entities,
 * showArrow, rounded and the click listener live in fields here.
 */
public class SubKegiatanItemViewModel_ extends BaseItem<SubKegiatanItemView>
        implements GeneratedModel<SubKegiatanItemView>, SubKegiatanItemViewModelBuilder {
    private OnModelBoundListener<SubKegiatanItemViewModel_, SubKegiatanItemView> onModelBoundListener_epoxyGeneratedModel;
    private OnModelUnboundListener<SubKegiatanItemViewModel_, SubKegiatanItemView> onModelUnboundListener_epoxyGeneratedModel;
    private OnModelVisibilityStateChangedListener<SubKegiatanItemViewModel_, SubKegiatanItemView> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    private OnModelVisibilityChangedListener<SubKegiatanItemViewModel_, SubKegiatanItemView> onModelVisibilityChangedListener_epoxyGeneratedModel;
    /**
     * One bit per setter: 0 entities, 1 showArrow, 2 rounded, 3 clickListener (both overloads), 4
     * hashedTag, 5 tag, 6 margin, 7 padding. Only bit 0 is read, by addTo; reset clears all bits.
     */
    private final BitSet assignedAttributes_epoxyGeneratedModel = new BitSet(8);

    /**
     * Required.
     */
    private Entities.SubKegiatan entities;

    /**
     * Defaults to true, and reset restores true, so a row shows the arrow and rounded style unless
     * these setters say otherwise.
     */
    private boolean showArrow = true;

    private boolean rounded = true;

    /**
     * Null means the view gets no click listener; unbind also clears the listener on the view.
     */
    private android.view.View.OnClickListener clickListener = null;

    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        // The required-attribute check runs only after the model has been registered with the
        // controller.
        addWithDebugValidation(controller);
        if (!assignedAttributes_epoxyGeneratedModel.get(0)) {
            throw new IllegalStateException("A value is required for setEntities");
        }
    }

    @Override
    protected SubKegiatanItemView buildView(ViewGroup parent) {
        // The view is built in code, with no layout resource, which is why layout and
        // getDefaultLayout throw.
        final SubKegiatanItemView self = new SubKegiatanItemView(parent.getContext());
        // Full parent width and content height; MarginLayoutParams gives the view params that can
        // hold margins.
        self.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return self;
    }

    @Override
    public void handlePreBind(final EpoxyViewHolder holder, final SubKegiatanItemView self,
            final int position) {
        // Compares the model's current state with its state when added, so a setter called in
        // between fails here before any view is touched.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public void bind(SubKegiatanItemView self) {
        super.bind(self);
        // Full bind: every field is pushed, click listener first and showArrow last.
        self.setClickListener(clickListener);
        self.setEntities(entities);
        self.setRounded(rounded);
        self.setShowArrow(showArrow);
    }

    @Override
    public void bind(final SubKegiatanItemView self, final EpoxyModel previousModel) {
        // A previous model of another class (or null) gives nothing to diff against, so the full
        // bind runs instead.
        if (!(previousModel instanceof SubKegiatanItemViewModel_)) {
            bind(self);
            return;
        }
        SubKegiatanItemViewModel_ that = (SubKegiatanItemViewModel_) previousModel;
        super.bind(self);
        // Listeners count only by presence: for example, replacing one non-null listener with
        // another leaves this condition false, so setClickListener is not called here.
        if ((clickListener == null) != (that.clickListener == null)) {
            self.setClickListener(clickListener);
        }
        // Null-safe equality: a null previous entities with a non-null current one, or the
        // reverse, also counts as a change.
        if (entities != null ? !entities.equals(that.entities) : that.entities != null) {
            self.setEntities(entities);
        }
        if (rounded != that.rounded) {
            self.setRounded(rounded);
        }
        if (showArrow != that.showArrow) {
            self.setShowArrow(showArrow);
        }
    }

    @Override
    public void handlePostBind(final SubKegiatanItemView self, int position) {
        // The user's bound listener sees the view after all setters have run but before the view's
        // own bind.
        if (onModelBoundListener_epoxyGeneratedModel != null) {
            onModelBoundListener_epoxyGeneratedModel.onModelBound(this, self, position);
        }
        // A bound listener that changes this model is caught here, because the state is checked
        // again after it returns.
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
        // The view's bind runs last, after every setter and listener, so it sees the final values
        // of all fields.
        self.bind();
    }

    public SubKegiatanItemViewModel_ onBind(
            OnModelBoundListener<SubKegiatanItemViewModel_, SubKegiatanItemView> onModelBoundListener) {
        onMutation();
        this.onModelBoundListener_epoxyGeneratedModel = onModelBoundListener;
        return this;
    }

    @Override
    public void unbind(SubKegiatanItemView self) {
        super.unbind(self);
        if (onModelUnboundListener_epoxyGeneratedModel != null) {
            onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, self);
        }
        // Clearing the listener keeps a recycled view from reacting with this model's listener
        // after it is unbound.
        self.setClickListener(null);
    }

    public SubKegiatanItemViewModel_ onUnbind(
            OnModelUnboundListener<SubKegiatanItemViewModel_, SubKegiatanItemView> onModelUnboundListener) {
        onMutation();
        this.onModelUnboundListener_epoxyGeneratedModel = onModelUnboundListener;
        return this;
    }

    @Override
    public void onVisibilityStateChanged(int visibilityState, SubKegiatanItemView self) {
        if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
            // The user listener runs before the BaseItem handling; the same order is used for
            // onVisibilityChanged below.
            onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, self, visibilityState);
        }
        super.onVisibilityStateChanged(visibilityState, self);
    }

    public SubKegiatanItemViewModel_ onVisibilityStateChanged(
            OnModelVisibilityStateChangedListener<SubKegiatanItemViewModel_, SubKegiatanItemView> onModelVisibilityStateChangedListener) {
        onMutation();
        this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = onModelVisibilityStateChangedListener;
        return this;
    }

    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
            int visibleHeight, int visibleWidth, SubKegiatanItemView self) {
        if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, self, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
        }
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, self);
    }

    public SubKegiatanItemViewModel_ onVisibilityChanged(
            OnModelVisibilityChangedListener<SubKegiatanItemViewModel_, SubKegiatanItemView> onModelVisibilityChangedListener) {
        onMutation();
        this.onModelVisibilityChangedListener_epoxyGeneratedModel = onModelVisibilityChangedListener;
        return this;
    }

    /**
     * Required.
     */
    public SubKegiatanItemViewModel_ entities(Entities.SubKegiatan entities) {
        // Rejecting null keeps bit 0 meaning "a real entities value was given", which addTo relies
        // on.
        if (entities == null) {
            throw new IllegalArgumentException("entities cannot be null");
        }
        assignedAttributes_epoxyGeneratedModel.set(0);
        onMutation();
        this.entities = entities;
        return this;
    }

    /**
     * Required.
     */
    public Entities.SubKegiatan entities() {
        return entities;
    }

    public SubKegiatanItemViewModel_ showArrow(boolean showArrow) {
        assignedAttributes_epoxyGeneratedModel.set(1);
        onMutation();
        this.showArrow = showArrow;
        return this;
    }

    public boolean showArrow() {
        return showArrow;
    }

    public SubKegiatanItemViewModel_ rounded(boolean rounded) {
        assignedAttributes_epoxyGeneratedModel.set(2);
        onMutation();
        this.rounded = rounded;
        return this;
    }

    public boolean rounded() {
        return rounded;
    }

    public SubKegiatanItemViewModel_ clickListener(
            OnModelClickListener<SubKegiatanItemViewModel_, SubKegiatanItemView> clickListener) {
        assignedAttributes_epoxyGeneratedModel.set(3);
        onMutation();
        // Null clears the listener; otherwise the model-aware listener is wrapped so it fits the
        // plain View.OnClickListener field.
        if (clickListener == null) {
            this.clickListener = null;
        } else {
            this.clickListener = new WrappedEpoxyModelClickListener<>(clickListener);
        }
        return this;
    }

    public SubKegiatanItemViewModel_ clickListener(android.view.View.OnClickListener clickListener) {
        assignedAttributes_epoxyGeneratedModel.set(3);
        onMutation();
        this.clickListener = clickListener;
        return this;
    }

    public android.view.View.OnClickListener clickListener() {
        return clickListener;
    }

    @Override
    public SubKegiatanItemViewModel_ hashedTag(Map<KClass<?>, ?> hashedTag) {
        assignedAttributes_epoxyGeneratedModel.set(4);
        onMutation();
        super.setHashedTag(hashedTag);
        return this;
    }

    public Map<KClass<?>, ?> hashedTag() {
        return super.getHashedTag();
    }

    @Override
    public SubKegiatanItemViewModel_ tag(Map<KClass<?>, ?> tag) {
        assignedAttributes_epoxyGeneratedModel.set(5);
        onMutation();
        super.setTag(tag);
        return this;
    }

    public Map<KClass<?>, ?> tag() {
        return super.getTag();
    }

    @Override
    public SubKegiatanItemViewModel_ margin(Frame margin) {
        assignedAttributes_epoxyGeneratedModel.set(6);
        onMutation();
        super.setMargin(margin);
        return this;
    }

    public Frame margin() {
        return super.getMargin();
    }

    @Override
    public SubKegiatanItemViewModel_ padding(Frame padding) {
        assignedAttributes_epoxyGeneratedModel.set(7);
        onMutation();
        super.setPadding(padding);
        return this;
    }

    public Frame padding() {
        return super.getPadding();
    }

    @Override
    public SubKegiatanItemViewModel_ id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public SubKegiatanItemViewModel_ id(Number... ids) {
        super.id(ids);
        return this;
    }

    @Override
    public SubKegiatanItemViewModel_ id(long firstId, long secondId) {
        super.id(firstId, secondId);
        return this;
    }

    @Override
    public SubKegiatanItemViewModel_ id(CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public SubKegiatanItemViewModel_ id(CharSequence key1, CharSequence... keys) {
        super.id(key1, keys);
        return this;
    }

    @Override
    public SubKegiatanItemViewModel_ id(CharSequence key, long secondId) {
        super.id(key, secondId);
        return this;
    }

    @Override
    public SubKegiatanItemViewModel_ layout(
            int layoutRes) {
        // Only programmatic views are supported, so choosing a layout resource is refused
        // outright.
        throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
    }

    @Override
    public SubKegiatanItemViewModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
        super.spanSizeOverride(spanSizeOverride);
        return this;
    }

    @Override
    public SubKegiatanItemViewModel_ show() {
        super.show();
        return this;
    }

    @Override
    public SubKegiatanItemViewModel_ show(boolean show) {
        super.show(show);
        return this;
    }

    @Override
    public SubKegiatanItemViewModel_ hide() {
        super.hide();
        return this;
    }

    @Override
    protected int getDefaultLayout() {
        throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
    }

    @Override
    public SubKegiatanItemViewModel_ reset() {
        // Restores every field to its initial value: listeners and click listener null, showArrow
        // and rounded true, all attribute bits cleared and BaseItem values nulled, before the base
        // reset runs.
        onModelBoundListener_epoxyGeneratedModel = null;
        onModelUnboundListener_epoxyGeneratedModel = null;
        onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
        onModelVisibilityChangedListener_epoxyGeneratedModel = null;
        assignedAttributes_epoxyGeneratedModel.clear();
        entities = null;
        showArrow = true;
        rounded = true;
        clickListener = null;
        super.setHashedTag(null);
        super.setTag(null);
        super.setMargin(null);
        super.setPadding(null);
        super.reset();
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof SubKegiatanItemViewModel_)) return false;
        // The base comparison runs first, so any difference in BaseItem's own state already makes
        // the models unequal.
        if (!super.equals(o)) return false;
        SubKegiatanItemViewModel_ that = (SubKegiatanItemViewModel_) o;
        if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if (entities != null ? !entities.equals(that.entities) : that.entities != null) {
            return false;
        }
        if (showArrow != that.showArrow) {
            return false;
        }
        if (rounded != that.rounded) {
            return false;
        }
        // The click listener and tag are compared only by presence, which matches hashCode using 1
        // or 0 for them.
        if ((clickListener == null) != (that.clickListener == null)) {
            return false;
        }
        if (this.getHashedTag() != null ? !this.getHashedTag().equals(that.getHashedTag()) : that.getHashedTag() != null) {
            return false;
        }
        // Two models whose tag maps differ but are both non-null compare equal; hashedTag, by
        // contrast, is compared with Map.equals.
        if ((this.getTag() == null) != (that.getTag() == null)) {
            return false;
        }
        if (this.getMargin() != null ? !this.getMargin().equals(that.getMargin()) : that.getMargin() != null) {
            return false;
        }
        if (this.getPadding() != null ? !this.getPadding().equals(that.getPadding()) : that.getPadding() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Each field is folded in as result = 31 * result + part, using the same presence-only
        // rule as equals for listeners and tag, so equal models always hash equally.
        int result = super.hashCode();
        result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (entities != null ? entities.hashCode() : 0);
        result = 31 * result + (showArrow ? 1 : 0);
        result = 31 * result + (rounded ? 1 : 0);
        result = 31 * result + (clickListener != null ? 1 : 0);
        result = 31 * result + (getHashedTag() != null ? getHashedTag().hashCode() : 0);
        result = 31 * result + (getTag() != null ? 1 : 0);
        result = 31 * result + (getMargin() != null ? getMargin().hashCode() : 0);
        result = 31 * result + (getPadding() != null ? getPadding().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "SubKegiatanItemViewModel_{" +
                "entities_SubKegiatan=" + entities +
                ", showArrow_Boolean=" + showArrow +
                ", rounded_Boolean=" + rounded +
                ", clickListener_OnClickListener=" + clickListener +
                ", hashedTag=" + getHashedTag() +
                ", tag=" + getTag() +
                ", margin=" + getMargin() +
                ", padding=" + getPadding() +
                "}" + super.toString();
    }

    @Override
    protected int getViewType() {
        // A fixed 0 is returned here instead of a value from a layout resource, which this model
        // does not have.
        return 0;
    }

    @Override
    public int getSpanSize(int totalSpanCount, int position, int itemCount) {
        // Returning the total span count makes the row take a full grid row; with 3 spans it takes
        // all 3.
        return totalSpanCount;
    }
}
