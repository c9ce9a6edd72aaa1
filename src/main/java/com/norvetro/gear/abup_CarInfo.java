/*
 * Two public strings; model is hex, so the bytes {0x12, 0xab} give 12ab.
 */
package com.norvetro.gear;

/**
 * Car identification read by IHyAgent.getCarInfo.
 */
public class abup_CarInfo {
    public String vin;
    public String model; // hex
}
