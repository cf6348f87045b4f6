/*
 * Detects a shake from accelerometer readings and tells a ShakeListener once the device has stayed
 * still for more than half a second afterwards. One shared instance comes from getInstance until
 * release clears it. start resets the motion state and registers for sensor events, and stop
 * unregisters. onSensorChanged compares each integer reading with the previous one and arms a
 * pending shake when motion stops.
 */
package com.rd.recorder;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

import java.util.Calendar;

class ShakeDetector implements SensorEventListener {
    boolean suspended = false;
    boolean pendingShake = false;
    boolean registered = false;
    private SensorManager sensorManager;
    private Sensor accelerometer;
    private ShakeListener listener;
    /**
     * 0 before the first reading since reset, 1 while still, 2 while moving.
     */
    private int motionState = 0;
    private long lastShakeTime = 0;
    private Calendar calendar;
    private int lastX;
    private int lastY;
    private int lastZ;
    private int sensitivity = 1;
    private static ShakeDetector instance = null;

    private ShakeDetector(Context context){
        if (context!=null) {
                sensorManager = (SensorManager) context
                        .getApplicationContext().getSystemService(Context.SENSOR_SERVICE);

                accelerometer = sensorManager
                        .getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }
    }

    /**
     * The context only matters on the first call; later calls return the existing instance
     * whatever context they pass.
     */
    public static ShakeDetector getInstance(Context context){
        if (instance == null){
            instance = new ShakeDetector(context);
        }
        return instance;
    }

    public void release(){
        if (sensorManager != null){
            stop();
        }
        accelerometer= null;
        sensorManager = null;
        instance = null;

        Log.d("SensorControler", "onPause");
    }

    public void setListener(ShakeListener listener) {
        this.listener = listener;
    }

    /**
     * Needs an instance built with a non-null context, otherwise sensorManager is null.
     */
    public void start() {
        reset();
        registered = true;
        sensorManager.registerListener(this, accelerometer,
                SensorManager.SENSOR_DELAY_NORMAL);
    }

    public void stop() {
        sensorManager.unregisterListener(this, accelerometer);
        registered = false;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor == null) {
            return;
        }
        // While suspended, every event resets the state, so detection starts over from a new
        // baseline once suspended is cleared.
        if (this.suspended) {
            this.reset();
            return;
        }
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // Readings are truncated to int, so changes of less than 1 m/s² on an axis go
            // unnoticed.
            int x = (int) event.values[0];
            int y = (int) event.values[1];
            int z = (int) event.values[2];

            calendar = Calendar.getInstance();
            long now = calendar.getTimeInMillis();
            int sec = calendar.get(Calendar.SECOND);
            if (motionState == 0) {
                lastShakeTime = now;
                motionState = 1;
            } else {
                int deltaX = Math.abs(lastX - x);
                int deltaY = Math.abs(lastY - y);
                int deltaZ = Math.abs(lastZ - z);
                double hypotenuse = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ);

                // With integer deltas, one axis changing by 1 gives 1.0 and is ignored, while two
                // axes changing by 1 give about 1.41 and count as motion.
                if (hypotenuse > 1.4) {
                    motionState = 2;
                } else {
                    // Example: motion at 0 ms and stillness at 200 ms arm the shake with time 200.
                    // Stillness at 500 ms is only 300 ms later and waits, while stillness at 760
                    // ms is 560 ms later and fires onShake once.
                    if (motionState == 2) {
                        lastShakeTime = now;
                        pendingShake = true;
                    }
                    if (pendingShake && now - lastShakeTime > 500 && this.suspended == false) {
                        pendingShake = false;
                        if (listener != null) {
                            listener.onShake();
                        }

                    }

                    motionState = 1;
                }
            }
            lastX = x;
            lastY = y;
            lastZ = z;

        }
    }

    private void reset() {
        motionState = 0;
        pendingShake = false;
        lastX = 0;
        lastY = 0;
        lastZ = 0;
    }

    public interface ShakeListener {
        public void onShake();
    }
}
