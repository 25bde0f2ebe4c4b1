/*
 * Keeps one player per slot, loaded and prefetched up front, and plays at most one at a time. play
 * stops the current slot before starting the requested one and records it in current. stop clears
 * current, so a second stop does nothing. The kind stored at load decides whether play loops a
 * slot.
 */
package unnamed;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Sound slots. Kind 2 is music, which loops until stopped; kind 1 an effect. A slot that the
 * device makes no player for plays nothing, and no exception leaves this class.
 */
final class MusicTrack
{
    // The slot that plays now, -1 for none.
    byte     current;
    Player[] players;
    byte[]   kinds;

    MusicTrack(byte current, byte slots)
    {
        this.current = current;
        players = new Player[slots];
        kinds = new byte[slots];
    }

    final void load(byte slot, String path, String contentType, byte kind)
    {
        try
        {
            Player player = Manager.createPlayer(getClass().getResourceAsStream(path), contentType);
            if(player != null)
            {
                player.realize();
                // Realizing and prefetching at load time moves that work out of play.
                player.prefetch();
                players[slot] = player;
                kinds[slot] = kind;
            }
        }
        catch(Exception _ex)
        {
        }
    }

    final void play(byte slot, int count)
    {
        stop();
        if(players[slot] == null)
        {
            return;
        }
        try
        {
            // A loop count of -1 repeats without end; any other kind plays count times.
            players[slot].setLoopCount(kinds[slot] == 2 ? -1 : count);
            players[slot].start();
            // current is set only after start returns, so a failed start leaves current at the -1
            // set by the stop above.
            current = slot;
        }
        catch(Exception _ex)
        {
        }
    }

    final void stop()
    {
        if(current < 0)
        {
            return;
        }
        try
        {
            players[current].stop();
        }
        catch(Exception _ex)
        {
        }
        current = -1;
    }
}
