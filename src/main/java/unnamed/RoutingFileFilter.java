package unnamed;

import java.io.File;
import java.io.FileFilter;

/**
 * The road databases (.db files) in the offline_routing folder, as OfflineRouter lists them; both
 * kinds (1 and 2) take the same files.
 */
public final class RoutingFileFilter implements FileFilter {
    public final int kind;

    public RoutingFileFilter(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean accept(File file) {
        return file.isFile() && file.getName().endsWith(".db");
    }
}
