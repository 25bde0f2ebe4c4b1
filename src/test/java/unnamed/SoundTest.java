/*
 * Checks that the sound setting cycles through three values, is saved and starts or stops the
 * music. It also checks that MusicTrack plays at most one slot at a time and passes over a slot
 * without a player.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.GameHarness.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.media.Player;

import org.junit.Test;

/** The sound setting, and the rules of the sound slots. */
public class SoundTest
{
    /**
     * Opens the stored data named CrazyFrog, skips three bytes and returns the fourth, the byte
     * this test reads as the sound setting.
     */
    private static int savedSound()
    {
        MenuStack saved = new MenuStack("CrazyFrog");
        saved.open();
        for(int i = 0; i < 3; i++)
        {
            saved.readByte();
        }
        int sound = saved.readByte();
        saved.close();
        return sound;
    }

    @Test
    public void soundCyclesAndTheMusicAndEffectsFollowIt()
    {
        boot();
        toMainMenu();
        assertEquals(0, canvas.musicPlayer.current);
        choose(2);
        for(int mode = 0; mode < 3; mode++)
        {
            press(FIRE);
            assertEquals(mode, canvas.musicMode);
            assertEquals(canvas.strings[7 + mode], canvas.mainMenu.selected.label);
            assertEquals(mode, savedSound());
            // Only the value 2 keeps the music in slot 0 playing; 0 and 1 leave no slot current.
            assertEquals(mode == 2 ? 0 : -1, canvas.musicPlayer.current);
        }
        press(FIRE);
        // Give the start effect a player, as a phone would.
        canvas.musicPlayer.load((byte)1, "/music.mid", "audio/midi", (byte)1);
        press(RIGHT_SOFT);
        choose(1);
        waitFor("a new run", () -> canvas.state == 2 && canvas.phase == 0);
        // With the setting the last press gave, neither starting the run nor the start key leaves
        // any slot current.
        assertEquals(-1, canvas.musicPlayer.current);
        press(Canvas.KEY_NUM5);
        assertEquals(1, canvas.phase);
        assertEquals(-1, canvas.musicPlayer.current);
    }

    @Test
    public void slotsWithoutAPlayerAndOneSlotAtATime()
    {
        MusicTrack track = new MusicTrack((byte)-1, (byte)3);
        track.load((byte)0, "/music.mid", "audio/midi", (byte)2);
        track.load((byte)1, "/start.amr", "audio/amr", (byte)1);
        track.load((byte)2, "/music.mid", "audio/midi", (byte)1);
        // Slot 1 gets no player here, so playing it only stops whatever was current and leaves
        // current at -1.
        assertNull(track.players[1]);
        track.play((byte)1, 1);
        assertEquals(-1, track.current);
        track.play((byte)0, 1);
        assertEquals(0, track.current);
        assertEquals(Player.STARTED, track.players[0].getState());
        track.play((byte)1, 1);
        assertEquals(-1, track.current);
        assertNotEquals(Player.STARTED, track.players[0].getState());
        track.play((byte)0, 1);
        // Starting slot 2 stops slot 0 first, so only one slot plays at a time.
        track.play((byte)2, 1);
        assertEquals(2, track.current);
        assertNotEquals(Player.STARTED, track.players[0].getState());
        track.stop();
        assertEquals(-1, track.current);
        assertNotEquals(Player.STARTED, track.players[2].getState());
        // A second stop with nothing current must not fail.
        track.stop();
    }
}
