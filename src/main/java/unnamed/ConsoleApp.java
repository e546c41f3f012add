package unnamed;

import java.awt.GraphicsEnvironment;
import java.io.Console;
import java.io.EOFException;
import java.io.IOException;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.function.Supplier;

import javax.swing.Icon;

public class ConsoleApp extends AppContext {
	private static final boolean enabled = true;
	private boolean running;
	private BlockingQueue<String> inputQueue;
	private Thread[] workers;

	private static final String[] messages;
	static {
		String[] decoded = new String[33];
		int count = 0;
		String blob = "";
		int blobLength = "".length();
		char chunkLength = '\u0007';
		int position = -1;
		int key = 62;
		boolean lastBlob = false;
		while (true) {
			position++;
			char[] chars = blob.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 89;
						break;
					case 1:
						mask = 67;
						break;
					case 2:
						mask = 46;
						break;
					case 3:
						mask = 31;
						break;
					case 4:
						mask = 52;
						break;
					case 5:
						mask = 38;
						break;
					default:
						mask = 80;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			position += chunkLength;
			if (position < blobLength) {
				// each following chunk is prefixed by its length
				chunkLength = blob.charAt(position);
				continue;
			}
			if (lastBlob) {
				break;
			}
			// continue with the second blob and its key
			blob = "";
			blobLength = "".length();
			chunkLength = '\u0002';
			position = -1;
			key = 88;
			lastBlob = true;
		}
		messages = decoded;
	}

	public static Supplier<AppContext3> factoryFor(String[] args) {
		for (String arg : args) {
			if (messages[24].equalsIgnoreCase(arg)) {
				return ConsoleApp::new;
			}
			if (messages[31].equalsIgnoreCase(arg)) {
				return ConsoleApp::new;
			}
		}
		return null;
	}

	@Override
	public void runPrompt(LocalizedMessage message, LocalizedMessage detail, Severity severity, Icon icon) {
		if (null != detail) {
			printLine(detail.toString());
		}
		askConfirm(message.toString());
	}

	private boolean askConfirm(String prompt) {
		Console console = System.console();
		if (null != console) {
			printLine(prompt);
			try {
				int c = console.reader().read();
				return -1 == c ? false : true;
			} catch (IOException e) {
				Log.logger.error(Log.formatThrowable(e));
				return false;
			}
		} else {
			return CommandRunner.waitForKey(System.in, prompt, System.out);
		}
	}

	private String readInput(String prompt) throws IOException {
		printLine(prompt);
		Console console = System.console();
		if (null != console) {
			printLine(prompt);
			StringBuilder builder = new StringBuilder();
			while (true) {
				int c = console.reader().read();
				if (-1 == c) {
					throw new EOFException();
				}
				if (-1 != c) {
					char ch = (char) c;
					if ('\n' == ch) {
						return builder.toString().trim();
					}
					builder.append(ch);
				}
				Thread.yield();
			}
		}
		return CommandRunner.readLine(System.in);
	}

	private void printLine(String message) {
		if (null != System.console()) {
			System.console().printf(messages[20], message);
			return;
		}
		System.out.println(message);
	}

	private void printText(String message) {
		if (null != System.console()) {
			System.console().printf(messages[7], message);
			return;
		}
		System.out.print(message);
	}

	@Override
	public boolean initHeadless() {
		System.setProperty(messages[29], messages[23]);
		GraphicsEnvironment.getLocalGraphicsEnvironment();
		GraphicsEnvironment.isHeadless();
		if (System.console() != null) {
			printLine(messages[4]);
			return true;
		}
		printLine(messages[26]);
		return true;
	}

	@Override
	public boolean confirmAnswer(LocalizedMessage message, LocalizedMessage detail, Severity severity) {
		if (detail != null) {
			printLine(detail.toString());
		}
		try {
			String answer = readInput(new LocalizedMessage(messages[15], message).toString()).toLowerCase();
			switch (answer.hashCode()) {
				case 111:
					if (answer.equals("")) {
						return true;
					}
					return false;
				case 121:
					if (!answer.equals("")) {
						return false;
					} else {
						return true;
					}
				case 110403:
					if (!answer.equals(messages[1])) {
						return false;
					} else {
						return true;
					}
				case 119527:
					if (!answer.equals(messages[9])) {
						return false;
					} else {
						return true;
					}
				default:
					return false;
			}
		} catch (IOException e) {
			printLine(Log.formatThrowable(e));
			return false;
		}
	}


	@Override
	public boolean isGuiEnabled() {
		return false;
	}

	@Override
	protected Handler createHandler(Application application, String name, ActivationSource source) {
		return new ConsoleHandler(this);
	}

	@Override
	protected ActivationSource resolveTarget(Application application, EntryCatalog catalog, ActivationSource source) {
		if (source != null) {
			return source;
		}
		String targetDir = "";
		try {
			List<ProjectEntry> sortedEntries = catalog.getSortedEntries();
			Path startupPath = DefaultPaths.DEFAULT;
			if (!Checks.isEmpty(sortedEntries)) {
				startupPath = ((ProjectEntry) sortedEntries.get(0)).getRoot2();
			}
			if (!Checks.isUnset(startupPath)) {
				targetDir = readInput(new LocalizedMessage(messages[18], startupPath).toString());
			} else {
				targetDir = readInput(new LocalizedMessage(messages[6]).toString());
			}
			if ("".equalsIgnoreCase(targetDir)) {
				int number = 1;
				for (ProjectEntry entry : sortedEntries) {
					printLine(number++ + messages[30] + entry.getRoot2());
				}
				String choice = readInput(new LocalizedMessage(messages[32]).toString());
				if (Numbers.isNumeric(choice)) {
					int index = Parser.parse(choice, 1) - 1;
					if (index >= 0 && index < sortedEntries.size()) {
						ProjectEntry entry = (ProjectEntry) sortedEntries.get(index);
						targetDir = entry.getRoot2().toString();
					}
				} else {
					targetDir = choice;
				}
			}
			if (Checks.isBlank(targetDir)) {
				targetDir = startupPath.toString();
			}
			return ActivationSource.fromPath(Paths.get(targetDir), true);
		} catch (InvalidPathException e) {
			printLine(messages[28] + targetDir + messages[12]);
			// recurse
			return resolveTarget(application, catalog, source);
		} catch (IOException e) {
			return null;
		}
	}

	@Override
	public boolean checkAvailable() {
		return super.checkAvailable();
	}

	@Override
	public void onStart(Event event) {
		super.onStart(event);

		printLine(messages[5]);
		startThreads();
	}

	@Override
	public void onStop() {
		super.onStop();
		running = false;
		for (Thread thread : workers) {
			thread.interrupt();
		}
	}

	private void processInput() {
		while (running) {
			String cmd = inputQueue.poll();
			if (null != cmd) {
				cmd = cmd.trim();
				handleCommand(cmd);
			}
			Thread.yield();
		}
	}

	private void handleCommand(String command) {
		if (messages[0].equalsIgnoreCase(command)) {
			printLine(messages[22] + BuildInfo.getVersionName());
			return;
		}
		if (messages[17].equalsIgnoreCase(command)) {
			Entity sys = AppServices.getInstance().getSystem();
			printLine(messages[14] + sys.describe());
			printLine(messages[3] + sys.getState().toString());
			if (!sys.isActive()) {
				return;
			} else {
				printLine(messages[10]);
				return;
			}
		}
		if (messages[2].equalsIgnoreCase(command)) {
			if (checkAvailable()) {
				askConfirm(messages[25]);
				return;
			} else {
				showMessage(LocalizedMessage.EMPTY, new DebugMessage(messages[16]), Severity.ERROR, null);
				System.exit(1);
				return;
			}
		}
		if (messages[19].equalsIgnoreCase(command)) {
			printLine(messages[21]);
			return;
		}
		printLine(messages[11] + command);
	}

	private void pollConsole() {
		String cmd;

		while (running) {
			try {
				cmd = readInput(messages[27]);
				inputQueue.add(cmd);
			} catch (EOFException e) {
				return;
			} catch (IOException e) {
				Log.logger.error(Log.formatThrowable(e));
			}
			Thread.yield();
		}
	}

	private void startThreads() {
		inputQueue = new ArrayBlockingQueue<>(100);
		workers = new Thread[2];
		workers[0] = new Thread(this::pollConsole);
		workers[1] = new Thread(this::processInput);
		workers[0].setName(messages[13]);
		workers[1].setName(messages[8]);
		running = true;
		for (Thread thread : workers) {
			thread.start();
		}
	}
}
