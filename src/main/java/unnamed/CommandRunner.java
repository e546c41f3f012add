/*
 * Console and process helpers sharing a table of messages built when the class loads. askYesNo
 * prompts up to three times, reading each answer with readLine, which stops at '\n' and trims the
 * text. runCommand starts a child process with stderr merged into stdout and either inherits this
 * console or captures the output into a StringWriter. The static state array gates readLine: while
 * it is set, lines are returned without touching Counter, otherwise each line read increments
 * Counter's count.
 */
package unnamed;

import annotations.Nullable;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;

public class CommandRunner {

    private static final int maxAttempts = 3;

    /**
     * Holds 17 entries filled in order from two blocks; the methods below index them directly.
     */
    private static final String[] messages;
    static {
        String[] lookup = new String[17];
        int ix = 0;
        // Runs before the table is built, so state is set from class load on.
        setState(new Counter[2]);
        // two blocks of length-prefixed segments, each XOR-decoded with its own key
        String data = "";
        int len = data.length();
        char segmentLength = (char) 3;
        int key = 125;
        int position = -1;
        boolean lastBlock = false;
        int[] mask = {69, 64, 91, 73, 124, 118, 27};
        // Each pass handles one segment whose length is the char just before it; position starts
        // at -1 so the first increment lands on index 0. When the first block is used up, the
        // second is loaded with its own key and first length, and the loop stops after it.
        while (true) {
            position++;
            char[] chars = data.substring(position, position + segmentLength).toCharArray();
            int k = 0;
            do {
                chars[k] = (char) (chars[k] ^ (key ^ mask[k % 7]));
                k++;
            } while (k < chars.length);
            lookup[ix++] = new String(chars).intern();
            position += segmentLength;
            if (position < len) {
                segmentLength = data.charAt(position);
                continue;
            }
            if (lastBlock) {
                break;
            }
            data = "";
            len = data.length();
            segmentLength = 'B';
            position = -1;
            key = 88;
            lastBlock = true;
        }
        messages = lookup;
    }

    public static boolean askYesNo(String question, Boolean defa, PrintStream out,
                                   InputStream in) throws IOException {
        String answerHint = messages[10];
        if (defa != null) answerHint = defa ? messages[12] : messages[4];
        int attempts = maxAttempts;

        while (attempts > 0) {
            out.println(question + " " + answerHint + messages[2]);
            String answer = readLine(in);
            String lowered = answer.toLowerCase();
            // Matches on the hash of the lowercased answer, then confirms with equals, so a hash
            // match alone never decides; unmatched answers reach the retry messages below.
            switch (lowered.hashCode()) {
                case 0:
                    if (lowered.equals("") && defa != null) return defa;
                    break;
                case 110:
                    if (lowered.equals("")) return false;
                    break;
                case 111:
                    if (lowered.equals("")) return true;
                    break;
                case 121:
                    if (lowered.equals("")) return true;
                    break;
                case 3521:
                    if (lowered.equals(messages[16])) return false;
                    break;
                case 109261:
                    if (lowered.equals(messages[1])) return false;
                    break;
                case 110403:
                    if (lowered.equals(messages[8])) return true;
                    break;
                case 119527:
                    if (lowered.equals(messages[0])) return true;
                    break;
                default:
                    break;
            }
            out.println(messages[13] + answer + messages[15]);
            if (defa != null) {
                out.println(messages[9] + (defa ?
                        messages[7] : messages[5]));
            }
            // Printed before the decrement, so three failures show 3, 2 and 1.
            out.println(attempts + messages[14]);
            --attempts;
        }
        out.println(messages[11]);
        // After the last failure a nonzero Counter count swaps in a fresh two-slot state array,
        // and false is returned.
        if (Counter.getCount() != 0) state = new Counter[2];

        return false;
    }

    public static boolean waitForKey(InputStream in, String p){
        return waitForKey(in, p, System.out);
    }

    public static boolean waitForKey(InputStream in, String p, PrintStream out) {
        out.printf(p);
        try {
            char c = (char) in.read();
            // A carriage return starts a CRLF pair, so the next byte is read and dropped; end of
            // stream gives -1, which casts to 65535, not 13.
            if (c == (char)13) in.read();
        }
        catch (IOException e){
            Log.logger.error(Log.describe(e));
            return false;
        }
        return true;
    }

    public static String readLine(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        int b;
        while (true) {
            b = in.read();
            if (b == -1) {
                // Bytes gathered for an unterminated last line are lost when the stream ends.
                throw new EOFException();
            }
            if (b != -1) {
                if ((char)b == '\n'){
                    if(state != null) {
                        return sb.toString().trim();
                    }
                    int x = Counter.getCount();
                    int y = x + 1;
                    Counter.setCount(y);
                    // trim also strips the '\r' of a CRLF ending, so both line styles give the
                    // same text.
                    return sb.toString().trim();
                }
                sb.append((char)b);
            }
            Thread.yield();
        }
    }



    public static int runCommand(String... args) {
        return runCommand(null, null, args);
    }

    public static int runCommand(StringWriter stringWriter, String... args) {
        return runCommand(stringWriter, null, args);
    }

    public static int runCommand(@Nullable StringWriter stringWriter, @Nullable File workingDirectory, String... args) {

        // Nulls are dropped, so runCommand("ls", null, "-l") runs ls -l.
        List<String> argsList = new ArrayList<>(args.length);
        for (String a : args) {
            if (a != null) {
                argsList.add(a);
            }
        }

        Log.logger.debug(messages[3], argsList);

        try {
            ProcessBuilder processBuilder = new ProcessBuilder().command(argsList);
            if (stringWriter == null) {
                processBuilder.inheritIO();
            }
            if (workingDirectory != null) {
                processBuilder.directory(workingDirectory);
            }
            processBuilder.redirectErrorStream(true);
            Process process = processBuilder.start();
            if (stringWriter != null) {
                // All output is read before waitFor, so the child cannot block on a full pipe
                // while this thread waits for it to exit.
                stringWriter.append(IOUtils.toString(process.getInputStream(), StandardCharsets.UTF_8));
            }
            return process.waitFor();

        } catch (IOException e) {
            Log.logger.error(Log.describe(e));
        } catch (InterruptedException e) {
            Log.logger.error(Log.describe(e));
            Thread.currentThread().interrupt();
        }
        // 999 signals that starting, reading or waiting failed; after an interrupt the flag is set
        // again so callers can still see it.
        return 999;
    }

    @Deprecated
    public static int execCapture(String command, StringBuilder capt) {
        int exitCode = -2;
        Process p = null;
        try {
            p = Runtime.getRuntime().exec(command);
            InputStream is = p.getInputStream();
            char c;
            // The -1 at end of stream casts to char 65535; each byte becomes one char with no
            // charset decoding.
            while ((c = (char) is.read())!= (char)65535){
                capt.append(c);
            }
            is.close();
            exitCode = p.waitFor();
        }
        catch (Exception e){
            Log.logger.error(messages[6] + e.getMessage() + "\n" + e.getStackTrace());
        }
        return exitCode;
    }

    private static Counter[] state;

    public static void setState(Counter[] counters) {
        state = counters;
    }

    public static Counter[] getState() {
        return state;
    }
}
