package com.rd.vecore.models;

/**
 * 特效类型：TREMBLE..SPOTLIGHT为画面特效，SLOW..REVERSE为时间特效
 */
public enum EffectType {
    TREMBLE,
    AWAKENE,
    HEARTBEAT,
    SPOTLIGHT,
    SLOW,
    REPEAT,
    REVERSE
}
