/*
 * Pairs an event type with its payload, both set once by the constructor.
 */
package unnamed;

/**
 * An entry of the canvas's run loop queue. Types: 16 paint, 32 update, 48 key pressed, 64 key
 * released, 80 exit; data is the key code for the key events, otherwise null.
 */
final class Event
{
    int    type;
    Object data;

    Event(int type, Object data)
    {
        this.type = type;
        this.data = data;
    }
}
