/*
 * A serializable base for model and request objects that reads its own fields by reflection.
 * toString lists them, and fillIfNull and fillAll copy values in from another bean. Both fill
 * methods pair fields by their position in the declared-field arrays.
 */
package com.ixrotro.android.tapai.data.http.model;

import android.text.TextUtils;

import com.ixrotro.android.tapai.data.http.model.request.BaseRequestParams;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.Collection;

public class Bean implements Serializable {

    /**
     * Class.getFields returns only public fields, inherited ones included; the other methods here
     * use getDeclaredFields instead.
     */
    public Field[] getFileds() {
        return this.getClass().getFields();
    }

    /**
     * Returns fields of every access level, but only those the runtime class declares itself, so a
     * superclass's fields never appear in toString or the fill methods.
     */
    public Field[] getDeclaredFields() {
        return this.getClass().getDeclaredFields();
    }

    /**
     * Makes the field accessible first so private fields can be read; an IllegalAccessException
     * yields null, which a caller cannot tell from a field holding null. Primitive values come
     * back boxed.
     */
    public Object getValueByField(Field field) {
        Object o = null;
        field.setAccessible(true);
        try {
            o = field.get(this);
        } catch (IllegalAccessException e) {
        }
        return o;
    }

    @Override public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(this.getClass().getSimpleName()).append("{");
        Field[] fields = getDeclaredFields();
        for (int i = 0; i < fields.length; i++) {
            Field f = fields[i];
            if (f == null) {
                continue;
            }
            Object o = getValueByField(f);
            f.setAccessible(true);
            String fieldName = f.getName();

            if ("$change".equals(fieldName) || "serialVersionUID".equals(fieldName)) {
                continue;
            }

            // Request-parameter objects get each field on its own line.
            if (this instanceof BaseRequestParams) {
                sb.append("\n\r");
            }

            // For example, an AlbumCreateReq with style_id 3 adds style_id='3'; a null value
            // prints as 'null'.
            sb.append(f.getName()).append("=").append("'").append((o == null ? "null" : o.toString()))
                    .append("'");
            if (i != fields.length - 1) {
                sb.append(",");
            }
        }
        sb.append("}");
        return sb.toString();
    }

    /**
     * 如果此对象对应的字段为空,则填充
     * @param otherBean 要填充的对象
     */
    public void fillIfNull(Bean otherBean) {
        if (null == otherBean) {
            return;
        }
        // Fields are matched by index, so otherBean should have the same declared fields in the
        // same order, as another instance of the same class does; if it has fewer, otherFields[i]
        // throws an uncaught ArrayIndexOutOfBoundsException.
        Field[] otherFields = otherBean.getDeclaredFields();
        Field[] thisFields = this.getDeclaredFields();
        for (int i = 0; i < thisFields.length; i++) {
            try {
                Field otherf = otherFields[i];
                Field thisf = thisFields[i];
                Object otherValue = otherBean.getValueByField(otherf);
                // Reading thisf through getValueByField also makes it accessible, which the set
                // calls below need for private fields.
                Object thisValue = this.getValueByField(thisf);

                // A null field here takes the other value whatever it is, null included.
                if (null == thisValue) {
                    thisf.set(this, otherValue);
                } else if (null != otherValue) {
                    if (otherValue instanceof String) {
                        String s = (String) otherValue;
                        // An empty string does not replace an existing value.
                        if (!TextUtils.isEmpty(s)) {
                            thisf.set(this, otherValue);
                        }
                    } else if (otherValue instanceof Bean) {
                        ((Bean) thisValue).fillIfNull((Bean) otherValue);
                    } else if (otherValue instanceof Collection) {
                        Collection c = (Collection) otherValue;
                        // An empty collection does not replace an existing one.
                        if (c.size() > 0) {
                            thisf.set(this, otherValue);
                        }
                    } else {
                        thisf.set(this, otherValue);
                    }
                }
            } catch (IllegalAccessException e) {
            }
        }
    }

    /**
     * 用另一个bean全部替换此bean的对应字段
     */
    public void fillAll(Bean otherBean) {
        // There is no null check here as in fillIfNull, so a null otherBean throws
        // NullPointerException.
        Field[] otherFields = otherBean.getDeclaredFields();
        Field[] thisFields = this.getDeclaredFields();
        for (int i = 0; i < thisFields.length; i++) {
            try {
                Field otherf = otherFields[i];
                Field thisf = thisFields[i];
                Object otherValue = otherBean.getValueByField(otherf);
                // thisf is not read before the set in this method, so it is made accessible
                // explicitly.
                thisf.setAccessible(true);
                // Copies every value without condition, nulls and empty strings or collections
                // included.
                thisf.set(this, otherValue);
            } catch (IllegalAccessException e) {
            }
        }
    }
}
