package unnamed;

import annotations.Nullable2;

import app.image.Engine;
import app.image.ImageFuture;
import app.image.Listener;
import app.image.PathKind;
import app.image.SourceDescriptor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.event.EventListenerList;

public class ProjectModel {
	public static String primaryFile; // Main project file
	private Settings3 options = new Settings3();
	public Settings3 getOptions(){
		return options;
	}

	private final EventListenerList listeners = new EventListenerList();

	private String rootDir; // Root directory
	private TreeNode3 rootNode; // Root node of tree

	private EventBus host;

	private static final String[] STRINGS;

	static {
		String[] table = new String[21];
		int count = decode(table, 0, "", '\u0003', 108);
		decode(table, count, "", '.', 78);
		STRINGS = table;
		primaryFile = "";
	}

	// Decodes a packed blob of length-prefixed segments into the table, returns the new count
	private static int decode(String[] table, int count, String blob, char firstLength, int key) {
		int length = blob.length();
		int segmentLength = firstLength;
		int pos = -1;
		while (true) {
			pos++;
			char[] chars = blob.substring(pos, pos + segmentLength).toCharArray();
			int i = 0;
			do {
				int mask;
				switch (i % 7) {
					case 0:
						mask = 44;
						break;
					case 1:
						mask = 54;
						break;
					case 2:
						mask = 43;
						break;
					case 3:
						mask = 125;
						break;
					case 4:
						mask = 13;
						break;
					case 5:
						mask = 28;
						break;
					default:
						mask = 41;
						break;
				}
				chars[i] = (char) (chars[i] ^ (key ^ mask));
				i++;
			} while (i < chars.length);
			table[count++] = new String(chars).intern();
			pos += segmentLength;
			if (pos >= length)
				return count;
			segmentLength = blob.charAt(pos);
		}
	}

	public String getRootDir() {
		return rootDir;
	}

	public TreeNode3 getRootNode() {
		return rootNode;
	}

	public EventBus getHost() {
		return host;
	}

	public void addListener(TreeListener l){
		for (TreeListener existing : listeners.getListeners(TreeListener.class))
			if (existing == l)
				return;
		listeners.add(TreeListener.class, l);
	}

	public void removeListener(TreeListener l){
		listeners.remove(TreeListener.class, l);
	}

	public TreeListener[] getListeners(){
		return listeners.getListeners(TreeListener.class);
	}

	public ProjectModel(EventBus host){
		this.host = host;
		rootNode = new TreeNode3(this); // root
	}

	@Nullable2
	public TreeNode3 findNode(String name){
		if (rootNode.matchesName(name))
			return rootNode;
		
		return rootNode.findChild(name);
	}
	
	public TreeNode getTree(){
		return rootNode.createTree(true);
	}

	private void loadPoints(String path, TreeNode3 node){
		// Read coordinate pairs, one per line
		try(FileReader file = new FileReader(path)) {
			BufferedReader br = new BufferedReader(file);

			String buf = "";
			while ((buf = br.readLine()) != null) {
				String cause[] = buf.split(" ");
				if (cause.length == 2)
					node.setPosition(NumberParser.parse(cause[0].trim(), 0.5).doubleValue(), NumberParser.parse(cause[1].trim(), 0.5).doubleValue());
			}
			br.close();
		} catch (Exception ex) {
			Log.logger.error(STRINGS[19] + Log.describe(ex));
		}
	}

	// Parse the project into a tree structure directly from the directory's contents.

	public void load(Path path) {
		// Take the directory that we are opening and load its contents into the tree
		try {
			File myDir = path.toFile();

			if (!myDir.exists()){ // No directory: build a default tree under the working directory

				String filesystem_path = STRINGS[6];
				Path working_dir = Paths.get(AppPaths.getInstance().getWorkDir()).resolve(AppFolder.get()).toAbsolutePath();
				Path tmp_dir = working_dir.resolve(STRINGS[3]).toAbsolutePath();
				Path points_path = working_dir.resolve(STRINGS[7]).toAbsolutePath();

				TreeNode3 tree = new TreeNode3(this);
				tree.setTitle(STRINGS[3]);
				tree.setFileName(STRINGS[15], false);

				Log.logger.debug(STRINGS[13] + path.toString());
				Log.logger.debug(STRINGS[17]);

				Log.logger.debug(STRINGS[2] + working_dir);
				Log.logger.debug(STRINGS[18] + tmp_dir);
				Log.logger.debug(STRINGS[14] + points_path);

				loadPoints(points_path.toString(), tree);

				rootNode = new TreeNode3(this); // root
				rootNode.addChild(tree);

				primaryFile = findMainFile(rootNode);

				return;
			}

			Log.logger.info(STRINGS[4] + myDir + STRINGS[20]);

			rootDir = myDir.getAbsolutePath();

			ArrayList<String> files = new ArrayList<String>();

			Path rootFile = path;
			FileCollector fileCollector = new FileCollector(STRINGS[10]);

			Files.walkFileTree(rootFile,fileCollector);

			for (String name : fileCollector.matches)
				files.add(name.replace("", ""));

			String prevFile = "";
			String prevFile2 = "";
			String prevDir = "";
			String dirName = "";
			String prevDir2 = "";
			String fileName = "";
			String lastFileName = "";
			String whitelist = "";
			
			rootNode = new TreeNode3(this);
			rootNode.setFileName("", false);
			
			String whitelistPath = STRINGS[9];
			SourceDescriptor appPackageSrc = SourceDescriptor.of(PathKind.APP_PACKAGE, Paths.get(whitelistPath));

			ImageFuture appImg = Engine.loader.load(appPackageSrc, Listener.of(whitelistPath));// Let's create a folder image
					
			List<TreeNode3> selectedFiles = new ArrayList<TreeNode3>();
			Map<String, TreeNode3> selectedFolders = new HashMap<String, TreeNode3>();

			for (String curFileName : fileCollector.matches) {
				String ext = curFileName.substring(curFileName.lastIndexOf("") + 1).toUpperCase();
				if (!ext.equals(STRINGS[5]) && !ext.equals(STRINGS[11]))
					continue;

				Boolean individualImage = false;

				File newFile = new File(curFileName);
				String relativePath = newFile.getAbsolutePath().substring(rootDir.length());
				if (relativePath.startsWith(File.separator))
					relativePath = relativePath.substring(1);
				fileName = newFile.getName();

				SourceDescriptor src = SourceDescriptor.of(PathKind.GENERIC, newFile.toPath());
				ImageFuture image = Engine.loader.load(src, null);

				dirName = relativePath.substring(0, relativePath.lastIndexOf(fileName));
				if( dirName.endsWith(File.separator))
					dirName = dirName.substring(0, dirName.length()-1);

				// Entering another directory: add a folder node for the previous one
				if (!dirName.equals("") && !prevFile.equals("") && !dirName.equals(prevFile) && !prevFile2.equals(prevFile)){
					String newTitle = prevFile;
					String newFileName = prevFile;
					String newDisplayName = "";
					if (prevFile.contains(File.separator)) {
						newFileName = prevFile.substring(prevFile.lastIndexOf(File.separator) + 1);
						newDisplayName = prevFile.substring(0, prevFile.lastIndexOf(File.separator));
					}

					TreeNode3 node = new TreeNode3(this);
					
					node.setTitle(newTitle);
					node.setFileName(newFileName, false);
					// Use the file's own image when available, else the folder image
					if (image.isAvailable())
						node.setImage(image, false);
					else
						node.setImage(appImg, false);
					
					if (!newDisplayName.equals(""))
						node.setDisplayName(newDisplayName);

					File lastFile = new File(lastFileName);
					Path tmpName = lastFile.toPath().getParent().resolve(lastFile.getName().substring(0, lastFile.getName().length() - 3) + STRINGS[0]);
					if (tmpName.toFile().exists()) {
						loadPoints(tmpName.toString(), node);
					}
					
					selectedFiles.add(node);
					selectedFolders.put(node.getTitle(), node);

					prevFile2 = prevFile;
				}

				String newTitle = relativePath;
				String baseName = fileName.substring(0, fileName.lastIndexOf(""));
				String newDisplayName = "";
				if (!dirName.equals("")){
					newDisplayName=dirName;
					if (dirName.endsWith(baseName)){
						prevFile2 = dirName;
						newDisplayName=dirName.substring(0, dirName.lastIndexOf(baseName));
						newTitle= dirName;
						individualImage = true;
					}
				}
				
				TreeNode3 node = new TreeNode3(this);
				node.setTitle(newTitle);
				node.setFileName(baseName, false);
				node.setImage(image, false);
				if (!newDisplayName.equals(""))
					node.setDisplayName(newDisplayName);
				Path tmpName = newFile.toPath();
				tmpName = tmpName.getParent();
				tmpName = tmpName.resolve(fileName.substring(0, fileName.length() - 3) + STRINGS[8]);
				
				if (tmpName.toFile().exists()) {
					loadPoints(tmpName.toString(), node);
				}
				selectedFiles.add(node);
				selectedFolders.put(node.getTitle(), node);
				
				prevFile = dirName;
				lastFileName = curFileName;
			}

			// Add a folder node for the last directory
			if (!dirName.equals("") && !prevFile.equals("") && !prevFile2.equals(prevFile)){
				String newTitle = prevFile;
				String newFileName = prevFile;
				String newDisplayName = "";
				if (prevFile.contains(File.separator)) {
					newFileName = prevFile.substring(prevFile.lastIndexOf(File.separator) + 1);
					newDisplayName = prevFile.substring(0, prevFile.lastIndexOf(File.separator));
				}

				TreeNode3 node = new TreeNode3(this);
				node.setTitle(newTitle);
				node.setFileName(newFileName, false);
				node.setImage(appImg, false);
				if (!newDisplayName.equals(""))
					node.setDisplayName(newDisplayName);

				selectedFiles.add(node);
				selectedFolders.put(node.getTitle(), node);
			}
			
			// Nodes without a parent go to the root; others go under their folder if it exists
			for (TreeNode3 node : selectedFiles){
				if (node.getDisplayName() == null)
					rootNode.addChild(node);
				else if (selectedFolders.get(node.getDisplayName())!=null)
					selectedFolders.get(node.getDisplayName()).addChild(node);
			}
			
			primaryFile = findMainFile(rootNode);
		} catch (IOException e) {
			Log.logger.error(STRINGS[12] + e.toString());
		}
	}

	private String findMainFile(TreeNode3 node){
		String result="";
		String cleanedFilename;

		for (int j=0;j<node.getChildren().size();j++){
			cleanedFilename = node.getChildren().get(j).getTitle();
			String ext = cleanedFilename.substring(cleanedFilename.lastIndexOf("")+1).toUpperCase();
			if (ext.equals(STRINGS[16]) || cleanedFilename.substring(cleanedFilename.lastIndexOf("")+1).toUpperCase().equals(STRINGS[1]))
				return cleanedFilename;
		}

		if (result.equals("")){
			for (int j=0;j<node.getChildren().size();j++) {
				cleanedFilename = node.getChildren().get(j).getTitle();
				String ext = cleanedFilename.substring(cleanedFilename.lastIndexOf("")+1).toUpperCase();
				if (!ext.equals(STRINGS[5]) && !cleanedFilename.substring(cleanedFilename.lastIndexOf("")+1).toUpperCase().equals(STRINGS[11]))
					return findMainFile(node.getChildren().get(j));
			}
		}

		return result;
	}
}
