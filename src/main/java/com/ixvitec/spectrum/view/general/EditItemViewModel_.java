/*
 * Describes one full-width EditItemView row for an Epoxy controller, holding the row's State,
 * tags, margin and padding plus optional lifecycle listeners. Each setter records its field in
 * assignedAttributes, calls onMutation so Epoxy can reject edits made after the model was added,
 * and returns this for chaining. At addTo the model must already have a state, or it throws.
 * Binding pushes state into the view, and when a previous model of this type is given, only a
 * changed state is pushed. equals and hashCode decide which edits count as a change for the
 * controller's diffing.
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

import java.util.BitSet;

public class EditItemViewModel_ extends BaseItem<EditItemView>
    implements GeneratedModel<EditItemView>, EditItemViewModelBuilder {
  /**
   * Bit 0 is state, bit 1 hashedTag, bit 2 tag, bit 3 margin, bit 4 padding; only bit 0 is ever
   * checked (in addTo), and reset clears all five.
   */
  private final BitSet assignedAttributes = new BitSet(5);
  private OnModelBoundListener<EditItemViewModel_, EditItemView> onModelBoundListener;
  private OnModelUnboundListener<EditItemViewModel_, EditItemView> onModelUnboundListener;
  private OnModelVisibilityStateChangedListener<EditItemViewModel_, EditItemView> onModelVisibilityStateChangedListener;
  private OnModelVisibilityChangedListener<EditItemViewModel_, EditItemView> onModelVisibilityChangedListener;
  /**
   * Stays null until state(...) is called; the setter refuses null, so after addTo succeeds it is
   * non-null unless reset is called.
   */
  private EditItemView.State state;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // The required-state check runs only after super.addTo and the debug validation, so a model
    // missing state is rejected at this point and not at bind time.
    addWithDebugValidation(controller);
    if (!assignedAttributes.get(0)) {
      throw new IllegalStateException("A value is required for setState");
    }
  }

  @Override
  protected EditItemView buildView(ViewGroup parent) {
    // Views are built in code with full parent width and content height, so any layout resource
    // path is refused below.
    EditItemView v = new EditItemView(parent.getContext());
    v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return v;
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final EditItemView object, int position) {
    // Compares the model against what was recorded at addTo, so a setter called between adding and
    // binding surfaces here with the given message.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void bind(EditItemView view) {
    super.bind(view);
    view.setState(state);
  }

  /**
   * Partial rebind used when Epoxy passes the model this view last showed: super.bind always runs,
   * but setState is skipped when the two states are equal.
   */
  @Override
  public void bind(EditItemView view, EpoxyModel previousModel) {
    if (!(previousModel instanceof EditItemViewModel_)) {
      bind(view);
      return;
    }
    EditItemViewModel_ that = (EditItemViewModel_) previousModel;
    super.bind(view);
    // Null-safe inequality: both null counts as equal; otherwise State.equals decides, so an equal
    // but distinct State object does not reach the view.
    if ((state != null ? !state.equals(that.state) : that.state != null)) {
      view.setState(state);
    }
  }

  @Override
  public void handlePostBind(final EditItemView object, int position) {
    if (onModelBoundListener != null) {
      onModelBoundListener.onModelBound(this, object, position);
    }
    // Runs after the bound listener, so a listener that edits this model during binding is also
    // caught.
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public EditItemViewModel_ onBind(OnModelBoundListener<EditItemViewModel_, EditItemView> listener) {
    onMutation();
    this.onModelBoundListener = listener;
    return this;
  }

  @Override
  public void unbind(EditItemView object) {
    super.unbind(object);
    if (onModelUnboundListener != null) {
      onModelUnboundListener.onModelUnbound(this, object);
    }
  }

  @Override
  public EditItemViewModel_ onUnbind(OnModelUnboundListener<EditItemViewModel_, EditItemView> listener) {
    onMutation();
    this.onModelUnboundListener = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, EditItemView object) {
    if (onModelVisibilityStateChangedListener != null) {
      onModelVisibilityStateChangedListener.onVisibilityStateChanged(this, object, visibilityState);
    }
    // Registered listener sees the visibility state before the base class handles it; the same
    // order holds for onVisibilityChanged below.
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public EditItemViewModel_ onVisibilityStateChanged(OnModelVisibilityStateChangedListener<EditItemViewModel_, EditItemView> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
          int visibleHeight, int visibleWidth, EditItemView object) {
    if (onModelVisibilityChangedListener != null) {
      onModelVisibilityChangedListener.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth,
          visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public EditItemViewModel_ onVisibilityChanged(OnModelVisibilityChangedListener<EditItemViewModel_, EditItemView> listener) {
    onMutation();
    this.onModelVisibilityChangedListener = listener;
    return this;
  }

  @Override
  public EditItemViewModel_ state(EditItemView.State state) {
    if (state == null) {
      throw new IllegalArgumentException("state cannot be null");
    }
    assignedAttributes.set(0);
    onMutation();
    this.state = state;
    return this;
  }

  public EditItemView.State state() {
    return state;
  }

  @Override
  public EditItemViewModel_ hashedTag(java.util.Map<kotlin.reflect.KClass<?>, ?> hashedTag) {
    // Setting the bit records the assignment only; nothing in this model requires hashedTag, tag,
    // margin or padding.
    assignedAttributes.set(1);
    onMutation();
    super.setHashedTag(hashedTag);
    return this;
  }

  public java.util.Map<kotlin.reflect.KClass<?>, ?> hashedTag() {
    return super.getHashedTag();
  }

  @Override
  public EditItemViewModel_ tag(java.util.Map<kotlin.reflect.KClass<?>, ?> tag) {
    assignedAttributes.set(2);
    onMutation();
    super.setTag(tag);
    return this;
  }

  public java.util.Map<kotlin.reflect.KClass<?>, ?> tag() {
    return super.getTag();
  }

  @Override
  public EditItemViewModel_ margin(com.ixvitec.spectrum.core.utils.Frame margin) {
    assignedAttributes.set(3);
    onMutation();
    super.setMargin(margin);
    return this;
  }

  public com.ixvitec.spectrum.core.utils.Frame margin() {
    return super.getMargin();
  }

  @Override
  public EditItemViewModel_ padding(com.ixvitec.spectrum.core.utils.Frame padding) {
    assignedAttributes.set(4);
    onMutation();
    super.setPadding(padding);
    return this;
  }

  public com.ixvitec.spectrum.core.utils.Frame padding() {
    return super.getPadding();
  }

  @Override
  public EditItemViewModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public EditItemViewModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public EditItemViewModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public EditItemViewModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public EditItemViewModel_ id(CharSequence key1, CharSequence... key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public EditItemViewModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public EditItemViewModel_ layout(int layoutRes) {
    throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
  }

  @Override
  public EditItemViewModel_ spanSizeOverride(
      com.airbnb.epoxy.EpoxyModel.SpanSizeOverrideCallback spanSizeOverrideCallback) {
    super.spanSizeOverride(spanSizeOverrideCallback);
    return this;
  }

  @Override
  public EditItemViewModel_ show() {
    super.show();
    return this;
  }

  @Override
  public EditItemViewModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public EditItemViewModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    // Always claims the whole row: with 3 spans in a grid the result is 3, for any position.
    return totalSpanCount;
  }

  @Override
  protected int getDefaultLayout() {
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public EditItemViewModel_ reset() {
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
    if (this == o) return true;
    if (!(o instanceof EditItemViewModel_)) return false;
    if (!super.equals(o)) return false;
    EditItemViewModel_ that = (EditItemViewModel_) o;
    // Listeners are compared only by being present or absent, so swapping one listener for another
    // does not make two models unequal.
    if ((onModelBoundListener == null) != (that.onModelBoundListener == null)) {
      return false;
    }
    if ((onModelUnboundListener == null) != (that.onModelUnboundListener == null)) {
      return false;
    }
    if ((onModelVisibilityStateChangedListener == null) != (that.onModelVisibilityStateChangedListener == null)) {
      return false;
    }
    if ((onModelVisibilityChangedListener == null) != (that.onModelVisibilityChangedListener == null)) {
      return false;
    }
    if ((state != null ? !state.equals(that.state) : that.state != null)) {
      return false;
    }
    if ((getHashedTag() != null ? !getHashedTag().equals(that.getHashedTag()) : that.getHashedTag() != null)) {
      return false;
    }
    // tag is compared by null-ness only, while hashedTag, margin and padding use equals; changing
    // only the contents of tag is not seen as a change.
    if ((getTag() == null) != (that.getTag() == null)) {
      return false;
    }
    if (getMargin() != null ? !getMargin().equals(that.getMargin()) : that.getMargin() != null) {
      return false;
    }
    return getPadding() != null ? getPadding().equals(that.getPadding()) : that.getPadding() == null;
  }

  @Override
  public int hashCode() {
    // Mirrors equals: listeners and tag add 1 or 0 for presence, the other fields add their own
    // hashCode, each step multiplying the running result by 31.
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
    // Listeners are left out; the base model's string follows the closing brace.
    return "EditItemViewModel_{" +
        "state_State=" + state +
        ", hashedTag=" + getHashedTag() +
        ", tag=" + getTag() +
        ", margin=" + getMargin() +
        ", padding=" + getPadding() +
        "}" + super.toString();
  }

  @Override
  protected int getViewType() {
    // Returns the fixed view type 0 for this model.
    return 0;
  }
}
