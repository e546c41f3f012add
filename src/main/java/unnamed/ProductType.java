package unnamed;

/**
 * The products a licence can be made out for. A licence is checked against its product's id and public key;
 * the public key is given to the program as the system property {@code <PRODUCT>.publicKey} and is empty
 * otherwise, so that no licence validates without it.
 */
public enum ProductType {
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
        return name();
    }

    /** The public key that a licence's signature is checked with. */
    public String getPublicKey() {
        return System.getProperty(name() + ".publicKey", "");
    }
}
