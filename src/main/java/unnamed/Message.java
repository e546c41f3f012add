package unnamed;

/** A message handed to a view ({@link CaptureSource#handleMessage}). */
public interface Message {
}
