/*
 * Lazily builds a content URI from the phenotype authority and the encoded
 * "com.google.android.gms.auth_account" name, and keeps it in CACHE under that name.
 */
package unnamed;

import android.net.Uri;

public abstract class PhenotypeUris {
    public static final FlagLock CACHE = new FlagLock(0);

    /**
     * Synchronized on the class so the check-then-put cannot race; later calls return the cached
     * object instead of parsing again.
     */
    public static synchronized Uri getAccountUri() {
        KeyValueStore flagLock = CACHE;
        Uri uri = (Uri) flagLock.get("com.google.android.gms.auth_account");
        if (uri == null) {
            Uri parse = Uri.parse("content://com.google.android.gms.phenotype/".concat(String.valueOf(Uri.encode("com.google.android.gms.auth_account"))));
            flagLock.put("com.google.android.gms.auth_account", parse);
            return parse;
        }
        return uri;
    }
}
