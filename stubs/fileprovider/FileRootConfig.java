package fileprovider;

import java.io.File;
import java.util.HashMap;

/** Stand-in for FileProvider's path strategy: an authority's roots, by name. */
public final class FileRootConfig {
    public final String authority;
    public final HashMap<String, File> roots = new HashMap<>();

    public FileRootConfig(String authority) {
        this.authority = authority;
    }
}
