// Stand-in for Realm's ImportFlag (see Realm.java): the app passes none.
package io.realm;

public enum ImportFlag {
}
