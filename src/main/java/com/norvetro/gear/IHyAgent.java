/*
 * Three vehicle-data reads that return nothing and hand each result, or a failure code, to the
 * given callback.
 */
package com.norvetro.gear;

/**
 * Reads ECU, car and car-state data for the FOTA client; each result arrives through its callback.
 */
public interface IHyAgent {
    void getEcuInfo(ResultCallback<abup_AECU> callback);

    void getCarInfo(ResultCallback<abup_CarInfo> callback);

    void getCarStateData(ResultCallback<abup_CarState> callback);
}
