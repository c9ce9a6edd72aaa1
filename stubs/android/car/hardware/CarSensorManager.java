/*
 * Stand-in for the car service's sensor manager (android.car.hardware). Reads the latest events that
 * setLatestSensorEvent puts on the in-memory vehicle (a null event removes the sensor's); a sensor
 * with none gives null, and every call throws CarNotConnectedException once its Car is disconnected.
 */
package android.car.hardware;

import android.car.Car;
import android.car.CarNotConnectedException;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class CarSensorManager {
    public static final int SENSOR_TYPE_CAR_SPEED = 2;

    private static final Map<Integer, CarSensorEvent> sLatestEvents = new ConcurrentHashMap<>();

    private final Car mCar;

    public CarSensorManager(Car car) {
        mCar = car;
    }

    public static void setLatestSensorEvent(int sensorType, CarSensorEvent event) {
        if (event == null) {
            sLatestEvents.remove(sensorType);
        } else {
            sLatestEvents.put(sensorType, event);
        }
    }

    public CarSensorEvent getLatestSensorEvent(int sensorType) throws CarNotConnectedException {
        mCar.checkConnected();
        return sLatestEvents.get(sensorType);
    }

    public interface OnSensorChangedListener {
        void onSensorChanged(CarSensorEvent event);
    }
}
