package unnamed;

/** The settings that a connection or a traced shape is made with. */
public class ConnectionSettings {
}
