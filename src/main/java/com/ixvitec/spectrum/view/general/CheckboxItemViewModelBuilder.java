/*
 * Declares the chainable setters for a list model that shows a CheckboxItemView: a State value,
 * hashed and plain tags, margin and padding frames, a span size callback, several id forms and
 * listeners for bind, unbind and visibility changes. Every method returns the builder so calls can
 * be chained. The listeners receive CheckboxItemViewModel_ as the model type.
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
 * A builder interface for creating {@link com.airbnb.epoxy.EpoxyModel}s from {@link com.ixvitec.spectrum.view.general.CheckboxItemView}.
 */
public interface CheckboxItemViewModelBuilder {

  /**
   * @param state State information
   */
  CheckboxItemViewModelBuilder state(CheckboxItemView.State state);

  CheckboxItemViewModelBuilder hashedTag(Map<KClass<?>, ?> hashedTag);

  CheckboxItemViewModelBuilder tag(Map<KClass<?>, ?> tag);

  /**
   * Set margin modifiers
   *
   * @param margin Frame defining margin modifiers
   */
  CheckboxItemViewModelBuilder margin(Frame margin);

  /**
   * Set padding modifiers
   *
   * @param padding Frame defining padding modifiers
   */
  CheckboxItemViewModelBuilder padding(Frame padding);

  /**
   * Lets the caller decide how many grid spans the row takes.
   */
  CheckboxItemViewModelBuilder spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback callback);

  /**
   * The id overloads accept one number, several numbers, two longs, one or more strings, or a
   * string with a number, to identify the model.
   */
  CheckboxItemViewModelBuilder id(long id);

  CheckboxItemViewModelBuilder id(Number... ids);

  CheckboxItemViewModelBuilder id(long id1, long id2);

  CheckboxItemViewModelBuilder id(CharSequence key);

  CheckboxItemViewModelBuilder id(CharSequence key, CharSequence... keys);

  CheckboxItemViewModelBuilder id(CharSequence key, long id);

  CheckboxItemViewModelBuilder onBind(
      OnModelBoundListener<CheckboxItemViewModel_, CheckboxItemView> listener);

  CheckboxItemViewModelBuilder onUnbind(
      OnModelUnboundListener<CheckboxItemViewModel_, CheckboxItemView> listener);

  CheckboxItemViewModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<CheckboxItemViewModel_, CheckboxItemView> listener);

  CheckboxItemViewModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<CheckboxItemViewModel_, CheckboxItemView> listener);
}
