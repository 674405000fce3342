/*
 * Declares the chainable setters for the Epoxy model that shows an Area in an AreaItemView.
 * AreaItemViewModel_ implements each setter the same way: it records the value, marks it in a bit
 * set, calls onMutation and returns itself. Only area is required, because addTo throws
 * IllegalStateException if area was never set.
 */
package com.ixvitec.spectrum.view.specific;

import android.view.View;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.ixvitec.spectrum.core.utils.Frame;
import com.ixvitec.spectrum.data.model.Area;

import java.util.Map;

import kotlin.reflect.KClass;

/**
 * A builder interface to generate {@link com.airbnb.epoxy.EpoxyModel}s from {@link
 * com.ixvitec.spectrum.view.specific.AreaItemView}.
 */
public interface AreaItemViewModelBuilder {

    AreaItemViewModelBuilder id(long id);

    AreaItemViewModelBuilder id(long id, long secondaryId);

    AreaItemViewModelBuilder id(CharSequence id);

    AreaItemViewModelBuilder id(CharSequence id, long secondaryId);

    AreaItemViewModelBuilder id(CharSequence id, CharSequence... secondaryIds);

    AreaItemViewModelBuilder id(Number... ids);

    AreaItemViewModelBuilder onBind(OnModelBoundListener<AreaItemViewModel_, AreaItemView> listener);

    AreaItemViewModelBuilder onUnbind(
            OnModelUnboundListener<AreaItemViewModel_, AreaItemView> listener);

    AreaItemViewModelBuilder onVisibilityChanged(
            OnModelVisibilityChangedListener<AreaItemViewModel_, AreaItemView> listener);

    AreaItemViewModelBuilder onVisibilityStateChanged(
            OnModelVisibilityStateChangedListener<AreaItemViewModel_, AreaItemView> listener);

    /**
     * Null throws IllegalArgumentException. On rebind, setArea runs only when the new area is not
     * equal to the previous model's area.
     */
    AreaItemViewModelBuilder area(Area area);

    AreaItemViewModelBuilder index(int index);

    /**
     * A non-null listener is wrapped in WrappedEpoxyModelClickListener, and null clears it. Both
     * clickListener overloads fill one slot, so the last call wins.
     */
    AreaItemViewModelBuilder clickListener(
            OnModelClickListener<AreaItemViewModel_, AreaItemView> listener);

    AreaItemViewModelBuilder clickListener(View.OnClickListener listener);

    AreaItemViewModelBuilder hashedTag(Map<KClass<?>, ?> tag);

    /**
     * The model's equals and hashCode check only whether the tag is null. Changing its contents is
     * not seen as a change, unlike hashedTag, whose contents are compared.
     */
    AreaItemViewModelBuilder tag(Map<KClass<?>, ?> tag);

    /**
     * @see com.ixvitec.spectrum.view.general.BaseItem
     */
    AreaItemViewModelBuilder margin(Frame margin);

    /**
     * @see com.ixvitec.spectrum.view.general.BaseItem
     */
    AreaItemViewModelBuilder padding(Frame padding);

    /**
     * Set a callback to override the span size of this model.
     */
    AreaItemViewModelBuilder spanSizeOverride(
            EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}
