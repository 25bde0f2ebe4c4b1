/*
 * Checks the frame timer's three modes with a fixed elapsed time of 3276 per step, counting steps
 * up to the exact one where each mode ends or wraps.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class MotionTest
{
    private static void steps(Motion motion, int count)
    {
        for(int i = 0; i < count; i++)
        {
            // Every step adds speed * 3276 >> 16 to the position.
            motion.step(3276);
        }
    }

    @Test
    public void onceStopsOnItsLastFrame()
    {
        Motion motion = new Motion(0, 0);
        motion.start(2, 5, 524288, Motion.ONCE);
        assertEquals(2, motion.frame);
        steps(motion, 12);
        assertFalse(motion.finished);
        assertEquals(6, motion.frame);
        steps(motion, 1);
        assertTrue(motion.finished);
        steps(motion, 10);
        assertTrue(motion.finished);
        assertEquals(6, motion.frame);
    }

    @Test
    public void reverseRunsBackToItsFirstFrame()
    {
        Motion motion = new Motion(0, 0);
        motion.start(0, 5, 2097152, Motion.REVERSE);
        assertEquals(4, motion.frame);
        // Speed 2097152 adds 104832 a step, 1.6 frames: one step leaves frame 4 - 1 = 3, three
        // steps reach frame 0, and the fourth reaches 6.4 frames, past count 5.
        steps(motion, 1);
        assertEquals(3, motion.frame);
        steps(motion, 3);
        assertTrue(motion.finished);
        assertEquals(0, motion.frame);
        steps(motion, 3);
        assertEquals(0, motion.frame);
    }

    @Test
    public void loopWrapsAndIsFinishedOnlyForThatStep()
    {
        Motion motion = new Motion(0, 0);
        motion.start(0, 4, 393216, Motion.LOOP);
        // Speed 393216 adds 19656 a step. 13 steps give 255528, frame 3; the 14th gives 275184,
        // past 4 frames, and wraps to 13040, frame 0. The step after that clears finished while
        // the timer is still on frame 0.
        steps(motion, 13);
        assertFalse(motion.finished);
        assertEquals(3, motion.frame);
        steps(motion, 1);
        assertTrue(motion.finished);
        assertEquals(0, motion.frame);
        steps(motion, 1);
        assertFalse(motion.finished);
        assertEquals(0, motion.frame);
    }
}
