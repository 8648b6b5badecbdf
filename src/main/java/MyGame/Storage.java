package MyGame;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

/**
 * Key-value store in RMS: each key is a record store whose first record holds the value, so the
 * values outlast a restart. A key never saved loads as "".
 */
public final class Storage {

    public static synchronized String load(String key) {
        try {
            RecordStore store = RecordStore.openRecordStore(key, false);
            try {
                // An empty value is stored as a record with no data, which reads as null.
                byte[] data = store.getRecord(1);
                return data == null ? "" : new String(data);
            } finally {
                store.closeRecordStore();
            }
        } catch (RecordStoreNotFoundException e) {
            return "";
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static synchronized void save(String key, String value) {
        try {
            RecordStore store = RecordStore.openRecordStore(key, true);
            try {
                byte[] data = value.getBytes();
                if (store.getNumRecords() == 0) {
                    store.addRecord(data, 0, data.length);
                } else {
                    store.setRecord(1, data, 0, data.length);
                }
            } finally {
                store.closeRecordStore();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
