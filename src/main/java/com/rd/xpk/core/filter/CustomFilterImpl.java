package com.rd.xpk.core.filter;

import com.rd.xpk.editor.modal.CustomFilter;
import com.rd.xpk.editor.utils.MarshalBuffer;

/**
 * 自定义滤镜：注册后获得Id，来源为配置文件路径
 */
public class CustomFilterImpl implements CustomFilter {
    private int id = -1;
    private int sourceType;
    private String source;

    @Override
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSource(int sourceType, String source) {
        this.sourceType = sourceType;
        this.source = source;
    }

    public byte[] marshall() {
        MarshalBuffer buffer = MarshalBuffer.obtain();
        buffer.writeInt(id);
        buffer.writeInt(sourceType);
        buffer.writeString(source);
        byte[] data = buffer.marshall();
        buffer.recycle();
        return data;
    }
}
