/*
 * Forwards image-reading progress from an ImageReader to an ImageTiler. imageProgress scales the
 * reader's percentage by a fixed factor and passes it to the owner's updateProgress, along with
 * the task and the owner's current progress. When built with the abort flag, it then aborts the
 * reader, so the read stops at its first progress report. The thumbnail, sequence and abort
 * callbacks only write log lines, and imageStarted and imageComplete do nothing.
 */
package unnamed;

import javax.imageio.ImageReader;
import javax.imageio.event.IIOReadProgressListener;

class ImageReadListener
	implements IIOReadProgressListener {

	final ImageTiler owner;
	/**
	 * Multiplier applied to each reported percentage: with 0.25, a reader at 50 percent yields
	 * 12.5.
	 */
	private final float progressScale;
	private final Event task;
	private final boolean abortOnProgress;
	private final ImageReader reader;

	ImageReadListener(ImageTiler owner, float progressScale, Event task,
		boolean abortReadOnProgress, ImageReader reader) {

		this.owner = owner;
		this.progressScale = progressScale;
		this.task = task;
		this.abortOnProgress = abortReadOnProgress;
		this.reader = reader;
	}

	@Override
	public void imageComplete(ImageReader source) {
		//N/A
	}

	@Override
	public void imageProgress(ImageReader source, float percentageDone) {
		//Calculate scaled progress
		final float allItemsProgress = percentageDone * progressScale;

		//Update the progress, from info obtained from the reader
		owner.updateProgress(task, true, owner.progress, allItemsProgress,
			strings[6]);

		//If abort on progress, abort
		if (abortOnProgress) {

			// Aborting inside the progress callback ends the read after its first report, and the
			// reader then reports this through readAborted.
			reader.abort();

		}
	}

	@Override
	public void imageStarted(ImageReader source, int imageIndex) {
		//N/A
	}

	@Override
	public void readAborted(ImageReader source) {

		Log.logger.info(strings[3] + source);

	}

	@Override
	public void sequenceComplete(ImageReader source) {

		Log.logger.info(strings[0] + source);
	}

	@Override
	public void sequenceStarted(ImageReader source, int minIndex) {

		Log.logger.info(strings[7] + source + strings[9] + minIndex);
	}

	@Override
	public void thumbnailComplete(ImageReader source) {

		Log.logger.info(strings[5] + source);

	}

	@Override
	public void thumbnailProgress(ImageReader source, float percentageDone) {

		Log.logger.info(strings[8] + source + strings[4] + percentageDone + "");

	}

	@Override
	public void thumbnailStarted(ImageReader source, int imageIndex,
		int thumbnailIndex) {

		Log.logger.info(strings[2] + source + strings[10] + thumbnailIndex +
			strings[1] + imageIndex);

	}

	private static final String[] strings;

	//Decode the string table: length-prefixed chunks, each XOR-masked with a key
	static {
		String[] decoded = new String[11];
		int count = 0;
		String encoded = "";
		int encodedLength = encoded.length();
		char chunkLength = 18;
		int position = -1;
		int key = 103;
		boolean lastPart = false;

		while (true) {
			++position;
			// Each chunk begins one character past the previous length marker, and the character
			// right after a chunk gives the next chunk's length.
			char[] chunk = encoded.substring(position, position + chunkLength).toCharArray();

			int index = 0;
			do {
				int mask;
				// The mask repeats every seven positions and is XORed with the current key, so
				// equal characters at different positions decode differently.
				switch (index % 7) {
				case 0:
					mask = 7;
					break;
				case 1:
					mask = 68;
					break;
				case 2:
					mask = 126;
					break;
				case 3:
					mask = 111;
					break;
				case 4:
					mask = 103;
					break;
				case 5:
					mask = 11;
					break;
				default:
					mask = 104;
				}

				chunk[index] = (char) (chunk[index] ^ (key ^ mask));
				++index;
			} while (index < chunk.length);

			decoded[count++] = new String(chunk).intern();
			if ((position += chunkLength) < encodedLength) {
				chunkLength = encoded.charAt(position);
				continue;
			}
			if (lastPart) {
				break;
			}
			// Once the first segment is used up, the loop runs once more over a second segment
			// with its own key and starting length; lastPart ends it after that.
			encoded = "";
			encodedLength = encoded.length();
			chunkLength = 2;
			position = -1;
			key = 115;
			lastPart = true;
		}

		strings = decoded;
	}
}
