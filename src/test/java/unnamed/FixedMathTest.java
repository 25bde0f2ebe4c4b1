/*
 * Checks the fixed-point helpers against worked values: sine and cosine at key angles, their
 * repeat every 3600 tenths, and products and quotients whose intermediate values leave the int
 * range.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class FixedMathTest
{
    @Test
    public void sinAndCosInTenthsOfADegree()
    {
        assertEquals(0, FixedMath.sin(0));
        // Sine of 30 degrees is one half, 32768, allowing one off for rounding.
        assertEquals(32768, FixedMath.sin(300), 1);
        assertEquals(65536, FixedMath.sin(900));
        assertEquals(0, FixedMath.sin(1800));
        assertEquals(-65536, FixedMath.sin(2700));
        assertEquals(FixedMath.sin(300), FixedMath.sin(3900));
        // -900 stays negative after the remainder, and sine of -90 degrees equals sine of 270.
        assertEquals(FixedMath.sin(-900), FixedMath.sin(2700));
        assertEquals(65536, FixedMath.cos(0));
        assertEquals(0, FixedMath.cos(900));
        assertEquals(-65536, FixedMath.cos(1800));
        assertEquals(FixedMath.cos(600), FixedMath.cos(7800));
        assertEquals(FixedMath.cos(-600), FixedMath.cos(3000));
    }

    @Test
    public void productsAndQuotientsPastTheIntRange()
    {
        // 240 px a unit times one update: the int product would overflow.
        assertEquals(240 * 3276, FixedMath.multiply(240 * 65536, 3276));
        assertEquals(FixedMath.multiply(240 * 65536, 3276), FixedMath.scale(240 * 65536, 3276));
        assertEquals(-3 * 65536, FixedMath.multiply(-6 * 65536, 32768));
        // 7/8 of the range, and a dividend that shifted left would overflow an int.
        assertEquals(57344, FixedMath.divide(7 * 65536, 8 * 65536));
        // (1 << 20) << 16 is 2^36; as a long divided by 2^17 it gives 2^19, which is 8 * 65536.
        assertEquals(8 * 65536, FixedMath.divide(1 << 20, 1 << 17));
        assertEquals(FixedMath.divide(5, 7), FixedMath.ratio(5, 7));
    }
}
