/*
 * Runs the start of one game in name order: the intro, the language list, main menu movement and
 * exit. It ends with the game loop thread stopped.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.GameHarness.*;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The start, the main menu and exit, in that order on one game. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartTest
{
    @Test
    public void step1_introThenLanguageList()
    {
        boot();
        waitForMode(2);
        assertNotNull(canvas.introImage);
        waitForMode(3);
        assertEquals(10, canvas.languageMenu.root.children.size());
    }

    @Test
    public void step2_mainMenuWrapsOpensAndGoesBack()
    {
        toMainMenu();
        assertEquals(1, canvas.mainMenu.selected.value);
        // UP from the first entry wraps round to the last, value 6.
        press(UP);
        assertEquals(6, canvas.mainMenu.selected.value);
        press(DOWN);
        press(DOWN);
        // FIRE on entry 2 opens its submenu, whose entries carry values 21 and 25; RIGHT_SOFT goes
        // back to entry 2.
        press(FIRE);
        assertEquals(21, canvas.mainMenu.selected.value);
        press(DOWN);
        assertEquals(25, canvas.mainMenu.selected.value);
        press(RIGHT_SOFT);
        assertEquals(2, canvas.mainMenu.selected.value);
    }

    @Test
    public void step3_exitNoGoesBackYesEndsTheMidlet()
    {
        choose(6);
        assertEquals(61, canvas.mainMenu.selected.value);
        // The exit question opens as 61; DOWN then FIRE picks the answer that returns to the menu.
        press(DOWN);
        press(FIRE);
        assertEquals(6, canvas.mainMenu.selected.value);
        Thread loop = findLoop();
        exitGame();
        waitFor("the loop to stop", () -> !loop.isAlive());
    }

    /**
     * Finds the thread running CrazyFrogCanvas.run by scanning the stack of every live thread, and
     * fails the test if none is found.
     */
    private static Thread findLoop()
    {
        for(Thread t : Thread.getAllStackTraces().keySet())
        {
            for(StackTraceElement e : t.getStackTrace())
            {
                if(e.getClassName().equals(CrazyFrogCanvas.class.getName()) && e.getMethodName().equals("run"))
                {
                    return t;
                }
            }
        }
        throw new AssertionError("no run loop");
    }
}
