/*
 * Turns elapsed time into a frame number. step adds speed times elapsed to a fixed-point position,
 * and the whole part of position picks one of count frames from first, counting down in REVERSE.
 * Callers start the timer, then call step once per update and read frame and finished.
 */
package unnamed;

/**
 * A frame timer. ONCE and REVERSE stop on their end frame and stay finished until started again;
 * LOOP wraps to its first frame and is finished for the step in which it wrapped.
 */
final class Motion
{
    static final int ONCE    = 0;
    static final int LOOP    = 1;
    static final int REVERSE = 2;

    int     frame;
    boolean finished;

    int first;
    int count = 1;
    int speed;
    int mode;
    // Frames passed since start, in fixed point.
    int position;

    Motion(int frame, int mode)
    {
        this.frame = frame;
        this.first = frame;
        this.mode = mode;
    }

    // speed is frames per timer unit in fixed point: 524288 is eight frames a unit.
    final void start(int first, int count, int speed, int mode)
    {
        this.first = first;
        this.count = count;
        this.speed = speed;
        this.mode = mode;
        position = 0;
        finished = false;
        // REVERSE begins on its last frame: first 0 with count 5 begins on 4.
        frame = mode == REVERSE ? first + count - 1 : first;
    }

    final void step(int elapsed)
    {
        if(finished && mode != LOOP)
        {
            return;
        }
        finished = false;
        // With speed 524288 and elapsed 3276, each step adds 26208, about 0.4 of a frame. After 12
        // steps position is 314496, which is frame first + 4, and the 13th step reaches 5 frames
        // and finishes.
        position += FixedMath.multiply(speed, elapsed);
        if((position >> 16) >= count)
        {
            finished = true;
            if(mode != LOOP)
            {
                frame = mode == REVERSE ? first : first + count - 1;
                return;
            }
            // Keeps only the overshot fraction, so a LOOP restarts from first with that overshoot
            // carried into the next pass.
            position %= count << 16;
        }
        if(mode == REVERSE)
        {
            frame = first + count - 1 - (position >> 16);
        }
        else
        {
            frame = first + (position >> 16);
        }
    }
}
