/*
 * Keeps an in-memory index of up to capacity records from one record store. reloadIndex reads
 * their record IDs, and the name each record starts with, from a fresh enumeration. Every stored
 * record is a UTF name followed by the bytes Record.write produces. Each public call opens the
 * store, does its work and closes it in finally. Adding or updating rebuilds the index, so an
 * index is a position in that enumeration rather than a record ID.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class RecordStoreList {
    public String storeName;
    private int capacity = 5;
    /**
     * When false, reloadIndex also decodes every Record into entries and getRecord returns those.
     * The public constructor always passes true, so records are read again on each getRecord.
     */
    private boolean loadOnDemand;
    public int[] recordIds;
    public int count;
    public String[] names;
    public Record[] entries;

    public RecordStoreList(String storeName, int capacity) {
        this(storeName, capacity, true);
    }

    private RecordStoreList(String storeName, int capacity, boolean loadOnDemand) {
        this.storeName = storeName;
        this.capacity = capacity;
        this.recordIds = new int[this.capacity];
        this.names = new String[capacity];
        this.count = 0;
        this.loadOnDemand = loadOnDemand;
        if (!loadOnDemand) {
            this.entries = new Record[capacity];
        }
        // If opening the store fails, count stays 0.
        this.loadRecords();
    }

    public final boolean addRecord(Record record) {
        // The add is refused once count reaches the capacity, without opening the store.
        if (this.count >= this.recordIds.length) {
            return false;
        }
        RecordStore _store = null;
        try {
            _store = RecordStore.openRecordStore(this.storeName, true);
            int sizeAvailable = _store.getSizeAvailable();
            ByteArrayOutputStream _byteArray = new ByteArrayOutputStream();
            DataOutputStream _dataStream = new DataOutputStream(_byteArray);
            _dataStream.writeUTF(record.name);
            record.write(_dataStream);
            _dataStream.close();
            byte[] _data = _byteArray.toByteArray();
            // The record is written only when the store reports strictly more free bytes than the
            // encoded size. Otherwise, or on any exception, the method returns false.
            if (sizeAvailable > _data.length) {
                _store.addRecord(_data, 0, _data.length);
                // The index is rebuilt after each write because an enumeration without a
                // comparator has no fixed order, so positions may move.
                this.reloadIndex(_store);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (_store != null) {
                try {
                    _store.closeRecordStore();
                } catch (RecordStoreException ignored) {
                }
            }
        }
        return false;
    }

    public final boolean updateRecord(int index, Record record) {
        // index is a position in the index and is mapped to its record ID below. The whole encoded
        // size is checked against free space, as in addRecord.
        if (index < 0 || index >= this.count) {
            return false;
        }
        RecordStore _store = null;
        try {
            _store = RecordStore.openRecordStore(this.storeName, true);
            int sizeAvailable = _store.getSizeAvailable();
            ByteArrayOutputStream _byteArray = new ByteArrayOutputStream();
            DataOutputStream _dataStream = new DataOutputStream(_byteArray);
            _dataStream.writeUTF(record.name);
            record.write(_dataStream);
            _dataStream.close();
            byte[] _data = _byteArray.toByteArray();
            if (sizeAvailable > _data.length) {
                _store.setRecord(this.recordIds[index], _data, 0, _data.length);
                this.reloadIndex(_store);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (_store != null) {
                try {
                    _store.closeRecordStore();
                } catch (RecordStoreException ignored) {
                }
            }
        }
        return false;
    }

    public final String getName(int index) {
        if (index >= 0 && index < this.count) {
            return this.names[index];
        }
        return null;
    }

    public final Record getRecord(int index) {
        if (index < 0 || index >= this.count) {
            return null;
        }
        if (!this.loadOnDemand) {
            return this.entries[index];
        }
        Record _record = null;
        RecordStore _store = null;
        try {
            _store = RecordStore.openRecordStore(this.storeName, true);
            byte[] _data = _store.getRecord(this.recordIds[index]);
            DataInputStream _dataStream = new DataInputStream(new ByteArrayInputStream(_data));
            // Skips the stored name and uses the cached one from names.
            _dataStream.readUTF();
            _record = new Record(this.names[index], _dataStream);
            _dataStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (_store != null) {
                try {
                    _store.closeRecordStore();
                } catch (RecordStoreException closeError) {
                    closeError.printStackTrace();
                }
            }
        }
        // Null on a bad index or on any read failure.
        return _record;
    }

    private void loadRecords() {
        RecordStore _store = null;
        try {
            _store = RecordStore.openRecordStore(this.storeName, true);
            this.reloadIndex(_store);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (_store != null) {
                try {
                    _store.closeRecordStore();
                } catch (RecordStoreException closeError) {
                    closeError.printStackTrace();
                }
            }
        }
    }

    private final void reloadIndex(RecordStore store) throws Exception {
        this.count = 0;
        // No filter, no comparator and no live tracking, so the enumeration is a snapshot in the
        // store's own order.
        RecordEnumeration _enum = store.enumerateRecords(null, null, false);
        // Records past the capacity are left out of the index. With capacity 5 and seven stored
        // records, count ends at 5.
        while (_enum.hasNextElement() && this.count < this.recordIds.length) {
            this.recordIds[this.count] = _enum.nextRecordId();
            byte[] _data;
            // A record with no data still takes a slot and is counted, but its name is not read.
            if ((_data = store.getRecord(this.recordIds[this.count])) != null && _data.length > 0) {
                DataInputStream _dataStream = new DataInputStream(new ByteArrayInputStream(_data));
                this.names[this.count] = _dataStream.readUTF();
                if (!this.loadOnDemand) {
                    this.entries[this.count] = new Record(this.names[this.count], _dataStream);
                }
                _dataStream.close();
            }
            this.count += 1;
        }
        // destroy frees the enumeration's resources.
        _enum.destroy();
    }
}
