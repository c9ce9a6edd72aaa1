/*
 * Drives FotaImpl against the in-memory car: each test fills system properties, info-manager
 * values and sensor events, connects, and checks what the agent's getters hand to a Recorder.
 * Connection happens in two steps: init returns the upgrade object at once, but the agent and the
 * listener's code only appear once the main looper runs the posted connect. Every getter is
 * expected to call back before it returns, exactly once, with either a filled record or the
 * failure code 201. That code covers both a car read after unInit and a missing sensor. A null
 * callback or null managers must give no call and no exception.
 */
package com.drataza.fota;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.car.CarInfoManager;
import android.car.hardware.CarSensorEvent;
import android.car.hardware.CarSensorManager;
import android.os.Looper;
import android.os.SystemProperties;

import com.norvetro.gear.IHyAgent;
import com.norvetro.gear.ResultCallback;
import com.norvetro.gear.abup_AECU;
import com.norvetro.gear.abup_CarInfo;
import com.norvetro.gear.abup_CarState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FotaImplTest {
    /**
     * JUnit builds a new instance for each test method, so every test starts with an empty list of
     * the codes passed to onServiceConnect.
     */
    private final List<Integer> connectCodes = new ArrayList<>();

    /** Records what a getter handed back: its result, or the code it failed with. */
    private static class Recorder<T> implements ResultCallback<T> {
        /**
         * Results and failure codes land in one list, so a getter that called back twice, or both
         * ways, is caught by result().
         */
        final List<Object> calls = new ArrayList<>();

        @Override
        public void onFinished(T result) {
            calls.add(result);
        }

        @Override
        public void onFailed(int code) {
            calls.add(code);
        }

        /**
         * The getters are called with no looper run in between, so asserting one recorded call
         * here also requires them to answer synchronously.
         */
        T result() {
            assertEquals(1, calls.size());
            // The unchecked cast is erased at run time, so after onFailed this hands back the
            // Integer code; the tests pass it only where an Object is taken, as in
            // assertEquals(201, ...).
            return (T) calls.get(0);
        }
    }

    /**
     * Does not run the looper, so callers can still observe the state from before the connection
     * callback.
     */
    private FotaImpl init() {
        FotaImpl fota = new FotaImpl(RuntimeEnvironment.getApplication());
        fota.init(connectCodes::add);
        return fota;
    }

    /**
     * Runs the tasks posted to the main looper, which is where Car.connect delivers
     * onServiceConnected.
     */
    private static void runMainLooper() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Connects a new FotaImpl on each call; its agent reads whatever values are set when a getter
     * runs, not when it connected, as the power-status step below shows.
     */
    private IHyAgent connectedAgent() {
        FotaImpl fota = init();
        runMainLooper();
        return fota.getIHyAgent();
    }

    /**
     * A sensor event carrying one int and no floats.
     */
    private static void setSensor(int type, int value) {
        CarSensorManager.setLatestSensorEvent(type, new CarSensorEvent(null, new int[] {value}));
    }

    @Test
    public void initGivesUpgradeAtOnceAndAgentWhenCarConnects() {
        FotaImpl fota = init();
        // The upgrade object exists straight after init, before any connection.
        assertTrue(fota.getIUpgrade() instanceof IUpgradeImpl);
        assertNull(fota.getIHyAgent());
        assertTrue(connectCodes.isEmpty());

        // Only now does the posted connect run: the listener sees 0 exactly once and the agent is
        // built.
        runMainLooper();
        assertEquals(List.of(0), connectCodes);
        assertNotNull(fota.getIHyAgent());
    }

    @Test
    public void unInitBeforeConnectionArrivesTellsNoListenerAndKeepsAgentNull() {
        FotaImpl fota = init();
        // unInit comes while the connect task is still queued; once that task runs, it must reach
        // no listener and create no agent.
        fota.unInit();
        runMainLooper();
        assertTrue(connectCodes.isEmpty());
        assertNull(fota.getIHyAgent());
    }

    @Test
    public void ecuInfoComesFromPropertiesAndInfoManager() {
        // Five ECU fields come straight from these system properties, with the supplier code
        // landing in tieroneName.
        SystemProperties.set("ro.abup.ecu.part.num", "PN-1");
        SystemProperties.set("ro.abup.ecu.did", "DID-2");
        SystemProperties.set("ro.abup.ecu.swid", "SWID-3");
        SystemProperties.set("ro.abup.ecu.supplier.code", "SUP-4");
        SystemProperties.set("ro.abup.ecu.product.date", "2026-01-05");
        // The other three come from the info manager: the SOC version as ecuSVer, the serial as
        // ecuHsn, and the bytes as hex in ecuHVer.
        CarInfoManager.setSOCVersionCode("SOC-6");
        CarInfoManager.setEcuHnData(new byte[] {0x0a, (byte) 0xff});
        CarInfoManager.setSnData("SN-7");
        Recorder<abup_AECU> callback = new Recorder<>();

        connectedAgent().getEcuInfo(callback);

        abup_AECU ecu = callback.result();
        assertEquals("PN-1", ecu.ecuPn);
        assertEquals("DID-2", ecu.ecuDid);
        assertEquals("SWID-3", ecu.ecuSwid);
        assertEquals("SUP-4", ecu.tieroneName);
        assertEquals("2026-01-05", ecu.productDate);
        assertEquals("SOC-6", ecu.ecuSVer);
        // {0x0a, 0xff} becomes 0aff, two lowercase digits per byte with the leading zero kept.
        assertEquals("0aff", ecu.ecuHVer);
        assertEquals("SN-7", ecu.ecuHsn);

        // With no hardware bytes, ecuHVer is null rather than empty, and the call still succeeds.
        CarInfoManager.setEcuHnData(null);
        Recorder<abup_AECU> noHardwareVersion = new Recorder<>();
        connectedAgent().getEcuInfo(noHardwareVersion);
        assertNull(noHardwareVersion.result().ecuHVer);
    }

    @Test
    public void carInfoGivesVinAndModelAsHex() {
        // The VIN is read as a string property and the model as a byte property, under these two
        // ids.
        CarInfoManager.setStringProperty(554713683, "VIN0123456789");
        CarInfoManager.setByteProperty(561005100, new byte[] {0x12, (byte) 0xab});
        Recorder<abup_CarInfo> callback = new Recorder<>();

        connectedAgent().getCarInfo(callback);

        assertEquals("VIN0123456789", callback.result().vin);
        // {0x12, 0xab} gives 12ab, the same hex form as ecuHVer.
        assertEquals("12ab", callback.result().model);
    }

    @Test
    public void carStateReadsSixSensorsAndInvertsPowerStatus() {
        // Speed is the only float-valued sensor; 36.0 is expected back as the state's first value,
        // 10.
        CarSensorManager.setLatestSensorEvent(CarSensorManager.SENSOR_TYPE_CAR_SPEED,
                new CarSensorEvent(new float[] {36.0f}, null));
        // These int values reach the state unchanged (1, 4, 2500, 3), except 557847932, whose 1
        // becomes powerStatus 0.
        setSensor(557847916, 1);
        setSensor(557847918, 4);
        setSensor(557847917, 2500);
        setSensor(289412477, 3);
        setSensor(557847932, 1);
        IHyAgent agent = connectedAgent();
        Recorder<abup_CarState> callback = new Recorder<>();

        agent.getCarStateData(callback);

        // The state is compared through toString, and its second, sixth and eighth values are
        // expected to be 0.
        assertEquals(new abup_CarState(10, 0, 1, 4, 2500, 0, 3, 0).toString(),
                callback.result().toString());

        // The same agent with no reconnect: the new value is read at call time, and power 0
        // inverts to 1.
        setSensor(557847932, 0);
        Recorder<abup_CarState> powerOff = new Recorder<>();
        agent.getCarStateData(powerOff);
        assertEquals(1, powerOff.result().powerStatus);

        // A null event removes the sensor that carried 2500, so the whole call fails with 201
        // rather than returning a partial state.
        CarSensorManager.setLatestSensorEvent(557847917, null);
        Recorder<abup_CarState> noEngineRate = new Recorder<>();
        agent.getCarStateData(noEngineRate);
        assertEquals(201, noEngineRate.result());
    }

    @Test
    public void afterUnInitEveryGetterFailsWith201() {
        FotaImpl fota = init();
        runMainLooper();
        // Disconnecting after a connection: getIHyAgent still returns the agent, but each of the
        // three reads now fails with 201.
        fota.unInit();
        Recorder<abup_AECU> ecu = new Recorder<>();
        Recorder<abup_CarInfo> car = new Recorder<>();
        Recorder<abup_CarState> state = new Recorder<>();

        fota.getIHyAgent().getEcuInfo(ecu);
        fota.getIHyAgent().getCarInfo(car);
        fota.getIHyAgent().getCarStateData(state);

        assertEquals(201, ecu.result());
        assertEquals(201, car.result());
        assertEquals(201, state.result());
    }

    @Test
    public void nullCallbackOrNullManagersGiveNoCallback() {
        IHyAgent connected = connectedAgent();
        // Null callbacks: the test passes as long as none of these three calls throws.
        connected.getEcuInfo(null);
        connected.getCarInfo(null);
        connected.getCarStateData(null);

        // With null managers, each getter returns without calling back at all, not even with 201.
        IHyAgent unmanaged = new IHyAgentImpl(null, null);
        Recorder<abup_AECU> ecu = new Recorder<>();
        Recorder<abup_CarInfo> car = new Recorder<>();
        Recorder<abup_CarState> state = new Recorder<>();
        unmanaged.getEcuInfo(ecu);
        unmanaged.getCarInfo(car);
        unmanaged.getCarStateData(state);
        assertTrue(ecu.calls.isEmpty() && car.calls.isEmpty() && state.calls.isEmpty());
    }
}
