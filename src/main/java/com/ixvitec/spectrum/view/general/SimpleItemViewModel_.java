/*
 * Wraps a SimpleItemView in a list model: the fluent setters record the item's state, tags, margin
 * and padding on the model, and when the list shows the item the view is built in code, the state
 * is pushed into it, and bind, unbind and visibility events are passed on to optional listeners.
 * Each setter calls onMutation before it writes, so a change made after the model was added to a
 * controller can be caught by the pre- and post-bind checks. A state must be set before addTo, or
 * adding throws. equals and hashCode decide whether two models count as the same content,
 * comparing some fields by value and others only by presence.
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

public class SimpleItemViewModel_ extends BaseItem<SimpleItemView>
    implements GeneratedModel<SimpleItemView>, SimpleItemViewModelBuilder {
  private OnModelBoundListener<SimpleItemViewModel_, SimpleItemView> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<SimpleItemViewModel_, SimpleItemView> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<SimpleItemViewModel_, SimpleItemView> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<SimpleItemViewModel_, SimpleItemView> onModelVisibilityChangedListener_epoxyGeneratedModel;

  /**
   * One bit per attribute set through this class: 0 state, 1 hashedTag, 2 tag, 3 margin, 4
   * padding; only bit 0 is read, in addTo, and reset clears them all.
   */
  private final BitSet assignedAttributes_epoxyGeneratedModel = new BitSet(5);

  /**
   * Held until bind; state() refuses null, so once it has been set this stays non-null until
   * reset.
   */
  private SimpleItemView.State state_State;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
    // This check runs after super.addTo and addWithDebugValidation have already run, so a model
    // with no state throws only once those steps are done.
    if (!assignedAttributes_epoxyGeneratedModel.get(0)) {
      throw new IllegalStateException("A value is required for setState");
    }
  }

  @Override
  protected SimpleItemView buildView(ViewGroup parent) {
    // The view is created from the parent's context with no layout resource; it fills the parent's
    // width and wraps its content height, and MarginLayoutParams lets margins be set on it later.
    SimpleItemView v = new SimpleItemView(parent.getContext());
    v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return v;
  }

  @Override
  public void handlePreBind(EpoxyViewHolder epoxyHolder_epoxyGeneratedModel,
      final SimpleItemView view_epoxyGeneratedModel, final int position) {
    // Checks the model against what it was when added, so a setter call made between add and bind
    // is reported with this message.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void bind(SimpleItemView view_epoxyGeneratedModel) {
    // The base bind runs first, so whatever it applies is in place before setState.
    super.bind(view_epoxyGeneratedModel);
    view_epoxyGeneratedModel.setState(state_State);
  }

  @Override
  public void bind(SimpleItemView view_epoxyGeneratedModel, EpoxyModel previousModel_epoxyGeneratedModel) {
    // Diff bind: if the previous model is of another class nothing can be compared and a full bind
    // is done; otherwise the base attributes are bound again but setState is called only when the
    // states differ by equals, e.g. an old and a new state that are equal skip setState.
    if (!(previousModel_epoxyGeneratedModel instanceof SimpleItemViewModel_)) {
      bind(view_epoxyGeneratedModel);
      return;
    }
    SimpleItemViewModel_ that = (SimpleItemViewModel_) previousModel_epoxyGeneratedModel;
    super.bind(view_epoxyGeneratedModel);
    if ((state_State != null ? !state_State.equals(that.state_State) : that.state_State != null)) {
      view_epoxyGeneratedModel.setState(state_State);
    }
  }

  @Override
  public void handlePostBind(final SimpleItemView object, int position) {
    // The bound listener runs before the check, so a change the listener makes to the model falls
    // inside what the check sees.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public SimpleItemViewModel_ onBind(
      OnModelBoundListener<SimpleItemViewModel_, SimpleItemView> listener) {
    // onMutation runs before the field is written, so a model that is already added is checked
    // before it changes; every setter in this class keeps this order.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(SimpleItemView object) {
    // The base unbind runs before the listener here, while the two visibility methods below notify
    // their listener before calling the base.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public SimpleItemViewModel_ onUnbind(
      OnModelUnboundListener<SimpleItemViewModel_, SimpleItemView> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, SimpleItemView object) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public SimpleItemViewModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<SimpleItemViewModel_, SimpleItemView> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, SimpleItemView object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public SimpleItemViewModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<SimpleItemViewModel_, SimpleItemView> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public SimpleItemViewModel_ state(SimpleItemView.State state) {
    // Because null is refused, the null branches in bind and equals only apply before state is
    // first set or after reset.
    if (state == null) {
      throw new IllegalArgumentException("state cannot be null");
    }
    assignedAttributes_epoxyGeneratedModel.set(0);
    onMutation();
    this.state_State = state;
    return this;
  }

  public SimpleItemView.State state() {
    return state_State;
  }

  @Override
  public SimpleItemViewModel_ hashedTag(Map<KClass<?>, ?> hashedTag) {
    // Unlike state, hashedTag, tag, margin and padding accept null, and their bits are set but
    // never read in this class.
    assignedAttributes_epoxyGeneratedModel.set(1);
    onMutation();
    super.setHashedTag(hashedTag);
    return this;
  }

  public Map<KClass<?>, ?> hashedTag() {
    return super.getHashedTag();
  }

  @Override
  public SimpleItemViewModel_ tag(Map<KClass<?>, ?> tag) {
    assignedAttributes_epoxyGeneratedModel.set(2);
    onMutation();
    super.setTag(tag);
    return this;
  }

  public Map<KClass<?>, ?> tag() {
    return super.getTag();
  }

  @Override
  public SimpleItemViewModel_ margin(Frame margin) {
    assignedAttributes_epoxyGeneratedModel.set(3);
    onMutation();
    super.setMargin(margin);
    return this;
  }

  public Frame margin() {
    return super.getMargin();
  }

  @Override
  public SimpleItemViewModel_ padding(Frame padding) {
    assignedAttributes_epoxyGeneratedModel.set(4);
    onMutation();
    super.setPadding(padding);
    return this;
  }

  public Frame padding() {
    return super.getPadding();
  }

  @Override
  public SimpleItemViewModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public SimpleItemViewModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public SimpleItemViewModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public SimpleItemViewModel_ id(CharSequence id) {
    super.id(id);
    return this;
  }

  @Override
  public SimpleItemViewModel_ id(CharSequence id1, CharSequence... ids) {
    super.id(id1, ids);
    return this;
  }

  @Override
  public SimpleItemViewModel_ id(CharSequence id, long suffix) {
    super.id(id, suffix);
    return this;
  }

  @Override
  public SimpleItemViewModel_ layout(int layoutRes) {
    // Views come only from buildView, so this always throws instead of taking a layout.
    throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
  }

  @Override
  public SimpleItemViewModel_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public SimpleItemViewModel_ show() {
    super.show();
    return this;
  }

  @Override
  public SimpleItemViewModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public SimpleItemViewModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    // Always returns the whole span count, so in a grid each item takes a full row, e.g. 3 of 3
    // spans.
    return totalSpanCount;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof SimpleItemViewModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    SimpleItemViewModel_ that = (SimpleItemViewModel_) o;
    // Listeners count only by whether they are set, so two models with different non-null
    // listeners still compare equal here.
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
    // state, hashedTag, margin and padding are compared by equals, with two nulls treated as
    // equal.
    if ((state_State != null ? !state_State.equals(that.state_State) : that.state_State != null)) {
      return false;
    }
    if ((getHashedTag() != null ? !getHashedTag().equals(that.getHashedTag()) : that.getHashedTag() != null)) {
      return false;
    }
    // The tag is compared only by presence, unlike hashedTag; e.g. two models with different
    // non-null tag maps still pass this check.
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
    // Follows equals field by field: presence-only fields add 1 or 0, value fields add their hash,
    // and each step first multiplies by 31, so models that are equal get equal hashes.
    int result = super.hashCode();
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
    // Listeners are left out of the text; only the attribute values and the base model's string
    // are shown.
    return "SimpleItemViewModel_{" +
        "state_State=" + state_State +
        ", hashedTag=" + getHashedTag() +
        ", tag=" + getTag() +
        ", margin=" + getMargin() +
        ", padding=" + getPadding() +
        "}" + super.toString();
  }

  @Override
  protected int getDefaultLayout() {
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  protected int getViewType() {
    // Every instance of this class reports view type 0.
    return 0;
  }

  @Override
  public SimpleItemViewModel_ reset() {
    // Clears listeners, attribute bits, state and the base attributes before super.reset, so after
    // this addTo throws again until state is set.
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
}
