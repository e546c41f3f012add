package unnamed;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/** A report file that items write their records to, one line a record. */
public class ReportSink implements AutoCloseable {

    private final BufferedWriter writer;

    public ReportSink(File file) throws IOException {
        // Written as UTF-8 whatever the platform default. An existing file is overwritten, not
        // appended to.
        writer = new BufferedWriter(new FileWriter(file, StandardCharsets.UTF_8));
    }

    /** Writes one record. */
    public void write(String record) throws IOException {
        writer.write(record);
        // newLine writes the platform's line separator.
        writer.newLine();
    }

    @Override
    public void close() throws IOException {
        // Closing flushes the buffer; records still buffered are not written until close.
        writer.close();
    }
}
