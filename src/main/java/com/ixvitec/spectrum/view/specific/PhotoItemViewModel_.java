/*
 * Describes one full-row photo item for an Epoxy list, shown in a PhotoItemView that is built in
 * code. The fluent setters store values and mark bits in assignedAttributes_epoxyGeneratedModel,
 * and addTo insists that a photo was set. The bind methods then push those values onto the view.
 * The two-argument bind compares against the previously bound model, so only changed properties
 * are written. A Paris Style travels with each model; it is applied only when it differs from the
 * one tagged on the view, and handlePreBind checks it off the main thread. equals and hashCode
 * drive Epoxy's change detection.
 */
package com.ixvitec.spectrum.view.specific;

import android.os.AsyncTask;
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
import com.airbnb.epoxy.StyleBuilderCallback;
import com.airbnb.epoxy.WrappedEpoxyModelClickListener;
import com.airbnb.paris.StyleApplierUtils;
import com.airbnb.paris.styles.Style;
import com.ixvitec.spectrum.R;
import com.ixvitec.spectrum.core.utils.Frame;
import com.ixvitec.spectrum.data.model.Photo;
import com.ixvitec.spectrum.view.general.BaseItem;

import java.lang.ref.WeakReference;
import java.util.BitSet;
import java.util.Map;
import java.util.Objects;

import kotlin.reflect.KClass;

/**
 * Epoxy model for {@link PhotoItemView}.
 */
public class PhotoItemViewModel_ extends BaseItem<PhotoItemView> implements GeneratedModel<PhotoItemView>, PhotoItemViewModelBuilder {
  /**
   * Optional callbacks, each set by its matching on... method and cleared by reset. equals and
   * hashCode look only at whether each one is null.
   */
  private OnModelBoundListener<PhotoItemViewModel_, PhotoItemView> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<PhotoItemViewModel_, PhotoItemView> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<PhotoItemViewModel_, PhotoItemView> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<PhotoItemViewModel_, PhotoItemView> onModelVisibilityChangedListener_epoxyGeneratedModel;
  /**
   * One bit per settable attribute: 0 index, 1 photo, 2 square, 3 click listener, 4 hashedTag, 5
   * tag, 6 margin, 7 padding, 8 style. addTo reads only bit 1.
   */
  private final BitSet assignedAttributes_epoxyGeneratedModel = new BitSet(9);
  private int index_Int = 0;
  private Photo photo_Photo;
  /**
   * Defaults apply until a setter runs: index 0, square true, and no photo, which addTo rejects.
   */
  private boolean square_Boolean = true;
  /**
   * Holds the listener in the form the view takes; an OnModelClickListener is wrapped before it is
   * stored here.
   */
  private android.view.View.OnClickListener clickListener_OnClickListener = (android.view.View.OnClickListener) null;

  /**
   * Built once per class from PhotoItemView.STYLE. It is the starting style of every model, the
   * value reset restores, and the reference that handlePreBind checks styles against.
   */
  private static final Style DEFAULT_PARIS_STYLE = new PhotoItemViewStyleApplier.StyleBuilder().addDefault().build();
  /**
   * Static weak caches for withStyle and withDefaultStyle, shared by all instances. Once the
   * collector clears one, the next call rebuilds the style and caches it again.
   */
  private static WeakReference<Style> parisStyleReference_PhotoItemViewModel_;
  private static WeakReference<Style> parisStyleReference_default_PhotoItemViewModel_;
  private Style style = DEFAULT_PARIS_STYLE;

  public PhotoItemViewModel_() {
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Every setter calls onMutation, so this validation lets Epoxy notice a model that is changed
    // after it was added.
    addWithDebugValidation(controller);
    // The photo is the only required attribute. For example, new PhotoItemViewModel_().id(1) added
    // to a controller throws IllegalStateException here.
    if (!assignedAttributes_epoxyGeneratedModel.get(1)) {
      throw new IllegalStateException("A value is required for setPhoto");
    }
  }

  @Override
  protected PhotoItemView buildView(ViewGroup parent) {
    // The view is created in code rather than inflated, which is why layout() and
    // getDefaultLayout() throw. It wraps its content and gets MarginLayoutParams.
    PhotoItemView v = new PhotoItemView(parent.getContext());
    v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return v;
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final PhotoItemView object, final int position) {
    // Catches setter calls made between addTo and binding, using the position in the message.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    // Validate the style on a background thread to hide latency.
    if (!Objects.equals(style, object.getTag(R.id.epoxy_saved_view_style))) {
      // The check runs on AsyncTask's shared pool, so any IllegalStateException it raises is
      // thrown on that worker thread, not inside the bind call.
      AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
        @Override
        public void run() {
          try {
            // Compares the attributes this model's style sets with those of DEFAULT_PARIS_STYLE; a
            // mismatch becomes an exception naming the model's position.
            StyleApplierUtils.Companion.assertSameAttributes(new PhotoItemViewStyleApplier(object), style, DEFAULT_PARIS_STYLE);
          } catch (AssertionError e) {
            throw new IllegalStateException("PhotoItemViewModel_ model at position " + position + " has an invalid style:\n" +
                "\n" + e.getMessage());
          }
        }
      });
    }
  }

  @Override
  public void bind(PhotoItemView object) {
    // The style last applied is stored as a view tag under epoxy_saved_view_style, so a recycled
    // view that already carries this style is not styled again.
    if (!Objects.equals(style, object.getTag(R.id.epoxy_saved_view_style))) {
      // Only apply the style if this is different than the previously bound style.
      new PhotoItemViewStyleApplier(object).apply(this.style);
      object.setTag(R.id.epoxy_saved_view_style, style);
    }
    super.bind(object);
    // This overload writes all four properties unconditionally; the diffing overload below writes
    // only the ones that changed.
    object.setClickListener(clickListener_OnClickListener);
    object.setIndex(index_Int);
    object.setPhoto(photo_Photo);
    object.setSquare(square_Boolean);
  }

  @Override
  public void bind(PhotoItemView viewToBind, EpoxyModel previousModel) {
    // Without a previous model of this class there is nothing to compare against, so every
    // property is written.
    if (!(previousModel instanceof PhotoItemViewModel_)) {
      bind(viewToBind);
      return;
    }
    PhotoItemViewModel_ that = (PhotoItemViewModel_) previousModel;
    // Here the style is compared with the previous model's style rather than with the view tag,
    // and the tag is updated when a new style is applied.
    if (!Objects.equals(style, that.style)) {
      // Only apply the style if this is different than the previously bound style.
      new PhotoItemViewStyleApplier(viewToBind).apply(this.style);
      viewToBind.setTag(R.id.epoxy_saved_view_style, style);
    }
    super.bind(viewToBind);
    // The click listener is compared only by presence, as in equals. Replacing one non-null
    // listener with another therefore does not call setClickListener.
    if ((clickListener_OnClickListener == null) != (that.clickListener_OnClickListener == null)) {
      viewToBind.setClickListener(clickListener_OnClickListener);
    }
    // For example, a previous index of 2 and a current index of 3 calls setIndex(3); equal values
    // skip the call.
    if (index_Int != that.index_Int) {
      viewToBind.setIndex(index_Int);
    }
    // Null-safe comparison: setPhoto runs when exactly one side is null or Photo.equals reports a
    // difference.
    if (photo_Photo != null ? !photo_Photo.equals(that.photo_Photo) : that.photo_Photo != null) {
      viewToBind.setPhoto(photo_Photo);
    }
    if (square_Boolean != that.square_Boolean) {
      viewToBind.setSquare(square_Boolean);
    }
  }

  @Override
  public void handlePostBind(final PhotoItemView object, int position) {
    // The bound listener runs before the second state check, so a listener that changes this model
    // makes that check fail. object.bind() runs last, after every property has been set.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    object.bind();
  }

  /**
   * Register a listener callback to be invoked when this model is bound to a view.
   *
   * @param listener The callback to be invoked.
   */
  @Override
  public PhotoItemViewModel_ onBind(OnModelBoundListener<PhotoItemViewModel_, PhotoItemView> listener) {
    // Registering a listener counts as a change, so onMutation runs before the assignment, the
    // same as in every other setter.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(PhotoItemView object) {
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      // The unbind listener still sees the view with its click listener attached. The listener is
      // cleared afterwards so a recycled view does not fire this model's listener.
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
    object.setClickListener((android.view.View.OnClickListener) null);
  }

  /**
   * Register a listener callback to be invoked when this model is unbound from a view.
   *
   * @param listener The callback to be invoked.
   */
  @Override
  public PhotoItemViewModel_ onUnbind(OnModelUnboundListener<PhotoItemViewModel_, PhotoItemView> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, PhotoItemView object) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      // The registered listener is notified before the base class handles the visibility state.
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  /**
   * Register a listener callback to be invoked when the visibility state of this model changes.
   *
   * @param listener The callback to be invoked.
   */
  @Override
  public PhotoItemViewModel_ onVisibilityStateChanged(OnModelVisibilityStateChangedListener<PhotoItemViewModel_, PhotoItemView> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, PhotoItemView object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      // Same order as above: the listener first, then the base class.
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  /**
   * Register a listener callback to be invoked when the visibility of this model changes.
   *
   * @param listener The callback to be invoked.
   */
  @Override
  public PhotoItemViewModel_ onVisibilityChanged(OnModelVisibilityChangedListener<PhotoItemViewModel_, PhotoItemView> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public PhotoItemViewModel_ style(Style style) {
    // Set before onMutation, like the other attribute bits.
    assignedAttributes_epoxyGeneratedModel.set(8);
    onMutation();
    this.style = style;
    return this;
  }

  @Override
  public PhotoItemViewModel_ styleBuilder(StyleBuilderCallback<PhotoItemViewStyleApplier.StyleBuilder> builderFunc) {
    PhotoItemViewStyleApplier.StyleBuilder builder = new PhotoItemViewStyleApplier.StyleBuilder();
    // The builder starts with the default style and the callback adds to it, so attributes the
    // callback does not set keep their default values.
    builderFunc.buildStyle(builder.addDefault());
    return style(builder.build());
  }

  @Override
  public PhotoItemViewModel_ withStyle() {
    Style style = null;
    // Reusing the cached instance makes models that call withStyle hold the same Style object, so
    // the style comparisons in bind and equals match by reference while the cache holds it.
    if (parisStyleReference_PhotoItemViewModel_ != null) {
      style = parisStyleReference_PhotoItemViewModel_.get();
    }
    if (style == null) {
      style = new PhotoItemViewStyleApplier.StyleBuilder().add().build();
      parisStyleReference_PhotoItemViewModel_ = new WeakReference<>(style);
    }
    return style(style);
  }

  @Override
  public PhotoItemViewModel_ withDefaultStyle() {
    Style style = null;
    // Same caching as withStyle, kept in a separate reference for the default style.
    if (parisStyleReference_default_PhotoItemViewModel_ != null) {
      style = parisStyleReference_default_PhotoItemViewModel_.get();
    }
    if (style == null) {
      style = new PhotoItemViewStyleApplier.StyleBuilder().addDefault().build();
      parisStyleReference_default_PhotoItemViewModel_ = new WeakReference<>(style);
    }
    return style(style);
  }

  @Override
  public PhotoItemViewModel_ index(int index) {
    assignedAttributes_epoxyGeneratedModel.set(0);
    onMutation();
    this.index_Int = index;
    return this;
  }

  public int index() {
    return index_Int;
  }

  /**
   * Required.
   */
  @Override
  public PhotoItemViewModel_ photo(Photo photo) {
    // Null is rejected before bit 1 is set, so a failed call leaves the model still lacking its
    // photo.
    if (photo == null) {
      throw new IllegalArgumentException("photo cannot be null");
    }
    assignedAttributes_epoxyGeneratedModel.set(1);
    onMutation();
    this.photo_Photo = photo;
    return this;
  }

  public Photo photo() {
    return photo_Photo;
  }

  @Override
  public PhotoItemViewModel_ square(boolean square) {
    assignedAttributes_epoxyGeneratedModel.set(2);
    onMutation();
    this.square_Boolean = square;
    return this;
  }

  public boolean square() {
    return square_Boolean;
  }

  @Override
  public PhotoItemViewModel_ clickListener(
      OnModelClickListener<PhotoItemViewModel_, PhotoItemView> listener) {
    assignedAttributes_epoxyGeneratedModel.set(3);
    onMutation();
    // A null listener clears the field instead of being wrapped.
    if (listener == null) {
      this.clickListener_OnClickListener = null;
    } else {
      // Wrapping adapts the model-aware listener to a plain View.OnClickListener that the view can
      // hold.
      this.clickListener_OnClickListener = new WrappedEpoxyModelClickListener<>(listener);
    }
    return this;
  }

  @Override
  public PhotoItemViewModel_ clickListener(
      android.view.View.OnClickListener clickListener) {
    assignedAttributes_epoxyGeneratedModel.set(3);
    onMutation();
    this.clickListener_OnClickListener = clickListener;
    return this;
  }

  public android.view.View.OnClickListener clickListener() {
    return clickListener_OnClickListener;
  }

  @Override
  public PhotoItemViewModel_ hashedTag(Map<KClass<?>, ?> hashedTag_) {
    // hashedTag, tag, margin and padding are stored in BaseItem; these setters only mark their
    // bits, call onMutation and forward the value.
    assignedAttributes_epoxyGeneratedModel.set(4);
    onMutation();
    super.setHashedTag(hashedTag_);
    return this;
  }

  public Map<KClass<?>, ?> hashedTag() {
    return super.getHashedTag();
  }

  @Override
  public PhotoItemViewModel_ tag(Map<KClass<?>, ?> tag_) {
    assignedAttributes_epoxyGeneratedModel.set(5);
    onMutation();
    super.setTag(tag_);
    return this;
  }

  public Map<KClass<?>, ?> tag() {
    return super.getTag();
  }

  @Override
  public PhotoItemViewModel_ margin(Frame margin_) {
    assignedAttributes_epoxyGeneratedModel.set(6);
    onMutation();
    super.setMargin(margin_);
    return this;
  }

  public Frame margin() {
    return super.getMargin();
  }

  @Override
  public PhotoItemViewModel_ padding(Frame padding_) {
    assignedAttributes_epoxyGeneratedModel.set(7);
    onMutation();
    super.setPadding(padding_);
    return this;
  }

  public Frame padding() {
    return super.getPadding();
  }

  @Override
  public PhotoItemViewModel_ id(long id) {
    // The id overloads delegate to the superclass and only narrow the return type for chaining.
    super.id(id);
    return this;
  }

  @Override
  public PhotoItemViewModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public PhotoItemViewModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public PhotoItemViewModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public PhotoItemViewModel_ id(CharSequence key1, CharSequence... keys) {
    super.id(key1, keys);
    return this;
  }

  @Override
  public PhotoItemViewModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public PhotoItemViewModel_ layout(int layoutRes) {
    // Always throws, because buildView creates the view in code and there is no layout to inflate.
    throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
  }

  @Override
  public PhotoItemViewModel_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public PhotoItemViewModel_ show() {
    super.show();
    return this;
  }

  @Override
  public PhotoItemViewModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public PhotoItemViewModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected int getDefaultLayout() {
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  // Always spans the full row.
  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    return totalSpanCount;
  }

  @Override
  public PhotoItemViewModel_ reset() {
    // Restores every field to its initial value, including square back to true and style back to
    // DEFAULT_PARIS_STYLE, then lets the superclass reset its own state.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    assignedAttributes_epoxyGeneratedModel.clear();
    index_Int = 0;
    photo_Photo = null;
    square_Boolean = true;
    clickListener_OnClickListener = (android.view.View.OnClickListener) null;
    super.setHashedTag(null);
    super.setTag(null);
    super.setMargin(null);
    super.setPadding(null);
    style = DEFAULT_PARIS_STYLE;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof PhotoItemViewModel_)) return false;
    // The superclass comparison runs first, so base-model fields can reject a match before any
    // item fields are checked.
    if (!super.equals(o)) return false;

    PhotoItemViewModel_ that = (PhotoItemViewModel_) o;

    // Listeners count only by presence, so models rebuilt with fresh listener objects still
    // compare equal.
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
    if (index_Int != that.index_Int) return false;
    if (photo_Photo != null ? !photo_Photo.equals(that.photo_Photo) : that.photo_Photo != null) {
      return false;
    }
    if (square_Boolean != that.square_Boolean) {
      return false;
    }
    if ((clickListener_OnClickListener == null) != (that.clickListener_OnClickListener == null)) {
      return false;
    }
    if ((getHashedTag() != null ? !getHashedTag().equals(that.getHashedTag()) : that.getHashedTag() != null)) {
      return false;
    }
    // tag is compared only by nullness, whereas hashedTag, margin and padding use their own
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
    return (style != null ? style.equals(that.style) : that.style == null);
  }

  @Override
  public int hashCode() {
    // Mirrors equals field by field: a presence flag of 1 or 0 stands in wherever equals checks
    // only nullness. For example, a non-null bound listener turns a running hash h into 31*h+1.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + index_Int;
    result = 31 * result + (photo_Photo != null ? photo_Photo.hashCode() : 0);
    result = 31 * result + (square_Boolean ? 1 : 0);
    result = 31 * result + (clickListener_OnClickListener != null ? 1 : 0);
    result = 31 * result + (getHashedTag() != null ? getHashedTag().hashCode() : 0);
    result = 31 * result + (getTag() != null ? 1 : 0);
    result = 31 * result + (getMargin() != null ? getMargin().hashCode() : 0);
    result = 31 * result + (getPadding() != null ? getPadding().hashCode() : 0);
    result = 31 * result + (style != null ? style.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // Only the click listener appears here; the four other callbacks are left out.
    return "PhotoItemViewModel_{" +
        "index_Int=" + index_Int +
        ", photo_Photo=" + photo_Photo +
        ", square_Boolean=" + square_Boolean +
        ", clickListener_OnClickListener=" + clickListener_OnClickListener +
        ", hashedTag=" + getHashedTag() +
        ", tag=" + getTag() +
        ", margin=" + getMargin() +
        ", padding=" + getPadding() +
        ", style=" + style +
        "}" + super.toString();
  }

  @Override
  protected int getViewType() {
    // Returns 0 because the model has no layout resource to supply as its view type.
    return 0;
  }
}
