/*
 * Collects pending keys, each tagged with a group shifted into bit 16 and up, and serialises them
 * behind a clear-first flag, emptying the list on success.
 */
package com.rd.xpk.sync.pending;

import com.rd.xpk.editor.utils.MarshalBuffer;

import java.util.ArrayList;

public class PendingKeys {
    private ArrayList<Long> keys = new ArrayList();

    public PendingKeys() {
    }

    public void clear() {
        this.keys.clear();
    }

    public boolean addKey(long key) {
        return this.addKey(key, 0);
    }

    public boolean addKey(long key, int group) {
        // Example: key 4 in group 2 gives 4 | 131072 = 131076.
        Long e = key | (long)group << 16;
        // a key of 5 cancels a pending key of 4 in the same group
        if(key == 5L) {
            Long preKey = 4L | (long)group << 16;
            if(this.keys.contains(preKey)) {
                this.keys.remove(preKey);
                return true;
            }
        }

        // A duplicate is not added again but still reports true.
        return this.keys.contains(e)?true:this.keys.add(e);
    }

    public byte[] toBytes(boolean isClearFirst) {
        MarshalBuffer parcel = MarshalBuffer.obtain();

        byte[] data;
        try {
            // Returns null when nothing is pending; the buffer is recycled by finally either way.
            if(this.keys.size() <= 0) {
                return null;
            }

            parcel.writeBoolean(isClearFirst);
            parcel.writeList(this.keys);
            this.keys.clear();
            data = parcel.marshall();
        } finally {
            parcel.recycle();
        }

        return data;
    }
}
