/*
 * Holds one snapshot of vehicle state as eight int fields and can cross process boundaries as a
 * Parcelable. The Parcel constructor reads the fields in exactly the order writeToParcel writes
 * them. Adding, removing or reordering a field means changing both methods together, or every
 * later field is read into the wrong slot. CREATOR is the entry point Android uses to rebuild
 * instances from a Parcel.
 */
package com.norvetro.gear;

import android.os.Parcel;
import android.os.Parcelable;

public class abup_CarState implements Parcelable {
    public int carSpeed;     // 车速
    public int batteryLevel; // 电池电量
    public int parkingBrake; // 车辆的手刹状态
    public int gear;         // 车辆档位
    public int engineRate;   // 车辆引擎转速
    public int key;          // 钥匙插入状态
    public int igniteState;  // 点火状态
    public int powerStatus;  // 车辆供电状态

    /**
     * The arguments follow the same order as the parcel layout.
     */
    public abup_CarState(int carSpeed, int batteryLevel, int parkingBrake, int gear,
                         int engineRate, int key, int igniteState, int powerStatus) {
        this.carSpeed = carSpeed;
        this.batteryLevel = batteryLevel;
        this.parkingBrake = parkingBrake;
        this.gear = gear;
        this.engineRate = engineRate;
        this.key = key;
        this.igniteState = igniteState;
        this.powerStatus = powerStatus;
    }

    /**
     * This leaves every field at 0. IHyAgentImpl fills the object through the setters.
     */
    public abup_CarState() {
    }

    /**
     * This must mirror writeToParcel field for field. For example, swapping the gear and
     * engineRate reads would silently exchange those two values after every transfer.
     */
    protected abup_CarState(Parcel in) {
        carSpeed = in.readInt();
        batteryLevel = in.readInt();
        parkingBrake = in.readInt();
        gear = in.readInt();
        engineRate = in.readInt();
        key = in.readInt();
        igniteState = in.readInt();
        powerStatus = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(carSpeed);
        dest.writeInt(batteryLevel);
        dest.writeInt(parkingBrake);
        dest.writeInt(gear);
        dest.writeInt(engineRate);
        dest.writeInt(key);
        dest.writeInt(igniteState);
        dest.writeInt(powerStatus);
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel holds no file descriptors.
        return 0;
    }

    public static final Creator<abup_CarState> CREATOR = new Creator<abup_CarState>() {
        @Override
        public abup_CarState createFromParcel(Parcel in) {
            return new abup_CarState(in);
        }

        @Override
        public abup_CarState[] newArray(int size) {
            // The slots start out null. Android fills them when it reads typed arrays of this
            // class.
            return new abup_CarState[size];
        }
    };

    /**
     * The fields are also public, so these accessors add no checks and any int value is accepted.
     */
    public int getCarSpeed() {
        return carSpeed;
    }

    public void setCarSpeed(int carSpeed) {
        this.carSpeed = carSpeed;
    }

    public int getBatteryLevel() {
        return batteryLevel;
    }

    public void setBatteryLevel(int batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    public int getParkingBrake() {
        return parkingBrake;
    }

    public void setParkingBrake(int parkingBrake) {
        this.parkingBrake = parkingBrake;
    }

    public int getGear() {
        return gear;
    }

    public void setGear(int gear) {
        this.gear = gear;
    }

    public int getEngineRate() {
        return engineRate;
    }

    public void setEngineRate(int engineRate) {
        this.engineRate = engineRate;
    }

    public int getKey() {
        return key;
    }

    public void setKey(int key) {
        this.key = key;
    }

    public int getIgniteState() {
        return igniteState;
    }

    public void setIgniteState(int igniteState) {
        this.igniteState = igniteState;
    }

    public int getPowerStatus() {
        return powerStatus;
    }

    public void setPowerStatus(int powerStatus) {
        this.powerStatus = powerStatus;
    }

    @Override
    public String toString() {
        // Fields are listed in parcel order, which makes logged values easy to match against the
        // wire layout.
        return "abup_CarState{" +
                "carSpeed=" + carSpeed +
                ", batteryLevel=" + batteryLevel +
                ", parkingBrake=" + parkingBrake +
                ", gear=" + gear +
                ", engineRate=" + engineRate +
                ", key=" + key +
                ", igniteState=" + igniteState +
                ", powerStatus=" + powerStatus +
                '}';
    }
}
