import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;

/**
 * Paints the image of an ImagenTitere. Moving the mouse shows the pixel under it, a click zooms
 * in and a right click zooms out.
 */
class Image2Canvas extends Canvas {
	Image image;
	ImagenTitere imagenTitere;
	int width, height;

	public Image2Canvas(Image image, ImagenTitere imagenTitere, int width, int height) {
		this.image = image;
		this.imagenTitere = imagenTitere;
		this.width = width;
		this.height = height;
	}

	public Dimension getPreferredSize() {
		return new Dimension(width, height);
	}

	public void paint(Graphics g) {
		if (image != null)
			g.drawImage(image, 0, 0, this);
	}

	public boolean mouseMove(Event evt, int x, int y) {
		imagenTitere.escribeColores(x, y);
		return true;
	}

	public boolean mouseDown(Event evt, int x, int y) {
		if (evt.metaDown())
			imagenTitere.disminuirZoom(x, y);
		else
			imagenTitere.aumentarZoom(x, y);
		return true;
	}
}
