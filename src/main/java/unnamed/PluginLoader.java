package unnamed;

import annotations.Nullable;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.FileSystems;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;

public class PluginLoader {
    public static final PluginLoader instance;
    @Nullable
    private EventBus parent;
    private final WatchKey[] watchKeys;
    private final Map<String, Plugin> plugins;
    private static final String[] strings;

    // decodes the packed string table, then creates the shared instance
    static {
        String[] decoded = new String[57];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char segmentLength = '\u0003';
        int position = -1;
        int key = 72;
        boolean secondPass = false;
        while (true) {
            position++;
            String segment = packed.substring(position, position + segmentLength);
            char[] chars = segment.toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 112;
                        break;
                    case 1:
                        mask = 26;
                        break;
                    case 2:
                        mask = 85;
                        break;
                    case 3:
                        mask = 88;
                        break;
                    case 4:
                        mask = 117;
                        break;
                    case 5:
                        mask = 48;
                        break;
                    default:
                        mask = 60;
                        break;
                }
                chars[index] ^= key ^ mask;
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((position += segmentLength) < packedLength) {
                segmentLength = packed.charAt(position);
                continue;
            }
            if (secondPass) {
                break;
            }
            secondPass = true;
            packed = "";
            packedLength = "".length();
            segmentLength = '\u001d';
            position = -1;
            key = 90;
        }
        strings = decoded;
        instance = new PluginLoader(null, new File[0], new File[0]);
    }

    private FilenameFilter createFilter() {
        if (FeatureFlags.DebugMode.isEnabled()) {
            return (file, s) -> {
                String extension = FilenameUtils.getExtension(s);
                if (strings[43].equals(extension)) {
                    return true;
                } else {
                    extension = FilenameUtils.getExtension(s);
                    if (strings[7].equals(extension)) {
                        return true;
                    }

                }
                return false;
            };
        }
        else {
            return (file, s) -> {
                String extension = FilenameUtils.getExtension(s);
                return strings[50].equals(extension);
            };
        }
    }

    private PluginLoader() {
        throw new IllegalAccessError(strings[3]);
    }

    public PluginLoader(@Nullable EventBus eventBus, File[] onLoadModDirs, File[] watchFolders) {
        plugins = new HashMap<>();
        parent = eventBus;
        for(File plugin : onLoadModDirs) {
            Log.logger.debug(strings[40] + plugin);

            this.scanFile(plugin);
        }
        WatchKey[] watchKeysTemp = new WatchKey[watchFolders.length];

        try {
            if (watchFolders.length > 0) {
                WatchService watcher = FileSystems.getDefault().newWatchService();
                for(int i = 0; i < watchFolders.length; i++) {
                    File f = watchFolders[i];
                    Log.logger.debug(strings[1] + f);

                    //initial scan
                    this.scanFile(f);
                    watchKeysTemp[i] = f.toPath().register(watcher, StandardWatchEventKinds.ENTRY_CREATE, StandardWatchEventKinds.ENTRY_MODIFY);
                    Retry.schedule(this::processWatchEvents, 500L);
                }
            }

        }catch(NoSuchFileException e) {
            Log.logger.warn(strings[44]);
        }catch(Exception e) {
            Log.logger.error(Log.stackTrace(e));
            watchKeysTemp = new WatchKey[0];
        }

        watchKeys = watchKeysTemp;

        if (!Environment.isDevelopment()) return;
        // hardcoded plugins & plugin folders
        String[] plugins = new String[]{};
        String[] entries = plugins;
        int count = plugins.length;

        for(int i = 0; i < count; ++i) {
            String p = entries[i];
            String[] parts = p.split(strings[26]);
            String folder = parts[0];
            String pluginId = parts[1];
            Path path = Paths.get(strings[41] + folder);
            String libSubDirs = null;
            if (parts.length == 3) {
                libSubDirs = parts[2];
            }
            this.loadFromDirectory(path, pluginId, libSubDirs);
        }
    }

    private void processWatchEvents() {
        String[] finalarr = Diagnostics.instance.getArgs();
        if(watchKeys == null) return;
        WatchKey[] keys = watchKeys;
        int count = keys.length;
        // without arguments the first key and the first event of each key are taken unchecked
        boolean checkBounds = finalarr != null;

        for(int i = 0; !checkBounds || i < count; ++i) {
            checkBounds = true;
            WatchKey key = keys[i];
            Iterator<WatchEvent<?>> events = key.pollEvents().iterator();
            boolean checkNext = finalarr != null;

            while (!checkNext || events.hasNext()) {
                checkNext = true;
                WatchEvent<?> event = events.next();
                Path path = ((Path) key.watchable()).resolve((Path) event.context());
                if (event.kind() == StandardWatchEventKinds.ENTRY_CREATE) {
                    this.installPlugin(path.toAbsolutePath().toFile());
                }

                if (event.kind() == StandardWatchEventKinds.ENTRY_DELETE) {
                    this.unloadPlugin(this.readPluginId(path.toAbsolutePath().toFile()));
                }
            }
        }
    }


    public boolean loadPlugin(String plugin) {
        if (this.isRegistered(plugin)) {
            return true;
        } else {
            ClassLoader cl = this.getClass().getClassLoader();

            try {
                Class<?> c = cl.loadClass(ClassNames.mapDescriptor(plugin));
                if (c == null) {
                    return false;
                } else {
                    Plugin p = this.instantiatePlugin(c, cl);
                    return plugin.equals(this.registerPlugin(p, cl)) && p.isEnabled();
                }
            } catch (ClassNotFoundException e) {
                Log.logger.debug(strings[12] + plugin);
            } catch (InstantiationException e) {
                Log.logger.debug(strings[52] + plugin);
            } catch (IllegalAccessException e) {
                Log.logger.debug(strings[47] + plugin);
            } catch (SecurityException e) {
                Log.logger.debug(strings[13] + plugin);
            } catch (IllegalArgumentException | InvocationTargetException e) {
                Log.logger.debug(strings[45] + plugin);
            }
            return false;
        }
    }

    private Plugin loadJarPlugin(File file) {
        try (JarFile jar = new JarFile(file)) {
            Manifest m = jar.getManifest();
            String p = m.getMainAttributes().getValue(strings[28]);
            if (p == null) {
                return null;
            }

            URL[] url = new URL[]{new URL(strings[42] + file.getAbsolutePath() + strings[54])};
            URLClassLoader loader = URLClassLoader.newInstance(url, Thread.currentThread().getContextClassLoader());
            if (p != null) {
                Class<?> plugin = loader.loadClass(ClassNames.mapDescriptor(p));
                Log.logger.debug(strings[55] + describeClass(plugin));
                return this.instantiatePlugin(plugin, loader);
            }

            Log.logger.error(String.format(strings[11]));
        } catch (ClassNotFoundException e) {
            Log.logger.error(String.format(strings[49]));
        } catch (IOException e) {
            Log.logger.error(String.format(strings[56]));
        } catch (InstantiationException e) {
            Log.logger.error(String.format(strings[4]));
            Log.logger.error(Log.stackTrace(e));
        } catch (IllegalAccessException e) {
            Log.logger.error(String.format(strings[32]));
            Log.logger.error(Log.stackTrace(e));
        } catch (Exception e) {
            Log.logger.error(String.format(strings[25]));
            Log.logger.error(Log.stackTrace(e));
        }

        Log.logger.error(String.format(strings[24]));
        return null;
    }

    private Plugin loadFromDirectory(Path dir, String plugin, String libSubDirs) {
        try {
            List<URL> urlList = new ArrayList<>();
            urlList.add(dir.resolve(strings[18]).toUri().toURL());
            if (libSubDirs != null) {
                String[] subDirs = libSubDirs.split("");
                int count = subDirs.length;

                for(int i = 0; i < count; ++i) {
                    String subDir = subDirs[i];
                    urlList.addAll(this.collectUrls(dir.resolve(subDir).toFile(), dir.resolve(strings[2]).toFile()));
                }
            }

            URL[] url = new URL[urlList.size()];

            for(int i = 0; i < urlList.size(); ++i) {
                url[i] = urlList.get(i);
            }

            URLClassLoader loader = URLClassLoader.newInstance(url, Thread.currentThread().getContextClassLoader());
            Class<?> pluginClass = loader.loadClass(ClassNames.mapDescriptor(plugin));
            Plugin loadedPlugin = this.instantiatePlugin(pluginClass, loader);
            this.registerPlugin(loadedPlugin, loader);
            return loadedPlugin;
        } catch (MalformedURLException e) {
            e.printStackTrace(System.err);
        } catch (ClassNotFoundException e) {
            e.printStackTrace(System.err);
        } catch (InstantiationException e) {
            e.printStackTrace(System.err);
        } catch (IllegalAccessException e) {
            e.printStackTrace(System.err);
        } catch (IOException e) {
            e.printStackTrace(System.err);
        } catch (SecurityException e) {
            e.printStackTrace(System.err);
        } catch (IllegalArgumentException e) {
            e.printStackTrace(System.err);
        } catch (InvocationTargetException e) {
            e.printStackTrace(System.err);
        }

        return null;
    }

    public Collection<? extends URL> collectUrls(File folder, File destPluginLibDir) throws IOException {
        List<URL> urlList = new ArrayList<>();
        if (folder.isDirectory()) {
            String[] sub = folder.list((dir, name) -> {
                String lowercaseName = name.toLowerCase();
                return lowercaseName.endsWith(strings[9]);
            });
            Path globalPlugin = getPluginDir();
            if (!globalPlugin.toFile().exists()) {
                globalPlugin.toFile().mkdirs();
            }

            Path plugin = folder.toPath();
            String[] names = sub;
            int count = sub.length;

            for(int i = 0; i < count; ++i) {
                String s = names[i];
                File from = plugin.resolve(s).toFile();
                File to = globalPlugin.resolve(s).toFile();
                if (!to.exists()) {
                    FileUtils.copyFile(from, to);
                }
            }

            sub = folder.list((dir, name) -> name.toLowerCase().endsWith(strings[21]));
            destPluginLibDir.toPath();
            String[] libNames = sub;
            int libCount = sub.length;

            for(int i = 0; i < libCount; ++i) {
                String s = libNames[i];
                urlList.add(plugin.resolve(s).toUri().toURL());
            }
        }

        return urlList;
    }

    private Plugin instantiatePlugin(Class<?> plugin, ClassLoader cl) throws InstantiationException, IllegalAccessException, SecurityException, IllegalArgumentException, InvocationTargetException {
        Plugin p = null;
        Thread thread = Thread.currentThread();
        ClassLoader cloader = thread.getContextClassLoader();

        Method m;
        try {
            if (Environment.isDevelopment() && plugin.isAnnotationPresent(PluginInfo.class)) {
                File global = this.getPluginDir().toFile();
                PluginInfo info = plugin.getAnnotation(PluginInfo.class);
                String[] dependencies = info.dependencies();
                int count = dependencies.length;

                for(int i = 0; i < count; ++i) {
                    String dep = dependencies[i];
                    File dependencySource = Paths.get(strings[20] + dep).toFile();

                    try {
                        this.collectUrls(dependencySource, global);
                    } catch (IOException e) {
                        Log.logger.debug(String.format(strings[22], dependencySource, global));
                    }
                }
            }

            if (!Plugin.class.isAssignableFrom(plugin)) {
                Log.logger.error(String.format(strings[33], describeClass(plugin)));
            }

            thread.setContextClassLoader(cl);
            Object inst = plugin.newInstance();
            if (Plugin.class.isInstance(inst)) {
                p = Plugin.class.cast(inst);
            } else {
                Log.logger.warn(String.format(strings[37], describeClass(plugin)));
            }
        } catch (Throwable e) {
            thread.setContextClassLoader(cloader);
            if (p == null) {
                Log.logger.debug(strings[23]);
                Method[] methods = plugin.getDeclaredMethods();
                int methodCount = methods.length;

                for(int i = 0; i < methodCount; ++i) {
                    m = methods[i];
                    Log.logger.debug(strings[46] + describeMethod(m));
                }

                Log.logger.debug(strings[30]);
                Class<?>[] interfaces = plugin.getInterfaces();
                int interfaceCount = interfaces.length;

                for(int i = 0; i < interfaceCount; ++i) {
                    Class<?> iface = interfaces[i];
                    Log.logger.debug(strings[39] + describeClass(iface));
                }

                while(plugin != null && !plugin.equals(Object.class)) {
                    plugin = plugin.getSuperclass();
                    Log.logger.debug(strings[36] + describeClass(plugin));
                }
            } else {
                Log.logger.debug(strings[16]);
            }

            throw e;
        }

        thread.setContextClassLoader(cloader);
        if (p == null) {
            Log.logger.debug(strings[5]);
            Method[] methods = plugin.getDeclaredMethods();
            int count = methods.length;

            for(int i = 0; i < count; ++i) {
                m = methods[i];
                Log.logger.debug(strings[39] + describeMethod(m));
            }

            Log.logger.debug(strings[35]);
            Class<?>[] interfaces = plugin.getInterfaces();
            count = interfaces.length;

            for(int i = 0; i < count; ++i) {
                Class<?> iface = interfaces[i];
                Log.logger.debug(strings[39] + describeClass(iface));
            }

            while(plugin != null && !plugin.equals(Object.class)) {
                plugin = plugin.getSuperclass();
                Log.logger.debug(strings[17] + describeClass(plugin));
            }
        } else {
            Log.logger.debug(strings[6]);
        }

        return p;
    }

    private static String describeMethod(Method m) {
        return MessageFormat.format(strings[0], m.toGenericString());
    }

    private static String describeClass(Class<?> c) {
        return MessageFormat.format(strings[10], c.getSimpleName(), c.getCanonicalName(), c);
    }

    private String readPluginId(File f) {
        Plugin p = this.loadJarPlugin(f);
        return p != null ? p.getId() : null;
    }

    private Path getPluginDir() {
        if (Environment.isDevelopment()) {
            return (new File(strings[14])).toPath();
        } else {
            String dotMinecraft = AppBase.getInstance().getGameDir();
            return Paths.get(dotMinecraft).resolve(strings[27]);
        }
    }

    public void unloadPlugin(String id) {
    }

    private String registerPlugin(Plugin p, ClassLoader loader) {
        if (p == null) {
            return null;
        } else {
            this.plugins.put(p.getId(), p);
            p.setClassLoader(loader);
            p.init(this.parent, this);
            Log.logger.debug(strings[19] + p.getClass().getSimpleName());
            return p.getId();
        }
    }

    public String installPlugin(File f) {
        Log.logger.debug(strings[8] + f);
        Plugin p = this.loadJarPlugin(f);
        if (this.isValid(p)) {
            if (this.isRegistered(p.getId())) {
                Log.logger.error(String.format(strings[53], p.getId()));
                return p.getId();
            } else if (!this.extractResources(f)) {
                Log.logger.error(String.format(strings[51], p.getId()));
                return null;
            } else {
                return this.registerPlugin(p, p.getClass().getClassLoader());
            }
        } else {
            Log.logger.error(String.format(strings[38], f.toString()));
            return null;
        }
    }

    private boolean isRegistered(String id) {
        return this.plugins.getOrDefault(id, null) != null;
    }

    private boolean extractResources(File file) {
        try (JarFile jar = new JarFile(file)) {
            Enumeration<JarEntry> entries = jar.entries();
            Path globalPath = this.getPluginDir();
            File globalDir = globalPath.toFile();

            if (!globalDir.exists()) {
                globalDir.mkdir();
            }

            while (entries.hasMoreElements()) {
                JarEntry entry = entries.nextElement();
                String name = entry.getName();
                if (name.endsWith(strings[31])) {
                    File localFile = globalPath.resolve(FilenameUtils.getName(name)).toFile();
                    if (!localFile.exists()) {
                        try (InputStream stream = jar.getInputStream(entry)) {
                            localFile.createNewFile();
                            OutputStream out = new BufferedOutputStream(new FileOutputStream(localFile), 4096);
                            IOUtils.copy(stream, out);
                            out.close();
                        } catch (Exception e) {
                            Log.logger.debug(Log.stackTrace(e));
                        }
                    }
                }
            }

            System.out.println(strings[34] + System.getProperty(strings[15]));
            return true;
        } catch (IOException e) {
            Log.logger.debug(Log.stackTrace(e));
            return false;
        }
    }

    private boolean isValid(Plugin p) {
        return p != null && p.isValid();
    }

    public void scanFile(File p) {
        if (p.exists()) {
            if (p.isDirectory()) {
                File[] files;
                int count = (files = p.listFiles(this.createFilter())).length;

                for(int i = 0; i < count; ++i) {
                    File f = files[i];
                    this.installPlugin(f);
                }
            } else {
                this.installPlugin(p);
            }

        }
    }

    static PluginLoader create(EventBus parent) {
        File[] onLoadModDir = new File[0];
        File[] watchModDir = new File[0];
        String[] sanityCheckArgs1 = Diagnostics.instance.getArgs();
        PluginLoader loader = new PluginLoader(parent, watchModDir, onLoadModDir);
        if (sanityCheckArgs1 == null) {
            int count = Counter.getCount();
            ++count;
            Counter.setCount(count);
        }
        return loader;
    }

    public static void main(String[] args) {
        String[] sanityCheckArgs1 = Diagnostics.instance.getArgs();
        System.out.println(strings[48]);
        String[] sanityCheckArgs = sanityCheckArgs1;
        PluginLoader loader = create(null);
        loader.installPlugin(new File(strings[29]));
        if (Counter.getStatus() != 0) {
            Diagnostics.instance.setArgs(new String[4]);
        }
    }

    public List<MenuItem> findAll(Object p) {
        List<MenuItem> allAnnotatedItems = new ArrayList<>();
        this.collect(p, allAnnotatedItems);
        return allAnnotatedItems;
    }

    public void collect(Object p, List<MenuItem> allAnnotatedItems) {
        String[] sanityArgs = Diagnostics.instance.getArgs();
        Iterator<Map.Entry<String, Plugin>> iterator = this.plugins.entrySet().iterator();
        // without arguments the first entry is taken unchecked
        boolean checkNext = sanityArgs != null;

        while (!checkNext || iterator.hasNext()) {
            checkNext = true;
            Map.Entry<String, Plugin> e = iterator.next();
            e.getValue().collect(p, allAnnotatedItems);
        }

    }

    public void addPath(String path) throws IOException {
        this.collectUrls(new File(path), new File(""));
    }
}
