package unnamed;

import annotations.Nullable2;

import diagnostics.Range;

import app.image.Engine;
import app.image.ImageFuture;
import app.image.Listener;
import app.image.TextureTask;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import lombok.SneakyThrows;

import org.jogamp.java3d.Texture;

/**
 * A node of the project tree. A node holds an optional image and
 * references to its parent and child nodes.
 */
public class TreeNode3
implements Evaluable, Presentable, Described {

    private static final String textKey;
    private static final Listener<Texture> textureCache;

    /**
     * Attribute set for this tree node
     */
    private Settings3 attributes = new Settings3();

    private String title;

    private String fileName = strings[ 9 ];

    private Range position;

    /**
     * Parent node in the tree hierarchy, null if this is a root node
     */
    private TreeNode3 parent;

    /**
     * Name shown for this node, taken from the parent's title
     */
    private String relativePath;

    /**
     * Child nodes contained in this node
     */
    private List<TreeNode3> children;

    private ProjectModel model;

    private BufferedImage image;

    private TextureTask texture;

    /**
     * Creates a new TreeNode with the specified model
     * 
     * @param treeModel The tree model containing this node
     */
    public TreeNode3( final ProjectModel treeModel ) {
        position = new Range( 0.5, 0.5 );
        children = null;
        parent = null;
        model = treeModel;
        // a running counter switches on the flags
        if (Counter.getCount() != 0) {
            setStringTable( new String[ 5 ] );
        }
    }

    public Object getAttribute(String key) {
        return attributes.get(key);
    }

    public String getAttributeString(String key) {
        return attributes.getString(key);
    }

    public void setAttribute(String key, Object value) {
        attributes.set(key, value);
    }

    public ProjectModel getModel() {
        return this.model;
    }

    public Settings3 getAttributes() {
        return this.attributes;
    }

    public Object resolve2(String name) {
        return Resolver.resolve(name, this);
    }

    public String getTypeName() {
        return strings[ 6 ];
    }

    @Override
    public Object getProperty( String key, String... args ) {
        switch (key.hashCode()) {
            case 3355:
                if (key.equals( strings[ 12 ] )) {
                    return getTitle();
                }
                break;
            case 3373707:
                if (key.equals( strings[ 1 ] )) {
                    return getFileName();
                }
                break;
            default:
                break;
        }
        return null;
    }

    /**
     * Gets the filename associated with this node
     * 
     * @return The filename
     */
    public String getFileName() {
        return fileName;
    }

    public Path getPath() {
        if (getParent() == null) {
            return Paths.get("");
        }
        return getParent().getPath().resolve(getParent().getFileName());
    }

    public TextureTask getTexture() {
        if (!texture.isDone()) {
            texture.addListener(TreeNode3.textureCache).get();
        }
        return texture;
    }

    /**
     * Gets this node's title
     * 
     * @return The node title
     */
    public String getTitle() {
        return title;
    }

    /**
     * Gets the name formatted for display
     * 
     * @return The display name
     */
    public String getDisplayName() {
        return relativePath;
    }

    /**
     * Gets this node's parent
     * 
     * @return The parent node, or null if root
     */
    public TreeNode3 getParent() {
        return parent;
    }

    /**
     * Gets the list of child nodes
     * 
     * @return The children list, or null
     */
    public List<TreeNode3> getChildren() {
        return children;
    }

    /**
     * Gets the node's icon
     * 
     * @return The node icon, or null
     */
    public Icon getIcon() {
        if (image == null) {
            return null;
        } else {
            return new ImageIcon( image );
        }
    }

    public Icon getScaledIcon( final int i ) {
        if (image == null) {
            return null;
        } else {
            if (image.getHeight() <= i) {
                return getIcon();
            } else {
                return new ImageIcon( image.getScaledInstance( i, i, Image.SCALE_SMOOTH ) );
            }
        }
    }

    public Range getPosition() {
        return position;
    }

    public void setTitle( String name ) {
        title = name;
    }

    public void setDisplayName( String name ) {
        relativePath = name;
    }

    /**
     * Sets the parent node
     * 
     * @param treeParent The parent node
     */
    public void setParent( final TreeNode3 treeParent ) {
        final String[] flags = getStringTable();
        parent = treeParent;
        if (parent != null) {
            relativePath = parent.title;
            if (flags == null) {
                return;
            }
        }
        relativePath = "";
    }

    public void setPosition( final double x, final double y ) {
        position.x = Checks.clamp( x, 0.0, 1.0 );
        position.y = Checks.clamp( y, 0.0, 1.0 );
    }

    /**
     * Checks if this node contains any children
     * 
     * @return true if this node has children, false otherwise
     */
    public boolean hasChildren() {
        return Checks.isNotEmpty(children);
    }

    public void setFileName( final String path, final boolean isImage ) {
        fileName = path;
        if (!isImage) {
            return;
        }

        Notifier notifier = null;
        for (final TreeListener listener : model.getListeners()) {
            if (notifier == null) {
                notifier = new Notifier(this, null);
            }
            listener.fileNameChanged(notifier);
        }
    }

    public void setImage( final ImageFuture imageService, final boolean isImage ) {
        image = imageService.get();
        if (texture != null) {
            texture.removeListener(textureCache);
        }
        final Engine engine = Engine.instance;
        texture = engine.createTexture(imageService).addListener(textureCache);
        texture.prepare();
        if (isImage) {
            Notifier notifier = null;
            for (final TreeListener listener : model.getListeners()) {
                if (notifier == null) {
                    notifier = new Notifier(this, null);
                }
                listener.imageChanged(notifier);
            }
        }
    }

    /**
     * Adds a child node to this tree node
     * 
     * @param node The child node to add
     */
    public void addChild( final TreeNode3 node ) {
        if (children == null) {
            children = new ArrayList<>();
        }
        children.add( node );
        node.setParent( this );
    }

    /**
     * Checks if this node matches the specified name
     * 
     * @param name The name to match
     * @return true if this node's title matches the name, false otherwise
     */
    public boolean matchesName( final String name ) {
        if (Checks.isEmpty(title)) {
            return Checks.isEmpty(name);
        }

        if (normalizeName(title).compareToIgnoreCase(normalizeName( name )) == 0) {
            return true;
        }
        return false;
    }

    /**
     * Normalizes a title for comparison by removing file extension if present
     * 
     * @param name Title to normalize
     * @return Normalized title
     */
    private String normalizeName( final String name ) {
        File file = new File( name );

        final String extension = BasePaths.getExtension(file);
        if (!Checks.isEmpty(extension)) {
            file = BasePaths.removeExtension(file);
        }
        final String fileName = BasePaths.normalize( file.getName() ).toString();
        return fileName;
    }

    /**
     * Searches the subtree below this node for a node by name
     * 
     * @param name The name to search for
     * @return The matching node, or null if not found
     */
    public @Nullable2 TreeNode3 findChild( final String name ) {
        if (children == null) {
            return null;
        } else if (children.isEmpty()) {
            return null;
        }

        for (final TreeNode3 child : children) {
            if (child.matchesName( name )) {
                return child;
            }

            final TreeNode3 subChild = child.findChild(name);
            if (subChild != null) {
                return subChild;
            }
        }

        return null;
    }


    /**
     * Flags read by setParent and loadFrom; null unless set by the constructor
     */
    private static String[] stringTable;
    private static final String[] strings;

    static {
        setStringTable( null );
        final String[] table = new String[ 14 ];
        final int count = decodePool( "", 20, 109, table, 0 );
        decodePool( "", 2, 9, table, count );
        strings = table;
        textKey = strings[ 7 ];
        textureCache = Listener.create();
    }

    /**
     * Decodes a pool of encoded parts into the table, starting at the given slot.
     * The first part has the given length; every later part is preceded by a
     * char holding its length.
     *
     * @return the next free slot
     */
    private static int decodePool( final String pool, final int firstLength, final int seed,
            final String[] table, int count ) {
        int length = firstLength;
        int index = 0;
        while (true) {
            table[ count++ ] = decode( pool.substring( index, index + length ), seed );
            index += length;
            if (index >= pool.length()) {
                return count;
            }
            length = pool.charAt( index );
            index++;
        }
    }

    /**
     * XORs every char with the seed and a salt that rotates with the position.
     */
    private static String decode( final String part, final int seed ) {
        final char[] chars = part.toCharArray();
        int index = 0;
        do {
            int salt;
            switch (index % 7) {
            case 0:
                salt = 31;
                break;
            case 1:
                salt = 38;
                break;
            case 2:
                salt = 24;
                break;
            case 3:
                salt = 126;
                break;
            case 4:
                salt = 100;
                break;
            case 5:
                salt = 59;
                break;
            default:
                salt = 22;
                break;
            }
            chars[ index ] = (char) (chars[ index ] ^ (seed ^ salt));
            index++;
        } while (index < chars.length);
        return new String( chars ).intern();
    }

    public void loadFrom( final CountedMap values ) {
        final CountedMap refValues = new CountedMap();
        final String[] flags = getStringTable();
        refValues.put( strings[ 2 ], values );
        refValues.put( strings[ 13 ], this );
        final Dataset definition = (Dataset) values.get( strings[ 3 ] );
        final Resolver reader = new Resolver( strings[ 10 ], definition );
        final Object base = reader.lookup(definition, refValues);
        if (base != null) {
            reader.execute(refValues);
        } else {
            final JTextField fileNameField = (JTextField) values.get( strings[ 5 ] );
            fileNameField.setText( getFileName() );
            if (flags != null) {
                Counter.setCount( Counter.getCount() + 1 );
            }
        }
    }

    /**
     * Builds a tree of this node and all its descendants. If the flag is true,
     * the nodes of the resulting tree are counted.
     */
    @Override
    @SneakyThrows
    public TreeNode createTree( final boolean deep ) {
        final TreeNode root = new TreeNode();
        root.setOwner( new Item2( this ) );
        if (children != null) {
            for (final TreeNode3 child : children) {
                try {
                    root.addChild( child.createTree( false ) );
                } catch (final Exception ex) {
                    Log.logger.error( strings[ 11 ] );
                    Log.logger.error( Log.getStackTrace( ex ) );
                }
            }
        }

        if (deep) {
            root.countNodes();
        }
        return root;
    }

    @Override
    public boolean accepts( final Described elem ) {
        return elem instanceof TreeNode3;
    }

    @Override
    public boolean canAdopt( final Described elem ) {
        return elem instanceof TreeNode3;
    }

    public static JPanel createPanel( final CountedMap values,
            final Dataset definition ) {
        JPanel panel = null;
        final Resolver reader = new Resolver(TreeNode3.strings[8], definition);
        panel = (JPanel) reader.execute(values);
        if (panel != null) {
            return panel;
        }

        panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));
        panel.setOpaque(true);
        panel.setPreferredSize(new Dimension(300, 100));
        final JPanel groupPanel = new JPanel(new GridBagLayout());
        groupPanel.setOpaque(true);
        panel.add(groupPanel);
        groupPanel.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createTitledBorder(TreeNode3.strings[0]),
                BorderFactory.createEmptyBorder(5, 5, 5, 5)));
        GridBagConstraints displayConstraints = EventDispatch.constraints(0, 0);
        final JLabel displayLabel = new JLabel(TreeNode3.strings[4], 2);
        groupPanel.add(displayLabel, displayConstraints);
        displayConstraints = EventDispatch.constraints(1, 0);
        final JTextField fileNameField = new JTextField(15);
        groupPanel.add(fileNameField, displayConstraints);
        values.put(TreeNode3.strings[1], fileNameField);
        return panel;
    }

    public static void setStringTable(final String[] strings) {
        stringTable = strings;
    }

    public static String[] getStringTable() {
        return stringTable;
    }
}
