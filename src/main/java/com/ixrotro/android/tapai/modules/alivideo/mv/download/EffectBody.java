/*
 * Wraps an effect value with a selected flag and a download status. Equality and hashing use only
 * the value, so selected and status are ignored.
 */
package com.ixrotro.android.tapai.modules.alivideo.mv.download;

import com.ixrotro.android.tapai.modules.download.DLStatus;

/**
 * 特效选择实体
 *
 */

public class EffectBody<T> {

    private boolean selected = false;//是否选中
    private T value;//成员变量
    
    private DLStatus status;
    

    public EffectBody(T value, boolean selected) {
        this.value = value;
        this.selected = selected;
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public DLStatus getStatus() {
        return status;
    }

    public void setStatus(DLStatus status) {
        this.status = status;
    }

    @Override
    public int hashCode() {
        return value != null ? value.hashCode() : 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        EffectBody<?> that = (EffectBody<?>) obj;

        // When value is null this falls back to Object identity, which is already ruled out above,
        // so two null-valued bodies are equal only when they are the same object.
        if (value != null) return value.equals(that.value);
        return super.equals(obj);
    }
}
