// Stand-in for Realm's string-match case setting (io.realm). Not the real library.
package io.realm;

public enum Case {
    SENSITIVE
}
