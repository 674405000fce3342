/*
 * Declares the chainable setters for a model of TextViewItemView, each returning the builder so
 * one call can follow another: ids, lifecycle and visibility listeners, span size, state, tags,
 * margin, padding and styling. The listener types are fixed to TextViewItemViewModel_ and
 * TextViewItemView, so callbacks get that model and that view. Styling can be given as a Style,
 * built in a callback through the StyleBuilder of TextViewItemViewStyleApplier, or chosen through
 * withDefaultStyle or withStyle.
 */
package com.ixvitec.spectrum.view.general;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.StyleBuilderCallback;
import com.airbnb.paris.styles.Style;
import com.ixvitec.spectrum.core.utils.Frame;

import java.util.Map;

import kotlin.reflect.KClass;

public interface TextViewItemViewModelBuilder {
  TextViewItemViewModelBuilder id(long id);

  TextViewItemViewModelBuilder id(long id1, long id2);

  TextViewItemViewModelBuilder id(CharSequence key);

  TextViewItemViewModelBuilder id(CharSequence key, long id);

  /**
   * Takes a first key and any number of further keys, so at least one key is always given.
   */
  TextViewItemViewModelBuilder id(CharSequence key, CharSequence... otherKeys);

  TextViewItemViewModelBuilder id(Number... ids);

  TextViewItemViewModelBuilder onBind(
          OnModelBoundListener<TextViewItemViewModel_, TextViewItemView> listener);

  TextViewItemViewModelBuilder onUnbind(
          OnModelUnboundListener<TextViewItemViewModel_, TextViewItemView> listener);

  TextViewItemViewModelBuilder onVisibilityChanged(
          OnModelVisibilityChangedListener<TextViewItemViewModel_, TextViewItemView> listener);

  TextViewItemViewModelBuilder onVisibilityStateChanged(
          OnModelVisibilityStateChangedListener<TextViewItemViewModel_, TextViewItemView> listener);

  /**
   * The callback is passed the span details when the list asks how many spans the item takes.
   */
  TextViewItemViewModelBuilder spanSizeOverride(
          EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

  TextViewItemViewModelBuilder state(TextViewItemView.State state);

  TextViewItemViewModelBuilder hashedTag(Map<KClass<?>, ?> hashedTag);

  TextViewItemViewModelBuilder tag(Map<KClass<?>, ?> tag);

  TextViewItemViewModelBuilder margin(Frame margin);

  TextViewItemViewModelBuilder padding(Frame padding);

  TextViewItemViewModelBuilder style(Style style);

  TextViewItemViewModelBuilder styleBuilder(
          StyleBuilderCallback<TextViewItemViewStyleApplier.StyleBuilder> builderCallback);

  TextViewItemViewModelBuilder withDefaultStyle();

  TextViewItemViewModelBuilder withStyle();
}
