/*
 * Plain mutable holder for one frame's count, renderer, timestamp, index, values, coords and
 * sizes.
 */
package com.rd.recorder;

class FrameInfo {
    public int count;
    public GL2Renderer renderer;
    public double timestamp;
    public float[] values;
    public int index;
    public int[] coords;
    public int[] sizes;

    public FrameInfo() {}
}
