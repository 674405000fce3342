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

/**
 * Fluent builder for TextViewItemViewModel_. Every setter returns the builder so calls can be
 * chained. The id overloads combine their arguments into one model id.
 */
public interface TextViewItemViewModelBuilder {
  TextViewItemViewModelBuilder id(long p0);

  TextViewItemViewModelBuilder id(long p0, long p1);

  TextViewItemViewModelBuilder id(CharSequence p0);

  TextViewItemViewModelBuilder id(CharSequence p0, long p1);

  TextViewItemViewModelBuilder id(CharSequence p0, CharSequence... p1);

  TextViewItemViewModelBuilder id(Number... p0);

  TextViewItemViewModelBuilder onBind(
          OnModelBoundListener<TextViewItemViewModel_, TextViewItemView> p0);

  TextViewItemViewModelBuilder onUnbind(
          OnModelUnboundListener<TextViewItemViewModel_, TextViewItemView> p0);

  TextViewItemViewModelBuilder onVisibilityChanged(
          OnModelVisibilityChangedListener<TextViewItemViewModel_, TextViewItemView> p0);

  TextViewItemViewModelBuilder onVisibilityStateChanged(
          OnModelVisibilityStateChangedListener<TextViewItemViewModel_, TextViewItemView> p0);

  TextViewItemViewModelBuilder spanSizeOverride(
          EpoxyModel.SpanSizeOverrideCallback p0);

  /**
   * The implementing model decides whether a null state is rejected and whether state is required
   * before adding.
   */
  TextViewItemViewModelBuilder state(TextViewItemView.State p0);

  TextViewItemViewModelBuilder hashedTag(Map<KClass<?>, ?> p0);

  TextViewItemViewModelBuilder tag(Map<KClass<?>, ?> p0);

  TextViewItemViewModelBuilder margin(Frame p0);

  TextViewItemViewModelBuilder padding(Frame p0);

  /**
   * style, styleBuilder, withDefaultStyle and withStyle each pick the Paris style applied to the
   * TextViewItemView.
   */
  TextViewItemViewModelBuilder style(Style p0);

  TextViewItemViewModelBuilder styleBuilder(
          StyleBuilderCallback<TextViewItemViewStyleApplier.StyleBuilder> p0);

  TextViewItemViewModelBuilder withDefaultStyle();

  TextViewItemViewModelBuilder withStyle();
}
