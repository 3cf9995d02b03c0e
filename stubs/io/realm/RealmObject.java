// Stand-in for Realm's RealmObject (see Realm.java): the base of the stored entities.
package io.realm;

public abstract class RealmObject {
    Realm realm;

    public final void deleteFromRealm() {
        if (realm == null) {
            throw new IllegalStateException("This object is not stored in a Realm");
        }
        realm.checkInTransaction();
        // Unlike Realm, the deleted object's fields stay readable here.
        realm.objects.remove(this);
        realm = null;
    }
}
