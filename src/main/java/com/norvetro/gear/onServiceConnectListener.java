/*
 * Single-method callback, so a lambda such as code -> ... can implement it.
 */
package com.norvetro.gear;

/**
 * Told once the car service has connected; code 0 means success.
 */
public interface onServiceConnectListener {
    void onServiceConnect(int code);
}
