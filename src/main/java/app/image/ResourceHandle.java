/*
 * Serves a document's source image as content held in memory: the whole file at its image path is
 * read into bytes tagged with the kind its path names, and its source key makes it again from the
 * same document through the resolver.
 */
package app.image;

import java.io.IOException;
import java.nio.file.Files;

import unnamed.Document2;
import unnamed.EntryFilter;

/** The resource of a whole document: the content of its source image. */
public class ResourceHandle extends ResourceBase {

    private final ResourceResolver resolver;
    private final Document2 document;

    public ResourceHandle(ResourceResolver resolver, Document2 document) {
        super(Engine.DEFAULT);
        this.resolver = resolver;
        this.document = document;
    }

    @Override
    protected Resource createState() {
        try {
            return Resource.fromBytes(Files.readAllBytes(document.getImagePath()), getFileRef());
        } catch (IOException e) {
            // An unreadable file ends as an unchecked exception that keeps the IOException as its
            // cause.
            throw new IllegalStateException("Reading " + document.getImagePath() + " failed", e);
        }
    }

    @Override
    public SourceKey<?> createSource() {
        return new SourceKey<Object>(resolver, new DocumentRequest(document));
    }

    @Override
    protected <G> boolean isSameAs(ManagedResource<G> r) {
        // Two handles match only when they hold the very same document object, not an equal one.
        return r instanceof ResourceHandle other && other.document == document;
    }

    @Override
    public EntryFilter getFileRef() {
        return EntryFilter.fromPath(String.valueOf(document.getImagePath()));
    }

    @Override
    public String getUrl() {
        return String.valueOf(document.getImagePath());
    }
}
