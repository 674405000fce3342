/*
 * Epoxy model that creates a TextViewItemView in code and pushes a required State and a Paris
 * Style onto it. The view is full width, and its height wraps its content. Each builder setter
 * calls onMutation before writing, and most also record a bit in assignedAttributes. The base
 * class's validateStateHasNotChangedSinceAdded then catches a model changed after being added,
 * checked in handlePreBind and handlePostBind. On bind, the style is reapplied only when it
 * differs from the style tagged on the view or held by the previous model. The state is reapplied
 * only when it differs from the previous model's state. equals and hashCode drive diffing, and
 * they count listeners and the tag only by presence.
 */
package com.ixvitec.spectrum.view.general;

import android.os.AsyncTask;
import android.view.ViewGroup;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.StyleBuilderCallback;
import com.airbnb.paris.StyleApplierUtils;
import com.airbnb.paris.styles.Style;
import com.ixvitec.spectrum.R;
import com.ixvitec.spectrum.core.utils.Frame;

import java.lang.ref.WeakReference;
import java.util.BitSet;
import java.util.Map;
import java.util.Objects;

import kotlin.reflect.KClass;

public class TextViewItemViewModel_ extends BaseItem<TextViewItemView> implements GeneratedModel<TextViewItemView>, TextViewItemViewModelBuilder {
  /**
   * Built once and shared by all instances. It is the starting style, the reference handlePreBind
   * checks custom styles against, and what reset restores.
   */
  private static final Style DEFAULT_PARIS_STYLE = new TextViewItemViewStyleApplier.StyleBuilder()
      .addDefault()
      .build();

  private OnModelBoundListener<TextViewItemViewModel_, TextViewItemView> onModelBoundListener;

  private OnModelUnboundListener<TextViewItemViewModel_, TextViewItemView> onModelUnboundListener;

  private OnModelVisibilityStateChangedListener<TextViewItemViewModel_, TextViewItemView> onModelVisibilityStateChangedListener;

  private OnModelVisibilityChangedListener<TextViewItemViewModel_, TextViewItemView> onModelVisibilityChangedListener;

  /**
   * Required: addTo throws unless state(...) has set bit 0, and state(...) rejects null, so it is
   * null only before that call or after reset.
   */
  private TextViewItemView.State state;

  /**
   * Static caches shared by every instance, used by withStyle and withDefaultStyle. Being weak, a
   * cached style that no model holds any more can be collected and is simply rebuilt on the next
   * call.
   */
  private static WeakReference<Style> parisStyleReference;

  private static WeakReference<Style> defaultParisStyleReference;

  private Style style = DEFAULT_PARIS_STYLE;

  /**
   * One bit per builder attribute: 0 state, 1 hashedTag, 2 tag, 3 margin, 4 padding, 5 style. Only
   * bit 0 is read, in addTo, and reset clears them all.
   */
  private final BitSet assignedAttributes = new BitSet(6);

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
    // Checked after super.addTo and the debug validation, so a model without state is rejected
    // when added, before it can ever be bound.
    if (!assignedAttributes.get(0)) {
      throw new IllegalStateException("A value is required for setState");
    }
  }

  @Override
  protected TextViewItemView buildView(ViewGroup parent) {
    TextViewItemView v = new TextViewItemView(parent.getContext());
    // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the item fills the parent's width and takes its
    // height from its content.
    v.setLayoutParams(new ViewGroup.MarginLayoutParams(-1, -2));
    return v;
  }

  @SuppressWarnings({"unchecked", "MismatchedReadAndWriteOfArray"})
  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final TextViewItemView object,
      final int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    Object savedViewStyleTag = object.getTag(R.id.epoxy_saved_view_style);
    // The check is skipped when the view already carries an equal style. bind writes that tag, so
    // a recycled view styled the same way costs no check.
    if (!Objects.equals(style, savedViewStyleTag)) {
      // The attribute comparison runs on a background pool, so binding is not delayed. An invalid
      // style therefore fails on a worker thread rather than in the caller of handlePreBind.
      AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
        @Override
        public void run() {
          try {
            StyleApplierUtils.Companion.assertSameAttributes(new TextViewItemViewStyleApplier(object), style, DEFAULT_PARIS_STYLE);
          } catch (AssertionError error) {
            // Rethrown with the adapter position so the failing model can be found.
            throw new IllegalStateException("TextViewItemViewModel_ model at position " + position + " has an invalid style:\n\n" + error.getMessage());
          }
        }
      });
    }
  }

  @Override
  public void bind(TextViewItemView object) {
    Object savedViewStyleTag = object.getTag(R.id.epoxy_saved_view_style);
    // The style is applied before super.bind and setState, so both run against an already styled
    // view. Tagging the view lets later binds and handlePreBind skip an equal style.
    if (!Objects.equals(style, savedViewStyleTag)) {
      new TextViewItemViewStyleApplier(object).apply(style);
      object.setTag(R.id.epoxy_saved_view_style, style);
    }
    super.bind(object);

    object.setState(state);
  }

  @SuppressWarnings({"unchecked", "MismatchedReadAndWriteOfArray"})
  @Override
  public void bind(TextViewItemView object, EpoxyModel previousModel) {
    // A previous model of another class offers nothing to diff against, so everything is bound in
    // full.
    if (!(previousModel instanceof TextViewItemViewModel_)) {
      bind(object);
      return;
    }
    TextViewItemViewModel_ that = (TextViewItemViewModel_) previousModel;
    // Compared with the previous model rather than the view tag; an equal style leaves the view
    // untouched.
    if (!Objects.equals(style, that.style)) {
      new TextViewItemViewStyleApplier(object).apply(style);
      object.setTag(R.id.epoxy_saved_view_style, style);
    }
    // super.bind runs on every partial bind, whatever else changed.
    super.bind(object);

    // Null-safe inequality. For example, with previous state A and new state A equal, setState is
    // skipped; with A and B, it is called with B.
    if ((state != null ? !state.equals(that.state) : that.state != null)) {
      object.setState(state);
    }
  }

  @SuppressWarnings({"unchecked", "MismatchedReadAndWriteOfArray"})
  @Override
  public void handlePostBind(final TextViewItemView object, int position) {
    // The listener runs before the validation, so a listener that changes the model is reported as
    // a change during bind.
    if (onModelBoundListener != null) {
      onModelBoundListener.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public TextViewItemViewModel_ onBind(
      OnModelBoundListener<TextViewItemViewModel_, TextViewItemView> listener) {
    // Like every setter here, onMutation runs before the write, so a change to a model already
    // added is reported instead of being bound silently.
    onMutation();
    this.onModelBoundListener = listener;
    return this;
  }

  @SuppressWarnings({"unchecked", "MismatchedReadAndWriteOfArray"})
  @Override
  public void unbind(TextViewItemView object) {
    super.unbind(object);
    if (onModelUnboundListener != null) {
      // The listener is told only after super.unbind has finished.
      onModelUnboundListener.onModelUnbound(this, object);
    }
  }

  @Override
  public TextViewItemViewModel_ onUnbind(
      OnModelUnboundListener<TextViewItemViewModel_, TextViewItemView> listener) {
    onMutation();
    this.onModelUnboundListener = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, TextViewItemView object) {
    if (onModelVisibilityStateChangedListener != null) {
      // The listener sees the new state before the base class handles it; the same order holds in
      // onVisibilityChanged.
      onModelVisibilityStateChangedListener.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public TextViewItemViewModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<TextViewItemViewModel_, TextViewItemView> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, TextViewItemView object) {
    if (onModelVisibilityChangedListener != null) {
      onModelVisibilityChangedListener.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public TextViewItemViewModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<TextViewItemViewModel_, TextViewItemView> listener) {
    onMutation();
    this.onModelVisibilityChangedListener = listener;
    return this;
  }

  @Override
  public TextViewItemViewModel_ style(Style style) {
    assignedAttributes.set(5);
    onMutation();
    this.style = style;
    return this;
  }

  @Override
  public TextViewItemViewModel_ styleBuilder(
      StyleBuilderCallback<TextViewItemViewStyleApplier.StyleBuilder> builderCallback) {
    TextViewItemViewStyleApplier.StyleBuilder styleBuilder = new TextViewItemViewStyleApplier.StyleBuilder();
    // The callback receives a builder that already holds the default style, so it adds to or
    // overrides it rather than starting empty.
    builderCallback.buildStyle(styleBuilder.addDefault());
    return style(styleBuilder.build());
  }

  @Override
  public TextViewItemViewModel_ withStyle() {
    // Reuses the cached style while some model still holds it, and otherwise builds and caches a
    // new one.
    Style style = parisStyleReference != null ? parisStyleReference.get() : null;
    if (style == null) {
      TextViewItemViewStyleApplier.StyleBuilder styleBuilder = new TextViewItemViewStyleApplier.StyleBuilder();
      styleBuilder.add();
      style = styleBuilder.build();
      parisStyleReference = new WeakReference<>(style);
    }
    return style(style);
  }

  @Override
  public TextViewItemViewModel_ withDefaultStyle() {
    Style style = defaultParisStyleReference != null ? defaultParisStyleReference.get() : null;
    if (style == null) {
      TextViewItemViewStyleApplier.StyleBuilder styleBuilder = new TextViewItemViewStyleApplier.StyleBuilder();
      styleBuilder.addDefault();
      style = styleBuilder.build();
      defaultParisStyleReference = new WeakReference<>(style);
    }
    return style(style);
  }

  @Override
  public TextViewItemViewModel_ state(TextViewItemView.State state) {
    // Rejecting null here keeps state non-null from the first set until reset.
    if (state == null) {
      throw new IllegalArgumentException("state cannot be null");
    }
    assignedAttributes.set(0);
    onMutation();
    this.state = state;
    return this;
  }

  public TextViewItemView.State state() {
    return state;
  }

  @Override
  public TextViewItemViewModel_ hashedTag(Map<KClass<?>, ?> hashedTag) {
    assignedAttributes.set(1);
    onMutation();
    super.setHashedTag(hashedTag);
    return this;
  }

  public Map<KClass<?>, ?> hashedTag() {
    return super.getHashedTag();
  }

  @Override
  public TextViewItemViewModel_ tag(Map<KClass<?>, ?> tag) {
    assignedAttributes.set(2);
    onMutation();
    super.setTag(tag);
    return this;
  }

  public Map<KClass<?>, ?> tag() {
    return super.getTag();
  }

  @Override
  public TextViewItemViewModel_ margin(Frame margin) {
    assignedAttributes.set(3);
    onMutation();
    super.setMargin(margin);
    return this;
  }

  public Frame margin() {
    return super.getMargin();
  }

  @Override
  public TextViewItemViewModel_ padding(Frame padding) {
    assignedAttributes.set(4);
    onMutation();
    super.setPadding(padding);
    return this;
  }

  public Frame padding() {
    return super.getPadding();
  }

  @Override
  public TextViewItemViewModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public TextViewItemViewModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public TextViewItemViewModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public TextViewItemViewModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public TextViewItemViewModel_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public TextViewItemViewModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public TextViewItemViewModel_ layout(int layoutRes) {
    // Views come from buildView and are never inflated, so layout resources are refused here and
    // in getDefaultLayout.
    throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
  }

  @Override
  public TextViewItemViewModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public TextViewItemViewModel_ show() {
    super.show();
    return this;
  }

  @Override
  public TextViewItemViewModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public TextViewItemViewModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected int getDefaultLayout() {
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    // The item always spans every column of a grid, whatever the position.
    return totalSpanCount;
  }

  @Override
  public TextViewItemViewModel_ reset() {
    onModelBoundListener = null;
    onModelUnboundListener = null;
    onModelVisibilityStateChangedListener = null;
    onModelVisibilityChangedListener = null;
    // Clearing bit 0 means addTo fails again until state is set anew.
    assignedAttributes.clear();
    state = null;
    super.setHashedTag(null);
    super.setTag(null);
    super.setMargin(null);
    super.setPadding(null);
    // Restores the shared default rather than leaving the style null.
    style = DEFAULT_PARIS_STYLE;
    super.reset();
    return this;
  }

  @Override
  protected int getViewType() {
    return 0;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof TextViewItemViewModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    TextViewItemViewModel_ that = (TextViewItemViewModel_)o;
    // Listeners count only by presence. Two models with different non-null bound listeners compare
    // equal, so replacing one listener with another alone does not count as a change.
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
    if (getHashedTag() != null ? !getHashedTag().equals(that.getHashedTag()) : that.getHashedTag() != null) {
      return false;
    }
    // tag counts only by presence, while hashedTag, margin and padding are compared by value.
    if ((getTag() == null) != (that.getTag() == null)) {
      return false;
    }
    if (getMargin() != null ? !getMargin().equals(that.getMargin()) : that.getMargin() != null) {
      return false;
    }
    if (getPadding() != null ? !getPadding().equals(that.getPadding()) : that.getPadding() != null) {
      return false;
    }
    if ((style != null ? !style.equals(that.style) : that.style != null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Mirrors equals, with presence bits for the listeners and the tag and value hashes elsewhere,
    // so equal models hash alike.
    result = 31 * result + (onModelBoundListener != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener != null ? 1 : 0);
    result = 31 * result + (state != null ? state.hashCode() : 0);
    result = 31 * result + (getHashedTag() != null ? getHashedTag().hashCode() : 0);
    result = 31 * result + (getTag() != null ? 1 : 0);
    result = 31 * result + (getMargin() != null ? getMargin().hashCode() : 0);
    result = 31 * result + (getPadding() != null ? getPadding().hashCode() : 0);
    result = 31 * result + (style != null ? style.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "TextViewItemViewModel_{" +
        "state_State=" + state +
        ", hashedTag=" + getHashedTag() +
        ", tag=" + getTag() +
        ", margin=" + getMargin() +
        ", padding=" + getPadding() +
        ", style=" + style +
        "}" + super.toString();
  }
}
