/*
 * Stand-in for the car service's sensor event (android.car.hardware): the values of one reading.
 */
package android.car.hardware;

public class CarSensorEvent {
    public final float[] floatValues;
    public final int[] intValues;

    public CarSensorEvent(float[] floatValues, int[] intValues) {
        this.floatValues = floatValues;
        this.intValues = intValues;
    }
}
