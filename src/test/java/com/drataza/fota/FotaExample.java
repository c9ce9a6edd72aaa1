/*
 * Runs the whole client once, printing as it goes: it fills the in-memory vehicle, connects a
 * FotaImpl, prints the upgrade object and the three agent reads, and then calls unInit. The
 * connection code is printed while the main looper idles, so it comes before everything else. Each
 * read prints its one line before its getter returns, in the order ecu, car, state. A read that
 * fails prints its code instead, for example "state failed: 201" if one of the sensors below were
 * left out.
 */
package com.drataza.fota;

import static org.robolectric.Shadows.shadowOf;

import android.car.CarInfoManager;
import android.car.hardware.CarSensorEvent;
import android.car.hardware.CarSensorManager;
import android.os.Looper;
import android.os.SystemProperties;

import com.norvetro.gear.IHyAgent;
import com.norvetro.gear.ResultCallback;
import com.norvetro.gear.abup_CarState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.Function;

/**
 * Starts the library as the head unit's FOTA client does; Robolectric plays the head unit.
 * Run it with: mvn -q test -Dtest=FotaExample
 */
@RunWith(RobolectricTestRunner.class)
public class FotaExample {

    @Test
    public void run() {
        // The vehicle, as the stand-in car service and the system properties hold it.
        CarInfoManager.setStringProperty(554713683, "LVXAB12C3DE456789");
        // Printed back as model=012c, because each byte becomes two lowercase hex digits with the
        // leading zero kept.
        CarInfoManager.setByteProperty(561005100, new byte[] {0x01, 0x2c});
        CarInfoManager.setSOCVersionCode("SOC_2.4.1");
        // Printed back as ecuHVer=0aff.
        CarInfoManager.setEcuHnData(new byte[] {0x0a, (byte) 0xff});
        CarInfoManager.setSnData("SN20260042");
        CarSensorManager.setLatestSensorEvent(CarSensorManager.SENSOR_TYPE_CAR_SPEED,
                new CarSensorEvent(new float[] {50.0f}, null));
        // Rows of {sensor type, int value}; each row becomes an event with one int and no floats,
        // the shape the tests use for every sensor but speed. Going by FotaImplTest, these values
        // appear in the state as set, except 557847932, whose 1 shows up as powerStatus 0.
        int[][] sensors = {{557847916, 1}, {557847918, 4}, {557847917, 2200}, {289412477, 2},
                {557847932, 1}};
        for (int[] sensor : sensors) {
            CarSensorManager.setLatestSensorEvent(sensor[0], new CarSensorEvent(null, new int[] {sensor[1]}));
        }
        SystemProperties.set("ro.abup.ecu.part.num", "8890-HU-01");
        SystemProperties.set("ro.abup.ecu.did", "F190");
        SystemProperties.set("ro.abup.ecu.swid", "SW-HU-0301");
        SystemProperties.set("ro.abup.ecu.supplier.code", "SUP-77");
        SystemProperties.set("ro.abup.ecu.product.date", "2026-03-14");

        // Before the looper idles, getIHyAgent would still return null here.
        FotaImpl fota = new FotaImpl(RuntimeEnvironment.getApplication());
        fota.init(code -> System.out.println("onServiceConnect: " + code));
        // The connect posted during init runs only here, which is when "onServiceConnect: 0" is
        // printed and the agent is built.
        shadowOf(Looper.getMainLooper()).idle();

        // IUpgradeImpl declares no toString, so this prints Object's default class name and hash.
        System.out.println("upgrade: " + fota.getIUpgrade());
        IHyAgent agent = fota.getIHyAgent();
        agent.getEcuInfo(printer("ecu", ecu -> "ecuPn=" + ecu.ecuPn + ", ecuDid=" + ecu.ecuDid
                + ", ecuSwid=" + ecu.ecuSwid + ", ecuSVer=" + ecu.ecuSVer + ", ecuHVer=" + ecu.ecuHVer
                + ", ecuHsn=" + ecu.ecuHsn + ", tieroneName=" + ecu.tieroneName
                + ", productDate=" + ecu.productDate));
        agent.getCarInfo(printer("car", car -> "vin=" + car.vin + ", model=" + car.model));
        // Prints whatever abup_CarState.toString gives.
        agent.getCarStateData(printer("state", abup_CarState::toString));

        fota.unInit();
    }

    /**
     * Builds a callback that labels each outcome with name; fields turns a successful result into
     * text, while a failure prints only the code.
     */
    private static <T> ResultCallback<T> printer(String name, Function<T, String> fields) {
        return new ResultCallback<T>() {
            @Override
            public void onFinished(T result) {
                System.out.println(name + ": " + fields.apply(result));
            }

            @Override
            public void onFailed(int code) {
                System.out.println(name + " failed: " + code);
            }
        };
    }
}
