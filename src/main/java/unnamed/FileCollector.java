/*
 * Collects the absolute paths of files and directories whose last name element matches a pattern,
 * acting as the visitor of a file-tree walk. The constructor prepends a fixed prefix, built in the
 * static block, to the caller's pattern before getPathMatcher parses it. Each visited file, and
 * each directory before its entries, goes through matchPath. A failed entry is reported and
 * skipped, so the walk continues. Results pile up in the public matches list in visit order.
 */
package unnamed;

import java.io.IOException;
import java.nio.file.FileSystems;
import java.nio.file.FileVisitResult;
import java.nio.file.Path;
import java.nio.file.PathMatcher;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.List;

public class FileCollector extends SimpleFileVisitor<Path> {

    private final PathMatcher matcher;
    private int matchCount = 0;
    /**
     * Only appended to after construction, so reusing one collector for a second walk keeps the
     * earlier entries.
     */
    public List<String> matches=new ArrayList<>();
    public FileCollector(String pattern) {
        matcher = FileSystems.getDefault()
                .getPathMatcher(FileCollector.prefix+pattern);
        matches.clear();
    }
    
    void matchPath(Path p) {
        // getFileName returns null for a root path, so a root is never matched.
        Path fileName = p.getFileName();
        if (fileName != null) {
            if (matcher.matches(fileName)) {
                matchCount++;
                matches.add(p.toAbsolutePath().toString());
            }
        }
    }
    
    public void finish() {
    }

    @Override
    public FileVisitResult visitFile(Path file,
            BasicFileAttributes attribs) {
        matchPath(file);
        return FileVisitResult.CONTINUE;
    }

    @Override
    public FileVisitResult preVisitDirectory(Path dir,
            BasicFileAttributes attrs) {
        // Directories are matched too, and this includes the start directory of the walk.
        matchPath(dir);
        return FileVisitResult.CONTINUE;
    }

    @Override
    public FileVisitResult visitFileFailed(Path file,
            IOException exc) {
    	// When a logger exists, the exception is logged and also printed only in verbose mode.
    	// Without a logger it is always printed to standard output.
    	final boolean verbose = Settings6.isVerbose();
    	if (Log.logger != null) {
    		Log.logger.error(exc);
    		if (verbose) System.out.println(exc);
    	}
    	else {
    		System.out.println(exc);
    	}
        return FileVisitResult.CONTINUE;
        
    }

    private static final String prefix;

    static {
        char[] chars = "".toCharArray();
        int i = 0;
        do {
            int mask;
            switch (i % 7) {
            case 0:
                mask = 120;
                break;
            case 1:
                mask = 52;
                break;
            case 2:
                mask = 61;
                break;
            case 3:
                mask = 65;
                break;
            case 4:
                mask = 109;
                break;
            case 5:
                mask = 34;
                break;
            default:
                mask = 69;
                break;
            }
            chars[i] = (char) (chars[i] ^ (103 ^ mask));
            i++;
        } while (i < chars.length);
        prefix = new String(chars).intern();
    }
}
