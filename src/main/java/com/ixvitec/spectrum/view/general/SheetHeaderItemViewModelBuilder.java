/*
 * A fluent contract for configuring a SheetHeaderItemViewModel_. Every method returns the builder
 * so calls can chain, and it covers bind, unbind and visibility listeners, the header state,
 * padding, margin, two tag maps, several id forms and a span size override.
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
 * A builder interface to generate SheetHeaderItemViewModel_ instances for epoxy.
 */
public interface SheetHeaderItemViewModelBuilder {

    /**
     * Listeners are typed with the concrete model and SheetHeaderItemView, so a callback can read
     * the model's attributes without a cast.
     */
    SheetHeaderItemViewModelBuilder onBind(OnModelBoundListener<SheetHeaderItemViewModel_,
            SheetHeaderItemView> listener);

    SheetHeaderItemViewModelBuilder onUnbind(OnModelUnboundListener<SheetHeaderItemViewModel_,
            SheetHeaderItemView> listener);

    SheetHeaderItemViewModelBuilder onVisibilityChanged(
            OnModelVisibilityChangedListener<SheetHeaderItemViewModel_,
                    SheetHeaderItemView> listener);

    SheetHeaderItemViewModelBuilder onVisibilityStateChanged(
            OnModelVisibilityStateChangedListener<SheetHeaderItemViewModel_,
                    SheetHeaderItemView> listener);

    SheetHeaderItemViewModelBuilder state(SheetHeaderItemView.State state);

    SheetHeaderItemViewModelBuilder padding(Frame padding);

    SheetHeaderItemViewModelBuilder margin(Frame margin);

    SheetHeaderItemViewModelBuilder tag(Map<KClass<?>, ?> tag);

    /**
     * The parameter is named tag, but it sets the hashed tag, not the map that tag sets.
     */
    SheetHeaderItemViewModelBuilder hashedTag(Map<KClass<?>, ?> tag);

    /**
     * The id overloads are alternative ways to give the model a stable id, from one or two longs,
     * strings, a string and a long, or a list of numbers.
     */
    SheetHeaderItemViewModelBuilder id(long id);

    SheetHeaderItemViewModelBuilder id(long id1, long id2);

    SheetHeaderItemViewModelBuilder id(CharSequence key);

    SheetHeaderItemViewModelBuilder id(CharSequence key, CharSequence... otherKeys);

    SheetHeaderItemViewModelBuilder id(CharSequence key, long id);

    SheetHeaderItemViewModelBuilder id( Number... ids);

    SheetHeaderItemViewModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback
                                                             spanSizeCallback);
}
