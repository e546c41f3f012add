/*
 * Captures a screen region, or takes a given image, into a modal dialog where the user stacks
 * arrow, rectangle, circle and text annotations over it and saves the flattened result to an image
 * file. The constructors capture the image and optionally upscale it, then initialize builds the
 * tool buttons, option spinners, color buttons, canvas and progress bar. Until initialize has run
 * with a non-null image, refreshControls does nothing. Annotations live on a stack whose top is
 * the one being drawn: selectTool either reuses an incomplete top of the same type or pushes a new
 * tool, and removeIncomplete or Escape discards unfinished ones. startTask ties the dialog to a
 * background Future and a fixed save path, and setProgress keeps the save button disabled while a
 * busy task is below five percent.
 */
package unnamed;

import annotations.NonNull;
import geometry.Point2;

import java.awt.AWTException;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Stack;
import java.util.concurrent.Future;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JSpinner;
import javax.swing.SpinnerListModel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import net.miginfocom.swing.MigLayout;

public class CaptureDialog extends JDialog implements KeyHandler {

    private static final long serialVersionUID = 1L;

    /**
     * Folder name appended to the workspace directory of the current entity when proposing where
     * to save; it is built once in the static block.
     */
    public static final Path outputDir;

    /**
     * Background of the task-name label that startTask stamps in the corner; the static block
     * makes it white at half alpha.
     */
    private final static Color overlayColor;

    /**
     * Static, so stroke width, font size and colors chosen in one dialog carry over to every later
     * dialog in the same JVM.
     */
    private static ToolSettings settings;

    transient AnnotationTool currentTool = null;

    transient ImageCanvas canvas;

    /**
     * Creating a Robot can throw AWTException, which is why every constructor declares it.
     */
    private final Robot robot = new Robot();

    private JPanel contentPanel;

    private BufferedImage image;
    private static Path lastPath;
    /**
     * Annotations in drawing order: the bottom is the oldest, and the top is the one currently
     * being edited. renderAnnotations paints them from bottom to top.
     */
    Stack<AnnotationTool> annotations = new Stack<>();

    private JSpinner strokeWidthSpinner;
    private JSpinner fontSizeSpinner;
    private JLabel strokeWidthLabel;
    private Clipboard2 strokeColorButton;
    private JLabel strokeColorLabel;
    private Clipboard2 fillColorButton;
    private JLabel fillColorLabel;
    private JMenuBar menuBar;
    private JPanel optionsPanel;
    private JProgressBar progressBar;
    private AppContext3 host;
    private final ButtonGroup toolGroup = new ButtonGroup();
    /**
     * Cleared by selectTool and removeIncomplete; the Delete key acts only while it is true.
     */
    boolean toolPending = false;
    AffineTransform transform;
    /**
     * When set by startTask, saveImage writes straight to this path instead of opening the file
     * chooser.
     */
    private Path savePath;
    /**
     * Fraction of work done, where 1.0 fills the progress bar; refreshControls compares it against
     * 0.05.
     */
    private double progress;
    private boolean busy;
    private JButton saveButton;
    private Future<?> task;
    /**
     * Set to false while the file chooser is open, so handleKeyEvent ignores key presses that
     * arrive meanwhile.
     */
    private boolean interactive = true;
    /**
     * Only the capturing constructor sets this; buildFileName uses it to take a window title as
     * the file name prefix.
     */
    private CaptureSource source;

    public BufferedImage getImage() {
        return image;
    }

    public CaptureDialog(Window owner, @NonNull CaptureSource source, AppContext3 host) throws AWTException {
        // A scale of 1 means the delegated constructor skips resizing.
        this(owner, Objects.requireNonNull(source, strings[4]), host, 1);
    }

    public CaptureDialog(Window owner, CaptureSource source, AppContext3 host, int scale) throws AWTException {
        // Passing a null image makes the delegated constructor skip both scaling and initialize,
        // so the freshly captured image below is scaled and initialized exactly once.
        this(owner, (BufferedImage) null, host, scale);

        this.source = source;
        BufferedImage image = captureRegion(robot, source.getCaptureTarget());
        // Example: with scale 2, an 800x600 capture is resized to 1600x1200 before initialize.
        if (scale > 1 && image != null) {
            image = ByteCodec.resize(image, scale*image.getWidth(), scale*image.getHeight(), 4);
        }
        initialize(image);

    }

    public static BufferedImage captureRegion(@NonNull Robot robot, @NonNull CaptureTarget target) {
        Rectangle bounds = target.getBounds();

        // A zero-sized target yields null, and initialize then logs an error and leaves the dialog
        // without components.
        if (bounds.width == 0 || bounds.height == 0)
            return null;

        // The capture rectangle keeps the target's size but takes its position on screen. For
        // example, a 400x300 target at screen point (120,80) is captured from the rectangle
        // (120,80,400,300).
        bounds.setLocation(target.getLocationOnScreen());

        return robot.createScreenCapture(bounds);
    }

    /**
     * Create the dialog.
     * @throws AWTException
     */
    public CaptureDialog(Window parent, BufferedImage image, AppContext3 host, int scale) throws AWTException {
        super(parent, ModalityType.APPLICATION_MODAL);

        this.host = host;

        if (scale > 1 && image != null) {
            image = ByteCodec.resize(image, scale*image.getWidth(), scale*image.getHeight(), 4);
        }

        if (image != null)
            initialize(image);
    }

    /**
     * Builds the whole component tree around the image. It is skipped when the image is null, so
     * every UI field stays null in that case.
     */
    private void initialize(BufferedImage image) {

        this.image = image;

        if (this.image == null) {
            Log.logger.error(strings[3]);
            return;
        }

        // Closing the window only hides it; setVisible(false), overridden below, then releases the
        // dialog from the host and cancels any running task.
        setDefaultCloseOperation(HIDE_ON_CLOSE);

        canvas = new DiagramCanvas(this, this.image, strings[15], "");

        contentPanel = new JPanel();
        contentPanel.setBorder(null);
        canvas.setBorder(new EmptyBorder(5, 5, 5, 5));
        setContentPane(contentPanel);
        contentPanel.setLayout(new MigLayout("", strings[12], strings[2]));

        JPanel toolsPanel = new JPanel();
        toolsPanel.setBorder(new LineBorder(Color.GRAY));
        contentPanel.add(toolsPanel, strings[11]);
        toolsPanel.setLayout(new MigLayout("", strings[0], strings[5]));

        ToolButton arrowButton = new ToolButton(strings[30], this, toolGroup, ToolType.ARROWS);
        toolGroup.add(arrowButton);
        toolsPanel.add(arrowButton, strings[32]);

        ToolButton rectButton = new ToolButton(strings[27], this, toolGroup, ToolType.RECTANGLES);
        toolGroup.add(rectButton);
        toolsPanel.add(rectButton, strings[24]);

        ToolButton circleButton = new ToolButton(strings[16], this, toolGroup, ToolType.CIRCLES);
        toolGroup.add(circleButton);
        toolsPanel.add(circleButton, strings[17]);

        ToolButton textButton = new ToolButton(strings[23], this, toolGroup, ToolType.TEXTS);
        toolGroup.add(textButton);
        toolsPanel.add(textButton, strings[8]);

        saveButton = new JButton(strings[18]);
        saveButton.setIcon(new ImageIcon(CaptureDialog.class.getResource(strings[14])));

        saveButton.addActionListener(e -> saveImage());

        optionsPanel = new JPanel();
        optionsPanel.setBorder(new LineBorder(new Color(0, 0, 0)));
        toolsPanel.add(optionsPanel, strings[25]);
        optionsPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));

        strokeWidthSpinner = new JSpinner();
        // IntStream.range excludes its upper bound, so widths run from 1 to 60.
        // SpinnerListModel.setValue rejects values outside the list, so settings.strokeWidth must
        // already lie in that range.
        List<Integer> list = IntStream.range(1, 61).boxed().collect(Collectors.toList());
        SpinnerListModel model = new SpinnerListModel(list);
        strokeWidthSpinner.setModel(model);
        strokeWidthSpinner.setValue(settings.strokeWidth);
        strokeWidthSpinner.setFocusable(false);
        optionsPanel.add(strokeWidthSpinner);
        strokeWidthSpinner.addChangeListener(e -> {
            // Writes back to the shared settings, so the next tool created reads the new width.
            // This listener also fires when setStrokeWidth changes the spinner.
            settings.strokeWidth = (int) model.getValue();
        });

        fontSizeSpinner = new JSpinner();
        // Font sizes run from 8 to 79; the stored settings.fontSize must be one of them, or
        // setValue below throws.
        List<Integer> fontList = IntStream.range(8, 80).boxed().collect(Collectors.toList());
        SpinnerListModel fontModel = new SpinnerListModel(fontList);
        fontSizeSpinner.setModel(fontModel);
        fontSizeSpinner.setValue(settings.fontSize);
        fontSizeSpinner.setFocusable(false);
        optionsPanel.add(fontSizeSpinner);
        fontSizeSpinner.addChangeListener(e -> {
            settings.fontSize = (int) fontModel.getValue();
        });

        strokeWidthLabel = new JLabel(strings[10]);
        optionsPanel.add(strokeWidthLabel);

        strokeColorButton = new Clipboard2();
        optionsPanel.add(strokeColorButton);
        strokeColorButton.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 0));
        strokeColorButton.setColor(settings.strokeColor);

        strokeColorButton.addActionListener(e -> {
            settings.strokeColor = strokeColorButton.getColor();
        });

        strokeColorLabel = new JLabel(strings[6]);
        optionsPanel.add(strokeColorLabel);

        fillColorButton = new Clipboard2();
        optionsPanel.add(fillColorButton);
        fillColorButton.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 0));
        fillColorButton.setColor(settings.fillColor);

        fillColorButton.addActionListener(e -> {
            settings.fillColor = fillColorButton.getColor();
        });

        fillColorLabel = new JLabel(strings[19]);
        optionsPanel.add(fillColorLabel);

        menuBar = new JMenuBar();
        optionsPanel.add(menuBar);

        toolsPanel.add(saveButton, strings[7]);

        contentPanel.add(canvas, strings[26]);

        setBounds(100, 100, 1073, 767);

        progressBar = new JProgressBar(0, 100);
        contentPanel.add(progressBar, strings[13]);

        // Runs once with no tool selected, so the controls start in the state for NOTHING.
        refreshControls();

    }

    /**
     * Returns false only when no path was chosen. Otherwise it creates the parent folder, flattens
     * the annotations onto a copy of the image, and picks the file format from the file name.
     */
    private boolean saveImage() {

        Path file = savePath;
        if (file == null)
            file = chooseSavePath();

        if (file == null)
            return false;

        BasePaths.ensureDirectory(file.getParent());

        // Flattening to a new image leaves the captured image untouched, so the user can keep
        // editing after saving.
        BufferedImage imageOut = renderAnnotations();

        ByteCodec.write(imageOut, file, ImageFormat.fromFile(file.toFile()));

        return true;
    }

    private Path chooseSavePath() {

        Path path;

        try {
            Path dirLast = resolveFolder();

            String outputName = buildFileName();

            String reportFilter = LocalizedMessage.format(strings[9]);

            // The flag is restored after the try block, so it also comes back after an exception.
            // In that case the error is logged and null is returned, exactly as when the chooser
            // is cancelled.
            interactive = false;

            // The chooser offers JPG and PNG filters and opens in the entity's folder with the
            // generated file name.
            path = FileChooser2.show(reportFilter, dirLast, outputName, this, 0, Arrays.asList(new FileFilter2[]{ImageFormat.JPG.toFileFilter(), ImageFormat.PNG.toFileFilter()}), true);
        } catch (Exception ex) {
            Log.logger.error(Log.describe(ex));
            path = null;
        }

        interactive = true;
        return path;
    }

    private BufferedImage renderAnnotations() {
        // Same size and pixel type as the captured image. The base image is drawn first so that
        // the annotations land on top of it.
        BufferedImage imageOut = new BufferedImage(image.getWidth(), image.getHeight(), image.getType());

        Graphics g = imageOut.createGraphics();
        g.drawImage(image, 0, 0, null);
        // An identity transform, so each tool draws in image coordinates with no extra scaling or
        // offset.
        AffineTransform temp = new AffineTransform();

        for (AnnotationTool tool : annotations) {
            tool.draw(g, temp, false);
        }

        g.dispose();
        return imageOut;
    }

    /**
     * Any failure while looking up the entity or the workspace, including a null along the way, is
     * logged and falls back to BasePaths.defaultPath.
     */
    protected Path resolveFolder() {

        Path folder;

        try {
            Entity entity = AppContext4.getContext().getEntity();

            Path dir = host.getWorkspace().getPaths().locate(entity);

            folder = dir.resolve(outputDir);
        } catch (Exception ex) {
            Log.logger.error(Log.describe(ex));
            folder = BasePaths.defaultPath;
        }

        return folder;
    }

    /**
     * Builds the prefix plus a formatted date and time. The prefix stays at its default unless the
     * source is a window and both the entity lookup and ensureReady succeed, in which case it
     * becomes the window title followed by a space.
     */
    private String buildFileName() {

        String prefix = strings[31];

        if (source instanceof WindowCaptureSource) {

            try {
                Entity entity = AppContext4.getContext().getEntity();

                entity.ensureReady();

                WindowCaptureSource windowSource = (WindowCaptureSource) source;

                prefix = windowSource.getWindowInfo().getTitle() + ' ';
            } catch (Exception ex) {
                Log.logger.error(Log.describe(ex));
            }
        }

        return prefix + DateFormats.format(strings[1]);
    }

    /**
     * Called to report task progress; the new values reach the save button and the progress bar
     * through refreshControls.
     */
    public void setProgress(boolean busy, double progress) {
        this.busy = busy;
        this.progress = progress;
        refreshControls();
    }

    public Path getLastPath() {
        return lastPath;
    }

    public void setLastPath(Path lastPath) {
        // Static, so the last path is shared by every dialog instance, even though both accessors
        // are instance methods.
        CaptureDialog.lastPath = lastPath;
    }

    /**
     * Fixes the save path and stamps the task name as a semi-transparent label at (5,5). It then
     * switches to the circle tool and swaps in the new Future, first interrupting the old one if
     * it is still running.
     */
    public void startTask(String name, Path output, Future<?> task) {
        setTitle(Checks.format(strings[21], name));
        savePath = output;
        TextTool textTool = new TextTool(this);
        textTool.setText(name, new Point2D.Double(5, 5), Color.BLACK, CaptureDialog.overlayColor);
        textTool.setAlpha(100);
        annotations.push(textTool);

        // A circle tool is pushed above the label, unless the top of the stack is already an
        // incomplete circle tool.
        selectTool(ToolType.CIRCLES);

        refreshControls();

        if (this.task != null && !this.task.isDone())
            this.task.cancel(true);

        this.task = task;
    }

    public AnnotationTool selectTool(final ToolType shape) {

        // Reuses the top tool only when it is unfinished and of the requested type. Selecting the
        // same tool twice therefore does not stack empty annotations, while switching types starts
        // a new one.
        final boolean addNew = annotations.isEmpty() || annotations.peek().isComplete()
                || annotations.peek().getType() != shape;

        switch (shape) {
            case ARROWS:
                if (addNew)
                    annotations.push(new ArrowTool(this));
                currentTool = (ArrowTool) annotations.peek();
                break;
            case RECTANGLES:
                if (addNew)
                    annotations.push(new RectangleTool(this));
                currentTool = (RectangleTool) annotations.peek();
                break;
            case CIRCLES:
                if (addNew)
                    annotations.push(new CircleTool(this));
                currentTool = (CircleTool) annotations.peek();
                break;
            case TEXTS:
                if (addNew)
                    annotations.push(new TextTool(this));
                currentTool = (TextTool) annotations.peek();
                break;
            case NOTHING:
                // NOTHING leaves currentTool as it was; the cursor and controls are still
                // refreshed from it.
                break;
        }

        toolPending = false;

        refreshControls();

        // The cursor comes from the active tool, or is the default one when there is none.
        int id = currentTool == null ? Cursor.DEFAULT_CURSOR : currentTool.getCursorType();
        Cursor cursor = new Cursor(id);
        setCursor(cursor);

        return currentTool;
    }

    /**
     * Drops every incomplete annotation anywhere in the stack, not only the top one. When the
     * stack is already empty it returns early, and currentTool and toolPending are left unchanged.
     */
    public void removeIncomplete() {

        if (annotations.isEmpty())
            return;

        Iterator<AnnotationTool> iterator = annotations.iterator();
        while (iterator.hasNext()) {
            if (!iterator.next().isComplete())
                iterator.remove();
        }

        revalidate();
        repaint();

        toolPending = false;
        currentTool = null;
        refreshControls();

    }

    public void dismiss() {
        setVisible(false);
        if (host != null)
            host.release(this);
    }

    /**
     * Returns at once before initialize has built the controls, using progressBar as the marker.
     * Otherwise it shows only the options the active tool supports and updates the save button and
     * the progress bar.
     */
    public void refreshControls() {

        if (progressBar == null)
            return;

        final ToolType toolType = getActiveToolType();
        strokeWidthSpinner.setVisible(toolType.hasStrokeWidth());
        fontSizeSpinner.setVisible(toolType.hasFontSize());
        // One label serves both spinners, so it is shown whenever either one is visible.
        strokeWidthLabel.setVisible(toolType.hasStrokeWidth() || toolType.hasFontSize());

        strokeColorButton.setVisible(toolType.hasStrokeColor());
        strokeColorLabel.setVisible(toolType.hasStrokeColor());

        fillColorButton.setVisible(toolType.hasFillColor());
        fillColorLabel.setVisible(toolType.hasFillColor());

        menuBar.setVisible(toolType.hasMenu());

        if (savePath != null) {

            // The button stays disabled only while a task is busy and below five percent. Example:
            // busy with progress 0.03 is disabled, and 0.05 is enabled with the file name.
            if (!busy || progress >= 0.05) {
                saveButton.setText(strings[20] + savePath.getFileName());
                saveButton.setEnabled(true);

            } else {
                saveButton.setText(strings[33]);
                saveButton.setEnabled(false);
            }
        }
        else
            saveButton.setText(strings[29]);

        optionsPanel.revalidate();
        optionsPanel.repaint();

        progressBar.setVisible(busy);
        // Truncated to a whole percent; for example, 0.427 shows as 42.
        progressBar.setValue((int)(100*progress));

        canvas.repaint();
    }

    public static Point2 toPoint(Point2D point2D) {
        return new Point2(point2D.getX(), point2D.getY());
    }

    public void setStrokeColor(Color color) {
        strokeColorButton.setColor(color);
        settings.strokeColor = color;
    }

    public Color getStrokeColor() {
        return settings.strokeColor;
    }

    public void setFillColor(Color color) {
        fillColorButton.setColor(color);
        settings.fillColor = color;
    }

    public Color getFillColor() {
        return settings.fillColor;
    }

    /**
     * Setting the spinner also fires its change listener, which writes the same value into
     * settings. A width outside 1 to 60 makes setValue throw before settings changes.
     */
    public void setStrokeWidth(int width) {
        strokeWidthSpinner.setValue(width);
        settings.strokeWidth = width;
    }

    public int getStrokeWidth() {
        return settings.strokeWidth;
    }

    /**
     * Accepts only sizes from 8 to 79; any other value makes the spinner throw.
     */
    public void setFontSize(int width) {
        fontSizeSpinner.setValue(width);
        settings.fontSize = width;
    }

    public int getFontSize() {
        return settings.fontSize;
    }

    /**
     * Reads the spinner itself instead of the shared settings; the change listener keeps the two
     * equal.
     */
    public int getFontSizeValue() {
        return (int) fontSizeSpinner.getValue();
    }

    @Override
    public boolean handleKeyEvent(KeyEvent event) {

        // Starts as consumed whenever the dialog is the active window, so key presses are
        // swallowed even when no shortcut matches.
        boolean consumed = isActive();

        if (event.getID() == KeyEvent.KEY_PRESSED && interactive) {

            // An active text tool sees the key first, and its answer replaces the default.
            if (currentTool instanceof TextTool)
                consumed = ((TextTool)currentTool).handleKeyEvent(event);

            if (event.getKeyCode() == KeyEvent.VK_ESCAPE) {
                if (currentTool == null) {
                    toolGroup.clearSelection();
                } else {
                    ToolType toolType = currentTool.getType();
                    // removeIncomplete clears toolPending unless the stack was already empty, so
                    // the same tool type is reselected only in that case.
                    removeIncomplete();
                    if (toolPending)
                        selectTool(toolType);
                }

                refreshControls();

                consumed = true;
            }

            // Ctrl+Z is only logged and consumed; nothing is undone here.
            if (event.getKeyCode() == KeyEvent.VK_Z && event.isControlDown()) {
                Log.logger.debug(strings[28]);
                consumed = true;
            }

            // Delete removes the current annotation only while a tool is pending, yet the key is
            // consumed in every case.
            if (event.getKeyCode() == KeyEvent.VK_DELETE) {
                if (currentTool != null && toolPending)
                    removeAnnotation(currentTool);

                consumed = true;
            }

            revalidate();
            repaint();
        }

        if (consumed)
            event.consume();

        return consumed;
    }

    /**
     * Centers a 20x20 box on the mouse but gives it half that size. For example, a pointer at
     * (50,40) yields x 40, y 30, width 10 and height 10. The result is null when the pointer is
     * not over the canvas.
     */
    public Rectangle2D getCursorArea() {

        float cursorWidth = 10*2;
        float cursorHeight = 10*2;
        Point2D point = canvas.getMousePosition();
        Rectangle2D.Double cursorRect = point != null ? new Rectangle2D.Double(point.getX()-cursorWidth/2, point.getY()-cursorHeight/2, cursorWidth/2, cursorHeight/2):null;
        return cursorRect;
    }

    private void removeAnnotation(AnnotationTool annotation) {
        // Stack.remove removes the first element equal to the given annotation, if there is one.
        annotations.remove(annotation);
    }

    @Override
    public void setVisible(boolean visible) {

        // Showing registers the dialog with the host before making it visible. Hiding releases it
        // and interrupts any running task.
        if (visible) {
            host.register(this);
            super.setVisible(true);
            return;
        } else
            host.release(this);
        if (task != null && !task.isDone())
            task.cancel(true);
        super.setVisible(visible);
    }

    public ToolType getActiveToolType() {
        if (currentTool == null)
            return ToolType.NOTHING;
        return currentTool.getType();
    }

    private static final String[] strings;

    static {
        // the strings are stored XOR-encoded in two packed chunks of length-prefixed entries
        String[] decoded = new String[34];
        // Decoding walks two packed chunks in turn. Each entry's length is read from the character
        // after the previous entry, and when the first chunk runs out, the position, key and first
        // length are reset for the second chunk. The loop ends once the second chunk is used up.
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char entryLength = '&';
        int position = -1;
        int key = 103;
        boolean lastChunk = false;
        while (true) {
            position++;
            char[] chars = packed.substring(position, position + entryLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 92;
                        break;
                    case 1:
                        mask = 86;
                        break;
                    case 2:
                        mask = 122;
                        break;
                    case 3:
                        mask = 1;
                        break;
                    case 4:
                        mask = 22;
                        break;
                    case 5:
                        mask = 2;
                        break;
                    default:
                        mask = 47;
                        break;
                }
                // Each character is XORed with the chunk key XORed with one of seven masks, chosen
                // by the character's position within its entry.
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            position += entryLength;
            if (position < packedLength) {
                entryLength = packed.charAt(position);
                continue;
            }
            if (lastChunk)
                break;
            packed = "";
            packedLength = "".length();
            entryLength = '\u001a';
            position = -1;
            key = 29;
            lastChunk = true;
        }
        strings = decoded;

        outputDir = Paths.get(strings[22]);

        // The float constructor takes components from 0 to 1, so this is white at 50 percent
        // alpha.
        overlayColor = new Color(1, 1, 1, 0.5f);

        settings = new ToolSettings();
    }
}
