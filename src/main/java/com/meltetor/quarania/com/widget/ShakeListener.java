/*
 * Listens to the accelerometer at game rate between start and stop. It accepts at most one reading
 * per 70 ms. For each accepted reading it turns the change in acceleration since the previous one
 * into a rate (magnitude divided by elapsed ms, times 10000) and calls onShake when that rate
 * reaches 3000. The first reading after start only sets the baseline. Set the callback before
 * shakes are expected, because shakes found while it is null are dropped.
 */
package com.meltetor.quarania.com.widget;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 摇一摇监听：加速度在短时间内变化超过阈值即算一次摇动
 */
public class ShakeListener implements SensorEventListener {
	// 速度阈值，越大越难触发
	private static final int SPEED_SHRESHOLD = 3000;
	// 两次检测的最小时间间隔(毫秒)
	private static final int UPTATE_INTERVAL_TIME = 70;

	private SensorManager sensorManager;
	private OnShakeListener onShakeListener;
	private float lastX;
	private float lastY;
	private float lastZ;
	private long lastUpdateTime;

	public ShakeListener(Context c) {
		sensorManager = (SensorManager) c.getSystemService(Context.SENSOR_SERVICE);
	}

	public void start() {
		// 重新开始时不拿上一次的数值比较
		lastUpdateTime = 0;
		// On a device without an accelerometer, nothing is registered and no shake is ever
		// reported.
		Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if (sensor != null) {
			sensorManager.registerListener(this, sensor,
					SensorManager.SENSOR_DELAY_GAME);
		}
	}

	public void stop() {
		sensorManager.unregisterListener(this);
	}

	public void setOnShakeListener(OnShakeListener listener) {
		onShakeListener = listener;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		long currentUpdateTime = System.currentTimeMillis();
		long timeInterval = currentUpdateTime - lastUpdateTime;
		// Readings closer than 70 ms to the last accepted one are dropped. Right after start,
		// lastUpdateTime is 0, so the interval is huge and the reading passes.
		if (timeInterval < UPTATE_INTERVAL_TIME) {
			return;
		}
		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];
		// The first reading only stores the baseline, because its deltas would be measured against
		// stale or zero values.
		boolean first = lastUpdateTime == 0;
		float deltaX = x - lastX;
		float deltaY = y - lastY;
		float deltaZ = z - lastZ;
		lastUpdateTime = currentUpdateTime;
		lastX = x;
		lastY = y;
		lastZ = z;
		if (first) {
			return;
		}
		// Worked example: deltas (3, 4, 0) give a magnitude of 5. Over 100 ms that is 5 / 100 ×
		// 10000 = 500, which does not trigger. A magnitude of 30 over the same 100 ms gives 3000,
		// which triggers.
		double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ)
				/ timeInterval * 10000;
		if (speed >= SPEED_SHRESHOLD && onShakeListener != null) {
			onShakeListener.onShake();
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	public interface OnShakeListener {
		void onShake();
	}
}
