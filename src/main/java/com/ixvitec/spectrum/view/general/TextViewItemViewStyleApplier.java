/*
 * Paris style applier for TextViewItemView. It applies a Style to the view and hands the parent
 * part of a style to a ViewGroup applier. StyleBuilder's add and addDefault each add
 * TextViewItemView.STYLE, and apply and applyDefault each apply it, so plain and default styling
 * are the same style.
 */
package com.ixvitec.spectrum.view.general;

import android.content.Context;
import android.view.ViewGroupStyleApplier;

import com.airbnb.paris.StyleApplier;
import com.airbnb.paris.StyleApplierUtils;
import com.airbnb.paris.styles.Style;

public final class TextViewItemViewStyleApplier extends StyleApplier<TextViewItemView, TextViewItemView> {
  public TextViewItemViewStyleApplier(TextViewItemView view) {
    super(view);
  }

  @Override
  protected void applyParent(Style parentStyle) {
    ViewGroupStyleApplier applier = new ViewGroupStyleApplier(getView());
    // The ViewGroup applier shares this applier's debug listener, so its reports reach the same
    // place.
    applier.setDebugListener(getDebugListener());
    applier.apply(parentStyle);
  }

  public StyleBuilder builder() {
    return new StyleBuilder(this);
  }

  public void apply() {
    this.apply(TextViewItemView.STYLE);
  }

  public void applyDefault() {
    this.apply(TextViewItemView.STYLE);
  }

  /**
   * Checks that the plain and the default style set the same attributes.
   */
  public static void assertStylesContainSameAttributes(Context context) {
    // The view is built only to give the applier a target. The assertion fails if the two built
    // styles set different attributes.
    TextViewItemView view = new TextViewItemView(context);
    TextViewItemViewStyleApplier applier = new TextViewItemViewStyleApplier(view);
    Style minimalStyle = new StyleBuilder().add().build();
    Style defaultStyle = new StyleBuilder().addDefault().build();
    StyleApplierUtils.Companion.assertSameAttributes(applier, minimalStyle, defaultStyle);
  }

  public abstract static class BaseStyleBuilder<B extends BaseStyleBuilder<B, A>, A extends StyleApplier<?, ?>> extends ViewGroupStyleApplier.BaseStyleBuilder<B, A> {
    public BaseStyleBuilder(A applier) {
      super(applier);
    }

    public BaseStyleBuilder() {
    }

    @SuppressWarnings("unchecked")
    public B applyTo(TextViewItemView view) {
      // Builds the collected style and applies it at once, then returns the builder for chaining.
      new TextViewItemViewStyleApplier(view).apply(build());
      return (B) this;
    }
  }

  public static final class StyleBuilder extends BaseStyleBuilder<StyleBuilder, TextViewItemViewStyleApplier> {
    public StyleBuilder(TextViewItemViewStyleApplier applier) {
      super(applier);
    }

    public StyleBuilder() {
    }

    public StyleBuilder add() {
      add(TextViewItemView.STYLE);
      return this;
    }

    public StyleBuilder addDefault() {
      // Adds the same style as add, which is what the model's DEFAULT_PARIS_STYLE is built from.
      add(TextViewItemView.STYLE);
      return this;
    }
  }
}
