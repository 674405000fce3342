/*
 * Lists the chainable setters a caller uses to configure a header row model: ids, lifecycle
 * listeners typed to HeaderItemViewModel_ and HeaderItemView, the row State, tags, margin, padding
 * and span size. Each method returns the builder, so calls can be strung together before the model
 * is added.
 */
package com.ixvitec.spectrum.view.general;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import java.util.Map;

import kotlin.reflect.KClass;

public interface HeaderItemViewModelBuilder {

  /**
   * The six id overloads give different ways to key the same row; pick one per model.
   */
  HeaderItemViewModelBuilder id(long id);

  HeaderItemViewModelBuilder id(long id1, long id2);

  HeaderItemViewModelBuilder id(CharSequence key);

  HeaderItemViewModelBuilder id(CharSequence key1, CharSequence... key2);

  HeaderItemViewModelBuilder id(CharSequence key, long id);

  HeaderItemViewModelBuilder id(Number... ids);

  HeaderItemViewModelBuilder onBind(OnModelBoundListener<HeaderItemViewModel_, HeaderItemView> listener);

  HeaderItemViewModelBuilder onUnbind(OnModelUnboundListener<HeaderItemViewModel_, HeaderItemView> listener);

  HeaderItemViewModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<HeaderItemViewModel_, HeaderItemView> listener);

  HeaderItemViewModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<HeaderItemViewModel_, HeaderItemView> listener);

  /**
   * The State shown by the header view.
   */
  HeaderItemViewModelBuilder state(HeaderItemView.State state);

  HeaderItemViewModelBuilder hashedTag(Map<KClass<?>, ?> hashedTag);

  HeaderItemViewModelBuilder tag(Map<KClass<?>, ?> tag);

  HeaderItemViewModelBuilder margin(com.ixvitec.spectrum.core.utils.Frame margin);

  HeaderItemViewModelBuilder padding(com.ixvitec.spectrum.core.utils.Frame padding);

  HeaderItemViewModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverrideCallback);
}
