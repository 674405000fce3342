package com.ixvitec.spectrum.view.specific;

import android.view.View;
import android.view.ViewGroup;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.WrappedEpoxyModelClickListener;
import com.ixvitec.spectrum.core.utils.Frame;
import com.ixvitec.spectrum.data.model.Area;
import com.ixvitec.spectrum.view.general.BaseItem;

import java.util.BitSet;
import java.util.Map;

import kotlin.reflect.KClass;

/**
 * Generated file. Do not edit.
 */
@SuppressWarnings("unchecked")
public class AreaItemViewModel_ extends BaseItem<AreaItemView>
        implements GeneratedModel<AreaItemView>, AreaItemViewModelBuilder {
    private final BitSet assignedAttributes = new BitSet(7);

    private OnModelBoundListener<AreaItemViewModel_, AreaItemView> onModelBoundListener;

    private OnModelUnboundListener<AreaItemViewModel_, AreaItemView> onModelUnboundListener;

    private OnModelVisibilityStateChangedListener<AreaItemViewModel_, AreaItemView> onModelVisibilityStateChangedListener;

    private OnModelVisibilityChangedListener<AreaItemViewModel_, AreaItemView> onModelVisibilityChangedListener;

    private Area area;
    private int index = 0;
    private View.OnClickListener clickListener = null;

    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        addWithDebugValidation(controller);
        if (!assignedAttributes.get(0)) {
            throw new IllegalStateException("A value is required for setArea");
        }
    }

    @Override
    protected AreaItemView buildView(ViewGroup parent) {
        AreaItemView v = new AreaItemView(parent.getContext());
        v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return v;
    }

    @Override
    public void handlePreBind(final EpoxyViewHolder holder, final AreaItemView object,
                              final int position) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public void bind(AreaItemView object) {
        super.bind(object);
        object.setClickListener(clickListener);
        object.setIndex(index);
        object.setArea(area);
    }

    @Override
    public void bind(AreaItemView object, EpoxyModel previousModel) {
        if (!(previousModel instanceof AreaItemViewModel_)) {
            bind(object);
            return;
        }
        AreaItemViewModel_ that = (AreaItemViewModel_) previousModel;
        super.bind(object);
        if ((clickListener == null) != (that.clickListener == null)) {
            object.setClickListener(clickListener);
        }
        if (index != that.index) {
            object.setIndex(index);
        }
        if (area != null ? !area.equals(that.area) : that.area != null) {
            object.setArea(area);
        }
    }

    @Override
    public void handlePostBind(final AreaItemView object, int position) {
        if (onModelBoundListener != null) {
            onModelBoundListener.onModelBound(this, object, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
        object.bind();
    }

    /**
     * Register a listener that will be called when this model is bound to a view.
     */
    @Override
    public AreaItemViewModel_ onBind(
            OnModelBoundListener<AreaItemViewModel_, AreaItemView> onModelBoundListener) {
        onMutation();
        this.onModelBoundListener = onModelBoundListener;
        return this;
    }

    @Override
    public void unbind(AreaItemView object) {
        super.unbind(object);
        if (onModelUnboundListener != null) {
            onModelUnboundListener.onModelUnbound(this, object);
        }
        object.setClickListener((View.OnClickListener) null);
    }

    /**
     * Register a listener that will be called when a bound model has been unbound from a view.
     */
    @Override
    public AreaItemViewModel_ onUnbind(
            OnModelUnboundListener<AreaItemViewModel_, AreaItemView> onModelUnboundListener) {
        onMutation();
        this.onModelUnboundListener = onModelUnboundListener;
        return this;
    }

    @Override
    public void onVisibilityStateChanged(int visibilityState, AreaItemView object) {
        if (onModelVisibilityStateChangedListener != null) {
            onModelVisibilityStateChangedListener.onVisibilityStateChanged(this, object, visibilityState);
        }
        super.onVisibilityStateChanged(visibilityState, object);
    }

    /**
     * Register a listener that will be called when the visibility state of the view for this model
     * changes.
     */
    @Override
    public AreaItemViewModel_ onVisibilityStateChanged(
            OnModelVisibilityStateChangedListener<AreaItemViewModel_, AreaItemView> onModelVisibilityStateChangedListener) {
        onMutation();
        this.onModelVisibilityStateChangedListener = onModelVisibilityStateChangedListener;
        return this;
    }

    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
                                    int visibleHeight, int visibleWidth, AreaItemView object) {
        if (onModelVisibilityChangedListener != null) {
            onModelVisibilityChangedListener.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
        }
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
    }

    /**
     * Register a listener that will be called when the visibility of the view for this model
     * changes.
     */
    @Override
    public AreaItemViewModel_ onVisibilityChanged(
            OnModelVisibilityChangedListener<AreaItemViewModel_, AreaItemView> onModelVisibilityChangedListener) {
        onMutation();
        this.onModelVisibilityChangedListener = onModelVisibilityChangedListener;
        return this;
    }

    @Override
    public AreaItemViewModel_ area(Area area) {
        if (area == null) {
            throw new IllegalArgumentException("area cannot be null");
        }
        assignedAttributes.set(0);
        onMutation();
        this.area = area;
        return this;
    }

    public Area area() {
        return area;
    }

    @Override
    public AreaItemViewModel_ index(int index) {
        assignedAttributes.set(1);
        onMutation();
        this.index = index;
        return this;
    }

    public int index() {
        return index;
    }

    @Override
    public AreaItemViewModel_ clickListener(
            OnModelClickListener<AreaItemViewModel_, AreaItemView> clickListener) {
        assignedAttributes.set(2);
        onMutation();
        if (clickListener == null) {
            this.clickListener = null;
        } else {
            this.clickListener = new WrappedEpoxyModelClickListener<>(clickListener);
        }
        return this;
    }

    @Override
    public AreaItemViewModel_ clickListener(View.OnClickListener clickListener) {
        assignedAttributes.set(2);
        onMutation();
        this.clickListener = clickListener;
        return this;
    }

    public View.OnClickListener clickListener() {
        return clickListener;
    }

    @Override
    public AreaItemViewModel_ hashedTag(Map<KClass<?>, ?> hashedTag) {
        assignedAttributes.set(3);
        onMutation();
        super.setHashedTag(hashedTag);
        return this;
    }

    public Map<KClass<?>, ?> hashedTag() {
        return super.getHashedTag();
    }

    @Override
    public AreaItemViewModel_ tag(Map<KClass<?>, ?> tag) {
        assignedAttributes.set(4);
        onMutation();
        super.setTag(tag);
        return this;
    }

    public Map<KClass<?>, ?> tag() {
        return super.getTag();
    }

    @Override
    public AreaItemViewModel_ margin(Frame margin) {
        assignedAttributes.set(5);
        onMutation();
        super.setMargin(margin);
        return this;
    }

    public Frame margin() {
        return super.getMargin();
    }

    @Override
    public AreaItemViewModel_ padding(Frame padding) {
        assignedAttributes.set(6);
        onMutation();
        super.setPadding(padding);
        return this;
    }

    public Frame padding() {
        return super.getPadding();
    }

    @Override
    public AreaItemViewModel_ id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public AreaItemViewModel_ id(Number... ids) {
        super.id(ids);
        return this;
    }

    @Override
    public AreaItemViewModel_ id(long id1, long id2) {
        super.id(id1, id2);
        return this;
    }

    @Override
    public AreaItemViewModel_ id(CharSequence key1) {
        super.id(key1);
        return this;
    }

    @Override
    public AreaItemViewModel_ id(CharSequence key1, CharSequence... keys) {
        super.id(key1, keys);
        return this;
    }

    @Override
    public AreaItemViewModel_ id(CharSequence key1, long id2) {
        super.id(key1, id2);
        return this;
    }

    @Override
    public AreaItemViewModel_ layout(int layoutRes) {
        throw new UnsupportedOperationException(
                "Layout resources are unsupported with programmatic views.");
    }

    @Override
    public AreaItemViewModel_ spanSizeOverride(
            EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
        super.spanSizeOverride(spanSizeOverride);
        return this;
    }

    @Override
    public AreaItemViewModel_ show() {
        super.show();
        return this;
    }

    @Override
    public AreaItemViewModel_ show(boolean show) {
        super.show(show);
        return this;
    }

    @Override
    public AreaItemViewModel_ hide() {
        super.hide();
        return this;
    }

    @Override
    protected int getDefaultLayout() {
        throw new UnsupportedOperationException(
                "Layout resources are unsupported for views created programmatically.");
    }

    @Override
    public AreaItemViewModel_ reset() {
        onModelBoundListener = null;
        onModelUnboundListener = null;
        onModelVisibilityStateChangedListener = null;
        onModelVisibilityChangedListener = null;
        assignedAttributes.clear();
        area = null;
        index = 0;
        clickListener = null;
        setHashedTag(null);
        setTag(null);
        setMargin(null);
        setPadding(null);
        super.reset();
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof AreaItemViewModel_)) return false;
        if (!super.equals(o)) return false;
        AreaItemViewModel_ that = (AreaItemViewModel_) o;
        if ((onModelBoundListener == null) != (that.onModelBoundListener == null)) {
            return false;
        }
        if ((onModelUnboundListener == null) != (that.onModelUnboundListener == null)) {
            return false;
        }
        if ((onModelVisibilityStateChangedListener == null) != (that.onModelVisibilityStateChangedListener == null)) {
            return false;
        }
        if ((onModelVisibilityChangedListener == null) != (that.onModelVisibilityChangedListener == null)) {
            return false;
        }
        if (area != null ? !area.equals(that.area) : that.area != null) {
            return false;
        }
        if (index != that.index) {
            return false;
        }
        if ((clickListener == null) != (that.clickListener == null)) {
            return false;
        }
        if ((getHashedTag() != null ? !getHashedTag().equals(that.getHashedTag()) : that.getHashedTag() != null)) {
            return false;
        }
        if ((getTag() == null) != (that.getTag() == null)) {
            return false;
        }
        if ((getMargin() != null ? !getMargin().equals(that.getMargin()) : that.getMargin() != null)) {
            return false;
        }
        if ((getPadding() != null ? !getPadding().equals(that.getPadding()) : that.getPadding() != null)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (onModelBoundListener != null ? 1 : 0);
        result = 31 * result + (onModelUnboundListener != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityStateChangedListener != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityChangedListener != null ? 1 : 0);
        result = 31 * result + (area != null ? area.hashCode() : 0);
        result = 31 * result + index;
        result = 31 * result + (clickListener != null ? 1 : 0);
        result = 31 * result + (getHashedTag() != null ? getHashedTag().hashCode() : 0);
        result = 31 * result + (getTag() != null ? 1 : 0);
        result = 31 * result + (getMargin() != null ? getMargin().hashCode() : 0);
        result = 31 * result + (getPadding() != null ? getPadding().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "AreaItemViewModel_{" +
                "area_Area=" + area +
                ", index_Int=" + index +
                ", clickListener_OnClickListener=" + clickListener +
                ", hashedTag=" + getHashedTag() +
                ", tag=" + getTag() +
                ", margin=" + getMargin() +
                ", padding=" + getPadding() +
                "}" + super.toString();
    }

    @Override
    public int getSpanSize(int totalSpanCount, int position, int itemCount) {
        return totalSpanCount;
    }

    @Override
    protected int getViewType() {
        return 0;
    }
}
