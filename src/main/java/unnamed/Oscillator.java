/*
 * Fixed-point state for a level bouncing between 0 and 1.0 and a position pushed by velocity,
 * capped at limit, where overshoot raises target, the level's rate. step zeroes velocity after
 * applying it, so computeVelocity must run before each step.
 */
package unnamed;

final class Oscillator
{
    int velocity;
    int level;

    int range = 8*65536;
    int limit = 7*65536;

    int total;
    int target;
    int position;
    int direction;

    final void computeVelocity ()
    {
        // Speed peaks at 0.5 when level is 0.5 and drops to 0 at either end.
        int speed = 32768 - Math.abs (level - 32768);
        int dt = FixedMath.divide (position, range) >> 1;
        if (dt > speed)
            speed*=-1;
        velocity = speed;
    }

    final void reset ()
    {
        velocity = 0;
        position = range/3;
        total = 0;
        level = 0;
        direction = 1;
        target = 65536;
    }

    final void step (int dt2)
    {
        position += velocity;
        if (position < 0)
            position = 0;
        if (position > limit)
        {
            target += (position - limit);
            position = limit;
        }
        total += FixedMath.multiply (position, dt2);
        velocity = 0;

        level += (direction * FixedMath.multiply (target, dt2));

        // bounce between 0 and 1.0 (fixed point)
        if (level > 65536)
        {
            level = 65536;
            direction *= -1;
        }
        if (level < 0)
        {
            level = 0;
            direction *= -1;
        }
    }
}
