/*
 * Declares the chainable setters for a RadioGroupItemView model: its identity through the id
 * overloads, the state it shows, bind, unbind and visibility callbacks, and hashed tag, tag,
 * margin, padding and span-size settings. Each setter returns the builder, so calls can be chained
 * in one expression.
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

/**
 * A Builder interface to help generate epoxy models.
 */
public interface RadioGroupItemViewModelBuilder {
  /**
   * Each id overload builds the model's identity from a different mix of numbers and strings; all
   * of them return the builder.
   */
  RadioGroupItemViewModelBuilder id(long id);

  RadioGroupItemViewModelBuilder id(Number... ids);

  RadioGroupItemViewModelBuilder id(long id1, long id2);

  RadioGroupItemViewModelBuilder id(CharSequence key);

  RadioGroupItemViewModelBuilder id(CharSequence key, long id);

  RadioGroupItemViewModelBuilder id(CharSequence key, CharSequence... keys);

  RadioGroupItemViewModelBuilder state(RadioGroupItemView.State state);

  /**
   * The callbacks are typed with RadioGroupItemViewModel_ as the model, so listeners receive that
   * concrete class along with the bound view.
   */
  RadioGroupItemViewModelBuilder onBind(
      OnModelBoundListener<RadioGroupItemViewModel_, RadioGroupItemView> listener);

  RadioGroupItemViewModelBuilder onUnbind(
      OnModelUnboundListener<RadioGroupItemViewModel_, RadioGroupItemView> listener);

  RadioGroupItemViewModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<RadioGroupItemViewModel_, RadioGroupItemView> listener
  );

  RadioGroupItemViewModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<RadioGroupItemViewModel_, RadioGroupItemView> listener);

  RadioGroupItemViewModelBuilder hashedTag(Map<KClass<?>, ?> hashedTag);

  RadioGroupItemViewModelBuilder tag(Map<KClass<?>, ?> tag);

  RadioGroupItemViewModelBuilder margin(Frame margin);

  RadioGroupItemViewModelBuilder padding(Frame padding);

  RadioGroupItemViewModelBuilder spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);
}
