/*
 * Checks that TimeStatistics writes named steps into one startup string and measures the game's
 * and the SDK's shares of the time between them. The exact equalities hold only because
 * SystemClock.sleep under Robolectric moves the simulated clock forward by exactly the given
 * milliseconds.
 */
package com.lannoria.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimeStatisticsTest {

    @Test
    public void startUpStringHoldsEachStepAndTheGameAndSdkShares() {
        TimeStatistics.appendTime("activityStart");
        SystemClock.sleep(300);
        TimeStatistics.appendGameUseTime();
        SystemClock.sleep(200);
        TimeStatistics.appendSdkUseTime();
        TimeStatistics.appendTime("loginGame");

        // The pattern needs loginGame at the very end with activityStart directly before it.
        // appendGameUseTime and appendSdkUseTime must therefore add no entries of their own to the
        // string. Each step value may be negative.
        Matcher steps = Pattern.compile("#activityStart:(-?\\d+)#loginGame:(-?\\d+)$")
                .matcher(TimeStatistics.getAllUseTime());
        assertTrue(TimeStatistics.getAllUseTime(), steps.find());
        long start = Long.parseLong(steps.group(1));
        assertEquals(500, Long.parseLong(steps.group(2)) - start);
        // getGameUseTime is on the same clock as the step values, here 300 ms after activityStart.
        // getSdkUseTime is a duration: the 200 ms slept between appendGameUseTime and
        // appendSdkUseTime.
        assertEquals(300, TimeStatistics.getGameUseTime() - start);
        assertEquals(200, TimeStatistics.getSdkUseTime());
    }
}
