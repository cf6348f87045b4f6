package com.rd.recorder;

/**
 * 直播主播状态
 */
public interface IAnchor {
    /**
     * @return 断线后是否可以重新推流
     */
    boolean canRepush();
}
