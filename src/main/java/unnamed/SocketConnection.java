/*
 * Keeps one Jetty WebSocket client session to a configured host and port, reconnecting on its own,
 * and carries survey traffic between that server and a SyncControl. The constructor starts the
 * client and schedules a ReconnectTask at once. The annotated callbacks then set or clear the
 * session, ask for reconnects after a close or certain errors, and route incoming text by prefix
 * to the controller while tracking subscribed categories. request, send and push encode maps
 * through the MessageCodec and write them as prefixed text frames on the current session. All
 * prefixes and console messages come from the TEXT table built once in the static block.
 */
package unnamed;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.eclipse.jetty.websocket.api.Session;
import org.eclipse.jetty.websocket.api.annotations.OnWebSocketClose;
import org.eclipse.jetty.websocket.api.annotations.OnWebSocketConnect;
import org.eclipse.jetty.websocket.api.annotations.OnWebSocketError;
import org.eclipse.jetty.websocket.api.annotations.OnWebSocketMessage;
import org.eclipse.jetty.websocket.api.annotations.WebSocket;
import org.eclipse.jetty.websocket.client.WebSocketClient;

@WebSocket
public class SocketConnection
{
    /**
     * Ten MiB, 10 * 1024 * 1024 = 10,485,760, applied to the client's maximum text message size
     * before the client starts.
     */
    private final static int MAX_MESSAGE_SIZE = 10 * 1024 * 1024;
    private static final String[] TEXT;

    // Decodes the string table used by this class.
    static
    {
        // Decodes into 25 slots in two stages of length-prefixed chunks. The first packed string
        // starts with a chunk length of 22 and XOR key 70; the second starts with length 26 and
        // key 17. After each chunk, the next char of the packed string gives the following chunk's
        // length, and offset++ skips over that char. When the first string runs out, the second is
        // loaded with offset reset to -1; when the second runs out, the outer loop ends.
        String[] decoded = new String[25];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u0016';
        int offset = -1;
        outer: while (true)
        {
            int key = 70;
            offset++;
            String chunk = packed.substring(offset, offset + chunkLength);
            int stage = -1;
            while (true)
            {
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                boolean checkEnd = charCount > 1;
                while (true)
                {
                    if (checkEnd)
                    {
                        if (charCount <= index)
                        {
                            String value = new String(chars).intern();
                            switch (stage)
                            {
                                case 0:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < packedLength)
                                    {
                                        chunkLength = packed.charAt(offset);
                                        break;
                                    }
                                    break outer;
                                default:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < packedLength)
                                    {
                                        chunkLength = packed.charAt(offset);
                                        continue outer;
                                    }
                                    packed = "";
                                    packedLength = "".length();
                                    chunkLength = '\u001a';
                                    offset = -1;
                                    break;
                            }
                            key = 17;
                            offset++;
                            chunk = packed.substring(offset, offset + chunkLength);
                            stage = 0;
                            break;
                        }
                        checkEnd = false;
                        continue;
                    }
                    // Per-character XOR with key ^ mask, the mask chosen by index mod 7. In the
                    // first stage index 0 uses 70 ^ 85 = 19; in the second stage it uses 17 ^ 85 =
                    // 68.
                    int xorKey = key;
                    int position = index;
                    while (true)
                    {
                        int mask;
                        switch (index % 7)
                        {
                            case 0:
                                mask = 85;
                                break;
                            case 1:
                                mask = 21;
                                break;
                            case 2:
                                mask = 68;
                                break;
                            case 3:
                                mask = 91;
                                break;
                            case 4:
                                mask = 69;
                                break;
                            case 5:
                                mask = 14;
                                break;
                            default:
                                mask = 98;
                                break;
                        }
                        chars[position] = (char) (chars[position] ^ (xorKey ^ mask));
                        index++;
                        if (key != 0)
                        {
                            checkEnd = true;
                            break;
                        }
                        xorKey = key;
                        position = key;
                    }
                }
            }
        }
        TEXT = decoded;
    }

    /**
     * Default only; the constructor always overwrites it, and ReconnectTask reads it together with
     * scheme and host to build the address.
     */
    int port = 14779;
    String scheme = TEXT[1];
    String host = TEXT[19];

    /**
     * Set to this in the constructor and passed to connect as the annotated listener, so the
     * callbacks land on this same object.
     */
    SocketConnection socketListener = null;
    WebSocketClient client = null;
    private Session session;
    private SyncControl controller = null;
    private ScheduledExecutorService scheduler = null;
    private MessageCodec codec = null;
    private Runnable reconnectTask = new ReconnectTask(this);
    /**
     * Synchronized so isSubscribed can read it while onMessage adds or removes categories from
     * another thread.
     */
    private Set<SurveyCategory> subscriptions = Collections.synchronizedSet(new HashSet<SurveyCategory>());

    public SocketConnection(SyncControl controller, int port) throws Exception
    {
        // Every field must be set before the final schedule call. The reconnect task reads client
        // and socketListener, and incoming messages use codec and controller. The task runs
        // immediately on one of the two pool threads.
        this.port = port;
        scheduler = Executors.newScheduledThreadPool(2);
        this.controller = controller;
        socketListener = this;
        client = new WebSocketClient();
        client.getPolicy().setMaxTextMessageSize(MAX_MESSAGE_SIZE);
        client.start();
        codec = new MessageCodec();
        scheduler.schedule(this.reconnectTask, 0L, TimeUnit.MILLISECONDS);
    }

    public boolean isConnected()
    {
        // True only between onConnect and onClose, which set and clear session.
        return (this.session != null);
    }

    public boolean isSubscribed(SurveyCategory category)
    {
        return subscriptions.contains(category);
    }

    public void shutdown() throws Exception
    {
        client.stop();
    }

    @OnWebSocketConnect
    public void onConnect(Session session)
    {
        System.out.println(TEXT[8]);
        this.session = session;

        // The controller's a(true) runs later on the Swing event thread, while the greeting below
        // is sent right away on the callback thread. Send failures are ignored, and the session
        // stays set.
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                controller.a(true);
            }
        });

        try
        {
            String msg = TEXT[13] + controller.a().a();
            this.session.getRemote().sendString(msg);
        }
        catch (Exception e)
        {
        }
    }

    @OnWebSocketClose
    public void onClose(int statusCode, String reason)
    {
        System.out.printf(TEXT[21], new Object[] {Integer.valueOf(statusCode), reason});
        // Clears session first so request and send refuse work. It then calls the controller's a
        // and b with false directly on this thread, and retries the connection after 500 ms.
        this.session = null;

        controller.a(false);
        controller.b(false);
        this.scheduler.schedule(this.reconnectTask, 500L, TimeUnit.MILLISECONDS);
    }

    @OnWebSocketError
    public void onError(Throwable cause)
    {
        // Compares the exception's class name. One name triggers a reconnect after 250 ms, another
        // is ignored without output, and any other has its message printed without reconnecting.
        if (TEXT[12].equals(cause.getClass().getName()))
            this.scheduler.schedule(this.reconnectTask, 250L, TimeUnit.MILLISECONDS);
        else if (!TEXT[16].equals(cause.getClass().getName()))
            System.out.println(TEXT[24] + cause.getMessage());
    }

    @OnWebSocketMessage
    public void onMessage(String msg)
    {
        if (msg == null)
            return;
        // Checks run in order: an exact TEXT[7] is ignored, then subscribe or unsubscribe prefixes
        // are handled, then TEXT[22], then TEXT[2]. Any other text is dropped.
        boolean isSubscribe = msg.startsWith(TEXT[4]);
        boolean isUnsubscribe = msg.startsWith(TEXT[14]);
        if (TEXT[7].equals(msg));
        else
        {
            if ((isSubscribe) || (isUnsubscribe))
            {
                // The name is cut after the subscribe prefix first and recut after the unsubscribe
                // prefix when that one matched, so the right length is used either way.
                String surveyName = msg.substring(TEXT[4].length());
                if (!isSubscribe)
                    surveyName = msg.substring(TEXT[14].length());
                SurveyCategory cat;
                // Two SurveyType constants are matched by their a() value; any other name is
                // resolved through SyncControl.a and logged with the subscribe flag.
                if (SurveyType._3DX.a().equals(surveyName))
                    cat = SurveyType._3DX;
                else if (SurveyType.MYSURVEY.a().equals(surveyName))
                    cat = SurveyType.MYSURVEY;
                else
                {
                    cat = SyncControl.a(surveyName);
                    System.out.printf(TEXT[3], new Object[] { surveyName, Boolean.valueOf(isSubscribe) });
                }

                // The controller hears of the change before subscriptions is updated. Adding a
                // duplicate or removing an absent category leaves the set unchanged.
                controller.a(cat, isSubscribe);
                if (isSubscribe)
                    subscriptions.add(cat);
                else {
                    subscriptions.remove(cat);
                }
                return;
            }
            if (msg.startsWith(TEXT[22]))
            {
                String data = msg.substring(msg.indexOf("") + "".length());
                ParsedMessage pm = this.codec.a(data);
                // When the decoded message's a flag is true, the message is dropped without
                // reaching the controller.
                if (pm.a)
                    return;
                this.controller.b(pm.b, pm.c);
                return;
            }
            if (msg.startsWith(TEXT[2]))
            {
                String data = msg.substring(msg.indexOf("") + "".length());
                ParsedMessage pm = this.codec.a(data);
                if (pm.a)
                    return;
                this.controller.a(pm.c);
            }
        }
    }

    /**
     * Returns null if there is no session, encoding throws, or sending throws; otherwise returns
     * pl.a.
     */
    public String request(Map<String, String> data)
    {
        if (this.session == null)
        {
            System.out.println(TEXT[6]);
            return null;
        }

        RequestPayload pl = null;
        try {
            pl = this.codec.a(data);
        } catch (Exception e) {
            System.out.println(TEXT[5] + e.getMessage());
            return null;
        }
        try
        {
            this.session.getRemote().sendString(TEXT[10] + pl.b);
        } catch (Exception e) {
            System.out.println(TEXT[17] + e.getMessage());
            return null;
        }

        // Reached only after the frame was written, so a failed send never hands pl.a and the
        // controller to the codec.
        this.codec.a(pl.a, this.controller);
        return pl.a;
    }

    /**
     * Unlike request, returns nothing and prints its errors. The frame is TEXT[20] followed by the
     * codec's encoding of id and data.
     */
    public void send(String id, Map<String, String> data)
    {
        if (this.session == null)
        {
            System.out.println(TEXT[11]);
            return;
        }

        String message = null;
        try {
            message = this.codec.a(id, data);
        }
        catch (Exception e) {
            System.out.println(TEXT[9] + e.getMessage());
        }

        StringBuilder sb = new StringBuilder();
        sb.append(TEXT[20]).append("").append(message);
        try {
            this.session.getRemote().sendString(sb.toString());
        } catch (Exception e) {
            System.out.println(TEXT[15] + e.getMessage());
        }
    }

    /**
     * Encodes like request but writes TEXT[0] plus pl.b and keeps no result. Encoding errors print
     * and return before anything is sent.
     */
    public void push(Map<String, String> data)
    {
        RequestPayload pl = null;
        try {
            pl = this.codec.a(data);
        } catch (Exception e) {
            System.out.println(TEXT[23] + e.getMessage());
            return;
        }
        StringBuffer sb = new StringBuffer();
        sb.append(TEXT[0]).append("").append(pl.b);
        try {
            this.session.getRemote().sendString(sb.toString());
        } catch (Exception e) {
            System.out.println(TEXT[18] + e.getMessage());
        }
    }
}
