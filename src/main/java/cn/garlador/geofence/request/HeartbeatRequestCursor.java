/*
 * ObjectBox cursor that writes HeartbeatRequest rows. Property ids are read once from
 * HeartbeatRequest_. put sends the six string columns in two native collect calls, the first
 * opening the row and the second completing it with the key, then copies the key the store
 * returned back into the entity. Factory lets HeartbeatRequest_ give the store a way to build this
 * cursor for a transaction.
 */
package cn.garlador.geofence.request;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class HeartbeatRequestCursor extends Cursor<HeartbeatRequest> {
    private static final HeartbeatRequest_.HeartbeatRequestIdGetter ID_GETTER = HeartbeatRequest_.__ID_GETTER;

    private static final int __ID_tractorNo = HeartbeatRequest_.tractorNo.id;

    private static final int __ID_sessionUniqueCode = HeartbeatRequest_.sessionUniqueCode.id;

    private static final int __ID_msgType = HeartbeatRequest_.msgType.id;

    private static final int __ID_againFlag = HeartbeatRequest_.againFlag.id;

    private static final int __ID_eventInfo = HeartbeatRequest_.eventInfo.id;

    private static final int __ID_cmsInfo = HeartbeatRequest_.cmsInfo.id;

    public HeartbeatRequestCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, HeartbeatRequest_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(HeartbeatRequest entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * @return The ID of the entity
     */
    @Override
    public final long put(HeartbeatRequest entity) {
        String tractorNo = entity.tractorNo;
        // A null string is passed with property id 0, so that column is skipped rather than
        // written.
        int __id1 = tractorNo != null ? __ID_tractorNo : 0;
        String sessionUniqueCode = entity.sessionUniqueCode;
        int __id2 = sessionUniqueCode != null ? __ID_sessionUniqueCode : 0;
        String msgType = entity.msgType;
        int __id3 = msgType != null ? __ID_msgType : 0;
        String againFlag = entity.againFlag;
        int __id4 = againFlag != null ? __ID_againFlag : 0;
        // First of two calls: PUT_FLAG_FIRST starts the row with four strings, and the key
        // argument is 0 because the key only goes in the completing call.
        collect400000(cursor, 0, PUT_FLAG_FIRST,
                __id1, tractorNo, __id2, sessionUniqueCode, __id3, msgType, __id4, againFlag);

        String eventInfo = entity.eventInfo;
        int __id5 = eventInfo != null ? __ID_eventInfo : 0;
        String cmsInfo = entity.cmsInfo;
        int __id6 = cmsInfo != null ? __ID_cmsInfo : 0;
        // Completing call: passes localDBId (0 for a new row) and the last two strings; the unused
        // slots are all zero or null.
        long __assignedId = collect313311(cursor, entity.localDBId, PUT_FLAG_COMPLETE,
                __id5, eventInfo, __id6, cmsInfo, 0, null, 0, null,
                0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        // Written back so that a later put of the same object updates this row instead of adding
        // another one.
        entity.localDBId = __assignedId;
        return __assignedId;
    }

    @Internal
    static final class Factory implements CursorFactory<HeartbeatRequest> {
        @Override
        public Cursor<HeartbeatRequest> createCursor(Transaction tx, long cursor,
                BoxStore boxStoreForEntities) {
            return new HeartbeatRequestCursor(tx, cursor, boxStoreForEntities);
        }
    }
}
