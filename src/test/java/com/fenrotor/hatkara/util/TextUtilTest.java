/*
 * Checks TextUtil.formatDuration on whole seconds. Below 3600 it gives minutes and two-digit
 * seconds (75 gives "1:15"); from 3600 on it adds hours, with minutes padded to two digits (3675
 * gives "1:01:15").
 */
package com.fenrotor.hatkara.util;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * The time format of the replay screen's labels and rows.
 */
public class TextUtilTest {

    @Test
    public void formatsSecondsAsMinutesAndFromOneHourOnWithHours() {
        assertEquals("0:00", TextUtil.formatDuration(0));
        assertEquals("0:09", TextUtil.formatDuration(9));
        assertEquals("1:15", TextUtil.formatDuration(75));
        assertEquals("59:59", TextUtil.formatDuration(3599));
        assertEquals("1:00:00", TextUtil.formatDuration(3600));
        assertEquals("1:01:15", TextUtil.formatDuration(3675));
    }
}
