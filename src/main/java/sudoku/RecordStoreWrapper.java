/*
 * Wraps one RMS record store that the constructor opens by name, and reads, overwrites, appends or
 * deletes byte-array records in it. Each method catches RecordStoreException, prints its stack
 * trace and returns null, 0 or nothing instead of throwing. Construct the wrapper before any other
 * call and call close when done; the public appendMode flag decides whether writeRecord adds or
 * replaces.
 */
package sudoku;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class RecordStoreWrapper {
    private RecordStore recordStore;
    /**
     * When true, writeRecord adds a new record and ignores its id argument; when false, it
     * overwrites the record with that id.
     */
    public boolean appendMode = true;
    /**
     * Offset added to the target id, reset on every getRecordFromEnd call.
     */
    private int pageStep;

    /**
     * The true argument creates the store if it does not exist yet.
     */
    public RecordStoreWrapper(String storeName) {

        try {
            //打开记录
            recordStore = RecordStore.openRecordStore(storeName, true);
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
    }

    public void close() {
        try {
            recordStore.closeRecordStore();
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
    }

    public void clearRecords() {
        RecordEnumeration recordEnumeration = null;
        try {
            // No filter and no comparator, so every record is visited; false means the enumeration
            // is not kept in step with later changes such as the deletes below.
            recordEnumeration = recordStore.enumerateRecords(null, null, false);
            while (recordEnumeration.hasNextElement()) {
                int id = recordEnumeration.nextRecordId();
                recordStore.deleteRecord(id);
            }
        } catch (RecordStoreException e) {
            e.printStackTrace();
        } finally {
            if (recordEnumeration != null) {
                // Done in finally so the enumeration's resources are released even after a failed
                // delete.
                recordEnumeration.destroy();
            }
        }
    }

    /**
     * 删除记录存储
     */
    public void deleteStore(String storeName) {
        try {
            RecordStore.deleteRecordStore(storeName);
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
    }

    public byte[] getRecord(int ids) {
        try {
            // An empty store gives null at once rather than asking for an id that cannot exist.
            if (recordStore.getNumRecords() <= 0) {
                return null;
            }
            return recordStore.getRecord(ids);
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
        return null;
    }

    // Reads the record index steps back from the last added record id
    public byte[] getRecordFromEnd(int index) {
        byte[] res = null;
        RecordEnumeration enumeration = null;
        try {
            enumeration = recordStore.enumerateRecords(null, null, false);
            int numRecords;
            if (enumeration.hasNextElement()) {
                // The next id to be assigned, minus one, is the id of the most recently added
                // record.
                numRecords = recordStore.getNextRecordID() - 1;
            } else {
                return null;
            }
            // The last added id serves as the record count, so with last id 25 and index 3 the
            // target is id 23. The enumeration's order is not defined, so its first id is not used.
            int targetId = numRecords - index + 1;
            if (targetId <= 0) {
                return null;
            }

            // A target id that is a multiple of 10, with index other than 1, is moved on by 10 for
            // this call only.
            pageStep = 0;
            if ((numRecords - index + 1) % 10 == 0 && index != 1) {
                pageStep = 10;
            }
            targetId += pageStep;
            res = recordStore.getRecord(targetId);
        } catch (RecordStoreException e) {
            e.printStackTrace();
        } finally {
            if (enumeration != null) {
                enumeration.destroy();
            }
        }
        return res;
    }

    /**
     * If the store is empty, the data is added as its first record and id is ignored; otherwise
     * record id is replaced. Returns 1 on success and 0 if an exception was caught.
     */
    public int saveRecord(byte[] data, int id) {
        int res = 0;
        try {
            if (recordStore.getNumRecords() <= 0) {
                recordStore.addRecord(data, 0, data.length);
                res = 1;
            } else {
                recordStore.setRecord(id, data, 0, data.length);
                res = 1;
            }
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Unlike saveRecord, this uses appendMode rather than the record count to choose between add
     * and replace, and reports no result.
     */
    public void writeRecord(byte[] data, int id) {
        try {
            if (appendMode) {
                recordStore.addRecord(data, 0, data.length);
            } else {
                recordStore.setRecord(id, data, 0, data.length);
            }
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
    }
}
