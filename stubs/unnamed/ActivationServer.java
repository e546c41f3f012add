package unnamed;

/**
 * Stand-in for the online licence activation server (the product-key activation service and the
 * license4j activation server), which cannot be had here. It answers every activation and deactivation
 * request with a refusal; nothing is sent over the network.
 */
public final class ActivationServer {

    private static volatile String lastAnswer = "";

    private ActivationServer() {
    }

    /** Asks to activate a licence or key on a machine: always refused. */
    public static boolean activate(String licenceOrKey, String machineId) {
        lastAnswer = "activation refused for " + licenceOrKey + " on " + machineId;
        return false;
    }

    /** Asks to release a licence's activation: always refused. */
    public static boolean deactivate(String licenceOrKey, String machineId) {
        lastAnswer = "deactivation refused for " + licenceOrKey + " on " + machineId;
        return false;
    }

    /** The server's answer to the last request. */
    public static String lastAnswer() {
        return lastAnswer;
    }
}
