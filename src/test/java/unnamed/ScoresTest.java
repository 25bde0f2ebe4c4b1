/*
 * Checks, in name order on one shared game, that a placing run is named and listed, that the score
 * screen opens and returns, and that settings and scores survive restarts. Each step relies on the
 * menu position and the list left by the step before.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.GameHarness.*;

import javax.microedition.lcdui.Canvas;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Name entry, the score list and the saved settings. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ScoresTest
{
    @Test
    public void step1_aPlacingRunIsNamedAndListed()
    {
        boot();
        toMainMenu();
        choose(1);
        waitFor("a new run", () -> canvas.state == 2 && canvas.phase == 0);
        press(Canvas.KEY_NUM5);
        closeTip();
        aimAndFly();
        int distance = canvas.distance;
        // indexAt gives the place this distance would take, or -1 when it earns none as checked
        // below. The run must place for name entry, mode 8, to open.
        int place = canvas.scoreList.indexAt(distance);
        assertTrue(place >= 0);
        press(LEFT_SOFT);
        waitForMode(8);
        // UP, RIGHT and then RIGHT_SOFT leave an empty name, so the right soft key clears what was
        // typed.
        press(UP);
        press(RIGHT);
        press(RIGHT_SOFT);
        assertEquals("", canvas.pager.value);
        // Two UPs make the first letter B, RIGHT moves to a second letter, and one DOWN there
        // gives Z.
        press(UP);
        press(UP);
        press(RIGHT);
        press(DOWN);
        assertEquals("BZ", canvas.pager.value);
        press(LEFT_SOFT);
        waitForMode(9);
        assertEquals("BZ", canvas.scoreList.names[place]);
        assertEquals(distance, canvas.scoreList.values[place]);
        assertEquals(9, canvas.scoreList.count);
        press(RIGHT_SOFT);
        waitForMode(4);

        // A run that earns no place offers Again (a new run) and Menu.
        for(int i = 0; i < 9; i++)
        {
            canvas.scoreList.setValue("TOP", 4000);
        }
        choose(1);
        waitFor("a new run", () -> canvas.state == 2 && canvas.phase == 0);
        press(Canvas.KEY_NUM5);
        closeTip();
        aimAndFly();
        assertEquals(-1, canvas.scoreList.indexAt(canvas.distance));
        press(RIGHT_SOFT);
        waitForMode(4);
    }

    @Test
    public void step2_scoresOpenAndGoBack()
    {
        choose(3);
        waitForMode(9);
        press(RIGHT_SOFT);
        waitForMode(4);
        assertEquals(3, canvas.mainMenu.selected.value);
    }

    @Test
    public void step3_settingsAndScoresComeBackAfterARestart()
    {
        choose(2);
        press(FIRE);
        assertEquals(0, canvas.musicMode);
        press(DOWN);
        if(canvas.tipsMode > 0)
        {
            press(FIRE);
        }
        // The list is copied here so it can be compared after the restarts.
        String[] names = canvas.scoreList.names.clone();
        int[] values = canvas.scoreList.values.clone();

        // The language is chosen after a start, so it takes a second one to come back.
        press(RIGHT_SOFT);
        exitGame();
        boot();
        // The language list shows again after the restart; two DOWNs and FIRE pick the third
        // entry, language 2.
        waitForMode(3);
        press(DOWN);
        press(DOWN);
        press(FIRE);
        waitForMode(4);
        CrazyFrogCanvas before = canvas;
        exitGame();
        boot();
        // A second restart builds a new canvas, which must read the language, the settings and the
        // list back from storage.
        assertNotSame(before, canvas);
        assertEquals(2, canvas.language);
        assertEquals(0, canvas.tipsMode);
        assertEquals(0, canvas.musicMode);
        assertArrayEquals(names, canvas.scoreList.names);
        assertArrayEquals(values, canvas.scoreList.values);
        waitForMode(3);
        assertEquals(2, canvas.languageMenu.selected.value);
        assertEquals("Langue", canvas.languageMenu.root.label);
    }
}
