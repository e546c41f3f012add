package unnamed;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.net.URL;

public class ImageCache {
	public static final int MODE_SYNC = 0x01;
	public static final int MODE_ASYNC = 0x02;
	public static int syncMode;

	private CountedMap cache = new CountedMap();

	private static final String[] messages;
	static {
		// Decodes the message table from two encoded blocks; each part is
		// prefixed by its length and XORed with the block key and a 7-entry mask.
		String[] strings = new String[13];
		int count = 0;
		String encoded = "";
		int encodedLength = encoded.length();
		char partLength = ' ';
		int pos = -1;
		int key = 60;
		boolean lastBlock = false;
		while (true) {
			pos++;
			char[] chars = encoded.substring(pos, pos + partLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 33;
					break;
				case 1:
					mask = 121;
					break;
				case 2:
					mask = 103;
					break;
				case 3:
					mask = 72;
					break;
				case 4:
					mask = 61;
					break;
				case 5:
					mask = 51;
					break;
				default:
					mask = 104;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			strings[count++] = new String(chars).intern();
			if ((pos += partLength) < encodedLength) {
				partLength = encoded.charAt(pos);
				continue;
			}
			if (lastBlock)
				break;
			encoded = "";
			encodedLength = encoded.length();
			partLength = '\u0005';
			pos = -1;
			key = 124;
			lastBlock = true;
		}
		messages = strings;
		syncMode = MODE_SYNC;
	}

	/**
	 * Load from cache if available.
	 */
	public BufferedImage getCached(String key) {
		if (cache.containsKey(key)) // check cache
			return (BufferedImage) cache.get(key);
		return null;
	}

	/**
	 * Load from path and put in cache, replacing the image for the key.
	 */
	public BufferedImage loadImage(String key, String path) {
		if (syncMode == MODE_SYNC)
			synchronized (this) {
				return loadAndCache(key, path);
			}
		return loadAndCache(key, path);
	}

	private BufferedImage loadAndCache(String key, String path) {
		BufferedImage bImage = null;
		try {
			bImage = ByteCodec.readImage(path);
		} catch (Exception e) {
			Log.logger.error(messages[11] + path + messages[10]);
		}
		if (!(null == bImage)) {
			storeImage(key, bImage);
		}
		return bImage;
	}

	/**
	 * Put in cache, replace image for key.
	 *
	 * @param key
	 *            to associate
	 */
	public BufferedImage putImage(String key, BufferedImage image) {
		if (syncMode == MODE_SYNC)
			synchronized (this) {
				return storeImage(key, image);
			}
		return storeImage(key, image);
	}

	private BufferedImage storeImage(String key, BufferedImage bImage) {
		if (null == bImage)
			return null;
		cache.put(key, bImage, 1);

		return bImage;
	}

	public BufferedImage loadImageFromUrl(String key, URL url) {
		if (null == url)
			return null;
		if (syncMode == MODE_SYNC)
			synchronized (this) {
				return loadAndCacheUrl(key, url);
			}
		return loadAndCacheUrl(key, url);
	}

	private BufferedImage loadAndCacheUrl(String key, URL url) {
		if (null == url)
			return null;
		BufferedImage bImage = null;
		try {
			bImage = ByteCodec.readImage(url);
		} catch (Exception e) {
			String fullPath = null;
			try {
				fullPath = url.toURI().toString();
			} catch (Exception e1) {
				Log.logger.error(messages[3] + url.toString() + messages[1]);
			}
			if (!(null == fullPath))
				Log.logger.error(messages[8] + fullPath + messages[6]);
		}
		putImage(key, bImage);
		return bImage;
	}

	/**
	 * Release an image from the cache by decrementing its counter.
	 */
	public void release(String key) {
		if (syncMode == MODE_SYNC)
			synchronized (this) {
				releaseEntry(key);
			}
		else
			releaseEntry(key);
	}

	private void releaseEntry(String key) {

		if (!cache.containsKey(key))
			return;
		int c = (Integer) cache.getCount(key);
		c--;
		if (c <= 0)
			cache.remove((Object) key);
		else
			cache.setCount(key, c);
	}

	/**
	 * The count of the key is incremented if it is cached, else the image is
	 * loaded from path.
	 */
	public BufferedImage acquireFromPath(String key, String path) {
		if (syncMode == MODE_SYNC)
			synchronized (this) {
				return acquireFromPathLocked(key, path);
			}
		return acquireFromPathLocked(key, path);
	}

	private BufferedImage acquireFromPathLocked(String key, String path) {
		if (cache.containsKey(key)) {
			int c = (Integer) cache.getCount(key);
			c++;
			cache.setCount(key, c);
		} else {
			loadAndCache(key, path);
		}
		return getCached(key);
	}

	/**
	 * The count of the key is incremented if it is cached, else the image is
	 * stored in the cache with a count of 1.
	 */
	public BufferedImage acquireImage(String key, BufferedImage image) {
		if (syncMode == MODE_SYNC)
			synchronized (this) {
				return acquireImageLocked(key, image);
			}
		return acquireImageLocked(key, image);
	}

	private BufferedImage acquireImageLocked(String key, BufferedImage image) {
		if (cache.containsKey(key)) {
			int c = (Integer) cache.getCount(key);
			c++;
			cache.setCount(key, c);
		} else {
			storeImage(key, image);
		}
		return image;
	}

	public String describeImagesSmallerThan(Dimension dim) {
		StringBuilder info = new StringBuilder();
		info.append(messages[0]);
		for (int i = 0; i < cache.size(); i++) {
			String key = (String) cache.getKey(i);
			BufferedImage image = (BufferedImage) cache.get(key);
			boolean smaller = null != image && null != dim
					&& (image.getWidth() < dim.getWidth() && image.getHeight() < dim.getHeight());
			if (smaller)
				continue;
			int c = (Integer) cache.getCount(key);
			StringBuilder keyInfo = new StringBuilder();
			keyInfo.append(key + messages[4]);
			keyInfo.append(c + messages[5]);
			if (null == image) {
				keyInfo.append(messages[7]);
			} else {
				keyInfo.append(messages[12]);
				keyInfo.append(image.getWidth());
				keyInfo.append(messages[9]);
				keyInfo.append(image.getHeight());
				keyInfo.append(messages[2]);
			}
			info.append("\n" + keyInfo);
		}
		return info.toString();
	}

	@Override
	public String toString() {
		return describeImagesSmallerThan(null);
	}

}
