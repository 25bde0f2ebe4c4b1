/*
 * Runs the real MIDlet in a headless emulator inside the test JVM and drives it as a player would,
 * by calling the canvas's key handlers and polling its fields until the game reaches an expected
 * state. The first boot starts the emulator; a later boot waits for the previous game to end and
 * starts a new instance. Every wait polls every 5 ms and fails with an AssertionError after 60
 * seconds, so a stuck game fails the test instead of hanging it. State is static and shared by all
 * tests in one class.
 */
package unnamed;

import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;

import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;

/**
 * Boots the game in-process the way the host does and drives it through the canvas's keys. One
 * emulator per JVM; Surefire forks a JVM per test class.
 */
final class GameHarness
{
    /**
     * Raw key codes passed straight to keyPressed; the Pager reads the same values as up, down,
     * left, right and fire.
     */
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;

    static GameMIDlet midlet;
    static CrazyFrogCanvas canvas;

    /** Starts the game; once it has ended, starts a new game on the same in-memory record store. */
    static CrazyFrogCanvas boot()
    {
        // Set before the emulator starts, so AWT runs without a display.
        System.setProperty("java.awt.headless", "true");
        if(midlet == null)
        {
            Headless.main(new String[] {"--appclassloader", "system", "unnamed.GameMIDlet"});
        }
        else
        {
            waitFor("the game to end", () -> !(MIDletBridge.getCurrentMIDlet() instanceof GameMIDlet));
            ((Common)MIDletBridge.getMicroEmulator()).initMIDlet(true);
        }
        midlet = (GameMIDlet)MIDletBridge.getCurrentMIDlet();
        // The canvas becomes current inside startApp, so getCurrent is polled until it is set.
        waitFor("the canvas", () -> Display.getDisplay(midlet).getCurrent() != null);
        canvas = (CrazyFrogCanvas)Display.getDisplay(midlet).getCurrent();
        return canvas;
    }

    static void waitFor(String what, BooleanSupplier condition)
    {
        long end = System.currentTimeMillis() + 60000;
        while(!condition.getAsBoolean())
        {
            if(System.currentTimeMillis() > end)
            {
                throw new AssertionError("timed out waiting for " + what);
            }
            sleep(5);
        }
    }

    static void sleep(long ms)
    {
        try
        {
            Thread.sleep(ms);
        }
        catch(InterruptedException e)
        {
            throw new AssertionError(e);
        }
    }

    /** Waits until the canvas shows this mode with no switch pending. */
    static void waitForMode(int mode)
    {
        waitFor("mode " + mode, () -> canvas.mode == mode && canvas.pendingMode == 1 && !canvas.loadingScreen);
    }

    /** Presses and releases a key, then waits until the loop has handled both. */
    static void press(int key)
    {
        canvas.keyPressed(key);
        canvas.keyReleased(key);
        // Each key queues an event, so the wait lets the queue drain to two or fewer and then
        // waits for one more update. That way the loop has run after the keys before the test
        // reads any state.
        waitFor("the key to be handled", () -> canvas.events.size() <= 2);
        long frame = canvas.frameCount;
        waitFor("the next update", () -> canvas.frameCount > frame);
    }

    /** From the start to the main menu in English. */
    static void toMainMenu()
    {
        waitForMode(3);
        // Up from the first language wraps to the last, so repeated presses always come back
        // around to value 0.
        while(canvas.languageMenu.selected.value != 0)
        {
            press(UP);
        }
        press(FIRE);
        waitForMode(4);
    }

    /** Moves the main menu's selection to the item with this value and selects it. */
    static void choose(int value)
    {
        while(canvas.mainMenu.selected.value != value)
        {
            press(DOWN);
        }
        press(FIRE);
    }

    /** Exit, then Yes, from the main menu. */
    static void exitGame()
    {
        choose(6);
        // Only a press is sent, and the wait watches running, because the loop stops handling
        // events once the game ends.
        canvas.keyPressed(FIRE);
        waitFor("the MIDlet to end", () -> !midlet.running);
    }

    /** Closes an open tip with select. */
    static void closeTip()
    {
        if(canvas.tipsMode == 2)
        {
            press(FIRE);
        }
    }

    /** From the speed phase: the aim, forward and up, the run-up and the flight to the result. */
    static void aimAndFly()
    {
        waitFor("the aim", () -> canvas.phase == 2);
        closeTip();
        // Fire is pressed only on a polled state where the angle is 600 modulo 1800 and timeLeft
        // is under 327680.
        waitFor("an aim that goes forward", () -> canvas.timeLeft < 327680L && canvas.angle % 1800 == 600);
        canvas.keyPressed(FIRE);
        waitFor("the run-up", () -> canvas.phase == 3);
        canvas.keyReleased(FIRE);
        waitFor("the result", () -> {
            // Each poll closes any open tip before checking for state 5, since tips can appear
            // during the flight.
            closeTip();
            return canvas.state == 5;
        });
    }
}
