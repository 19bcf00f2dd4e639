package unnamed;

/**
 * One factory colour of a model: the name shown in the colour picker and the key that names its
 * photo file, its cache entry and its swatch in MotoColorHelper.colorHexByName.
 */
public final class MotoColor {
    public final String name;
    public final String key;

    public MotoColor(String name, String key) {
        this.name = name;
        this.key = key;
    }
}
