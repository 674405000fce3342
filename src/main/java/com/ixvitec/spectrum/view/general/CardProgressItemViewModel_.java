/*
 * Describes one full-width list row that shows a CardProgressItemView with a required label. The
 * setters keep the label in a StringAttributeData, which can hold raw text, a string resource, a
 * formatted resource or a plurals resource. Tag, hashed tag, margin and padding are stored on the
 * BaseItem parent, and each setter marks a bit. addTo rejects the model when no label setter has
 * run. buildView creates the view in code, and bind writes the resolved label into it; on a rebind
 * the label is written only if it differs from the previous model's. The stored listeners run
 * around binding, unbinding and visibility changes, while equals and hashCode decide whether a row
 * needs rebinding.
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

public class CardProgressItemViewModel_ extends BaseItem<CardProgressItemView> implements GeneratedModel<CardProgressItemView>, CardProgressItemViewModelBuilder {
  /**
   * Optional callbacks, each stored by its own setter. equals and hashCode only check whether each
   * one is null, so swapping one non-null listener for another does not count as a change to the
   * model.
   */
  private OnModelBoundListener<CardProgressItemViewModel_, CardProgressItemView> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<CardProgressItemViewModel_, CardProgressItemView> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<CardProgressItemViewModel_, CardProgressItemView> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<CardProgressItemViewModel_, CardProgressItemView> onModelVisibilityChangedListener_epoxyGeneratedModel;

  /**
   * Records which setters have run since creation or the last reset: bit 0 is labelText, 1 is
   * hashedTag, 2 is tag, 3 is margin and 4 is padding. Only bit 0 is ever checked, in addTo.
   */
  private final BitSet assignedAttributes_epoxyGeneratedModel = new BitSet(5);

  /**
   * Holds the label in whichever form it was set and turns it into text only when given a context.
   * reset replaces it with a fresh, empty instance.
   */
  private StringAttributeData labelText_StringAttributeData = new StringAttributeData();

  @Override
  public CardProgressItemViewModel_ layout(int layoutRes) {
    // The view is always built in code by buildView, so a layout resource has no use here.
    throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
  }

  @Override
  @SuppressWarnings({"unchecked", "MixedMutabilityReturnType"})
  public CardProgressItemViewModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }


  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
    // Runs after the model has been handed to the controller. A model that got only an id and a
    // margin, with none of the four label setters called, throws here.
    if(!assignedAttributes_epoxyGeneratedModel.get(0)) {
      throw new IllegalStateException("A value is required for labelText");
    }
  }

  @Override
  protected CardProgressItemView buildView(ViewGroup parent) {
    CardProgressItemView view = new CardProgressItemView(parent.getContext());
    // Fills the parent's width and takes its height from its content.
    view.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return view;
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final CardProgressItemView object,
      final int position) {
    // Throws if a setter changed the model between being added to the controller and being bound
    // at this position.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void bind(CardProgressItemView view) {
    super.bind(view);
    // The label is resolved against the view's own context, so resource and plurals labels become
    // text at bind time.
    view.labelText(labelText_StringAttributeData.toString(view.getContext()));
  }

  @Override
  @SuppressWarnings({"unchecked", "MixedMutabilityReturnType"})
  public void bind(final CardProgressItemView view, EpoxyModel previousModel) {
    // Without a previous model of this same class there is nothing to compare against, so every
    // value is written as in a full bind.
    if (!(previousModel instanceof CardProgressItemViewModel_)) {
      bind(view);
      return;
    }
    CardProgressItemViewModel_ that = (CardProgressItemViewModel_) previousModel;
    // Parent attributes are rebound on both paths; only the label write can be skipped.
    super.bind(view);
    // The label is re-resolved and set only when its data differs. For example, the same resource
    // id with the same format arguments as the previous model leaves the view untouched.
    if ((this.labelText_StringAttributeData != null ? !this.labelText_StringAttributeData.equals(that.labelText_StringAttributeData) : that.labelText_StringAttributeData != null)) {
      view.labelText(labelText_StringAttributeData.toString(view.getContext()));
    }
  }

  @Override
  public void handlePostBind(final CardProgressItemView object, final int position) {
    // The listener runs before the mutation check, so a listener that changes this model makes the
    // check below throw.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public CardProgressItemViewModel_ onBind(
      OnModelBoundListener<CardProgressItemViewModel_, CardProgressItemView> listener) {
    // Called first, so the base model can refuse the change when mutation is no longer allowed.
    // The same pattern is used by every setter below.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(CardProgressItemView view) {
    super.unbind(view);
    // The parent's unbind work finishes before the listener is told.
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, view);
    }
  }

  @Override
  public CardProgressItemViewModel_ onUnbind(
      OnModelUnboundListener<CardProgressItemViewModel_, CardProgressItemView> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, CardProgressItemView view) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      // The listener sees the new state before the parent class handles it.
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, view, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, view);
  }

  @Override
  public CardProgressItemViewModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<CardProgressItemViewModel_, CardProgressItemView> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int totalViewHeight, int totalViewWidth, CardProgressItemView view) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, view, percentVisibleHeight, percentVisibleWidth, totalViewHeight, totalViewWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, totalViewHeight, totalViewWidth, view);
  }

  @Override
  public CardProgressItemViewModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<CardProgressItemViewModel_, CardProgressItemView> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * Returns the label text resolved against the given context.
   */
  public CharSequence getLabelText(Context context) {
    // Resolves the stored label against the given context. For example, a plurals label becomes
    // the text chosen for its quantity.
    return labelText_StringAttributeData.toString(context);
  }

  /**
   * Sets the label text.
   *
   * @param labelText Value
   */
  @Override
  public CardProgressItemViewModel_ labelText(CharSequence labelText) {
    onMutation();
    assignedAttributes_epoxyGeneratedModel.set(0);
    if (labelText == null) {
      // Null text is rejected outright; the int overloads cover the resource forms.
      throw new IllegalArgumentException("labelText cannot be null");
    }
    this.labelText_StringAttributeData.setValue(labelText);
    return this;
  }

  /**
   * Sets the label text from a string resource.
   *
   * @param labelTextRes String resource id
   */
  @Override
  public CardProgressItemViewModel_ labelText(int labelTextRes) {
    onMutation();
    assignedAttributes_epoxyGeneratedModel.set(0);
    // Replaces whatever label form was set before, so the last label setter called wins.
    this.labelText_StringAttributeData.setValue(labelTextRes);
    return this;
  }

  /**
   * Sets the label text from a formatted string resource.
   *
   * @param labelTextRes String resource id
   * @param formatArgs Formatting arguments
   */
  @Override
  public CardProgressItemViewModel_ labelText(int labelTextRes,
      Object... formatArgs) {
    onMutation();
    assignedAttributes_epoxyGeneratedModel.set(0);
    this.labelText_StringAttributeData.setValue(labelTextRes, formatArgs);
    return this;
  }

  /**
   * Sets the label text from a plurals resource.
   *
   * @param labelTextRes Plurals resource id
   * @param quantity For discerning quantity strings
   * @param formatArgs Formatting arguments
   */
  @Override
  public CardProgressItemViewModel_ labelTextQuantityRes(int labelTextRes,
      int quantity, Object... formatArgs) {
    onMutation();
    assignedAttributes_epoxyGeneratedModel.set(0);
    // quantity picks the plural form, and formatArgs are then applied to the chosen string.
    this.labelText_StringAttributeData.setValue(labelTextRes, quantity, formatArgs);
    return this;
  }

  @Override
  public CardProgressItemViewModel_ hashedTag(Map<KClass<?>, ?> hashedTag) {
    // The hashed tag is compared by value in equals and hashCode, so changing its contents makes
    // the model differ and forces a rebind.
    assignedAttributes_epoxyGeneratedModel.set(1);
    onMutation();
    super.setHashedTag(hashedTag);
    return this;
  }

  public Map<KClass<?>, ?> hashedTag() {
    return super.getHashedTag();
  }

  @Override
  public CardProgressItemViewModel_ tag(Map<KClass<?>, ?> tag) {
    // The plain tag counts only by whether it is null in equals and hashCode, so two models with
    // different non-null tags still compare equal.
    assignedAttributes_epoxyGeneratedModel.set(2);
    onMutation();
    super.setTag(tag);
    return this;
  }

  public Map<KClass<?>, ?> tag() {
    return super.getTag();
  }

  /**
   * Set margin modifiers
   */
  @Override
  public CardProgressItemViewModel_ margin(Frame margin) {
    assignedAttributes_epoxyGeneratedModel.set(3);
    onMutation();
    // Stored on BaseItem; equals and hashCode compare margin frames by value.
    super.setMargin(margin);
    return this;
  }

  /**
   * Get margin modifiers
   */
  public Frame margin() {
    return super.getMargin();
  }

  /**
   * Set padding modifiers
   */
  @Override
  public CardProgressItemViewModel_ padding(Frame padding) {
    assignedAttributes_epoxyGeneratedModel.set(4);
    onMutation();
    // Stored on BaseItem; equals and hashCode compare padding frames by value.
    super.setPadding(padding);
    return this;
  }

  /**
   * Get padding modifiers
   */
  public Frame padding() {
    return super.getPadding();
  }

  @Override
  public CardProgressItemViewModel_ id(long id) {
    // Each id overload delegates to the parent and returns this concrete type, so chained calls
    // keep access to this class's setters.
    super.id(id);
    return this;
  }

  @Override
  public CardProgressItemViewModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public CardProgressItemViewModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public CardProgressItemViewModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public CardProgressItemViewModel_ id(CharSequence key, CharSequence... keys) {
    super.id(key, keys);
    return this;
  }

  @Override
  public CardProgressItemViewModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public CardProgressItemViewModel_ show() {
    super.show();
    return this;
  }

  @Override
  public CardProgressItemViewModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public CardProgressItemViewModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected int getDefaultLayout() {
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public CardProgressItemViewModel_ reset() {
    // Returns every field to its starting state so the instance can be reused. Because the label
    // bit is cleared, addTo throws again until a label setter is called.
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
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof CardProgressItemViewModel_)) return false;
    // Fields of the parent class are compared first, by the parent's own rules.
    if (!super.equals(o)) return false;
    CardProgressItemViewModel_ that = (CardProgressItemViewModel_) o;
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
    // Label equality covers both the form and the value, so text and a resource id that would
    // resolve to the same words still differ.
    if (this.labelText_StringAttributeData != null ? !this.labelText_StringAttributeData.equals(that.labelText_StringAttributeData) : that.labelText_StringAttributeData != null) {
      return false;
    }
    if ((this.getHashedTag() != null ? !this.getHashedTag().equals(that.getHashedTag()) : that.getHashedTag() != null)) {
      return false;
    }
    if ((this.getTag() == null) != (that.getTag() == null)) {
      return false;
    }
    if ((this.getMargin() != null ? !this.getMargin().equals(that.getMargin()) : that.getMargin() != null)) {
      return false;
    }
    if ((this.getPadding() != null ? !this.getPadding().equals(that.getPadding()) : that.getPadding() != null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Listeners add only 1 or 0 to the hash, which matches equals. With only onBind set, this step
    // gives 31*super+1; each following null listener multiplies by 31 and adds 0.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (labelText_StringAttributeData != null ? labelText_StringAttributeData.hashCode() : 0);
    result = 31 * result + (getHashedTag() != null ? getHashedTag().hashCode() : 0);
    // The plain tag contributes only 0 or 1, which keeps the hash consistent with equals.
    result = 31 * result + (getTag() == null ? 0 : 1);
    result = 31 * result + (getMargin() != null ? getMargin().hashCode() : 0);
    result = 31 * result + (getPadding() != null ? getPadding().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "CardProgressItemViewModel_{" +
        "labelText_StringAttributeData=" + labelText_StringAttributeData +
        ", hashedTag=" + getHashedTag() +
        ", tag=" + getTag() +
        ", margin=" + getMargin() +
        ", padding=" + getPadding() +
        "}" + super.toString();
  }

  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    // The row always takes every span whatever its position. In a three-column grid it returns 3,
    // filling the whole row.
    return totalSpanCount;
  }

  @Override
  protected int getViewType() {
    // Returns a fixed value, so the view type never depends on a layout resource, which
    // getDefaultLayout and layout refuse to supply.
    return 0;
  }
}
