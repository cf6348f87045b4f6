package com.rd.vecore.models;

/**
 * 特效生成器的资源数据：生成器第一次运行时写入，再次生成时复用
 */
public class EffectResourceStore {
    private short[] data;

    public short[] getData() {
        return data;
    }

    public void setData(short[] data) {
        this.data = data;
    }
}
