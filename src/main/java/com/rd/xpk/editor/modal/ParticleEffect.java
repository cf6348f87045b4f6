/*
 * A particle-effect media object: it is built from a file path, a parcel or another instance,
 * placed by one point, and switched on or off through bit 0x1 of the flag property. Parcel round
 * trips append the byte array at property index 0 after the fields the base class writes, so
 * reading and writing must keep that order. Filter, time-range and quad-animation calls are not
 * supported and throw RuntimeException.
 */
package com.rd.xpk.editor.modal;

import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Parcel;

import com.rd.xpk.editor.EnhanceVideoEditor;

/**
 * 粒子特效。
 */

public final class ParticleEffect extends VisualM {

    //Create from parcel when used
    public static final Creator<ParticleEffect> CREATOR = new Creator<ParticleEffect>() {
        public ParticleEffect createFromParcel(Parcel in) {
            return new ParticleEffect(in);
        }

        public ParticleEffect[] newArray(int size) {
            return new ParticleEffect[size];
        }
    };
    private Rect position=new Rect();
    private ParticleEffect(Parcel in) {
        // Runs the no-arg constructor first so the native object exists before readFromParcel
        // fills it.
        this();
        readFromParcel(in);
    }

    public ParticleEffect(String path) {
        this();
        setMediaFilePath(path);
    }

    protected ParticleEffect() {
        super();
    }

    public ParticleEffect(ParticleEffect src) {
        super(src);
    }

    @Override
    public M clone() {
        return new ParticleEffect(this);
    }

    public ParticleEffect setPostion(float xpercentage,float ypercentage){
        // Fractions are scaled by 10000 and stored as a 1x1 source rectangle; for example 0.25 and
        // 0.5 give left 2500, top 5000, right 2501, bottom 5001. The destination rectangle is
        // written as 0, and rectToLong packs each edge into 16 bits.
        int x=Math.round(xpercentage*10000),y=Math.round(ypercentage*10000);
        position.left=x;
        position.top=y;
        position.right=position.left+1;
        position.bottom=position.top+1;
        this.setShowRectangle(position, null);
        return this;
    }

    public ParticleEffect setPostion(PointF position){
        return setPostion(position.x,position.y);
    }

    /**
     * 粒子数量
     */
    public ParticleEffect setTotalParticles(int totalParticles){
        return this;
    }

    @Override
    protected int getMediaObjectType() {
        // Called from the base constructor, so each instance takes its hash code as ID while it is
        // being built.
        setId(this.hashCode());
        return MO_TYPE_PARTICLE_EFFECT;
    }

    @Override
    protected void readFromParcel(Parcel in) {
        super.readFromParcel(in);
        // Must stay after super.readFromParcel, matching writeToParcel, which appends this array
        // after the base fields.
        native_setData(0, in.createByteArray());
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeByteArray(native_getByteArray(0));
    }

    @Override
    public void applyOutputRectangle(int widh, int height, EnhanceVideoEditor photoVideo) {

    }

    @Override
    public void addFilterType(int type) {
        throw new RuntimeException("Not support!");
    }

    @Override
    public void addFilterType(int type, boolean advanced) {
        throw new RuntimeException("Not support!");
    }

    @Override
    public void addFilterType(int type, FilterParams params) {
        throw new RuntimeException("Not support!");
    }

    @Override
    public void addFilterTypeFinished() {
        throw new RuntimeException("Not support!");
    }

    @Override
    public void addFilterType(int type, FilterParams params, boolean advanced) {
        throw new RuntimeException("Not support!");
    }

    @Override
    public boolean setTimeRange(int from, int to) {
        throw new RuntimeException("Not support!");
    }

    @Override
    public void addShowQuad2AndTime(Quad q, int time_start_position, int time_end_position) {
        throw new RuntimeException("Not support!");
    }

    @Override
    public void addShowQuad2AndTime(Quad q, int duration) {
        throw new RuntimeException("Not support!");
    }

    public ParticleEffect enableEmit(boolean enabled){
        // appendFlag and removeFlag change only bit 0x1 and keep any other flag bits.
        if(enabled){
            appendFlag(0x1);
        }else{
            removeFlag(0x1);
        }
        return this;
    }
}
