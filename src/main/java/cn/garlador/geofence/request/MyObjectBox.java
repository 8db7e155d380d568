/*
 * Builds the ObjectBox store configuration: builder() creates a BoxStoreBuilder from the binary
 * model that getModel produces and registers HeartbeatRequest_ as its entity info. The model
 * declares the single entity HeartbeatRequest with its seven properties. Its numeric ids are the
 * ones HeartbeatRequest_ and HeartbeatRequestCursor use, so all three files must agree.
 */
package cn.garlador.geofence.request;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

public class MyObjectBox {

    public static BoxStoreBuilder builder() {
        BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
        builder.entity(HeartbeatRequest_.__INSTANCE);
        return builder;
    }

    private static byte[] getModel() {
        ModelBuilder modelBuilder = new ModelBuilder();

        // Last entity, index and relation ids; this model has no indexes or relations, so those
        // two stay zero.
        modelBuilder.lastEntityId(1, 7563236819549068956L);
        modelBuilder.lastIndexId(0, 0L);
        modelBuilder.lastRelationId(0, 0L);

        buildEntityHeartbeatRequest(modelBuilder);

        return modelBuilder.build();
    }

    private static void buildEntityHeartbeatRequest(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("HeartbeatRequest");
        entityBuilder.id(1, 7563236819549068956L).lastPropertyId(9, 8638139068465234979L);
        entityBuilder.flags(1);
        // The key column carries flag 1 and its own type code; the six string columns share
        // another type code.
        entityBuilder.property("localDBId", 6).id(1, 1441888386800948316L).flags(1);
        entityBuilder.property("tractorNo", 9).id(2, 1359699700522139880L);
        entityBuilder.property("sessionUniqueCode", 9).id(3, 8525502403066641931L);
        entityBuilder.property("msgType", 9).id(4, 5581079583763841732L);
        entityBuilder.property("againFlag", 9).id(5, 2623866756321880166L);
        entityBuilder.property("eventInfo", 9).id(6, 3384834022946273381L);
        entityBuilder.property("cmsInfo", 9).id(7, 4814902398998509358L);

        entityBuilder.entityDone();
    }
}
