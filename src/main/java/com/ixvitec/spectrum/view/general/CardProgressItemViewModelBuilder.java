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
 * A builder interface for creating {@link com.airbnb.epoxy.EpoxyModel}s from {@link com.ixvitec.spectrum.view.general.CardProgressItemView}.
 */
public interface CardProgressItemViewModelBuilder {

  /**
   * Each id overload returns the builder so calls can be chained. labelText must also be set
   * before the model is added to a controller.
   */
  CardProgressItemViewModelBuilder id(long id);

  CardProgressItemViewModelBuilder id(Number... ids);

  CardProgressItemViewModelBuilder id(long id1, long id2);

  CardProgressItemViewModelBuilder id(CharSequence key);

  CardProgressItemViewModelBuilder id(CharSequence key, CharSequence... keys);

  CardProgressItemViewModelBuilder id(CharSequence key, long id);

  /**
   * The implementation compares listeners only by whether they are set, so swapping one non-null
   * listener for another does not count as a model change.
   */
  CardProgressItemViewModelBuilder onBind(
      OnModelBoundListener<CardProgressItemViewModel_, CardProgressItemView> listener);

  CardProgressItemViewModelBuilder onUnbind(
      OnModelUnboundListener<CardProgressItemViewModel_, CardProgressItemView> listener);

  CardProgressItemViewModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<CardProgressItemViewModel_, CardProgressItemView> listener);

  CardProgressItemViewModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<CardProgressItemViewModel_, CardProgressItemView> listener);

  /**
   * Sets the label text.
   *
   * @param labelText Value
   */
  CardProgressItemViewModelBuilder labelText(CharSequence labelText);

  /**
   * Sets the label text from a string resource.
   *
   * @param labelTextRes String resource id
   */
  CardProgressItemViewModelBuilder labelText(int labelTextRes);

  /**
   * Sets the label text from a formatted string resource.
   *
   * @param labelTextRes String resource id
   * @param formatArgs Formatting arguments according to String.format
   */
  CardProgressItemViewModelBuilder labelText(int labelTextRes, Object... formatArgs);

  /**
   * Sets the label text from a plurals resource.
   *
   * @param labelTextRes Plurals resource id
   * @param quantity For discerning quantity strings
   * @param formatArgs Formatting arguments according to String.format
   */
  CardProgressItemViewModelBuilder labelTextQuantityRes(int labelTextRes, int quantity,
      Object... formatArgs);

  /**
   * The contents of this map take part in the implementation's equals and hashCode, so a different
   * map makes the model unequal.
   */
  CardProgressItemViewModelBuilder hashedTag(Map<KClass<?>, ?> hashedTag);

  /**
   * Unlike hashedTag, only whether this map is null affects the implementation's equality;
   * changing its entries alone does not mark the model as changed.
   */
  CardProgressItemViewModelBuilder tag(Map<KClass<?>, ?> tag);

  /**
   * Set margin modifiers
   *
   * @param margin Frame defining margin modifiers
   */
  CardProgressItemViewModelBuilder margin(Frame margin);

  /**
   * Set padding modifiers
   *
   * @param padding Frame defining padding modifiers
   */
  CardProgressItemViewModelBuilder padding(Frame padding);

  /**
   * The callback is passed through to EpoxyModel unchanged.
   */
  CardProgressItemViewModelBuilder spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback callback);
}
