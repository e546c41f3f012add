package app.image;

/** The request that supplies the data of the default image (the one shown while no other is loaded). */
class ImageSupplier implements Request<ResourceData> {

    @Override
    public ResourceData get() {
        // Asks the default loader on every call; this class caches nothing.
        return ImageLoader.defaultLoader().getContent();
    }
}
