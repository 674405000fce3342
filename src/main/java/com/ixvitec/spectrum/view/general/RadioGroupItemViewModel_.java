/*
 * An Epoxy model for a RadioGroupItemView that is built in code rather than from a layout
 * resource. A controller adds it once its state is set; Epoxy then creates the view with
 * buildView, pushes the state into it on bind, and passes bind, unbind and visibility events to
 * optional listeners. Each setter calls onMutation before writing, so Epoxy can detect a change
 * made after the model was added, and the checks in handlePreBind and handlePostBind report it.
 * equals and hashCode, which Epoxy uses to diff models, compare state, hashed tag, margin and
 * padding by value, but the tag and listeners only by presence.
 */
package com.ixvitec.spectrum.view.general;

import android.view.ViewGroup;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.ixvitec.spectrum.core.utils.Frame;

import java.util.BitSet;
import java.util.Map;

import kotlin.reflect.KClass;

public class RadioGroupItemViewModel_ extends BaseItem<RadioGroupItemView> implements GeneratedModel<RadioGroupItemView>, RadioGroupItemViewModelBuilder {
    private OnModelBoundListener<RadioGroupItemViewModel_, RadioGroupItemView> onModelBoundListener_epoxyGeneratedModel;
    private OnModelUnboundListener<RadioGroupItemViewModel_, RadioGroupItemView> onModelUnboundListener_epoxyGeneratedModel;
    private OnModelVisibilityStateChangedListener<RadioGroupItemViewModel_, RadioGroupItemView> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    private OnModelVisibilityChangedListener<RadioGroupItemViewModel_, RadioGroupItemView> onModelVisibilityChangedListener_epoxyGeneratedModel;
    /**
     * Bits 0 to 4 mark state, hashedTag, tag, margin and padding as set. Only bit 0 is read, in
     * addTo, and reset clears all of them.
     */
    private final BitSet assignedAttributes_epoxyGeneratedModel = new BitSet(5);
    private RadioGroupItemView.State state;

    public RadioGroupItemViewModel_() {
    }

    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        this.addWithDebugValidation(controller);
        // The check runs after the model has been added, so a model whose state was never passed
        // to state(...) fails with IllegalStateException. The state setter is the only code here
        // that sets bit 0.
        if (!this.assignedAttributes_epoxyGeneratedModel.get(0)) {
            throw new IllegalStateException("A value is required for setState");
        }
    }

    @Override
    protected RadioGroupItemView buildView(ViewGroup parent) {
        RadioGroupItemView view = new RadioGroupItemView(parent.getContext());
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the item fills the parent's width and
        // takes its height from its content.
        view.setLayoutParams(new ViewGroup.MarginLayoutParams(-1, -2));
        return view;
    }

    @Override
    public void handlePreBind(EpoxyViewHolder holder, RadioGroupItemView view, int position) {
        // Compares the model against what it was when added, catching setters called between
        // adding and binding.
        this.validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public void bind(RadioGroupItemView view) {
        super.bind(view);
        // A full bind always pushes the state, even if the view already shows an equal one.
        view.setState(this.state);
    }

    @Override
    public void bind(RadioGroupItemView view, EpoxyModel previousModel) {
        // A previous model of another class gets a full bind. Otherwise setState runs only when
        // the state differs. Two equal states skip the call, and a null state replacing a non-null
        // one still calls setState(null).
        if (!(previousModel instanceof RadioGroupItemViewModel_)) {
            this.bind(view);
        } else {
            RadioGroupItemViewModel_ that = (RadioGroupItemViewModel_)previousModel;
            super.bind(view);
            if (this.state != null) {
                if (!this.state.equals(that.state)) {
                    view.setState(this.state);
                }
            } else if (that.state != null) {
                view.setState(this.state);
            }

        }
    }

    @Override
    public void handlePostBind(RadioGroupItemView view, int position) {
        // The listener gets the adapter position. The validation after it reports a listener that
        // changed the model during the bind.
        if (this.onModelBoundListener_epoxyGeneratedModel != null) {
            this.onModelBoundListener_epoxyGeneratedModel.onModelBound(this, view, position);
        }

        this.validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public RadioGroupItemViewModel_ onBind(OnModelBoundListener<RadioGroupItemViewModel_, RadioGroupItemView> listener) {
        // onMutation has to run before the field is written, so a change made while the model is
        // added to a controller is caught before it takes effect.
        this.onMutation();
        this.onModelBoundListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void unbind(RadioGroupItemView view) {
        // The base unbind runs before the listener, which is the reverse of the visibility
        // callbacks below, where the listener runs first.
        super.unbind(view);
        if (this.onModelUnboundListener_epoxyGeneratedModel != null) {
            this.onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, view);
        }

    }

    @Override
    public RadioGroupItemViewModel_ onUnbind(OnModelUnboundListener<RadioGroupItemViewModel_, RadioGroupItemView> listener) {
        this.onMutation();
        this.onModelUnboundListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void onVisibilityStateChanged(int visibilityState, RadioGroupItemView view) {
        if (this.onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
            this.onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, view, visibilityState);
        }

        super.onVisibilityStateChanged(visibilityState, view);
    }

    @Override
    public RadioGroupItemViewModel_ onVisibilityStateChanged(OnModelVisibilityStateChangedListener<RadioGroupItemViewModel_, RadioGroupItemView> listener) {
        this.onMutation();
        this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight, int visibleWidth, RadioGroupItemView view) {
        if (this.onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
            this.onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, view, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
        }

        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, view);
    }

    @Override
    public RadioGroupItemViewModel_ onVisibilityChanged(OnModelVisibilityChangedListener<RadioGroupItemViewModel_, RadioGroupItemView> listener) {
        this.onMutation();
        this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public RadioGroupItemViewModel_ state(RadioGroupItemView.State state) {
        // A null state is rejected before the bit or field changes, so bit 0 never marks a null
        // state.
        if (state == null) {
            throw new IllegalArgumentException("state cannot be null");
        } else {
            this.assignedAttributes_epoxyGeneratedModel.set(0);
            this.onMutation();
            this.state = state;
            return this;
        }
    }

    public RadioGroupItemView.State state() {
        return this.state;
    }

    @Override
    public RadioGroupItemViewModel_ hashedTag(Map<KClass<?>, ?> hashedTag) {
        // hashedTag, tag, margin and padding are stored in BaseItem through its setters. Only the
        // bits 1 to 4 live here.
        this.assignedAttributes_epoxyGeneratedModel.set(1);
        this.onMutation();
        super.setHashedTag(hashedTag);
        return this;
    }

    public Map<KClass<?>, ?> hashedTag() {
        return super.getHashedTag();
    }

    @Override
    public RadioGroupItemViewModel_ tag(Map<KClass<?>, ?> tag) {
        this.assignedAttributes_epoxyGeneratedModel.set(2);
        this.onMutation();
        super.setTag(tag);
        return this;
    }

    public Map<KClass<?>, ?> tag() {
        return super.getTag();
    }

    @Override
    public RadioGroupItemViewModel_ margin(Frame margin) {
        this.assignedAttributes_epoxyGeneratedModel.set(3);
        this.onMutation();
        super.setMargin(margin);
        return this;
    }

    public Frame margin() {
        return super.getMargin();
    }

    @Override
    public RadioGroupItemViewModel_ padding(Frame padding) {
        this.assignedAttributes_epoxyGeneratedModel.set(4);
        this.onMutation();
        super.setPadding(padding);
        return this;
    }

    public Frame padding() {
        return super.getPadding();
    }

    @Override
    public RadioGroupItemViewModel_ id(long id) {
        // Each id overload hands the work to EpoxyModel and returns this model's own type, so
        // chained calls keep access to this class's setters.
        super.id(id);
        return this;
    }

    @Override
    public RadioGroupItemViewModel_ id(Number... ids) {
        super.id(ids);
        return this;
    }

    @Override
    public RadioGroupItemViewModel_ id(long id1, long id2) {
        super.id(id1, id2);
        return this;
    }

    @Override
    public RadioGroupItemViewModel_ id(CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public RadioGroupItemViewModel_ id(CharSequence key, CharSequence... otherKeys) {
        super.id(key, otherKeys);
        return this;
    }

    @Override
    public RadioGroupItemViewModel_ id(CharSequence key, long id) {
        super.id(key, id);
        return this;
    }

    @Override
    public RadioGroupItemViewModel_ layout(int layoutRes) {
        // buildView creates the view in code, so a layout resource id is refused instead of being
        // ignored.
        throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
    }

    @Override
    public RadioGroupItemViewModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
        super.spanSizeOverride(spanSizeCallback);
        return this;
    }

    @Override
    public RadioGroupItemViewModel_ show() {
        super.show();
        return this;
    }

    @Override
    public RadioGroupItemViewModel_ show(boolean show) {
        super.show(show);
        return this;
    }

    @Override
    public RadioGroupItemViewModel_ hide() {
        super.hide();
        return this;
    }

    @Override
    protected int getDefaultLayout() {
        throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
    }

    @Override
    public RadioGroupItemViewModel_ reset() {
        // Clears listeners, bits, state and the four BaseItem attributes before the base reset, so
        // a reused model needs its state set again before addTo passes.
        this.onModelBoundListener_epoxyGeneratedModel = null;
        this.onModelUnboundListener_epoxyGeneratedModel = null;
        this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
        this.onModelVisibilityChangedListener_epoxyGeneratedModel = null;
        this.assignedAttributes_epoxyGeneratedModel.clear();
        this.state = null;
        super.setHashedTag(null);
        super.setTag(null);
        super.setMargin(null);
        super.setPadding(null);
        super.reset();
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof RadioGroupItemViewModel_)) {
            return false;
        } else if (!super.equals(o)) {
            return false;
        } else {
            RadioGroupItemViewModel_ that = (RadioGroupItemViewModel_)o;
            // Listeners count only by whether they are set. Two models with different non-null
            // bound listeners can still be equal, so swapping a listener alone does not make the
            // diff see a change.
            if (this.onModelBoundListener_epoxyGeneratedModel == null != (that.onModelBoundListener_epoxyGeneratedModel == null)) {
                return false;
            } else if (this.onModelUnboundListener_epoxyGeneratedModel == null != (that.onModelUnboundListener_epoxyGeneratedModel == null)) {
                return false;
            } else if (this.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) {
                return false;
            } else if (this.onModelVisibilityChangedListener_epoxyGeneratedModel == null != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) {
                return false;
            } else {
                if (this.state != null) {
                    if (!this.state.equals(that.state)) {
                        return false;
                    }
                } else if (that.state != null) {
                    return false;
                }

                if (this.getHashedTag() != null) {
                    if (!this.getHashedTag().equals(that.getHashedTag())) {
                        return false;
                    }
                } else if (that.getHashedTag() != null) {
                    return false;
                }

                // Unlike hashedTag, the tag map counts only by presence, so changing its contents
                // does not make two models unequal.
                if (this.getTag() == null != (that.getTag() == null)) {
                    return false;
                } else {
                    if (this.getMargin() != null) {
                        if (!this.getMargin().equals(that.getMargin())) {
                            return false;
                        }
                    } else if (that.getMargin() != null) {
                        return false;
                    }

                    if (this.getPadding() != null) {
                        if (!this.getPadding().equals(that.getPadding())) {
                            return false;
                        }
                    } else if (that.getPadding() != null) {
                        return false;
                    }

                    return true;
                }
            }
        }
    }

    @Override
    public int hashCode() {
        // Follows equals field by field, with 1 or 0 for the listeners and tag and value hashes
        // for the rest. Each step multiplies by 31, so the field order changes the result.
        int result = super.hashCode();
        result = 31 * result + (this.onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (this.onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (this.onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (this.onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (this.state != null ? this.state.hashCode() : 0);
        result = 31 * result + (this.getHashedTag() != null ? this.getHashedTag().hashCode() : 0);
        result = 31 * result + (this.getTag() != null ? 1 : 0);
        result = 31 * result + (this.getMargin() != null ? this.getMargin().hashCode() : 0);
        result = 31 * result + (this.getPadding() != null ? this.getPadding().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "RadioGroupItemViewModel_{state_State=" + this.state + ", hashedTag=" + this.getHashedTag() + ", tag=" + this.getTag() + ", margin=" + this.getMargin() + ", padding=" + this.getPadding() + "}" + super.toString();
    }

    @Override
    public int getSpanSize(int spanCount, int position, int totalSpanSize) {
        // Returning the full spanCount makes the item take a whole row in a grid layout.
        return spanCount;
    }

    @Override
    protected int getViewType() {
        return 0;
    }
}
