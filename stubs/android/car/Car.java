/*
 * Stand-in for the head unit's car service (android.car), which exists only on an Automotive head
 * unit and no registry serves. Only the members this project calls; the vehicle is the in-memory
 * one that the managers' static setters fill.
 */
package android.car;

import android.car.hardware.CarSensorManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.Looper;

public final class Car {
    public static final String SENSOR_SERVICE = "sensor";
    public static final String INFO_SERVICE = "info";

    private final Context mContext;
    private final ServiceConnection mServiceConnection;
    private final CarSensorManager mSensorManager = new CarSensorManager(this);
    private final CarInfoManager mInfoManager = new CarInfoManager(this);
    private volatile boolean mConnected;

    private Car(Context context, ServiceConnection serviceConnection) {
        mContext = context;
        mServiceConnection = serviceConnection;
    }

    public static Car createCar(Context context, ServiceConnection serviceConnection) {
        return new Car(context, serviceConnection);
    }

    /** The connection arrives on the main looper, as a real service binding does. */
    public void connect() {
        // Marks the car connected before the callback runs; a repeat call here just posts another
        // callback, whereas the real Car throws IllegalStateException.
        mConnected = true;
        // Always hands over a null IBinder, unlike a real service binding.
        new Handler(Looper.getMainLooper()).post(() -> mServiceConnection.onServiceConnected(
                new ComponentName(mContext, Car.class), null));
    }

    public void disconnect() {
        mConnected = false;
    }

    public Object getCarManager(String serviceName) throws CarNotConnectedException {
        checkConnected();
        switch (serviceName) {
            case SENSOR_SERVICE:
                return mSensorManager;
            case INFO_SERVICE:
                return mInfoManager;
            default:
                return null;
        }
    }

    /** Throws once this car is disconnected; every manager call goes through here. */
    public void checkConnected() throws CarNotConnectedException {
        if (!mConnected) {
            throw new CarNotConnectedException();
        }
    }
}
