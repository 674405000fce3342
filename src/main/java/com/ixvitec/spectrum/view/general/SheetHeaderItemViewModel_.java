/*
 * Epoxy model that builds a SheetHeaderItemView in code and pushes a required
 * SheetHeaderItemView.State into it on bind. The fluent setters record each assigned attribute in
 * a bit set and call onMutation, so changes made after the model is added can be caught. addTo
 * then insists that state was set. When a previous model of the same class is bound to the view,
 * setState runs only if the state differs. Optional bound, unbound and visibility listeners run
 * around the BaseItem behaviour. equals and hashCode compare state, hashed tag, margin and padding
 * by value, but tag and listeners only by presence.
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

public class SheetHeaderItemViewModel_ extends BaseItem<SheetHeaderItemView>
		implements
		GeneratedModel<SheetHeaderItemView>,
		SheetHeaderItemViewModelBuilder {
	private OnModelBoundListener<SheetHeaderItemViewModel_, SheetHeaderItemView> onModelBoundListener_epoxyGeneratedModel;
	private OnModelUnboundListener<SheetHeaderItemViewModel_, SheetHeaderItemView> onModelUnboundListener_epoxyGeneratedModel;
	private OnModelVisibilityStateChangedListener<SheetHeaderItemViewModel_, SheetHeaderItemView> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
	private OnModelVisibilityChangedListener<SheetHeaderItemViewModel_, SheetHeaderItemView> onModelVisibilityChangedListener_epoxyGeneratedModel;
	/**
	 * One bit per attribute: 0 state, 1 hashedTag, 2 tag, 3 margin, 4 padding; addTo reads only
	 * bit 0.
	 */
	private final BitSet assignedAttributes_epoxyGeneratedModel = new BitSet(5);
	private SheetHeaderItemView.State state_State;

	public SheetHeaderItemViewModel_() {
		super();
	}

	@Override
	public void addTo(EpoxyController controller) {
		super.addTo(controller);
		addWithDebugValidation(controller);
		// This check runs after the model has been handed to the controller, so a missing state
		// fails as the add is attempted; reset clears the bit, so a reset model needs state again.
		if (!assignedAttributes_epoxyGeneratedModel.get(0)) {
			throw new IllegalStateException("A value is required for setState");
		}
	}

	@Override
	protected SheetHeaderItemView buildView(ViewGroup parent) {
		SheetHeaderItemView view = new SheetHeaderItemView(parent.getContext());
		// MarginLayoutParams rather than plain LayoutParams so that margins can be applied to the
		// view; it fills the parent's width and wraps its height.
		view.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return view;
	}

	@Override
	public void handlePreBind(final EpoxyViewHolder holder,
			final SheetHeaderItemView object, final int position) {
		// Throws if a setter was called between addTo and this bind.
		validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
	}

	@Override
	public void bind(SheetHeaderItemView object) {
		super.bind(object);
		object.setState(state_State);
	}

	@Override
	public void bind(SheetHeaderItemView object, EpoxyModel previousModel) {
		// With no previous model of this class there is nothing to diff against, so a full bind is
		// done.
		if (!(previousModel instanceof SheetHeaderItemViewModel_)) {
			bind(object);
			return;
		}
		SheetHeaderItemViewModel_ that = (SheetHeaderItemViewModel_) previousModel;
		super.bind(object);
		// Null-safe comparison, so setState is skipped when both states are equal or both null:
		// rebinding with an equal State leaves the view untouched, while super.bind still runs
		// every time.
		if (state_State != null ? !state_State.equals(that.state_State) : that.state_State != null) {
			object.setState(state_State);
		}
	}

	@Override
	public void handlePostBind(final SheetHeaderItemView object,
			final int position) {
		if (onModelBoundListener_epoxyGeneratedModel != null) {
			// The listener runs before the check below, so a listener that changes this model is
			// reported as a change during bind.
			onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
		}
		validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
	}

	@Override
	public SheetHeaderItemViewModel_ onBind(
			OnModelBoundListener<SheetHeaderItemViewModel_, SheetHeaderItemView> listener) {
		// Setting a listener counts as a mutation because listener presence takes part in equals
		// and hashCode.
		onMutation();
		this.onModelBoundListener_epoxyGeneratedModel = listener;
		return this;
	}

	@Override
	public void unbind(SheetHeaderItemView object) {
		super.unbind(object);
		if (onModelUnboundListener_epoxyGeneratedModel != null) {
			onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
		}
	}

	@Override
	public SheetHeaderItemViewModel_ onUnbind(
			OnModelUnboundListener<SheetHeaderItemViewModel_, SheetHeaderItemView> listener) {
		onMutation();
		this.onModelUnboundListener_epoxyGeneratedModel = listener;
		return this;
	}

	@Override
	public void onVisibilityStateChanged(int visibilityState,
			SheetHeaderItemView object) {
		// The listener is told before BaseItem handles the change, and it receives this model and
		// the view.
		if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
			onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
		}
		super.onVisibilityStateChanged(visibilityState, object);
	}

	@Override
	public SheetHeaderItemViewModel_ onVisibilityStateChanged(
			OnModelVisibilityStateChangedListener<SheetHeaderItemViewModel_, SheetHeaderItemView> listener) {
		onMutation();
		this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
		return this;
	}

	@Override
	public void onVisibilityChanged(float percentVisibleHeight,
			float percentVisibleWidth, int visibleHeight, int visibleWidth,
			SheetHeaderItemView object) {
		if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
			onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
		}
		super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
	}

	@Override
	public SheetHeaderItemViewModel_ onVisibilityChanged(
			OnModelVisibilityChangedListener<SheetHeaderItemViewModel_, SheetHeaderItemView> listener) {
		onMutation();
		this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
		return this;
	}

	@Override
	public SheetHeaderItemViewModel_ state(SheetHeaderItemView.State state) {
		// A null state is rejected, so state_State is null only before the first assignment or
		// after reset.
		if (state == null) {
			throw new IllegalArgumentException("state cannot be null");
		}
		// Setting bit 0 is what lets addTo's required-state check pass.
		assignedAttributes_epoxyGeneratedModel.set(0);
		onMutation();
		this.state_State = state;
		return this;
	}

	public SheetHeaderItemView.State state() {
		return state_State;
	}

	@Override
	public SheetHeaderItemViewModel_ hashedTag(Map<KClass<?>, ?> hashedTag) {
		// Stored in BaseItem; unlike tag, hashedTag is compared by value in equals.
		assignedAttributes_epoxyGeneratedModel.set(1);
		onMutation();
		super.setHashedTag(hashedTag);
		return this;
	}

	public Map<KClass<?>, ?> hashedTag() {
		return super.getHashedTag();
	}

	@Override
	public SheetHeaderItemViewModel_ tag(Map<KClass<?>, ?> tag) {
		// tag counts only by presence in equals and hashCode, so two models whose tags differ only
		// in content are equal.
		assignedAttributes_epoxyGeneratedModel.set(2);
		onMutation();
		super.setTag(tag);
		return this;
	}

	public Map<KClass<?>, ?> tag() {
		return super.getTag();
	}

	@Override
	public SheetHeaderItemViewModel_ margin(Frame margin) {
		// Stored in BaseItem and compared with Frame.equals in equals, so a changed margin makes
		// the model unequal to its predecessor.
		assignedAttributes_epoxyGeneratedModel.set(3);
		onMutation();
		super.setMargin(margin);
		return this;
	}

	public Frame margin() {
		return super.getMargin();
	}

	@Override
	public SheetHeaderItemViewModel_ padding(Frame padding) {
		assignedAttributes_epoxyGeneratedModel.set(4);
		onMutation();
		super.setPadding(padding);
		return this;
	}

	public Frame padding() {
		return super.getPadding();
	}

	@Override
	public SheetHeaderItemViewModel_ id(long id) {
		super.id(id);
		return this;
	}

	@Override
	public SheetHeaderItemViewModel_ id(Number... ids) {
		super.id(ids);
		return this;
	}

	@Override
	public SheetHeaderItemViewModel_ id(long id1, long id2) {
		super.id(id1, id2);
		return this;
	}

	@Override
	public SheetHeaderItemViewModel_ id(CharSequence key) {
		super.id(key);
		return this;
	}

	@Override
	public SheetHeaderItemViewModel_ id(CharSequence key1, CharSequence... keys2) {
		super.id(key1, keys2);
		return this;
	}

	@Override
	public SheetHeaderItemViewModel_ id(CharSequence key, long id2) {
		super.id(key, id2);
		return this;
	}

	@Override
	public SheetHeaderItemViewModel_ layout(int layoutRes) {
		// The view comes from buildView, so a layout resource has no use here.
		throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
	}

	@Override
	public SheetHeaderItemViewModel_ spanSizeOverride(
			EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
		super.spanSizeOverride(spanSizeCallback);
		return this;
	}

	@Override
	public SheetHeaderItemViewModel_ show() {
		super.show();
		return this;
	}

	@Override
	public SheetHeaderItemViewModel_ show(boolean show) {
		super.show(show);
		return this;
	}

	@Override
	public SheetHeaderItemViewModel_ hide() {
		super.hide();
		return this;
	}

	@Override
	public int getSpanSize(int totalSpanCount, int position, int itemCount) {
		// Always takes the whole row: with 3 grid columns it returns 3 for any position.
		return totalSpanCount;
	}

	@Override
	protected int getDefaultLayout() {
		throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
	}

	@Override
	protected int getViewType() {
		// Fixed at 0 instead of a layout resource id, which getDefaultLayout refuses to supply.
		return 0;
	}

	@Override
	public SheetHeaderItemViewModel_ reset() {
		// Clears the listeners, the assignment bits and every attribute, then runs the EpoxyModel
		// reset, leaving the model as if newly constructed.
		onModelBoundListener_epoxyGeneratedModel = null;
		onModelUnboundListener_epoxyGeneratedModel = null;
		onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
		onModelVisibilityChangedListener_epoxyGeneratedModel = null;
		assignedAttributes_epoxyGeneratedModel.clear();
		state_State = null;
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
		if (!(o instanceof SheetHeaderItemViewModel_)) return false;
		if (!super.equals(o)) return false;
		SheetHeaderItemViewModel_ that = (SheetHeaderItemViewModel_) o;
		// Listeners are compared by presence only: two models with different non-null listeners of
		// the same kinds still count as equal.
		if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) return false;
		if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) return false;
		if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) return false;
		if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) return false;
		if (state_State != null ? !state_State.equals(that.state_State) : that.state_State != null) return false;
		if (getHashedTag() != null ? !getHashedTag().equals(that.getHashedTag()) : that.getHashedTag() != null) return false;
		if ((getTag() == null) != (that.getTag() == null)) return false;
		if (getMargin() != null ? !getMargin().equals(that.getMargin()) : that.getMargin() != null) return false;
		if (getPadding() != null ? !getPadding().equals(that.getPadding()) : that.getPadding() != null) return false;
		return true;
	}

	@Override
	public int hashCode() {
		int result = super.hashCode();
		// Mirrors equals: presence-only fields add 1 or 0, so equal models always produce equal
		// hash codes.
		result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
		result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
		result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
		result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
		result = 31 * result + (state_State != null ? state_State.hashCode() : 0);
		result = 31 * result + (getHashedTag() != null ? getHashedTag().hashCode() : 0);
		result = 31 * result + (getTag() != null ? 1 : 0);
		result = 31 * result + (getMargin() != null ? getMargin().hashCode() : 0);
		result = 31 * result + (getPadding() != null ? getPadding().hashCode() : 0);
		return result;
	}

	@Override
	public String toString() {
		// Listeners are left out; the BaseItem representation is appended after the closing brace.
		return "SheetHeaderItemViewModel_{" +
			"state_State=" + state_State +
			", hashedTag=" + getHashedTag() +
			", tag=" + getTag() +
			", margin=" + getMargin() +
			", padding=" + getPadding() +
			"}" + super.toString();
	}
}
