package com.mirino.keymappingtool.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KeyMappingTest
{
    @Test
    public void typeAndDirectionOfEachMappingString()
    {
        String[][] cases = {
                {"Tap (50,50)", "1"},
                {"Swipe Left", "8"},
                {"Swipe Up (30,40)", "12"},
                {"Tilt Absolute (0,-30) Return", "16"},
                {"SwipeHold Up (20,70)", "20"},
                {"Swipe Up (50,40); Swipe Down (50,60)", "28"},
        };
        for (String[] c : cases)
        {
            assertEquals(c[0], Integer.parseInt(c[1]), KeyMapping.getKeyDirection(KeyMapping.getType(c[0]), c[0]));
        }
    }
}
