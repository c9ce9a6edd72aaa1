/*
 * Stand-in for the car service's info manager (android.car). Reads the in-memory vehicle that the
 * static setters fill; every call throws CarNotConnectedException once its Car is disconnected.
 */
package android.car;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Unlike the android.car class, which reads vehicle properties through the car service, values
 * here are static fields shared by every instance and every Car, and each getter returns exactly
 * the string or array last set.
 */
public final class CarInfoManager {
    private static volatile String sSOCVersionCode;
    private static volatile byte[] sEcuHnData;
    private static volatile String sSnData;
    private static final Map<Integer, String> sStringProperties = new ConcurrentHashMap<>();
    private static final Map<Integer, byte[]> sByteProperties = new ConcurrentHashMap<>();

    private final Car mCar;

    CarInfoManager(Car car) {
        mCar = car;
    }

    public static void setSOCVersionCode(String version) {
        sSOCVersionCode = version;
    }

    public static void setEcuHnData(byte[] data) {
        sEcuHnData = data;
    }

    public static void setSnData(String serial) {
        sSnData = serial;
    }

    public static void setStringProperty(int propertyId, String value) {
        sStringProperties.put(propertyId, value);
    }

    public static void setByteProperty(int propertyId, byte[] value) {
        sByteProperties.put(propertyId, value);
    }

    public String getSOCVersionCode() throws CarNotConnectedException {
        mCar.checkConnected();
        return sSOCVersionCode;
    }

    public byte[] getEcuHnData() throws CarNotConnectedException {
        mCar.checkConnected();
        return sEcuHnData;
    }

    public String getSnData() throws CarNotConnectedException {
        mCar.checkConnected();
        return sSnData;
    }

    public String getStringProperty(int propertyId) throws CarNotConnectedException {
        mCar.checkConnected();
        return sStringProperties.get(propertyId);
    }

    public byte[] getByteProperty(int propertyId) throws CarNotConnectedException {
        mCar.checkConnected();
        return sByteProperties.get(propertyId);
    }
}
