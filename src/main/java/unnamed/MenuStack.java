/*
 * Wraps the single record of a named record store as either a read stream or a write buffer. open
 * opens the store and, when a record exists, prepares reads from record 1. beginWrite reopens the
 * store with an empty buffer, and close writes that buffer back as record 1 before closing the
 * store. Every read and write swallows its exceptions, so a missing or short record yields 0 or an
 * empty string instead of an error.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * The settings record, the first and only record of a record store. Settings are bytes; the score
 * list adds its names and values after them.
 */
final class MenuStack
{
    String                storeName;
    RecordStore           store;
    /**
     * Set by open only when a record exists; otherwise the reads hit null, and the caught
     * exception makes them return their defaults.
     */
    DataInputStream       input;
    ByteArrayOutputStream buffer;
    DataOutputStream      output;

    MenuStack(String storeName)
    {
        this.storeName = storeName;
    }

    // Returns the number of records, 0 when nothing has been saved yet.
    final int open()
    {
        try
        {
            // Passing true creates the store when it is absent, so a first run gets an empty store
            // and open returns 0.
            store = RecordStore.openRecordStore(storeName, true);
            if(store.getNumRecords() > 0)
            {
                input = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
            }
            return store.getNumRecords();
        }
        catch(Exception _ex)
        {
            return 0;
        }
    }

    final byte readByte()
    {
        try
        {
            return input.readByte();
        }
        catch(Exception _ex)
        {
            return 0;
        }
    }

    final int readShort()
    {
        try
        {
            return input.readShort();
        }
        catch(Exception _ex)
        {
            return 0;
        }
    }

    final String readUTF()
    {
        try
        {
            return input.readUTF();
        }
        catch(Exception _ex)
        {
            return "";
        }
    }

    final void beginWrite()
    {
        // open gives close its store. The new buffer starts empty, so a save must write every
        // field again; it does not patch the old record.
        open();
        buffer = new ByteArrayOutputStream();
        output = new DataOutputStream(buffer);
    }

    final void writeByte(int value)
    {
        try
        {
            output.writeByte(value);
        }
        catch(Exception _ex)
        {
        }
    }

    final void writeShort(int value)
    {
        try
        {
            output.writeShort(value);
        }
        catch(Exception _ex)
        {
        }
    }

    final void writeUTF(String text)
    {
        try
        {
            output.writeUTF(text);
        }
        catch(Exception _ex)
        {
        }
    }

    // After beginWrite this stores the new record in place of the old one.
    final void close()
    {
        try
        {
            if(output != null)
            {
                byte[] data = buffer.toByteArray();
                // Record IDs start at 1, so the single record is always 1: it is replaced when
                // present and added on the first save.
                if(store.getNumRecords() > 0)
                {
                    store.setRecord(1, data, 0, data.length);
                }
                else
                {
                    store.addRecord(data, 0, data.length);
                }
            }
            store.closeRecordStore();
        }
        catch(Exception _ex)
        {
        }
        // Clearing both means a later close without beginWrite only closes the store, and reads
        // return defaults until open runs again.
        input = null;
        output = null;
    }
}
