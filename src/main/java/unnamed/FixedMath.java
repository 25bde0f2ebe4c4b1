/*
 * Integer helpers for 16.16 fixed point, plus sine and cosine of angles in tenths of a degree,
 * returned in the same fixed point.
 */
package unnamed;

/**
 * 16.16 fixed point: 65536 is 1.0, and one pixel is 65536 in positions.
 */
final class FixedMath
{
    static final int toFixed(int i)
    {
        return i << 16;
    }

    static final int toPixels(int i)
    {
        return i >> 16;
    }

    static final int multiply(int a, int b)
    {
        // The product goes through a long so it can exceed the int range before the shift brings
        // it back.
        return (int)(((long)a * b) >> 16);
    }

    static final int scale(int a, int b)
    {
        return multiply(a, b);
    }

    static final int divide(int a, int b)
    {
        // Shifting the dividend as a long keeps 2^20 << 16 from overflowing, and a b of 0 throws
        // ArithmeticException.
        return (int)(((long)a << 16) / b);
    }

    static final int ratio(int a, int b)
    {
        return divide(a, b);
    }

    // Tenths of a degree, any int; every 3600 is the same.
    static final int sin(int tenths)
    {
        // The remainder keeps its sign, so -900 stays -90 degrees. Adding 0.5 before floor rounds
        // to the nearest step, which makes sin(900) exactly 65536.
        return (int)Math.floor(Math.sin(Math.toRadians((tenths % 3600) / 10.0)) * 65536.0 + 0.5);
    }

    static final int cos(int tenths)
    {
        // Cosine is sine a quarter turn ahead: cos(0) is sin(900).
        return sin(tenths % 3600 + 900);
    }
}
