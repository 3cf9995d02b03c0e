// Stand-in for Realm's RealmQuery (see Realm.java): the stored objects of one class.
package io.realm;

public class RealmQuery<E extends RealmObject> {
    private final Realm realm;
    private final Class<E> clazz;

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public E findFirst() {
        RealmResults<E> all = findAll();
        return all.isEmpty() ? null : all.get(0);
    }

    /**
     * Unlike Realm's live results, which update as the data changes, this list is a snapshot taken
     * at the call.
     */
    public RealmResults<E> findAll() {
        RealmResults<E> results = new RealmResults<>(realm);
        for (RealmObject object : realm.objects) {
            if (clazz.isInstance(object)) {
                results.add(clazz.cast(object));
            }
        }
        return results;
    }
}
