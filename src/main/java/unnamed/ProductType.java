package unnamed;

/**
 * The products a licence can be made out for. A licence is checked against its product's id and public key.
 * The product's public key is not part of this source and no setting supplies one, so no licence validates.
 */
public enum ProductType {
    /**
     * The title stands in when a licence names no product.
     */
    MYSURVEYAPPLICATION("Application"), MYSURVEYADMIN("Administration"), MYSURVEYPROJECT("Project");

    private final String title;

    ProductType(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    /** The product id that a licence must name. */
    public String getProductId() {
        // The constant's name is the id, so renaming a constant changes the id a licence must
        // carry.
        return name();
    }

    /** The public key that a licence's signature is checked with: not held by this build. */
    public String getPublicKey() {
        return "";
    }
}
