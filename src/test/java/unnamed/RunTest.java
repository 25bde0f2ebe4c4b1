/*
 * Drives one shared game, the canvas held by GameHarness, through a run. The steps run in name
 * order, so each one starts where the one before left the game. The first plays from the start key
 * through the power bar, the aim and the flight to a result. The second pauses, resumes and quits,
 * and the third checks how the tips setting changes the start.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.GameHarness.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** A run from the start key to the result, the pause and the tips. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RunTest
{
    @Test
    public void step1_runFromStartKeyToResultThenAgain()
    {
        boot();
        toMainMenu();
        choose(1);
        waitFor("a new run", () -> canvas.mode == 5 && canvas.state == 2 && canvas.phase == 0);
        press(Canvas.KEY_NUM5);
        closeTip();
        assertEquals(1, canvas.phase);
        assertEquals(1, canvas.tipsMode);
        int start = canvas.boost;
        // Presses key 49 (Canvas.KEY_NUM1) at most six times, only while the rhythm level lies
        // within 6000 of 32768, that is between 26769 and 38767. It polls every 5 ms and stops as
        // soon as the game leaves phase 1.
        for(int presses = 0; presses < 6 && canvas.phase == 1; )
        {
            if(Math.abs(canvas.rhythm.level - 32768) < 6000)
            {
                press(49);
                presses++;
            }
            sleep(5);
        }
        waitFor("the aim", () -> canvas.phase == 2);
        assertTrue("keys in rhythm fill the power bar", canvas.boost > start);
        aimAndFly();
        assertTrue(canvas.distance > 0);

        // Nine entries of 4000 fill the score list so this flight earns no place. FIRE then starts
        // the run again, which resets distance to 0.
        for(int i = 0; i < 9; i++)
        {
            canvas.scoreList.setValue("AAAAAA", 4000);
        }
        press(FIRE);
        waitFor("a new run", () -> canvas.state == 2 && canvas.phase == 0 && canvas.distance == 0);
    }

    @Test
    public void step2_pauseResumeHideAndQuit()
    {
        press(Canvas.KEY_NUM5);
        closeTip();
        press(LEFT_SOFT);
        assertEquals(3, canvas.state);
        // The clock must hold while paused: timeLeft is read, 300 ms pass, and it must still
        // match.
        long left = canvas.timeLeft;
        sleep(300);
        assertEquals(left, canvas.timeLeft);
        press(LEFT_SOFT);
        waitFor("the run to go on", () -> canvas.state == 2 && canvas.timeLeft < left);

        // Making another screen current on the display must pause the run, as the soft key did.
        Display.getDisplay(midlet).setCurrent(new Form(""));
        waitFor("the pause on hiding", () -> canvas.state == 3);
        Display.getDisplay(midlet).setCurrent(canvas);
        waitFor("the canvas", () -> canvas.isShown());
        press(RIGHT_SOFT);
        waitForMode(4);
        assertEquals(0, canvas.state);
    }

    @Test
    public void step3_tipsHoldTheRunAndSettingsTurnThemOffAndOn()
    {
        choose(2);
        press(DOWN);
        if(canvas.tipsMode == 0)
        {
            press(FIRE);
        }
        assertEquals(canvas.strings[33], canvas.mainMenu.selected.label);
        press(RIGHT_SOFT);
        choose(1);
        waitFor("a new run", () -> canvas.state == 2 && canvas.phase == 0);
        press(Canvas.KEY_NUM5);
        // With tips on, the start key leaves a tip up and tipsMode reads 2, where closeTip in the
        // first step left 1. DOWN scrolls the tip by 8 while the clock stays still.
        assertEquals(2, canvas.tipsMode);
        long left = canvas.timeLeft;
        press(DOWN);
        assertEquals(-8, canvas.scrollOffset);
        assertEquals(left, canvas.timeLeft);
        press(FIRE);
        waitFor("the run to go on", () -> canvas.timeLeft < left);

        press(LEFT_SOFT);
        press(RIGHT_SOFT);
        waitForMode(4);
        choose(2);
        press(DOWN);
        press(FIRE);
        assertEquals(0, canvas.tipsMode);
        assertEquals(canvas.strings[32], canvas.mainMenu.selected.label);
        press(RIGHT_SOFT);
        choose(1);
        waitFor("a new run", () -> canvas.state == 2 && canvas.phase == 0);
        press(Canvas.KEY_NUM5);
        sleep(200);
        assertEquals(1, canvas.phase);
        assertEquals(0, canvas.tipsMode);
    }
}
