/*
 * Wraps one MIDP record store, opened by name at construction and created if missing. Every
 * operation catches RecordStoreException and prints the stack trace. After a failure, reads return
 * null, putRecord returns 0 and the other methods do nothing. Records are reached either by
 * absolute id or by a position counted from the first enumerated id. Writes append or overwrite,
 * depending on appendMode or on whether the store is empty.
 */
package sudoku;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class RecordStoreHelper
{

    private RecordStore rs;
    /**
     * When true, saveRecord adds a new record and ignores the id; the constructor sets it true and
     * nothing here changes it.
     */
    public boolean appendMode;

    public RecordStoreHelper(String s)
    {
        appendMode = true;
        try
        {
            rs = RecordStore.openRecordStore(s, true);
        }
        catch(RecordStoreException recordstoreexception)
        {
            recordstoreexception.printStackTrace();
        }
    }

    public void close()
    {
        try
        {
            rs.closeRecordStore();
        }
        catch(RecordStoreException recordstoreexception)
        {
            recordstoreexception.printStackTrace();
        }
    }

    public void clearRecords()
    {
        // Starts null so the finally block destroys the enumeration only if it was created.
        RecordEnumeration recordenumeration = null;
        try
        {
            // With keepUpdated false the enumeration does not track changes, so deleting while
            // iterating does not disturb it. A failure stops the clearing, is printed, and may
            // leave some records in place.
            recordenumeration = rs.enumerateRecords(null, null, false);
            while(recordenumeration.hasNextElement()) 
            {
                int i = recordenumeration.nextRecordId();
                rs.deleteRecord(i);
            }
            return;
        }
        catch(RecordStoreException recordstoreexception)
        {
            recordstoreexception.printStackTrace();
            return;
        }
        finally
        {
            if(recordenumeration != null)
                recordenumeration.destroy();
        }
    }

    public void deleteStore(String s)
    {
        try
        {
            // Deletes the named store as a whole, whether or not it is the one held in rs.
            RecordStore.deleteRecordStore(s);
        }
        catch(RecordStoreException recordstoreexception)
        {
            recordstoreexception.printStackTrace();
        }
    }

    public byte[] getRecord(int i)
    {
        try
        {
            // An empty store returns null at once; a bad id raises InvalidRecordIDException, a
            // RecordStoreException subclass, which also ends in null.
            if(rs.getNumRecords() <= 0)
                return null;
            else
                return rs.getRecord(i);
        }
        catch(RecordStoreException recordstoreexception)
        {
            recordstoreexception.printStackTrace();
        }
        return null;
    }

    // Returns the i-th record, counted from the id of the first enumerated record.
    public byte[] getRecordOffset(int i)
    {
        RecordEnumeration recordenumeration = null;
        try
        {
            recordenumeration = rs.enumerateRecords(null, null, false);
            if(!recordenumeration.hasNextElement())
                return null;
            int j = recordenumeration.nextRecordId();
            // Example: first enumerated id 4 and i = 2 reads id 5; a sum of zero or less returns
            // null instead of asking for a nonpositive id.
            if(j + i - 1 <= 0)
                return null;
            byte abyte0[] = rs.getRecord(j + i - 1);
            return abyte0;
        }
        catch(RecordStoreException recordstoreexception)
        {
            recordstoreexception.printStackTrace();
        }
        finally
        {
            if(recordenumeration != null)
                recordenumeration.destroy();
        }
        return null;
    }

    public int putRecord(byte abyte0[], int i)
    {
        try
        {
            // The first write to an empty store appends whatever i is; later writes overwrite id
            // i, which must already exist or the call returns 0.
            if(rs.getNumRecords() <= 0)
                rs.addRecord(abyte0, 0, abyte0.length);
            else
                rs.setRecord(i, abyte0, 0, abyte0.length);
        }
        catch(RecordStoreException recordstoreexception)
        {
            recordstoreexception.printStackTrace();
            return 0;
        }
        return 1;
    }

    public void saveRecord(byte abyte0[], int i)
    {
        try
        {
            // Appending takes the store's next id and ignores i; overwriting needs id i to exist.
            if(appendMode)
                rs.addRecord(abyte0, 0, abyte0.length);
            else
                rs.setRecord(i, abyte0, 0, abyte0.length);
        }
        catch(RecordStoreException recordstoreexception)
        {
            recordstoreexception.printStackTrace();
        }
    }
}
