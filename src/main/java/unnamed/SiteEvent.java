package unnamed;

/** A change of the open site: the object (entity, dataset, layer ...) it concerns. */
public class SiteEvent {

    private final Object subject;

    /**
     * The subject is stored as given and may be any object.
     */
    public SiteEvent(Object subject) {
        this.subject = subject;
    }

    public Object getSubject() {
        return subject;
    }
}
