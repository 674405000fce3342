/*
 * A chainable setter interface for a progress-item model, where every method returns the builder
 * so calls can be strung together. It covers the ids, hashedTag and tag maps, margin and padding
 * Frames, a span-size override, and the four bind and visibility listeners, which are typed to
 * ProgressItemViewModel_ and ProgressItemView. The label text can be given in four forms: a string
 * resource, a resource with format arguments, a plain CharSequence, or a quantity resource with a
 * count and arguments.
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

public interface ProgressItemViewModelBuilder {
    ProgressItemViewModelBuilder hashedTag(Map<KClass<?>, ?> hashedTag);

    ProgressItemViewModelBuilder id(long id);

    ProgressItemViewModelBuilder id(long id1, long id2);

    ProgressItemViewModelBuilder id(CharSequence key);

    ProgressItemViewModelBuilder id(CharSequence key, long id);

    ProgressItemViewModelBuilder id(CharSequence key, CharSequence... keys);

    ProgressItemViewModelBuilder id(Number... ids);

    /**
     * The int is a string resource id, not text itself; the CharSequence overload takes text
     * directly.
     */
    ProgressItemViewModelBuilder labelText(int labelTextRes);

    ProgressItemViewModelBuilder labelText(int stringRes, Object... formatArgs);

    ProgressItemViewModelBuilder labelText(CharSequence labelText);

    /**
     * The quantity is passed separately from the format arguments, so the count used to pick the
     * text need not appear among the arguments.
     */
    ProgressItemViewModelBuilder labelTextQuantityRes(int stringRes, int quantity, Object... formatArgs);

    ProgressItemViewModelBuilder margin(Frame margin);

    ProgressItemViewModelBuilder onBind(OnModelBoundListener<ProgressItemViewModel_, ProgressItemView> listener);

    ProgressItemViewModelBuilder onUnbind(OnModelUnboundListener<ProgressItemViewModel_, ProgressItemView> listener);

    ProgressItemViewModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<ProgressItemViewModel_, ProgressItemView> listener);

    ProgressItemViewModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<ProgressItemViewModel_, ProgressItemView> listener);

    ProgressItemViewModelBuilder padding(Frame padding);

    ProgressItemViewModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverrideCallback);

    ProgressItemViewModelBuilder tag(Map<KClass<?>, ?> tag);
}
