package unnamed;

/**
 * A place read from a shared map link or text (MapLinkParser.parseAddress): the business or brand
 * name, the street part, the full address and the name to show. Any of them may be null.
 */
public final class DestinationInfo {
    public final String brand;
    public final String street;
    public final String fullAddress;
    public final String name;

    public DestinationInfo(String brand, String street, String fullAddress, String name) {
        this.brand = brand;
        this.street = street;
        this.fullAddress = fullAddress;
        this.name = name;
    }
}
