/*
 * Builds a full-width ProgressItemView for an Epoxy list and binds a label to it, which is the
 * only attribute it requires. Setters record in a bitset which attributes were set, call
 * onMutation before writing and return this so calls can be chained. addTo then rejects a model
 * whose label was never set. Around binding, handlePreBind and handlePostBind check that the model
 * did not change after it was added, and the optional bound, unbound and visibility listeners run
 * next to the base class hooks. equals and hashCode compare label, hashed tag, margin and padding
 * by value, but compare listeners and tag only by whether they are null.
 */
package com.ixvitec.spectrum.view.general;

import android.content.Context;
import android.view.ViewGroup;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.StringAttributeData;
import com.ixvitec.spectrum.core.utils.Frame;

import java.util.BitSet;
import java.util.Map;

import kotlin.reflect.KClass;

public class ProgressItemViewModel_ extends BaseItem<ProgressItemView> implements GeneratedModel<ProgressItemView>, ProgressItemViewModelBuilder {
  /**
   * Optional callback set through onBind; null means none, and reset sets it back to null. The
   * three listener fields below follow the same pattern.
   */
  private OnModelBoundListener<ProgressItemViewModel_, ProgressItemView> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<ProgressItemViewModel_, ProgressItemView> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<ProgressItemViewModel_, ProgressItemView> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<ProgressItemViewModel_, ProgressItemView> onModelVisibilityChangedListener_epoxyGeneratedModel;

  /**
   * Bits 0 to 4 mark whether labelText, hashedTag, tag, margin and padding were set; only bit 0 is
   * ever checked, in addTo.
   */
  private final BitSet assignedAttributes_epoxyGeneratedModel = new BitSet(5);

  /**
   * Holds the label either as a CharSequence or as a string resource with optional format
   * arguments or quantity, and resolves it against a Context only when asked.
   */
  private StringAttributeData labelText_StringAttributeData = new StringAttributeData();

  @Override
  public void addTo(EpoxyController controller) {
    // The label check runs only after the model has been added and validated, so a missing label
    // makes addTo throw IllegalStateException at that point.
    super.addTo(controller);
    addWithDebugValidation(controller);
    if (!assignedAttributes_epoxyGeneratedModel.get(0)) {
      throw new IllegalStateException("A value is required for labelText");
    }
  }

  @Override
  protected ProgressItemView buildView(ViewGroup parent) {
    // The view is built in code from the parent's Context and no layout resource is used, which is
    // why layout and getDefaultLayout throw.
    ProgressItemView v = new ProgressItemView(parent.getContext());
    // Matches the parent's width and wraps the content's height.
    v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return v;
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final ProgressItemView object,
      final int position) {
    // Fails if any attribute changed between addTo and this bind at the given adapter position.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void bind(ProgressItemView object) {
    // The base bind runs first, then the label is resolved with the view's own Context, so
    // resource and plural labels are looked up at bind time.
    super.bind(object);
    object.labelText(labelText_StringAttributeData.toString(object.getContext()));
  }

  @Override
  public void bind(ProgressItemView object, EpoxyModel previousModel) {
    // Without a previous model of this type to compare against, this falls back to a full bind.
    if (!(previousModel instanceof ProgressItemViewModel_)) {
      bind(object);
      return;
    }
    ProgressItemViewModel_ that = (ProgressItemViewModel_) previousModel;
    super.bind(object);
    // The label is pushed to the view only when it differs from the previous model's label; the
    // base bind still runs on every call.
    if ((labelText_StringAttributeData != null ? !labelText_StringAttributeData.equals(that.labelText_StringAttributeData) : that.labelText_StringAttributeData != null)) {
      object.labelText(labelText_StringAttributeData.toString(object.getContext()));
    }
  }

  @Override
  public void handlePostBind(final ProgressItemView object, final int position) {
    // The listener runs before the post-bind check, so the check also covers changes the listener
    // makes to this model.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public ProgressItemViewModel_ onBind(
      OnModelBoundListener<ProgressItemViewModel_, ProgressItemView> listener) {
    // Like every attribute setter here, this calls onMutation before writing, so the base model
    // can refuse a change to a model already added to a controller.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(ProgressItemView object) {
    // The base unbind runs before the unbound listener is notified.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public ProgressItemViewModel_ onUnbind(
      OnModelUnboundListener<ProgressItemViewModel_, ProgressItemView> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, ProgressItemView object) {
    // The listener sees the new visibility state before the base class handles it.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public ProgressItemViewModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<ProgressItemViewModel_, ProgressItemView> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, ProgressItemView object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public ProgressItemViewModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<ProgressItemViewModel_, ProgressItemView> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * The Context is needed because a resource-based label can only be resolved to text through one.
   */
  public CharSequence getLabelText(Context context) {
    return labelText_StringAttributeData.toString(context);
  }

  @Override
  public ProgressItemViewModel_ labelText(CharSequence labelText) {
    onMutation();
    // The bit is set before the null check, so a null argument throws IllegalArgumentException but
    // still leaves the label marked as assigned.
    assignedAttributes_epoxyGeneratedModel.set(0);
    if (labelText == null) {
      throw new IllegalArgumentException("labelText cannot be null");
    }
    this.labelText_StringAttributeData.setValue(labelText);
    return this;
  }

  @Override
  public ProgressItemViewModel_ labelText(int stringRes) {
    onMutation();
    assignedAttributes_epoxyGeneratedModel.set(0);
    // Stores only the resource id; the text is resolved later against the bind-time Context.
    this.labelText_StringAttributeData.setValue(stringRes);
    return this;
  }

  @Override
  public ProgressItemViewModel_ labelText(int stringRes, Object... formatArgs) {
    onMutation();
    assignedAttributes_epoxyGeneratedModel.set(0);
    this.labelText_StringAttributeData.setValue(stringRes, formatArgs);
    return this;
  }

  @Override
  public ProgressItemViewModel_ labelTextQuantityRes(int stringRes, int quantity,
      Object... formatArgs) {
    onMutation();
    assignedAttributes_epoxyGeneratedModel.set(0);
    // quantity chooses the plural form of the resource and formatArgs fill its placeholders, both
    // resolved at bind time.
    this.labelText_StringAttributeData.setValue(stringRes, quantity, formatArgs);
    return this;
  }

  @Override
  public ProgressItemViewModel_ hashedTag(Map<KClass<?>, ?> hashedTag) {
    // Unlike labelText, this sets the assignment bit before onMutation; the value itself is stored
    // by the base class.
    this.assignedAttributes_epoxyGeneratedModel.set(1);
    onMutation();
    super.setHashedTag(hashedTag);
    return this;
  }

  public Map<KClass<?>, ?> hashedTag() {
    return super.getHashedTag();
  }

  @Override
  public ProgressItemViewModel_ tag(Map<KClass<?>, ?> tag) {
    // The tag map is kept by the base class, but equals and hashCode only look at whether it is
    // null.
    this.assignedAttributes_epoxyGeneratedModel.set(2);
    onMutation();
    super.setTag(tag);
    return this;
  }

  public Map<KClass<?>, ?> tag() {
    return super.getTag();
  }

  @Override
  public ProgressItemViewModel_ margin(Frame margin) {
    this.assignedAttributes_epoxyGeneratedModel.set(3);
    onMutation();
    super.setMargin(margin);
    return this;
  }

  public Frame margin() {
    return super.getMargin();
  }

  @Override
  public ProgressItemViewModel_ padding(Frame padding) {
    this.assignedAttributes_epoxyGeneratedModel.set(4);
    onMutation();
    super.setPadding(padding);
    return this;
  }

  public Frame padding() {
    return super.getPadding();
  }

  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    // The item always takes every span; for example, in a 3-span grid each progress item takes all
    // 3.
    return totalSpanCount;
  }

  @Override
  public ProgressItemViewModel_ id(long id) {
    // The id overloads only delegate to the base model and narrow the return type for chaining;
    // they set no assignment bit.
    super.id(id);
    return this;
  }

  @Override
  public ProgressItemViewModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public ProgressItemViewModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public ProgressItemViewModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public ProgressItemViewModel_ id(CharSequence key, CharSequence... keys) {
    super.id(key, keys);
    return this;
  }

  @Override
  public ProgressItemViewModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public ProgressItemViewModel_ layout(int layoutRes) {
    // This always throws, because buildView creates the view in code.
    throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
  }

  @Override
  public ProgressItemViewModel_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public ProgressItemViewModel_ show() {
    super.show();
    return this;
  }

  @Override
  public ProgressItemViewModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public ProgressItemViewModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected int getDefaultLayout() {
    // This also always throws; layout and getDefaultLayout both reject layout resources.
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public ProgressItemViewModel_ reset() {
    // Puts the model back to an empty state: listeners dropped, assignment bits cleared, a fresh
    // label holder and base attributes set to null, so labelText must be set again before the next
    // addTo.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    assignedAttributes_epoxyGeneratedModel.clear();
    labelText_StringAttributeData = new StringAttributeData();
    super.setHashedTag(null);
    super.setTag(null);
    super.setMargin(null);
    super.setPadding(null);
    super.reset();
    return this;
  }

  @Override
  public String toString() {
    // Listeners are left out, and the base model's own text is appended at the end.
    return "ProgressItemViewModel_{"
        + "labelText_StringAttributeData=" + labelText_StringAttributeData
        + ", hashedTag=" + getHashedTag()
        + ", tag=" + getTag()
        + ", margin=" + getMargin()
        + ", padding=" + getPadding()
        + "}"
        + super.toString();
  }

  @Override
  public boolean equals(Object o) {
    // Replacing one non-null listener with another does not change equality, because listeners
    // count only by whether they are present.
    if (this == o) {
      return true;
    }
    if (!(o instanceof ProgressItemViewModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    ProgressItemViewModel_ that = (ProgressItemViewModel_) o;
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
    if (labelText_StringAttributeData != null ? !labelText_StringAttributeData.equals(that.labelText_StringAttributeData) : that.labelText_StringAttributeData != null) {
      return false;
    }
    if ((getHashedTag() != null ? !getHashedTag().equals(that.getHashedTag()) : that.getHashedTag() != null)) {
      return false;
    }
    // Tag is compared only by presence, unlike hashedTag, which is compared by value.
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
    // Mirrors equals: each listener and the tag add 1 or 0, the other values add their hash, and
    // each term is folded in as 31 * result + term.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (labelText_StringAttributeData != null ? labelText_StringAttributeData.hashCode() : 0);
    result = 31 * result + (getHashedTag() != null ? getHashedTag().hashCode() : 0);
    result = 31 * result + (getTag() != null ? 1 : 0);
    result = 31 * result + (getMargin() != null ? getMargin().hashCode() : 0);
    result = 31 * result + (getPadding() != null ? getPadding().hashCode() : 0);
    return result;
  }

  @Override
  protected int getViewType() {
    return 0;
  }
}
