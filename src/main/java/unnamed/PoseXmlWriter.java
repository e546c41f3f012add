/*
 * Writes a rotation and translation into an XML file on disk. It reads the file and its metadata
 * through ProjectFiles and parses the document. It then finds the target elements by tag name, or
 * creates one under two existing parent elements, and fills each with four quaternion components
 * and three position values. The document is serialized back through a byte-counting stream, and
 * the metadata is updated with the written byte count and file size. All tag, attribute and
 * output-property names come from the static string table.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.commons.io.output.CountingOutputStream;
import org.jogamp.vecmath.Quat4f;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import geometry.Matrix;
import geometry.Matrix4;
import geometry.Vector3;

public class PoseXmlWriter {
	
	/**
	 * File read and rewritten by every save, set once in the constructor.
	 */
	private Path path;
	
	private static final String[] strings;
	
	public PoseXmlWriter(Path path) {
		this.path = path;
	}
	
	/**
	 * Splits the 4x4 transform into its rotation matrix and translation vector through the two get
	 * overloads, then delegates, so the return value means the same as savePose.
	 */
	public boolean save(Matrix4 transform) {
		Matrix m = new Matrix();
		transform.get(m);
		Vector3 v = new Vector3();
		transform.get(v);
		return this.savePose(m, v);
	}
	
	/**
	 * Returns false when parsing yields no document or when an I/O or transform error is caught
	 * and logged; true only after the file and its metadata have both been written.
	 */
	public boolean savePose(Matrix rotation, Vector3 translation) {
		try {
			File file = path.toFile();
			FileEntry metadata = ProjectFiles.readMetadata(file);
			Document doc = ProjectFiles.parseDocument(ProjectFiles.read(file, metadata));
			// A null document returns false without logging and without touching the file.
			if (doc == null) return false;
			Element root = doc.getDocumentElement();
			root.normalize();
			String string2 = strings[1];
			List<Element> list = XmlAttrs.toElementList(root.getElementsByTagName(string2));
			// With no matching element, one is appended under a two-level path of existing
			// elements; if either level is absent an IOException is thrown, caught below, and
			// false returned.
			if (Checks.isEmpty(list)) {
				list = new ArrayList<>(1);
				string2 = strings[22];
				Element archiveElement = (Element)root.getElementsByTagName(string2).item(0);
				if (archiveElement == null) throw new IOException(strings[8]);
				string2 = strings[25];
				Element customElement = (Element)archiveElement.getElementsByTagName(string2).item(0);
				if (customElement == null) throw new IOException(strings[10]);
				string2 = strings[16];
				Element sectionElement = XmlAttrs.appendElement(customElement, string2, "");
				list.add(sectionElement);
			}
			// The matrix is converted to a quaternion once, so every element in the list receives
			// the same four components.
			Quat4f q = new Quat4f();
			q.set(rotation);
			// Existing pose and position children are reused, otherwise appended;
			// setTextContent("") drops their old children first, so repeated saves replace values
			// rather than accumulate them.
			for (Element element : list) {
				element.setAttribute(strings[23], strings[0]);
				Node objectPoseNode = element.getElementsByTagName(strings[19]).item(0);
				if (!(objectPoseNode instanceof Element)) {
					objectPoseNode = XmlAttrs.appendElement(element, strings[3], "");
				}
				Element objectPose = (Element)objectPoseNode;
				objectPose.setTextContent("");
				objectPose.setAttribute(strings[5], strings[12]);
				// Components go in x, y, z, w order, one child each; the first child gets a
				// different attribute value from the other three.
				XmlAttrs.appendElement(objectPose, "", String.valueOf(q.x)).setAttribute(strings[5], strings[6]);
				XmlAttrs.appendElement(objectPose, "", String.valueOf(q.y)).setAttribute(strings[5], strings[4]);
				XmlAttrs.appendElement(objectPose, "", String.valueOf(q.z)).setAttribute(strings[5], strings[4]);
				XmlAttrs.appendElement(objectPose, "", String.valueOf(q.w)).setAttribute(strings[5], strings[4]);
				Node positionNode = element.getElementsByTagName(strings[13]).item(0);
				if (!(positionNode instanceof Element)) {
					positionNode = XmlAttrs.appendElement(element, strings[17], "");
				}
				Element position = (Element)positionNode;
				position.setAttribute(strings[5], strings[12]);
				position.setTextContent("");
				// Translation is written as three children in x, y, z order.
				XmlAttrs.appendElement(position, "", String.valueOf(translation.x)).setAttribute(strings[5], strings[4]);
				XmlAttrs.appendElement(position, "", String.valueOf(translation.y)).setAttribute(strings[5], strings[4]);
				XmlAttrs.appendElement(position, "", String.valueOf(translation.z)).setAttribute(strings[5], strings[4]);
			}
			root.normalize();
			// The output stream uses the mode and options stored in the metadata; the counting
			// wrapper measures exactly what the transformer emits, recorded before both streams
			// close.
			try (SafeFileOutputStream out = new SafeFileOutputStream(file, metadata.outputMode, metadata.outputOptions); 
				CountingOutputStream cos = new CountingOutputStream(out)) {
				Transformer transformer = TransformerFactory.newInstance().newTransformer();
				transformer.setOutputProperty(strings[9], strings[2]);
				transformer.setOutputProperty(strings[14], strings[26]);
				transformer.setOutputProperty(strings[11], strings[20]);
				transformer.setOutputProperty(strings[7], strings[21]);
				transformer.setOutputProperty(strings[15], "");
				transformer.transform(new DOMSource(root), new StreamResult(cos));
				metadata.writtenBytes = cos.getByteCount();
			}
			// Length is read after try-with-resources has closed the streams, so it reflects the
			// flushed output.
			metadata.fileSize = file.length();
			ProjectFiles.writeMetadata(file, metadata);
			return true;
		}
		catch (TransformerException e) {
			Log.logger.error(strings[18]);
			Log.logger.error(Log.stackTrace(e));
		}
		catch (IOException e) {
			Log.logger.error(strings[24]);
			Log.logger.error(Log.stackTrace(e));
		}
		return false;
	}
	
	// Decodes the obfuscated string table.
	static {
		// Fills the 27-entry table used above: each pass takes a chunk of data, XORs each char
		// with the seed combined with a mask cycling every seven positions, and interns the
		// result.
		String[] decoded = new String[27];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		int chunkLength = 9;
		int offset = -1;
		int seed = 88;
		boolean secondPart = false;
		while (true) {
			++offset;
			char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
			int pos = 0;
			do {
				int mask;
				switch (pos % 7) {
					case 0: {
						mask = 99;
						break;
					}
					case 1: {
						mask = 108;
						break;
					}
					case 2: {
						mask = 46;
						break;
					}
					case 3: {
						mask = 103;
						break;
					}
					case 4: {
						mask = 48;
						break;
					}
					case 5: {
						mask = 94;
						break;
					}
					default: {
						mask = 31;
					}
				}
				chars[pos] = (char)(chars[pos] ^ (seed ^ mask));
				++pos;
			} while (pos < chars.length);
			decoded[count++] = new String(chars).intern();
			// The char after each chunk gives the next chunk length; when data runs out a second
			// run starts with new settings, and the loop stops after that run.
			if ((offset += chunkLength) < dataLength) {
				chunkLength = data.charAt(offset);
				continue;
			}
			if (secondPart) break;
			data = "";
			dataLength = "".length();
			chunkLength = 11;
			offset = -1;
			seed = 18;
			secondPart = true;
		}
		strings = decoded;
	}
}
