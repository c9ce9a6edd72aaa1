package com.norvetro.gear;

/**
 * The FOTA client's upgrade object.
 */
public interface IUpgrade {
}
