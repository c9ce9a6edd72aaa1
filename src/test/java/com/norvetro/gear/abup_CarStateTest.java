/*
 * Round-trips an abup_CarState through a Parcel and compares the two by toString.
 */
package com.norvetro.gear;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class abup_CarStateTest {
    @Test
    public void allEightFieldsSurviveAParcel() {
        // Eight distinct values, so any pair of fields written and read in swapped order would
        // show up in the comparison.
        abup_CarState sent = new abup_CarState(1, 2, 3, 4, 5, 6, 7, 8);
        Parcel parcel = Parcel.obtain();
        sent.writeToParcel(parcel, 0);
        // Rewinds to the start; reading from the write position would find no data.
        parcel.setDataPosition(0);

        abup_CarState received = abup_CarState.CREATOR.createFromParcel(parcel);

        assertEquals(sent.toString(), received.toString());
        parcel.recycle();
    }
}
