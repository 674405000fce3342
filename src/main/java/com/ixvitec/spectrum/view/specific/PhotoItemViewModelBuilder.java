/*
 * Declares the chainable setters for an Epoxy model that shows a Photo in a PhotoItemView, with
 * listener types bound to PhotoItemViewModel_ and PhotoItemView. Besides the id, listener, data,
 * click, tag and spacing setters, it adds a square flag and Paris styling. The style can be given
 * as a ready Style, built through a callback, or chosen with the no-argument withStyle and
 * withDefaultStyle.
 */
package com.ixvitec.spectrum.view.specific;

import android.view.View;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.StyleBuilderCallback;
import com.airbnb.paris.styles.Style;
import com.ixvitec.spectrum.core.utils.Frame;
import com.ixvitec.spectrum.data.model.Photo;

import java.util.Map;

import kotlin.reflect.KClass;

/**
 * A builder interface to generate {@link com.airbnb.epoxy.EpoxyModel}s from {@link
 * com.ixvitec.spectrum.view.specific.PhotoItemView}.
 */
public interface PhotoItemViewModelBuilder {
    PhotoItemViewModelBuilder id(long id);

    PhotoItemViewModelBuilder id(long id, long secondaryId);

    PhotoItemViewModelBuilder id(CharSequence id);

    PhotoItemViewModelBuilder id(CharSequence id, long secondaryId);

    PhotoItemViewModelBuilder id(CharSequence id, CharSequence... secondaryIds);

    PhotoItemViewModelBuilder id(Number... ids);

    /**
     * Each callback receives the concrete PhotoItemViewModel_ and PhotoItemView, so no casting is
     * needed inside listeners.
     */
    PhotoItemViewModelBuilder onBind(OnModelBoundListener<PhotoItemViewModel_, PhotoItemView> listener);

    PhotoItemViewModelBuilder onUnbind(
            OnModelUnboundListener<PhotoItemViewModel_, PhotoItemView> listener);

    PhotoItemViewModelBuilder onVisibilityChanged(
            OnModelVisibilityChangedListener<PhotoItemViewModel_, PhotoItemView> listener);

    PhotoItemViewModelBuilder onVisibilityStateChanged(
            OnModelVisibilityStateChangedListener<PhotoItemViewModel_, PhotoItemView> listener);

    PhotoItemViewModelBuilder photo(Photo photo);

    PhotoItemViewModelBuilder index(int index);

    /**
     * This overload takes a model-aware listener that receives the model and view. The next
     * overload takes a plain Android View.OnClickListener instead.
     */
    PhotoItemViewModelBuilder clickListener(
            OnModelClickListener<PhotoItemViewModel_, PhotoItemView> listener);

    PhotoItemViewModelBuilder clickListener(View.OnClickListener listener);

    PhotoItemViewModelBuilder hashedTag(Map<KClass<?>, ?> tag);

    PhotoItemViewModelBuilder tag(Map<KClass<?>, ?> tag);

    PhotoItemViewModelBuilder margin(Frame margin);

    PhotoItemViewModelBuilder padding(Frame padding);

    PhotoItemViewModelBuilder square(boolean square);

    /**
     * Takes a prebuilt Paris Style. styleBuilder instead lets a callback assemble the style
     * through PhotoItemViewStyleApplier.StyleBuilder.
     */
    PhotoItemViewModelBuilder style(Style style);

    /**
     * Sets a {@link StyleBuilderCallback} on the view.
     */
    PhotoItemViewModelBuilder styleBuilder(StyleBuilderCallback<PhotoItemViewStyleApplier.StyleBuilder> styleBuilderCallback);

    PhotoItemViewModelBuilder withStyle();

    /**
     * Use this to indicate the default style to use for the view.
     */
    PhotoItemViewModelBuilder withDefaultStyle();

    /**
     * Takes Epoxy's SpanSizeOverrideCallback, which lets a callback decide how many grid spans the
     * item fills.
     */
    PhotoItemViewModelBuilder spanSizeOverride(
            EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}
