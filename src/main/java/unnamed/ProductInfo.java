package unnamed;

/**
 * The product a licence profile is for: its type and its name.
 */
public class ProductInfo {

    private final ProductType productType;
    private final String name;

    /**
     * Both values are stored as given, without checks.
     */
    public ProductInfo(ProductType productType, String name) {
        this.productType = productType;
        this.name = name;
    }

    public ProductType getProductType() {
        return productType;
    }

    public String getName() {
        return name;
    }
}
