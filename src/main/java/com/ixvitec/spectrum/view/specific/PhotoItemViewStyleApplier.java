/*
 * Applies Paris styles to PhotoItemView. applyParent hands the same style to
 * ViewGroupStyleApplier, which handles the view-group attributes. StyleBuilder builds styles from
 * PhotoItemView.STYLE, and the model's style methods use these.
 */
package com.ixvitec.spectrum.view.specific;

import android.content.Context;
import android.view.ViewGroupStyleApplier;

import com.airbnb.paris.StyleApplier;
import com.airbnb.paris.StyleApplierUtils;
import com.airbnb.paris.styles.Style;

public final class PhotoItemViewStyleApplier extends StyleApplier<PhotoItemView, PhotoItemView> {

  public PhotoItemViewStyleApplier(PhotoItemView view) {
    super(view);
  }

  @Override
  protected void applyParent(Style style) {
    ViewGroupStyleApplier parent = new ViewGroupStyleApplier(getView());
    // The parent applier shares this applier's debug listener, so both levels report to the same
    // place.
    parent.setDebugListener(getDebugListener());
    parent.apply(style);
  }

  public StyleBuilder builder() {
    return new StyleBuilder(this);
  }

  public void apply() {
    apply(PhotoItemView.STYLE);
  }

  public void applyDefault() {
    apply(PhotoItemView.STYLE);
  }

  /**
   * Asserts that the style and the default style set the same attributes.
   */
  public static void assertStylesContainSameAttributes(Context context) {
    // A new view is created only to host the applier while the two styles are compared.
    PhotoItemView view = new PhotoItemView(context);
    StyleApplierUtils.Companion.assertSameAttributes(new PhotoItemViewStyleApplier(view),
        new StyleBuilder().add().build(),
        new StyleBuilder().addDefault().build());
  }

  /**
   * Base builder whose built style can be applied to a {@code PhotoItemView}.
   */
  public static abstract class BaseStyleBuilder<B extends BaseStyleBuilder<B, A>, A extends StyleApplier<?, ?>>
      extends ViewGroupStyleApplier.BaseStyleBuilder<B, A> {

    public BaseStyleBuilder() {
    }

    public BaseStyleBuilder(A applier) {
      super(applier);
    }

    public B applyTo(PhotoItemView view) {
      new PhotoItemViewStyleApplier(view).apply(build());
      // Unchecked cast to the concrete builder type B, so chained calls keep the subclass type.
      return (B) this;
    }
  }

  public final static class StyleBuilder extends BaseStyleBuilder<StyleBuilder, PhotoItemViewStyleApplier> {

    public StyleBuilder() {
    }

    public StyleBuilder(PhotoItemViewStyleApplier applier) {
      super(applier);
    }

    public StyleBuilder add() {
      add(PhotoItemView.STYLE);
      return this;
    }

    public StyleBuilder addDefault() {
      add(PhotoItemView.STYLE);
      return this;
    }
  }

}
