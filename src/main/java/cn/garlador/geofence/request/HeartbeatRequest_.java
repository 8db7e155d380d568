/*
 * ObjectBox metadata for HeartbeatRequest: entity id, names, the seven Property descriptors with
 * their ids, the id property, and the accessors ObjectBox calls to get the cursor factory and the
 * id getter. HeartbeatRequestCursor reads its __ID_ constants from these property ids, and they
 * must match the ids MyObjectBox registers in the model. The public Property fields also name the
 * columns in queries.
 */
package cn.garlador.geofence.request;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class HeartbeatRequest_ implements EntityInfo<HeartbeatRequest> {
    public static final String __DB_NAME = "HeartbeatRequest";

    /**
     * Must equal the entity id that MyObjectBox gives HeartbeatRequest in the model.
     */
    public static final int __ENTITY_ID = 1;

    public static final String __ENTITY_NAME = "HeartbeatRequest";

    public static final Class<HeartbeatRequest> __ENTITY_CLASS = HeartbeatRequest.class;

    public static final CursorFactory<HeartbeatRequest> __CURSOR_FACTORY = new HeartbeatRequestCursor.Factory();

    @Internal
    static final HeartbeatRequestIdGetter __ID_GETTER = new HeartbeatRequestIdGetter();

    /**
     * Declared before the Property fields because they pass it to their constructors; static
     * fields initialise top to bottom, so moving it lower would hand them null.
     */
    public static final HeartbeatRequest_ __INSTANCE = new HeartbeatRequest_();

    /**
     * Arguments: position in __ALL_PROPERTIES, model property id, Java type and name; the true
     * marks this as the id property, matching __ID_PROPERTY, and the last argument is its column
     * name.
     */
    public static final Property<HeartbeatRequest> localDBId = new Property<>(__INSTANCE, 0, 1, long.class, "localDBId", true, "localDBId");

    public static final Property<HeartbeatRequest> tractorNo = new Property<>(__INSTANCE, 1, 2, String.class, "tractorNo");

    public static final Property<HeartbeatRequest> sessionUniqueCode = new Property<>(__INSTANCE, 2, 3, String.class, "sessionUniqueCode");

    public static final Property<HeartbeatRequest> msgType = new Property<>(__INSTANCE, 3, 4, String.class, "msgType");

    public static final Property<HeartbeatRequest> againFlag = new Property<>(__INSTANCE, 4, 5, String.class, "againFlag");

    public static final Property<HeartbeatRequest> eventInfo = new Property<>(__INSTANCE, 5, 6, String.class, "eventInfo");

    public static final Property<HeartbeatRequest> cmsInfo = new Property<>(__INSTANCE, 6, 7, String.class, "cmsInfo");

    /**
     * Order follows each property's first constructor argument, 0 to 6.
     */
    @SuppressWarnings("unchecked")
    public static final Property<HeartbeatRequest>[] __ALL_PROPERTIES = new Property[]{
        localDBId,
        tractorNo,
        sessionUniqueCode,
        msgType,
        againFlag,
        eventInfo,
        cmsInfo
    };

    public static final Property<HeartbeatRequest> __ID_PROPERTY = localDBId;

    @Override
    public Class<HeartbeatRequest> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property<HeartbeatRequest>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<HeartbeatRequest> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<HeartbeatRequest> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<HeartbeatRequest> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Internal
    static final class HeartbeatRequestIdGetter implements IdGetter<HeartbeatRequest> {
        @Override
        public long getId(HeartbeatRequest object) {
            // Reads the key that HeartbeatRequestCursor.put writes back into the entity.
            return object.localDBId;
        }
    }
}
