// Stand-in for the image pipeline's static helper c_2, written for this project: the animated factory, built once.
package com.facebook.imagepipeline.nativecode;

import com.facebook.fresco.animation.factory.AnimatedFactoryV2Impl;

public final class c_2 {
    public static boolean b;
    public static AnimatedFactoryV2Impl c;


    public static java.util.List<docstore.FieldPathRef> v(java.util.List<?> fields) {
        java.util.ArrayList<docstore.FieldPathRef> paths = new java.util.ArrayList<>();
        for (Object f : fields) {
            paths.add(f instanceof docstore.FieldPathRef ? (docstore.FieldPathRef) f : f instanceof String ? docstore.FieldPathRef.fromDotSeparated((String) f)
                    : new docstore.FieldPathRef(new model.FieldPath((java.util.List<String>) f)));
        }
        return paths;
    }

    public static store.StoreQuery z(com.google.firebase.firestore.FirebaseFirestore firestore, String path, Boolean isCollectionGroup, app.task.QueryParameters p) {
        try {
            boolean group = Boolean.TRUE.equals(isCollectionGroup);
            java.util.ArrayList<core.Filter> filters = new java.util.ArrayList<>();
            java.util.ArrayList<core.Order> orders = new java.util.ArrayList<>();
            for (java.util.List<Object> w : p.where == null ? java.util.Collections.<java.util.List<Object>>emptyList() : p.where) {
                filters.add(new core.Filter(v(w.subList(0, 1)).get(0).path, (String) w.get(1), w.get(2)));
            }
            for (java.util.List<Object> o : p.orderBy == null ? java.util.Collections.<java.util.List<Object>>emptyList() : p.orderBy) {
                orders.add(new core.Order(v(o.subList(0, 1)).get(0).path, Boolean.TRUE.equals(o.get(1))));
            }
            return new store.StoreQuery(firestore, new core.TargetQuery(group ? model.ResourcePath.EMPTY : model.ResourcePath.fromString(path), group ? path : null,
                    filters, orders, p.limit != null ? p.limit : p.limitToLast != null ? p.limitToLast : -1, p.limitToLast != null ? 2 : 1, null, null));
        } catch (RuntimeException e) {
            android.util.Log.e("FLTFirestoreMsgCodec", "An error occurred while parsing query arguments", e);
            return null;
        }
    }
}
