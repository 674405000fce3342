/*
 * Declares the chainable setters that configure one SubKegiatanItemView row;
 * SubKegiatanItemViewModel_ implements them, and each setter returns the builder so calls can be
 * chained.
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
import com.ixvitec.spectrum.data.local.Entities;

import java.util.Map;

import kotlin.reflect.KClass;

/**
 * entities must be set before the model is added to a controller, because the implementing addTo
 * throws IllegalStateException when it was never called; showArrow and rounded default to true.
 */
public interface SubKegiatanItemViewModelBuilder {

    /**
     * Required.
     */
    SubKegiatanItemViewModelBuilder entities(Entities.SubKegiatan entities);

    SubKegiatanItemViewModelBuilder showArrow(boolean showArrow);

    SubKegiatanItemViewModelBuilder rounded(boolean rounded);

    /**
     * The implementation wraps this model-aware listener into a plain View.OnClickListener, so
     * both overloads fill the same slot and whichever is called last wins.
     */
    SubKegiatanItemViewModelBuilder clickListener(OnModelClickListener<SubKegiatanItemViewModel_, SubKegiatanItemView> clickListener);

    SubKegiatanItemViewModelBuilder clickListener(View.OnClickListener clickListener);

    SubKegiatanItemViewModelBuilder hashedTag(Map<KClass<?>, ?> hashedTag);

    /**
     * In the implementation's equals and hashCode, hashedTag is compared by value but tag only by
     * whether it is present.
     */
    SubKegiatanItemViewModelBuilder tag(Map<KClass<?>, ?> tag);

    SubKegiatanItemViewModelBuilder margin(Frame margin);

    SubKegiatanItemViewModelBuilder padding(Frame padding);

    /**
     * The id overloads all hand their values to the Epoxy base model id methods and return this
     * builder.
     */
    SubKegiatanItemViewModelBuilder id(long id);

    SubKegiatanItemViewModelBuilder id(long firstId, long secondId);

    SubKegiatanItemViewModelBuilder id(CharSequence key);
    SubKegiatanItemViewModelBuilder id(CharSequence key, long firstId);

    SubKegiatanItemViewModelBuilder id(CharSequence key, CharSequence... otherKeys);

    SubKegiatanItemViewModelBuilder id(Number... ids);

    SubKegiatanItemViewModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

    SubKegiatanItemViewModelBuilder onBind(OnModelBoundListener<SubKegiatanItemViewModel_, SubKegiatanItemView> onModelBoundListener);

    SubKegiatanItemViewModelBuilder onUnbind(OnModelUnboundListener<SubKegiatanItemViewModel_, SubKegiatanItemView> onModelUnboundListener);

    SubKegiatanItemViewModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<SubKegiatanItemViewModel_, SubKegiatanItemView> onModelVisibilityStateChangedListener);

    SubKegiatanItemViewModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<SubKegiatanItemViewModel_, SubKegiatanItemView> onModelVisibilityChangedListener);

}
