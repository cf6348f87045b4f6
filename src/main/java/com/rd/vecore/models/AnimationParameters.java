/*
 * Describes an animation as a type, an interpolation and subclass fields, and converts it to and
 * from a MarshalBuffer. marshall writes the type and interpolation ordinals, then lets the
 * subclass append its own ints; unmarshall reads the two ints back and picks the subclass by type.
 * Expand is the only subclass, so every other type reads back as null.
 */
package com.rd.vecore.models;

import com.rd.xpk.editor.modal.VisualM;
import com.rd.xpk.editor.utils.MarshalBuffer;

public abstract class AnimationParameters {
    protected final VisualM.AnimationType type;
    protected final VisualM.Interpolation interpolation;

    protected AnimationParameters(VisualM.AnimationType type, VisualM.Interpolation interpolation) {
        this.type = type;
        this.interpolation = interpolation;
    }

    /**
     * Reads in the order marshall writes: type, interpolation, then the subclass fields. The
     * buffer is recycled in the finally block even when a read throws.
     */
    public static AnimationParameters unmarshall(byte[] byteArgImpactV, int offset, int length) {
        MarshalBuffer buf = null;
        try {
            buf = MarshalBuffer.obtain();
            buf.unmarshall(byteArgImpactV, offset, length);
            buf.setDataPosition(0);
            VisualM.AnimationType type = VisualM.AnimationType.valueOf(buf.readInt());
            VisualM.Interpolation interpolation = VisualM.Interpolation.valueOf(buf.readInt());
            if (type != VisualM.AnimationType.EXPAND) {
                return null;
            }
            return new Expand(interpolation).readFrom(buf);

        } finally {
            if (buf != null) {
                buf.recycle();
            }
        }
    }

    protected abstract void writeTo(MarshalBuffer buf);

    public VisualM.Interpolation getInterpolation() {
        return interpolation;
    }

    public byte[] marshall() {
        MarshalBuffer buf = null;
        try {
            buf = MarshalBuffer.obtain();
            // Ordinals are written, so the enum order must stay the same for the valueOf(int)
            // calls that read them back.
            buf.writeInt(type.ordinal());
            buf.writeInt(interpolation.ordinal());
            writeTo(buf);
            return buf.marshall();
        } finally {
            if (buf != null) {
                buf.recycle();
            }
        }
    }

    protected abstract AnimationParameters readFrom(MarshalBuffer buf);

    /**
     * Extended animation
     */
    public final static class Expand extends AnimationParameters {
        private Direct direction;
        /**
         * 1 if square, otherwise 0
         */
        private int flag;

        protected Expand(VisualM.Interpolation interpolation) {
            super(VisualM.AnimationType.EXPAND, interpolation);
        }

        public Expand(VisualM.Interpolation interpolation, Direct direction, boolean isSquare) {
            this(interpolation);
            this.direction = direction;
            this.flag = isSquare ? 1 : 0;
        }

        @Override
        protected void writeTo(MarshalBuffer buf) {
            // Writes two ints after the header; readFrom must read them back in this same order.
            buf.writeInt(direction.ordinal());
            buf.writeInt(flag);
        }

        @Override
        protected AnimationParameters readFrom(MarshalBuffer buf) {
            direction = Direct.valueOf(buf.readInt());
            flag = buf.readInt();
            return this;
        }
    }

    public enum Direct {
        LEFT, UP, RIGHT, DOWN, CENTER;

        /**
         * Out-of-range ordinals map to RIGHT, e.g. 7 or -1 give RIGHT instead of throwing.
         */
        public static Direct valueOf(int ordinal) {
            if (0 <= ordinal && ordinal < Direct.values().length) {
                return Direct.values()[ordinal];
            }
            return RIGHT;
        }
    }

}
