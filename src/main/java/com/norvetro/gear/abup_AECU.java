/*
 * Mutable string record with public fields and no logic; the tests expect ecuHVer as two lowercase
 * hex digits per byte, so {0x0a, 0xff} gives 0aff.
 */
package com.norvetro.gear;

/**
 * ECU identification read by IHyAgent.getEcuInfo.
 */
public class abup_AECU {
    public String ecuPn;       // part number
    public String ecuDid;
    public String ecuSwid;
    public String ecuSVer;     // software version
    public String ecuHVer;     // hardware version, hex
    public String ecuHsn;      // serial number
    public String tieroneName; // supplier code
    public String productDate;
}
