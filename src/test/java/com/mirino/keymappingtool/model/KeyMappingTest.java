/*
 * Checks KeyMapping.getType and getKeyDirection against every mapping string form, including
 * overlapping and malformed ones. Each string's type from getType is passed on to getKeyDirection,
 * as the other tests do; 0 stands for no type or no direction.
 */
package com.mirino.keymappingtool.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KeyMappingTest
{
    /** Mapping string, type (getType), direction (getKeyDirection of that type). */
    @Test
    public void typeAndDirectionOfEachMappingString()
    {
        // Both taps share type 33 and differ in direction; all zoom pairs, vertical or horizontal,
        // share type 6 and directions 28 and 29.
        Object[][] cases = {
                {"Tap (50,50)", 33, 1},
                {"Tap", 33, 2},
                {"Swipe Left", 4, 8},
                {"Swipe Right", 4, 9},
                {"Swipe Up", 4, 10},
                {"Swipe Down", 4, 11},
                {"Swipe Up (30,40)", 7, 12},
                {"Swipe Left (30,40)", 7, 13},
                {"Swipe Right (30,40)", 7, 14},
                {"Swipe Down (30,40)", 7, 15},
                {"Tilt Absolute (0,-30) Return", 5, 16},
                {"Tilt Absolute (0,30) Return", 5, 17},
                {"Tilt Absolute (30,0) Return", 5, 18},
                {"Tilt Absolute (-30,0) Return", 5, 19},
                {"SwipeHold Up (20,70)", 3, 20},
                {"SwipeHold Down (20,70)", 3, 21},
                {"SwipeHold Left (20,70)", 3, 22},
                {"SwipeHold Right (20,70)", 3, 23},
                {"SwipeHold Right (20,70,15)", 32, 24},
                {"SwipeHold Left (20,70,15)", 32, 25},
                {"SwipeHold Up (20,70,15)", 32, 26},
                {"SwipeHold Down (20,70,15)", 32, 27},
                {"Swipe Up (50,40); Swipe Down (50,60)", 6, 28},
                {"Swipe Down (50,60); Swipe Up (50,40)", 6, 29},
                {"Swipe Right (20,50); Swipe Left (80,50)", 6, 28},
                {"Swipe Left (30,50); Swipe Right (70,50)", 6, 29},
                // overlaps: (0,0) is a right tilt; tilt with no zero and horizontal zoom off its
                // fixed coordinates keep their type but get no direction
                {"Tilt Absolute (0,0) Return", 5, 17},
                {"Tilt Absolute (5,5) Return", 5, 0},
                {"Swipe Left (31,50); Swipe Right (70,50)", 6, 0},
                // invalid: trailing space, space inside the coordinates, unknown text
                {"Tap ", 0, 0},
                {"Swipe Left ", 0, 0},
                {"Tap (5, 5)", 0, 0},
                {"Not Defined", 0, 0},
                {"", 0, 0},
        };
        for (Object[] c : cases)
        {
            String s = (String) c[0];
            int type = KeyMapping.getType(s);
            assertEquals("type of '" + s + "'", c[1], type);
            // The direction is asked for with the type just read, so an invalid string also gets
            // direction 0.
            assertEquals("direction of '" + s + "'", c[2], KeyMapping.getKeyDirection(type, s));
        }
    }
}
