/*
 * Fluent builder contract for SimpleItemView models, where each method sets one property and
 * returns the builder so calls can chain. It covers the id overloads, bound, unbound and
 * visibility listeners typed to SimpleItemViewModel_ and SimpleItemView, the view's State, the
 * hashed tag, the tag, margin and padding Frames, and a span size override.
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

public interface SimpleItemViewModelBuilder {
  /**
   * Numeric keys, text keys or mixes of the two can all serve as the model's id.
   */
  SimpleItemViewModelBuilder id(long id);

  SimpleItemViewModelBuilder id(long id1, long id2);

  SimpleItemViewModelBuilder id(CharSequence key);

  SimpleItemViewModelBuilder id(CharSequence key, long id2);

  SimpleItemViewModelBuilder id(CharSequence key1, CharSequence... keys2);

  SimpleItemViewModelBuilder id(Number... ids);

  SimpleItemViewModelBuilder onBind(
      OnModelBoundListener<SimpleItemViewModel_, SimpleItemView> onModelBoundListener);

  SimpleItemViewModelBuilder onUnbind(
      OnModelUnboundListener<SimpleItemViewModel_, SimpleItemView> onModelUnboundListener);

  SimpleItemViewModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<SimpleItemViewModel_, SimpleItemView> onModelVisibilityStateChangedListener);

  SimpleItemViewModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<SimpleItemViewModel_, SimpleItemView> onModelVisibilityChangedListener);

  /**
   * All content for the view goes in through this single State object.
   */
  SimpleItemViewModelBuilder state(SimpleItemView.State state);

  SimpleItemViewModelBuilder hashedTag(Map<KClass<?>, ?> hashedTag);

  SimpleItemViewModelBuilder tag(Map<KClass<?>, ?> tag);

  SimpleItemViewModelBuilder margin(Frame margin);

  SimpleItemViewModelBuilder padding(Frame padding);

  /**
   * Lets the caller choose how many grid spans the item takes.
   */
  SimpleItemViewModelBuilder spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);
}
