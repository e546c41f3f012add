package app.fisheye;

import java.io.File;
import java.io.StringWriter;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import annotations.NonNull;
import annotations.Nullable;
import progress.ProgressManager;
import unnamed.FeatureFlags;
import unnamed.LocalizedMessage;
import unnamed.BasePaths;
import unnamed.AppBase;
import unnamed.CommandRunner;
import unnamed.Document;
import unnamed.ImageFormat;
import unnamed.ErrorSink;
import unnamed.DefaultListener;
import unnamed.ErrorReporter;
import unnamed.Options;

/**
 * Encapsulates an image stitching job.
 * <p>
 * The {@code StitchJob} class creates and executes a stitching job for a given input and output folder. Run {@link
 * #execute()} to perform the created job after all parameters have been set.
 * <p>
 * To stitch images of a {@link Document}, use {@link #stitch(Document)} or {@link #stitchWithProgress(Document,
 * ErrorReporter)}.
 *
 * @see #execute()
 * @see #stitch(Document)
 * @see #stitchWithProgress(Document, ErrorReporter)
 */
public class StitchJob
{

    // STATICS
    // -------

    /**
     * Stitches images of the specified document and reports the progress in a newly started task.
     *
     * @param doc the document with raw images.
     * @return <code>true</code> if the stitching succeeded.
     * @see #stitchWithProgress(Document, ErrorReporter)
     */
    public static boolean stitch(@NonNull Document doc)
    {
        String[] table = strings;
        ErrorReporter progress = ProgressManager.getInstance()
                .startTask(LocalizedMessage.format(table[6]) + table[15] + doc.getName());
        progress.setStatus(LocalizedMessage.format(table[14]));
        boolean result = stitchWithProgress(doc, progress);
        progress.finish();
        return result;
    }

    /**
     * Stitches images of the specified document and reports errors to the specified progress indicator.
     *
     * @param doc      the document with raw images.
     * @param progress the progress indicator.
     * @return <code>true</code> if the stitching succeeded.
     * @see #stitch(Document)
     */
    public static boolean stitchWithProgress(@NonNull Document doc, @Nullable ErrorReporter progress)
    {
        // get folder/images
        if (doc.isReadOnly())
        {
            progress.error(strings[34]);
            return false;
        }
        Path inputDir;
        try
        {
            inputDir = BasePaths.prepareFolder(doc.getSourceFolder(), 100.0f);
        }
        catch (FileAlreadyExistsException e)
        {
            progress.reportException(e);
            return false;
        }

        // create stitching job
        Path       outputDir = doc.getFolder();
        OutputMode outputFormat;
        StitchJob  stitchJob;
        if (!doc.isUhd())
        {
            String name = doc.getSession().getOption(Options.OPT_NAME_PATTERN);
            outputDir = outputDir.resolve(ImageFormat.JPG.toFileName(name, false));
        }
        if (doc.isUhd())
        {
            outputFormat = OutputMode.STITCHED_UHD_FOLDER;
        }
        else
        {
            outputFormat = OutputMode.SINGLE_IMAGE;
        }
        stitchJob = new StitchJob(inputDir, outputDir, outputFormat, progress);
        stitchJob.blendEnabled = true;

        // execute stitching job
        int res = stitchJob.execute();
        if (res != 0)
        {
            progress.error(strings[21]);
            return false;
        }
        return true;
    }

    // CONSTANTS
    // ---------

    // folder and files
    private static final Path toolDir;

    // CLASS MEMBERS
    // -------------

    public boolean isValid()
    {
        // check parameter
        Path tool = StitchJob.getToolPath();
        if (!tool.toFile().exists())
        {
            logger.error(tool + strings[16]);
            return false;
        }
        if (!inputDir.toFile().exists())
        {
            logger.error(inputDir + strings[24]);
            return false;
        }
        // a single image is written into the output path's folder
        if (!(outputMode == OutputMode.SINGLE_IMAGE ? outputDir.getParent() : outputDir).toFile().exists())
        {
            logger.error(outputDir + strings[24]);
            return false;
        }
        if (outputMode == null)
        {
            return false;
        }
        if (tileSize < 1)
        {
            return false;
        }
        if (overlap < 1)
        {
            return false;
        }
        if (minOffset < 0)
        {
            return false;
        }
        if (minColumns < 1)
        {
            return false;
        }
        if (blendRatio < 0.05f)
        {
            return false;
        }
        if (minRows < 1)
        {
            return false;
        }
        return true;
    }

    private static final Boolean available;

    /**
     * Returns the path to the stitch tool.
     *
     * @return the path of the executable.
     */
    public static Path getToolPath()
    {
        Path    enblExecPath;
        boolean b64 = BgSetup.is64Bit();
        if (FeatureFlags.useBundledTool())
        {
            if (isAvailable())
            {
                enblExecPath = Paths.get(strings[30], strings[12], strings[32], strings[8], strings[19]);
                if (b64)
                {
                    enblExecPath = Paths.get(strings[20], strings[13], strings[23], strings[10], strings[33]);
                }
            } else {
                enblExecPath = Paths.get(strings[20], strings[13], strings[23], strings[10], strings[33]);
            }
            Path tlPath = toolDir;
            return tlPath.resolve(enblExecPath);
        }
        String hugPath = AppBase.getInstance().getStitchToolPath();
        return Paths.get(hugPath);
    }



    // FIELDS
    // ------

    // parameters
    @NonNull
    public final OutputMode outputMode;
    @NonNull
    public final Path         inputDir;
    @NonNull
    public final Path         outputDir;
    public       boolean      blendEnabled  = true;
    public       int          tileSize      = 16;
    public       int          overlap       = 8;
    public       int          minOffset     = 0;
    public       int          minRows       = 1;
    public       int          minColumns    = 2;
    public       float        blendRatio    = 0.5f;
    public       boolean      preserveSeams = true;
    public       int          quality       = 1;
    public       int          levels        = 1;
    @NonNull
    public       String       extraOptions  = "";
    @NonNull
    public final ErrorSink logger;
    // CONSTRUCTORS
    // ------------

    public StitchJob(@NonNull Path inputDir, @NonNull Path outputDir, @Nullable OutputMode outputMode, @Nullable ErrorSink logger)
    {
        this.inputDir = Objects.requireNonNull(inputDir);
        this.outputDir = Objects.requireNonNull(outputDir);
        this.outputMode = (outputMode == null ? OutputMode.FOLDER : outputMode);
        this.logger = (logger == null ? DefaultListener.INSTANCE : logger);
    }

    public StitchJob(@NonNull Path inputDir, @NonNull Path outputDir, @Nullable OutputMode outputMode)
    {
        this(inputDir, outputDir, outputMode, null);
    }

    public StitchJob(@NonNull Path inputDir, @NonNull Path outputDir)
    {
        this(inputDir, outputDir, null);
    }

    // METHODS
    // -------

    /**
     * Executes the stitching operation with the current parameters and waits for its completion.
     *
     * @return the exit value of the process running the stitching operation, or -1 if the parameters are invalid. Any
     * value unequal to zero indicates an error occurred during the stitching operation.
     */
    public int execute()
    {

        if (!isValid())
        {
            logger.error(strings[0]);
            return -1;
        }

        // create command
        List<String> command = new ArrayList<String>();
        command.add(StitchJob.getToolPath().toString());
        command.add(inputDir.toString());
        command.add(outputDir.toString());
        command.add(outputMode.name().toLowerCase());
        if (!isAvailable())
        {
            String[] table = strings;
            command.add(table[26]);
            command.add(Boolean.toString(blendEnabled));
            command.add(table[7]);
            command.add(Integer.toString(tileSize));
            command.add(table[31]);
            command.add(Integer.toString(overlap));
            command.add(table[17]);
            command.add(Integer.toString(minOffset));
            command.add(table[3]);
            command.add(Integer.toString(minRows));
            command.add(table[4]);
            command.add(Integer.toString(minColumns));
            command.add(table[1]);
            command.add(Float.toString(blendRatio));
            command.add(table[29]);
            command.add(Boolean.toString(preserveSeams));
            if (this.quality != 1)
            {
                command.add(table[27]);
                command.add(Integer.toString(quality));
            }
            if (this.levels != 1)
            {
                command.add(strings[25]);
                command.add(Integer.toString(levels));
            }
            if (!extraOptions.isEmpty())
            {
                command.add(strings[5]);
                command.add(extraOptions);
            }
        }


        // execute command
        StringWriter buffer   = new StringWriter(1000);
        File         workDir  = StitchJob.getToolPath().getParent().toFile();
        int          exitCode = CommandRunner.runCommand(buffer, workDir, command.toArray(new String[0]));

        logger.info(buffer.toString());
        logger.info(strings[18] + exitCode);
        logger.finish();
        return exitCode;
    }

    // IMPLEMENTATION
    // --------------
    private static boolean isAvailable()
    {
        return available;
    }

    private static final String[] strings;

    static
    {
        // the string table is stored encoded as two segments of length-prefixed chunks
        String[] segments      = { "", "" };
        int[]    keys          = { 109, 86 };
        char[]   firstLengths  = { '\u0019', '\b' };
        String[] table         = new String[35];
        int      count         = 0;
        for (int segment = 0; segment < segments.length; segment++)
        {
            String packed      = segments[segment];
            int    key         = keys[segment];
            char   chunkLength = firstLengths[segment];
            int    pos         = -1;
            while (true)
            {
                pos++;
                char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
                int index = 0;
                do
                {
                    int mask;
                    switch (index % 7)
                    {
                        case 0:
                            mask = 34;
                            break;
                        case 1:
                            mask = 67;
                            break;
                        case 2:
                            mask = 18;
                            break;
                        case 3:
                            mask = 42;
                            break;
                        case 4:
                            mask = 75;
                            break;
                        case 5:
                            mask = 44;
                            break;
                        default:
                            mask = 123;
                            break;
                    }
                    chars[index] = (char) (chars[index] ^ (key ^ mask));
                    index++;
                }
                while (index < chars.length);
                table[count++] = new String(chars).intern();
                pos += chunkLength;
                if (pos >= packed.length())
                {
                    break;
                }
                chunkLength = packed.charAt(pos);
            }
        }
        strings = table;
        available = true;
        toolDir = Paths.get(table[9], table[11], table[28], table[22], table[2]);
    }
}
