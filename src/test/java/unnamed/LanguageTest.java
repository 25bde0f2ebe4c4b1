/*
 * Runs its steps in name order, because they share one running game: step1 boots and picks the
 * second language, and step2 starts from the main menu that step1 left. step1 also opens the
 * settings record itself to see what the game wrote.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.GameHarness.*;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The language choice, and the help and about pages. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LanguageTest
{
    @Test
    public void step1_chooseALanguage()
    {
        boot();
        waitForMode(3);
        assertEquals(0, canvas.languageMenu.selected.value);
        press(UP);
        // Up from the first item wraps to the last, value 9.
        assertEquals(9, canvas.languageMenu.selected.value);
        press(DOWN);
        assertEquals(0, canvas.languageMenu.selected.value);
        press(DOWN);
        press(FIRE);
        waitForMode(4);
        assertEquals("Hauptmenü", canvas.mainMenu.root.label);
        assertEquals("Spielen", canvas.mainMenu.selected.label);
        assertEquals("Zurück", canvas.strings[13]);
        // A second MenuStack on the same store name reads the record the game saved.
        MenuStack saved = new MenuStack("CrazyFrog");
        assertEquals(1, saved.open());
        assertEquals(28, saved.readByte());
        assertEquals(1, saved.readByte());
        saved.close();
    }

    private static void scrollThePage()
    {
        canvas.keyPressed(DOWN);
        // The page scrolls while down is held until scrollOffset is clipHeight minus textLines[0]
        // lines of 16 pixels. The 200 ms pause then checks that it stops there and does not run
        // past the end.
        waitFor("the end of the page", () -> canvas.scrollOffset == canvas.clipHeight - canvas.textLines[0] * 16);
        assertTrue(canvas.scrollOffset < -16);
        int end = canvas.scrollOffset;
        sleep(200);
        assertEquals(end, canvas.scrollOffset);
        canvas.keyReleased(DOWN);
        canvas.keyPressed(UP);
        waitFor("the top of the page", () -> canvas.scrollOffset == 0);
        canvas.keyReleased(UP);
        // The right soft key leaves the page and returns to mode 4.
        press(RIGHT_SOFT);
        waitForMode(4);
    }

    @Test
    public void step2_helpAndAboutScrollAndGoBack()
    {
        choose(4);
        waitForMode(6);
        assertEquals(0, canvas.scrollOffset);
        scrollThePage();
        choose(5);
        waitForMode(7);
        scrollThePage();
    }
}
