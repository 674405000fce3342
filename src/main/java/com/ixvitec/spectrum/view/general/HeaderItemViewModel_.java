/*
 * An Epoxy model that builds a full-width HeaderItemView in code and pushes a required
 * HeaderItemView.State into it on bind, along with optional hashedTag, tag, margin and padding
 * held by BaseItem. Each setter records its attribute in a bit set and calls onMutation before
 * changing a field, and addTo rejects a model whose state was never set. Binding against a
 * previous model of the same class calls setState only when the state differs. equals and hashCode
 * compare state, hashedTag, margin and padding by value, but compare the tag and the four
 * listeners only by whether they are null. The listeners fire from handlePostBind, unbind and the
 * visibility callbacks, and reset nulls every field and clears the bit set.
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

public class HeaderItemViewModel_ extends BaseItem<HeaderItemView> implements GeneratedModel<HeaderItemView>, HeaderItemViewModelBuilder {
  private OnModelBoundListener<HeaderItemViewModel_, HeaderItemView> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<HeaderItemViewModel_, HeaderItemView> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<HeaderItemViewModel_, HeaderItemView> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<HeaderItemViewModel_, HeaderItemView> onModelVisibilityChangedListener_epoxyGeneratedModel;

  /**
   * Each attribute setter sets one bit: 0 state, 1 hashedTag, 2 tag, 3 margin, 4 padding. Only bit
   * 0 is ever read, in addTo, and the 5 is just the initial size.
   */
  private final BitSet assignedAttributes_epoxyGeneratedModel = new BitSet(5);

  private HeaderItemView.State state_State;

  /**
   * This variant of addTo will validate that state is set before adding the model to the model view
   */
  @Override
  public void addTo(EpoxyController controller) {
    // Bit 0 is set only by state(...) and cleared by reset(), so a model that was reset must be
    // given a state again before it can be added.
    super.addTo(controller);
    addWithDebugValidation(controller);
    if (!assignedAttributes_epoxyGeneratedModel.get(0)) {
      throw new IllegalStateException("A value is required for setState");
    }
  }

  @Override
  protected HeaderItemView buildView(ViewGroup parent) {
    HeaderItemView v = new HeaderItemView(parent.getContext());
    // The view fills the parent's width and takes its own height; the layout params are set here
    // because no layout resource is used.
    v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return v;
  }

  @Override
  @SuppressWarnings({
      "unchecked",
      "deprecation"
  })
  public void handlePreBind(final EpoxyViewHolder holder, final HeaderItemView view,
      final int position) {
    // This compares the model against what it held when it was added, so any setter called after
    // addTo fails here, before the view is bound.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void bind(HeaderItemView object) {
    super.bind(object);
    // addTo guarantees state was set, and state(...) rejects null, so a non-null State reaches the
    // view.
    object.setState(state_State);
  }

  @Override
  public void bind(HeaderItemView object, EpoxyModel previousModel) {
    // A previous model of another class gives nothing to diff against, so a full bind runs.
    if (!(previousModel instanceof HeaderItemViewModel_)) {
      bind(object);
      return;
    }
    HeaderItemViewModel_ that = (HeaderItemViewModel_) previousModel;
    // super.bind always runs, and only the state is diffed. For example, if the old and new State
    // are equal by equals, setState is skipped and the view keeps its current content.
    super.bind(object);
    // This is a null-safe "not equal": true when exactly one side is null, or when both are set
    // and equals is false.
    if ((state_State != null ? !state_State.equals(that.state_State) : that.state_State != null)) {
      object.setState(state_State);
    }
  }

  @Override
  @SuppressWarnings({
      "unchecked",
      "deprecation"
  })
  public void handlePostBind(final HeaderItemView object, final int position) {
    // The listener runs before the second validation, so a listener that changes this model makes
    // that check fail with "changed during the bind call".
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public HeaderItemViewModel_ onBind(
      OnModelBoundListener<HeaderItemViewModel_, HeaderItemView> listener) {
    // onMutation runs before the field changes, so the same add/bind validation covers the
    // listener setters as well as the attributes.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  @SuppressWarnings({
      "unchecked",
      "deprecation"
  })
  public void unbind(HeaderItemView object) {
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public HeaderItemViewModel_ onUnbind(
      OnModelUnboundListener<HeaderItemViewModel_, HeaderItemView> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  @SuppressWarnings({
      "unchecked",
      "deprecation"
  })
  public void onVisibilityStateChanged(int visibilityState, HeaderItemView object) {
    // The registered listener is told first, and the base handling runs afterwards.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public HeaderItemViewModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<HeaderItemViewModel_, HeaderItemView> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  @SuppressWarnings({
      "unchecked",
      "deprecation"
  })
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, HeaderItemView object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public HeaderItemViewModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<HeaderItemViewModel_, HeaderItemView> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  public HeaderItemView.State state() {
    return state_State;
  }

  @Override
  public HeaderItemViewModel_ state(HeaderItemView.State state) {
    // Null is refused, so once bit 0 is set the stored state is never null unless reset() runs.
    if (state == null) {
      throw new IllegalArgumentException("state cannot be null");
    }
    assignedAttributes_epoxyGeneratedModel.set(0);
    onMutation();
    this.state_State = state;
    return this;
  }

  public Map<KClass<?>, ?> hashedTag() {
    // The attribute values live in BaseItem; this getter and the ones below only read them back
    // through the base class.
    return super.getHashedTag();
  }

  @Override
  public HeaderItemViewModel_ hashedTag(Map<KClass<?>, ?> hashedTag) {
    assignedAttributes_epoxyGeneratedModel.set(1);
    onMutation();
    super.setHashedTag(hashedTag);
    return this;
  }

  public Map<KClass<?>, ?> tag() {
    return super.getTag();
  }

  @Override
  public HeaderItemViewModel_ tag(Map<KClass<?>, ?> tag) {
    assignedAttributes_epoxyGeneratedModel.set(2);
    onMutation();
    super.setTag(tag);
    return this;
  }

  public Frame margin() {
    return super.getMargin();
  }

  @Override
  public HeaderItemViewModel_ margin(Frame margin) {
    assignedAttributes_epoxyGeneratedModel.set(3);
    onMutation();
    super.setMargin(margin);
    return this;
  }

  public Frame padding() {
    return super.getPadding();
  }

  @Override
  public HeaderItemViewModel_ padding(Frame padding) {
    assignedAttributes_epoxyGeneratedModel.set(4);
    onMutation();
    super.setPadding(padding);
    return this;
  }

  @Override
  public HeaderItemViewModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public HeaderItemViewModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public HeaderItemViewModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public HeaderItemViewModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public HeaderItemViewModel_ id(CharSequence key1, CharSequence... keys) {
    super.id(key1, keys);
    return this;
  }

  @Override
  public HeaderItemViewModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  protected int getDefaultLayout() {
    // The view comes from buildView, so both the layout lookup and the layout(...) setter throw
    // rather than return a resource.
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public HeaderItemViewModel_ layout(int layoutRes) {
    throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
  }

  @Override
  public HeaderItemViewModel_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public HeaderItemViewModel_ show() {
    super.show();
    return this;
  }

  @Override
  public HeaderItemViewModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public HeaderItemViewModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  public HeaderItemViewModel_ reset() {
    // reset drops the listeners, the assignment bits and every attribute, so the same rule applies
    // after it: state(...) must be called again before addTo.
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
    if (!(o instanceof HeaderItemViewModel_)) return false;
    if (!super.equals(o)) return false;
    HeaderItemViewModel_ that = (HeaderItemViewModel_) o;
    // Listeners are compared only by whether they are present. Two models that differ just in
    // which listener object they hold count as equal, so swapping one listener for another is not
    // seen as a change.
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
    if ((state_State != null ? !state_State.equals(that.state_State) : that.state_State != null)) {
      return false;
    }
    if ((getHashedTag() != null ? !getHashedTag().equals(that.getHashedTag()) : that.getHashedTag() != null)) {
      return false;
    }
    // The tag is also compared only by presence, unlike hashedTag, margin and padding, which use
    // equals.
    if ((getTag() == null) != (that.getTag() == null)) {
      return false;
    }
    if ((getMargin() != null ? !getMargin().equals(that.getMargin()) : that.getMargin() != null)) {
      return false;
    }
    if ((getPadding() != null ? !getPadding().equals(that.getPadding()) : that.getPadding() != null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Each field is folded in with the usual 31 multiplier. Listeners and the tag add 1 or 0 for
    // present or absent, matching how equals treats them, so equal models give equal hashes.
    int _result = super.hashCode();
    _result = 31 * _result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (state_State != null ? state_State.hashCode() : 0);
    _result = 31 * _result + (getHashedTag() != null ? getHashedTag().hashCode() : 0);
    _result = 31 * _result + (getTag() != null ? 1 : 0);
    _result = 31 * _result + (getMargin() != null ? getMargin().hashCode() : 0);
    _result = 31 * _result + (getPadding() != null ? getPadding().hashCode() : 0);
    return _result;
  }

  @Override
  public String toString() {
    return "HeaderItemViewModel_{" +
        "state_State=" + state_State +
        ", hashedTag=" + getHashedTag() +
        ", tag=" + getTag() +
        ", margin=" + getMargin() +
        ", padding=" + getPadding() +
        "}" + super.toString();
  }

  @Override
  public int getSpanSize(int spanCount, int position, int itemCount) {
    // The span size is the whole span count, so the header takes a full row; in a 3-column grid
    // this returns 3 whatever the position.
    return spanCount;
  }

  @Override
  protected int getViewType() {
    return 0;
  }
}
