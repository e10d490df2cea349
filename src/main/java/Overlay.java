/**
 * Paints a reference image in red over a base image: SimulateSetUp fits both inputs to their
 * shared smaller size and copies each one as colour (three chars per pixel) or grey (one char per
 * pixel). It then fills imagenColor as RGB, where each pixel that is set in the reference becomes
 * pure red and every other pixel carries the base pixel, with a grey base copied into all three
 * channels.
 */
class Overlay extends IPAlgorithm {

	public Overlay(IPAlgorithm algorithm, int x, int y) {
		super(algorithm, x, y);
	}

	public Overlay(Pin[][] pins, int x, int y, Titere applet) {
		super(applet, x, y, 8, 6, 2, 0, 4, 5, 2, 1);
		setName("Overlay");

		CreaPinsEntrada(2);
		CreaPinSalida();
		DefineTipoImagen(0);
		ValorInicialParametros();
		RegisterPins(pins, x, y);
	}

	public IPAlgorithm Copy(int x, int y) {
		return new Overlay(this, x, y);
	}

	public boolean SimulateSetUp() {
		w = IPin[0].tempWire.ConnComps1.w;
		h = IPin[0].tempWire.ConnComps1.h;
		if ((IPin[1].tempWire.ConnComps1.w != w)
				&& (IPin[1].tempWire.ConnComps1.w < w))
			w = IPin[1].tempWire.ConnComps1.w;
		if ((IPin[1].tempWire.ConnComps1.h != h)
				&& (IPin[1].tempWire.ConnComps1.h < h))
			h = IPin[1].tempWire.ConnComps1.h;

		// Three chars per pixel, red, green and blue, laid out row by row, so pixel (i,k) starts
		// at 3*(i*w+k).
		imagenColor = new char[3 * w * h];
		char[] pixelsImagen, pixelsReferencia;
		int colorimagen, colorreferencia;

		if (IPin[0].tempWire.ConnComps1.tipoImagen == 0) {
			pixelsImagen = CopyResizeColorArray(
					IPin[0].tempWire.ConnComps1.imagenColor, w, h,
					IPin[0].tempWire.ConnComps1.w, IPin[0].tempWire.ConnComps1.h);
			// These flags record each array's layout, since colour arrays need the 3* index and
			// grey ones don't.
			colorimagen = 1;
		} else {
			pixelsImagen = CopyResizeBNArray(
					IPin[0].tempWire.ConnComps1.imagenBN, w, h,
					IPin[0].tempWire.ConnComps1.w, IPin[0].tempWire.ConnComps1.h);
			colorimagen = 0;
		}

		if (IPin[1].tempWire.ConnComps1.tipoImagen == 0) {
			pixelsReferencia = CopyResizeColorArray(
					IPin[1].tempWire.ConnComps1.imagenColor, w, h,
					IPin[1].tempWire.ConnComps1.w, IPin[1].tempWire.ConnComps1.h);
			colorreferencia = 1;
		} else {
			pixelsReferencia = CopyResizeBNArray(
					IPin[1].tempWire.ConnComps1.imagenBN, w, h,
					IPin[1].tempWire.ConnComps1.w, IPin[1].tempWire.ConnComps1.h);
			colorreferencia = 0;
		}

		// Los pixeles no nulos de la referencia se pintan en rojo
		char r, g, b;
		for (int i = 0; i < h; i++) {
			for (int k = 0; k < w; k++) {
				if (colorreferencia == 1) {
					// A colour reference pixel counts as empty only when all three channels are 0;
					// any non-zero channel paints it red.
					if (pixelsReferencia[3 * i * w + 3 * k] == 0
							&& pixelsReferencia[3 * i * w + 3 * k + 1] == 0
							&& pixelsReferencia[3 * i * w + 3 * k + 2] == 0) {
						if (colorimagen == 1) {
							r = pixelsImagen[3 * i * w + 3 * k];
							g = pixelsImagen[3 * i * w + 3 * k + 1];
							b = pixelsImagen[3 * i * w + 3 * k + 2];
						} else {
							// A grey base pixel is spread into equal r, g and b so that it shows
							// as the same grey.
							r = pixelsImagen[i * w + k];
							g = pixelsImagen[i * w + k];
							b = pixelsImagen[i * w + k];
						}
						imagenColor[3 * i * w + 3 * k] = r;
						imagenColor[3 * i * w + 3 * k + 1] = g;
						imagenColor[3 * i * w + 3 * k + 2] = b;
					} else {
						imagenColor[3 * i * w + 3 * k] = 255;
						imagenColor[3 * i * w + 3 * k + 1] = 0;
						imagenColor[3 * i * w + 3 * k + 2] = 0;
					}
				} else {
					// Example: with w=4, pixel (1,2) reads grey index 6 and writes colour indices
					// 18 to 20.
					if (pixelsReferencia[i * w + k] != 0) {
						imagenColor[3 * i * w + 3 * k] = 255;
						imagenColor[3 * i * w + 3 * k + 1] = 0;
						imagenColor[3 * i * w + 3 * k + 2] = 0;
					} else {
						if (colorimagen == 1) {
							r = pixelsImagen[3 * i * w + 3 * k];
							g = pixelsImagen[3 * i * w + 3 * k + 1];
							b = pixelsImagen[3 * i * w + 3 * k + 2];
						} else {
							r = pixelsImagen[i * w + k];
							g = pixelsImagen[i * w + k];
							b = pixelsImagen[i * w + k];
						}
						imagenColor[3 * i * w + 3 * k] = r;
						imagenColor[3 * i * w + 3 * k + 1] = g;
						imagenColor[3 * i * w + 3 * k + 2] = b;
					}
				}
			}
		}
		// The result is left in imagenColor.
		return true;
	}
}
