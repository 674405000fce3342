/*
 * Declares the chainable setters used to configure an EditItemViewModel_ item. Each one returns
 * the builder itself, so a caller can set the id, listeners, span size, state, tags, margin and
 * padding in a single expression.
 */
package com.ixvitec.spectrum.view.general;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.ixvitec.spectrum.core.utils.Frame;

import java.util.Map;

import kotlin.reflect.KClass;

public interface EditItemViewModelBuilder {
  EditItemViewModelBuilder id(long id);

  EditItemViewModelBuilder id(Number... ids);

  EditItemViewModelBuilder id(long id1, long id2);

  EditItemViewModelBuilder id(CharSequence key);

  EditItemViewModelBuilder id(CharSequence key1, CharSequence... key2);

  EditItemViewModelBuilder id(CharSequence key, long id1);

  /**
   * The listener types are bound to EditItemViewModel_ and EditItemView, so callbacks receive the
   * concrete model and view without casting.
   */
  EditItemViewModelBuilder onBind(
      OnModelBoundListener<EditItemViewModel_, EditItemView> listener);

  EditItemViewModelBuilder onUnbind(
      OnModelUnboundListener<EditItemViewModel_, EditItemView> listener);

  EditItemViewModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<EditItemViewModel_, EditItemView> listener);

  EditItemViewModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<EditItemViewModel_, EditItemView> listener);

  /**
   * Lets a caller supply a callback that decides the item's span size in place of the model's own
   * answer.
   */
  EditItemViewModelBuilder spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

  EditItemViewModelBuilder state(EditItemView.State state);

  EditItemViewModelBuilder hashedTag(Map<KClass<?>, ?> hashedTag);

  EditItemViewModelBuilder tag(Map<KClass<?>, ?> tag);

  EditItemViewModelBuilder margin(Frame margin);

  EditItemViewModelBuilder padding(Frame padding);
}
