package com.rd.vecore.models;

/**
 * 场景内媒体的排列方式：线性依次播放或组合同时显示
 */
public enum PermutationMode {
    LINEAR_MODE,
    COMBINATION_MODE
}
