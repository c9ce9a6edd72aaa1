/*
 * Reads vehicle data from the car info and sensor managers and hands each result to a callback
 * supplied by the caller. Every getter follows the same steps: check its manager, then the
 * callback, fill a fresh value object, and call onFinished once, or onFailed with ERROR_CODE when
 * the car service reports it is not connected. ECU details combine system properties with manager
 * queries. Byte-array values become hex text through toHexString. All callbacks run synchronously
 * on the calling thread before the getter returns.
 */
package com.drataza.fota;

import android.car.CarInfoManager;
import android.car.CarNotConnectedException;
import android.car.hardware.CarSensorEvent;
import android.car.hardware.CarSensorManager;
import android.os.SystemProperties;
import android.util.Log;

import com.norvetro.gear.IHyAgent;
import com.norvetro.gear.ResultCallback;
import com.norvetro.gear.abup_AECU;
import com.norvetro.gear.abup_CarInfo;
import com.norvetro.gear.abup_CarState;

/**
 * Either manager may be null. Each getter then returns without calling its callback, so the caller
 * gets neither onFinished nor onFailed. A sensor with no event yet makes getCarStateData fail.
 */
public class IHyAgentImpl implements IHyAgent{
    private static final String TAG = "yfveApi.IHyAgentImpl";
    private CarSensorManager mCarSensorManager;
    private CarInfoManager mCarInfoManager;
    /**
     * Passed to onFailed when the car service is not connected or a sensor has no event yet.
     */
    private static final int ERROR_CODE = 201;

    IHyAgentImpl(CarSensorManager carSensorManager,CarInfoManager carInfoManager){
        mCarSensorManager = carSensorManager;
        mCarInfoManager = carInfoManager;
    }

    @Override
    public void getEcuInfo(ResultCallback<abup_AECU> callback) {
        Log.d(TAG,"getAllEcu start");
        if(mCarInfoManager == null){
            Log.w(TAG, "getEcuInfo, but mCarInfoManager is null, return false");
            return;
        }

        // The callback is checked only after the manager, and no property or manager is read when
        // either is missing.
        if(callback == null){
            Log.w(TAG, "getEcuInfo, callback is null");
            return;
        }

        try {
            //CarInfoManager API
            abup_AECU abEcu = new abup_AECU();
            // SystemProperties.get returns an empty string for an unset key, so these fields come
            // out empty rather than null.
            abEcu.ecuPn = SystemProperties.get("ro.abup.ecu.part.num");
            abEcu.ecuDid = SystemProperties.get("ro.abup.ecu.did");
            abEcu.ecuSwid = SystemProperties.get("ro.abup.ecu.swid");
            abEcu.ecuSVer = mCarInfoManager.getSOCVersionCode();
            byte[] ecuHnData = mCarInfoManager.getEcuHnData();
            // A null array from the manager leaves ecuHVer null, because toHexString passes null
            // through.
            abEcu.ecuHVer = toHexString(ecuHnData);
            abEcu.ecuHsn = mCarInfoManager.getSnData();
            abEcu.tieroneName = SystemProperties.get("ro.abup.ecu.supplier.code");
            abEcu.productDate = SystemProperties.get("ro.abup.ecu.product.date");

            // The callback is reached only after every field was read, so a failure partway
            // through never delivers a partly filled object.
            callback.onFinished(abEcu);
        } catch (CarNotConnectedException e) {
            Log.e(TAG, "getEcuInfo error, car not Connected");
            callback.onFailed(ERROR_CODE);
        }
    }

    /**
     * Writes two lowercase hex digits per byte. Masking with 0xff keeps negative bytes from
     * sign-extending, so -1 gives "ff" and {0x0a, (byte) 0xff} gives "0aff". An empty array gives
     * an empty string, and a missing (null) array gives null.
     */
    private String toHexString(byte[] byts)
    {
        if (byts == null)
            return null;
        StringBuilder buf = new StringBuilder(byts.length * 2);
        for (byte b : byts)
            buf.append(String.format("%02x", b & 0xff));
        return buf.toString();
    }

    @Override
    public void getCarInfo(ResultCallback<abup_CarInfo> callback) {
        Log.d(TAG, "getCarInfo start");
        if(mCarInfoManager == null){
            Log.w(TAG, "getCarInfo, but mCarInfoManager is null, return false");
            return;
        }

        if(callback == null){
            Log.w(TAG, "getCarInfo, callback is null");
            return;
        }

        try {
            //CarInfoManager API
            abup_CarInfo abCarInfo = new abup_CarInfo();
            // Both values are read by raw property id. The VIN comes back as a string, while the
            // model comes back as bytes and is stored as its hex text.
            abCarInfo.vin = mCarInfoManager.getStringProperty(554713683);
            byte[] carModel = mCarInfoManager.getByteProperty(561005100);
            abCarInfo.model = toHexString(carModel);

            callback.onFinished(abCarInfo);
        } catch (CarNotConnectedException e) {
            Log.e(TAG, "getCarInfoData error, car not Connected");
            callback.onFailed(ERROR_CODE);
        }
    }

    @Override
    public void getCarStateData(ResultCallback<abup_CarState> callback) {
        Log.d(TAG, "getCarStateData start");
        if(mCarSensorManager == null){
            Log.w(TAG, "getCarStateData, but mCarSensorManager is null, return false");
            return;
        }

        if(callback == null){
            Log.w(TAG, "getCarStateData, callback is null");
            return;
        }

        try {
            //CarSensorManager API
            abup_CarState abCarState = new abup_CarState();
            // Each sensor is read from its latest cached event. The first missing event ends the
            // whole call through noSensorEvent, so onFinished never receives a partly filled
            // state.
            CarSensorEvent carSensorEvent = mCarSensorManager.getLatestSensorEvent(CarSensorManager.SENSOR_TYPE_CAR_SPEED);
            if (carSensorEvent == null) { noSensorEvent(callback); return; }
            // The value is scaled by 1000/3600 and rounded to the nearest int. For example, 36.0
            // becomes 10, and 50.0 becomes 13.89, which rounds to 14.
            abCarState.setCarSpeed(Math.round(carSensorEvent.floatValues[0] * 1000 / 3600));
            carSensorEvent = mCarSensorManager.getLatestSensorEvent(557847916);
            if (carSensorEvent == null) { noSensorEvent(callback); return; }
            // Only the first element of the event's int array is used here and for the following
            // sensors. It is copied unchanged into the state object.
            abCarState.setParkingBrake(carSensorEvent.intValues[0]);
            carSensorEvent = mCarSensorManager.getLatestSensorEvent(557847918);
            if (carSensorEvent == null) { noSensorEvent(callback); return; }
            abCarState.setGear(carSensorEvent.intValues[0]);
            carSensorEvent = mCarSensorManager.getLatestSensorEvent(557847917);
            if (carSensorEvent == null) { noSensorEvent(callback); return; }
            abCarState.setEngineRate(carSensorEvent.intValues[0]);
            carSensorEvent = mCarSensorManager.getLatestSensorEvent(289412477);
            if (carSensorEvent == null) { noSensorEvent(callback); return; }
            abCarState.setIgniteState(carSensorEvent.intValues[0]);
            carSensorEvent = mCarSensorManager.getLatestSensorEvent(557847932);
            if (carSensorEvent == null) { noSensorEvent(callback); return; }
            int powerStatus = carSensorEvent.intValues[0];
            // The reading is inverted into the state's convention: a raw 1 is stored as 0, and any
            // other value, such as 0 or 2, is stored as 1.
            if(powerStatus == 1){
                abCarState.setPowerStatus(0);
            }else{
                abCarState.setPowerStatus(1);
            }

            // batteryLevel and key are never set here, so they reach the caller as 0.
            callback.onFinished(abCarState);
        } catch (CarNotConnectedException e) {
            Log.e(TAG, "getCarStateData error, car not Connected");
            callback.onFailed(ERROR_CODE);
        }

    }

    /**
     * This is shared by every missing-sensor branch, so all of them report the same ERROR_CODE as
     * a disconnected service.
     */
    private void noSensorEvent(ResultCallback<abup_CarState> callback) {
        Log.e(TAG, "getCarStateData error, a sensor has no event yet");
        callback.onFailed(ERROR_CODE);
    }

    /**
     * This only logs each event it receives. It has effect only once it is registered with a
     * sensor manager.
     */
    public CarSensorManager.OnSensorChangedListener mlistener =
            new CarSensorManager.OnSensorChangedListener() {
                @Override
                public void onSensorChanged(CarSensorEvent event) {
                    Log.e(TAG, "getCarStateData event=" + event);
                }
            };
}
