package com.rd.vecore.models.internal;

import com.rd.vecore.graphics.Canvas;

/**
 * 在时间段[startTime, endTime]（秒）内自绘的内容
 */
public interface TimeRangeDrawable {

    void draw(Canvas canvas, float currentTime);

    float getDuration();

    float getStartTime();

    float getEndTime();
}
