package unnamed;

import java.awt.Graphics;
import java.awt.Image;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JComponent;

/** A small icon shown in a corner of a view (its mode), loaded from a resource URL. */
public class ImageView extends JComponent {
	private static final long serialVersionUID = 1L;

	public int imageWidth = 32;
	public int imageHeight = 32;
	public int margin = 4;
	private URL url;
	private Image image;

	public ImageView(URL url) {
		setImage(url);
	}

	public void setImage(URL url) {
		this.url = url;
		// ImageIcon waits for the load to finish, so the image is ready before the repaint.
		this.image = url != null ? new ImageIcon(url).getImage() : null;
		repaint();
	}

	public URL getImage() {
		return url;
	}

	@Override
	protected void paintComponent(Graphics g) {
		if (image != null) {
			// Drawn at imageWidth by imageHeight whatever the file's size; the component, as
			// observer, repaints when more pixels arrive.
			g.drawImage(image, 0, 0, imageWidth, imageHeight, this);
		}
	}
}
