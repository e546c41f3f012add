/*
 * Builds a small window that shows a message in a read-only, see-through text pane, with a text
 * area and an OK button wired to OkListener. Its content type, layout constraints and captions all
 * come from the static texts table, which the static initializer fills once when the class loads.
 * setMessage places the given text between two entries of that table.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextPane;
import javax.swing.border.EmptyBorder;

public class MessageFrame
extends JFrame
{
	/**
	 * Launch the application.
	 * 
	 * @param UNUSED
	 *            no args
	 */
	public static void main(String[] UNUSED)
	{
		// Swing components must be built on the event dispatch thread, so startup is queued
		// through invokeLater instead of running on the main thread.
		EventQueue.invokeLater(new MessageAppStarter());
	}

	/**
	 * Create the frame.
	 */
	public MessageFrame()
	{
		// EXIT_ON_CLOSE ends the whole JVM when this frame closes.
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setBounds(100, 100, 450, 300);
		contentPanel = new JPanel();
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		contentPanel.setLayout(new BorderLayout(0, 0));
		setContentPane(contentPanel);

		messageText = new JTextPane();
		messageText.setContentType(texts[1]);
		messageText.setEditable(false);
		// A non-opaque pane lets the panel background show through.
		messageText.setOpaque(false);
		contentPanel.add(messageText, texts[5]);
		final JTextArea textArea = new JTextArea();
		contentPanel.add(textArea, texts[2]);
		final JButton btnOk = new JButton(texts[4]);
		btnOk.addActionListener(new OkListener(this));
		contentPanel.add(btnOk, texts[0]);
	}

	private JPanel contentPanel;
	private JTextPane messageText;

	public void setMessage(String msg)
	{
		messageText.setMaximumSize(new Dimension(100, 50));
		// StringBuilder appends a null msg as the text "null".
		messageText.setText(new StringBuilder(texts[3]).append(msg).append(texts[6]).toString());
	}

	private static final String[] texts;

	// decodes the string table: length-prefixed segments, each XORed with a key and a rotating mask
	static
	{
		String[] strings = new String[7];
		int count = 0;
		String encoded = "";
		int encodedLength = encoded.length();
		int segmentLength = 5;
		int key = 26;
		int offset = -1;
		boolean lastPart = false;
		final int[] mask = {17, 108, 50, 74, 85, 63, 44};
		while (true)
		{
			offset++;
			char[] chars = encoded.substring(offset, offset + segmentLength).toCharArray();
			int cursor = 0;
			do
			{
				// Each char is XORed with key ^ mask[cursor % 7]; for the first char of a
				// first-part segment that is 26 ^ 17 = 11.
				chars[cursor] = (char) (chars[cursor] ^ (key ^ mask[cursor % 7]));
				cursor++;
			}
			while (cursor < chars.length);
			strings[count++] = new String(chars).intern();
			// If input remains, the char at offset gives the next segment's length, and offset++
			// at the loop top steps past it.
			if ((offset += segmentLength) < encodedLength)
			{
				segmentLength = encoded.charAt(offset);
				continue;
			}
			if (lastPart)
			{
				break;
			}
			// The second pass restarts on the next part with key 50; lastPart stops the loop after
			// that pass.
			lastPart = true;
			encoded = "";
			encodedLength = encoded.length();
			segmentLength = 6;
			key = 50;
			offset = -1;
		}
		texts = strings;
	}
}
