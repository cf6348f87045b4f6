/*
 * Holds one square tab entry (id, name, target and a default flag) and is compared and hashed by
 * square_id alone. The two constants are fixed ids for the tabs named in their comments.
 */
package com.ixrotro.android.tapai.data.http.model.response;

import com.ixrotro.android.tapai.data.http.model.Bean;

// 展示广场
public class MainVedioType extends Bean {
    //编译时常量
    public static final String ID_ATTENTION_TAB = "-888"; // 关注
    public static final String ID_FIND_TAB = "-666";// 发现
    private String square_id;
    private String square_name;
    private String target;
    private String is_default;

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    /**
     * A string, so callers decide which text counts as the default.
     */
    public String getIs_default() {
        return is_default;
    }

    public void setIs_default(String is_default) {
        this.is_default = is_default;
    }

    public String getSquare_id() {
        return square_id;
    }

    public void setSquare_id(String square_id) {
        this.square_id = square_id;
    }

    public String getSquare_name() {
        return square_name;
    }

    public void setSquare_name(String square_name) {
        this.square_name = square_name;
    }

    /**
     * Equal only when both square_id values are non-null and equal, so two instances with null ids
     * differ unless they are the same object. Example: ids "-888" and "-888" match whatever their
     * names.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        MainVedioType other = (MainVedioType) obj;
        if (other == null || other.getSquare_id() == null || this.square_id == null) {
            return false;
        }
        return this.square_id.equals(other.square_id);
    }

    /**
     * Returns 0 for a null id; such an instance equals only itself.
     */
    @Override
    public int hashCode() {
        return this.square_id == null ? 0 : this.square_id.hashCode();
    }
}
