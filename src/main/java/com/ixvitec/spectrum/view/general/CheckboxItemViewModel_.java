/*
 * Describes a list item for the Epoxy library that builds a CheckboxItemView in code and pushes
 * its State into the view on bind. The item also holds an optional tag, hashed tag, margin and
 * padding. Every setter records its attribute in assignedAttributes and calls onMutation before
 * changing anything, then returns this so calls can chain. addTo rejects the model if state was
 * never given. Binding against a previous model of the same type skips setState when the state is
 * unchanged. The four optional listeners fire around bind, unbind and visibility events.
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

public class CheckboxItemViewModel_ extends BaseItem<CheckboxItemView>
    implements GeneratedModel<CheckboxItemView>, CheckboxItemViewModelBuilder {
  private OnModelBoundListener<CheckboxItemViewModel_, CheckboxItemView> onModelBoundListener;

  private OnModelUnboundListener<CheckboxItemViewModel_, CheckboxItemView> onModelUnboundListener;

  private OnModelVisibilityStateChangedListener<CheckboxItemViewModel_, CheckboxItemView> onModelVisibilityStateChangedListener;

  private OnModelVisibilityChangedListener<CheckboxItemViewModel_, CheckboxItemView> onModelVisibilityChangedListener;

  /**
   * Holds one bit per settable attribute: 0 state, 1 hashedTag, 2 tag, 3 margin, 4 padding. Only
   * bit 0 is ever read, in addTo, and reset clears all of them.
   */
  private final BitSet assignedAttributes = new BitSet(5);

  private CheckboxItemView.State state;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
    // Bit 0 is set only by state(), so a model added without a state throws here. The add calls
    // above have already run by the time this check happens.
    if (!assignedAttributes.get(0)) {
      throw new IllegalStateException("A value is required for setState");
    }
  }

  @Override
  protected CheckboxItemView buildView(ViewGroup parent) {
    // No layout resource is involved: the view is created from the parent's context, spans the
    // full width and takes its content's height.
    CheckboxItemView view = new CheckboxItemView(parent.getContext());
    view.setLayoutParams(new ViewGroup.MarginLayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return view;
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, CheckboxItemView view, final int position) {
    // Pairs with the check in handlePostBind, so any change to the model between adding and
    // binding is caught before the view is touched.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void bind(CheckboxItemView view) {
    super.bind(view);
    view.setState(state);
  }

  @Override
  public void bind(CheckboxItemView view, EpoxyModel previousModel) {
    // A previous model of another type gives nothing to diff against, so the full bind path runs
    // and always sets the state.
    if (!(previousModel instanceof CheckboxItemViewModel_)) {
      bind(view);
      return;
    }
    CheckboxItemViewModel_ that = (CheckboxItemViewModel_) previousModel;
    super.bind(view);
    // Pushes the state only when it differs. For example, rebinding after only the padding changed
    // leaves the view's state untouched, while super.bind still runs in both cases.
    if (state != null ? !state.equals(that.state) : that.state != null) {
      view.setState(state);
    }
  }

  @Override
  public void handlePostBind(CheckboxItemView view, int position) {
    if (onModelBoundListener != null) {
      onModelBoundListener.onModelBound(this, view, position);
    }
    // The check runs after the bound listener, so a listener that edits this model during binding
    // is also caught.
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public CheckboxItemViewModel_ onBind(
      OnModelBoundListener<CheckboxItemViewModel_, CheckboxItemView> listener) {
    // Each listener setter calls onMutation before storing, so the model can refuse edits once it
    // belongs to a controller.
    onMutation();
    this.onModelBoundListener = listener;
    return this;
  }

  @Override
  public void unbind(CheckboxItemView view) {
    super.unbind(view);
    if (onModelUnboundListener != null) {
      onModelUnboundListener.onModelUnbound(this, view);
    }
  }

  @Override
  public CheckboxItemViewModel_ onUnbind(
      OnModelUnboundListener<CheckboxItemViewModel_, CheckboxItemView> listener) {
    onMutation();
    this.onModelUnboundListener = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, CheckboxItemView view) {
    // The model's own listener is notified before the base class handles the visibility state.
    if (onModelVisibilityStateChangedListener != null) {
      onModelVisibilityStateChangedListener.onVisibilityStateChanged(this, view, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, view);
  }

  @Override
  public CheckboxItemViewModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<CheckboxItemViewModel_, CheckboxItemView> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, CheckboxItemView view) {
    if (onModelVisibilityChangedListener != null) {
      onModelVisibilityChangedListener.onVisibilityChanged(this, view, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, view);
  }

  @Override
  public CheckboxItemViewModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<CheckboxItemViewModel_, CheckboxItemView> listener) {
    onMutation();
    this.onModelVisibilityChangedListener = listener;
    return this;
  }

  @Override
  public CheckboxItemViewModel_ state(CheckboxItemView.State state) {
    // A null state is rejected before bit 0 is set, so a failed call leaves the model still
    // counted as missing its state.
    if (state == null) {
      throw new IllegalArgumentException("state cannot be null");
    }
    assignedAttributes.set(0);
    onMutation();
    this.state = state;
    return this;
  }

  public CheckboxItemView.State state() {
    return state;
  }

  @Override
  public CheckboxItemViewModel_ hashedTag(Map<KClass<?>, ? extends Object> hashedTag) {
    assignedAttributes.set(1);
    onMutation();
    super.setHashedTag(hashedTag);
    return this;
  }

  public Map<KClass<?>, ? extends Object> hashedTag() {
    return super.getHashedTag();
  }

  @Override
  public CheckboxItemViewModel_ tag(Map<KClass<?>, ? extends Object> tag) {
    assignedAttributes.set(2);
    onMutation();
    super.setTag(tag);
    return this;
  }

  public Map<KClass<?>, ? extends Object> tag() {
    return super.getTag();
  }

  @Override
  public CheckboxItemViewModel_ margin(Frame margin) {
    assignedAttributes.set(3);
    onMutation();
    super.setMargin(margin);
    return this;
  }

  public Frame margin() {
    return super.getMargin();
  }

  @Override
  public CheckboxItemViewModel_ padding(Frame padding) {
    assignedAttributes.set(4);
    onMutation();
    super.setPadding(padding);
    return this;
  }

  public Frame padding() {
    return super.getPadding();
  }

  @Override
  public CheckboxItemViewModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public CheckboxItemViewModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public CheckboxItemViewModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public CheckboxItemViewModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public CheckboxItemViewModel_ id(CharSequence key1, CharSequence... key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public CheckboxItemViewModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public CheckboxItemViewModel_ layout(int layoutRes) {
    // Always throws, because buildView creates the view in code and no layout resource is used.
    throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
  }

  @Override
  public CheckboxItemViewModel_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public CheckboxItemViewModel_ show() {
    super.show();
    return this;
  }

  @Override
  public CheckboxItemViewModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public CheckboxItemViewModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected int getViewType() {
    return 0;
  }

  @Override
  protected int getDefaultLayout() {
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    // Always fills the whole row. In a 3-span grid it returns 3 whatever the position or item
    // count.
    return totalSpanCount;
  }

  @Override
  public CheckboxItemViewModel_ reset() {
    // Clears every listener, bit and attribute here before super.reset runs, leaving the model as
    // if freshly constructed.
    onModelBoundListener = null;
    onModelUnboundListener = null;
    onModelVisibilityStateChangedListener = null;
    onModelVisibilityChangedListener = null;
    assignedAttributes.clear();
    state = null;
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
    if (!(o instanceof CheckboxItemViewModel_)) return false;
    if (!super.equals(o)) return false;
    CheckboxItemViewModel_ that = (CheckboxItemViewModel_) o;
    // Listeners are compared only by presence. Two models with different non-null bound listeners
    // are still equal, so swapping a listener alone never counts as a change.
    if ((onModelBoundListener == null) != (that.onModelBoundListener == null)) return false;
    if ((onModelUnboundListener == null) != (that.onModelUnboundListener == null)) return false;
    if ((onModelVisibilityStateChangedListener == null) != (that.onModelVisibilityStateChangedListener == null)) return false;
    if ((onModelVisibilityChangedListener == null) != (that.onModelVisibilityChangedListener == null)) return false;
    if (state != null ? !state.equals(that.state) : that.state != null) return false;
    if (getHashedTag() != null ? !getHashedTag().equals(that.getHashedTag()) : that.getHashedTag() != null) return false;
    // tag is compared only by null-ness, unlike hashedTag, which is compared by content. Two
    // different non-null tag maps therefore count as equal.
    if ((getTag() == null) != (that.getTag() == null)) return false;
    if (getMargin() != null ? !getMargin().equals(that.getMargin()) : that.getMargin() != null) return false;
    if (getPadding() != null ? !getPadding().equals(that.getPadding()) : that.getPadding() != null) return false;
    return true;
  }

  @Override
  public int hashCode() {
    // Mirrors equals: each listener and tag adds only 1 or 0, so models that equals treats as the
    // same also hash the same.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener != null ? 1 : 0);
    result = 31 * result + (state != null ? state.hashCode() : 0);
    result = 31 * result + (getHashedTag() != null ? getHashedTag().hashCode() : 0);
    result = 31 * result + (getTag() != null ? 1 : 0);
    result = 31 * result + (getMargin() != null ? getMargin().hashCode() : 0);
    result = 31 * result + (getPadding() != null ? getPadding().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // Lists this model's attributes first and then appends the base class's own string.
    return "CheckboxItemViewModel_{"
        + "state_State=" + state
        + ", hashedTag=" + getHashedTag()
        + ", tag=" + getTag()
        + ", margin=" + getMargin()
        + ", padding=" + getPadding()
        + "}"
        + super.toString();
  }
}
