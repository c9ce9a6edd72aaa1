/*
 * Stand-in for the car service's exception (android.car): thrown by a call on a car that is not
 * connected.
 */
package android.car;

public class CarNotConnectedException extends Exception {
}
