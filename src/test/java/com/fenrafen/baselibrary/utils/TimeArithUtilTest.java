package com.fenrafen.baselibrary.utils;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.TimeZone;

/**
 * TimeUtil with the patterns its callers pass (server times are epoch seconds, times 1000) and
 * ArithUtil's decimal results.
 */
public class TimeArithUtilTest {

    private TimeZone saved;

    @Before
    public void setUp() {
        saved = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(saved);
    }

    @Test
    public void formatsServerSecondsInEachCallerPattern() {
        long millis = Long.parseLong("1700000000") * 1000;
        assertEquals("2023-11-15 06:13", TimeUtil.formattimestamp("yyyy-MM-dd HH:mm", millis));
        assertEquals("2023-11-15 06:13:20", TimeUtil.formattimestamp("yyyy-MM-dd HH:mm:ss", millis));
        assertEquals("2023-11-15", TimeUtil.formattimestamp("yyyy-MM-dd", millis));
        assertEquals("2023年11月15日", TimeUtil.formattimestamp("yyyy年MM月dd日", millis));
    }

    @Test
    public void divRoundsHalfUpToScale() {
        // metres to kilometres with two decimals, as the map's distance label does
        assertEquals(1.23, ArithUtil.div(1234, 1000, 2), 0);
        assertEquals(1.24, ArithUtil.div(1235, 1000, 2), 0);
        assertEquals(0.67, ArithUtil.div(2, 3, 2), 0);
        assertEquals(12.0, ArithUtil.div(12000, 1000, 2), 0);
    }

    @Test
    public void subIsExactInDecimal() {
        // plain double arithmetic gives 0.009999999999999787 and 0.30000000000000004
        assertEquals(0.01, ArithUtil.sub(10.0, 9.99), 0);
        assertEquals(0.3, ArithUtil.sub(0.5, 0.2), 0);
        assertEquals(-5.5, ArithUtil.sub(20.5, 26), 0);
    }
}
