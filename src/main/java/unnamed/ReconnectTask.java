/*
 * Makes one WebSocket connection attempt for a SocketConnection each time its scheduler runs it.
 * It joins the connection's scheme, host and port into an address, parses that as a URI, and asks
 * the shared Jetty client to connect, with the SocketConnection itself as listener. Any exception
 * from parsing or connecting is printed with the failure text and the address. No retry happens
 * here; SocketConnection reschedules this task from its close and error callbacks.
 */
package unnamed;

import java.net.URI;

import org.eclipse.jetty.websocket.client.ClientUpgradeRequest;

class ReconnectTask
        implements Runnable
{
    private static final String FAILURE_MESSAGE;
    /**
     * Shared with SocketConnection; its scheme, host, port, client and socketListener are read
     * fresh on every run, so changes made between attempts take effect on the next one.
     */
    final SocketConnection connection;

    // Decodes the message printed when connecting fails.
    static
    {
        char[] chars = "".toCharArray();
        int charCount = chars.length;
        int index = 0;
        int key = 13;
        boolean checkEnd = charCount > 1;
        String value;
        while (true)
        {
            if (!checkEnd)
            {
                // Each character is XORed with key ^ mask, where the mask is picked by index mod
                // 7. For index 0 that is 13 ^ 117 = 120, and for index 1 it is 13 ^ 60 = 49.
                // Because key is nonzero, the inner loop handles one character per pass before the
                // end check runs again.
                int xorKey = key;
                int position = index;
                while (true)
                {
                    int mask;
                    switch (index % 7)
                    {
                        case 0:
                            mask = 117;
                            break;
                        case 1:
                            mask = 60;
                            break;
                        case 2:
                            mask = 116;
                            break;
                        case 3:
                            mask = 34;
                            break;
                        case 4:
                            mask = 62;
                            break;
                        case 5:
                            mask = 126;
                            break;
                        default:
                            mask = 51;
                            break;
                    }
                    chars[position] = (char) (chars[position] ^ (xorKey ^ mask));
                    index++;
                    if (key != 0)
                        break;
                    xorKey = key;
                    position = key;
                }
                checkEnd = true;
                continue;
            }
            if (charCount <= index)
            {
                value = new String(chars).intern();
                break;
            }
            checkEnd = false;
        }
        FAILURE_MESSAGE = value;
    }

    ReconnectTask(SocketConnection connection)
    {
        this.connection = connection;
    }

    public void run()
    {
        String address = this.connection.scheme + this.connection.host + "" + this.connection.port;
        try {
            URI echoUri = new URI(address);
            ClientUpgradeRequest request = new ClientUpgradeRequest();
            this.connection.client.connect(this.connection.socketListener, echoUri, request);}
        catch (Exception res) {
            System.out.println(FAILURE_MESSAGE + address);
        }
    }
}
