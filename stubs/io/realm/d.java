// Stand-in for Realm's string-match case setting (io.realm, obfuscated name). Not the real library.
package io.realm;

public enum d {
    SENSITIVE
}
