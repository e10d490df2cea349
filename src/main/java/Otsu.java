/**
 * Thresholds the first input by Otsu's method: SimulateSetUp fits both inputs to one common size
 * as grey arrays, and hallar_umbral_Otsu builds a histogram from them, keeps the level with the
 * largest between-class variance in the field umbral, and passes the image to umbralizar_imagen;
 * the chosen level is then printed to the console.
 */
class Otsu extends Segmentacion {
	public Otsu(IPAlgorithm algorithm, int x, int y) {
		super(algorithm, x, y);
	}

	public Otsu(Pin[][] pins, int x, int y, Titere applet) {
		super(applet, x, y, 8, 6, 2, 0, 4, 5, 2, 1);
		setName("Otsu");

		CreaPinsEntrada(2);
		CreaPinSalida();
		DefineTipoImagen(1);
		ValorInicialParametros();
		RegisterPins(pins, x, y);
	}

	public IPAlgorithm Copy(int x, int y) {
		return new Otsu(this, x, y);
	}

	public boolean SimulateSetUp() {
		w = IPin[0].tempWire.ConnComps1.w;
		h = IPin[0].tempWire.ConnComps1.h;
		// Each dimension ends as the smaller of the two inputs' sizes, so both grey arrays share
		// one w by h grid.
		if ((IPin[1].tempWire.ConnComps1.w != w)
				&& (IPin[1].tempWire.ConnComps1.w < w))
			w = IPin[1].tempWire.ConnComps1.w;
		if ((IPin[1].tempWire.ConnComps1.h != h)
				&& (IPin[1].tempWire.ConnComps1.h < h))
			h = IPin[1].tempWire.ConnComps1.h;

		char[] pixelsImagen, pixelsReferencia;

		if (IPin[0].tempWire.ConnComps1.tipoImagen == 0)
			pixelsImagen = ConvertResizeBNArray(
					IPin[0].tempWire.ConnComps1.imagenColor, w, h,
					IPin[0].tempWire.ConnComps1.w, IPin[0].tempWire.ConnComps1.h);
		else
			pixelsImagen = CopyResizeBNArray(
					IPin[0].tempWire.ConnComps1.imagenBN, w, h,
					IPin[0].tempWire.ConnComps1.w, IPin[0].tempWire.ConnComps1.h);
		if (IPin[1].tempWire.ConnComps1.tipoImagen == 0)
			pixelsReferencia = ConvertResizeBNArray(
					IPin[1].tempWire.ConnComps1.imagenColor, w, h,
					IPin[1].tempWire.ConnComps1.w, IPin[1].tempWire.ConnComps1.h);
		else
			pixelsReferencia = CopyResizeBNArray(
					IPin[1].tempWire.ConnComps1.imagenBN, w, h,
					IPin[1].tempWire.ConnComps1.w, IPin[1].tempWire.ConnComps1.h);

		int choice;
		if (choice_activo[0] == 0) {
			choice = 0;
		} else {
			choice = 1;
		}
		// umbral is set inside this call, so the console lines must come after it.
		imagenBN = hallar_umbral_Otsu(h, w, choice, 'd', pixelsImagen,
				pixelsReferencia);
		applet.escribeConsola("================\nOtsu. ");
		applet.escribeConsola("Umbral seleccionado\n= " + umbral + "\n================");

		return true;

	}

	protected char[] hallar_umbral_Otsu(int h, int w, int choice, char modo,
			char[] pixelsImagen, char[] pixelsReferencia) {
		float[] sigma = new float[256];
		float[] omega = new float[256];
		float suma2 = 0, varianza_entre, temp1;
		int[] histogram;

		histogram = hallar_histograma(h, w, choice, modo, pixelsImagen,
				pixelsReferencia);
		int ts = hallar_total_suma_histograma(histogram);
		int ti = hallar_minimo_indice_histograma(histogram);
		int tf = hallar_maximo_indice_histograma(histogram);
		float max = 0;
		int t = ti;
		// With an empty histogram no level is searched and umbral becomes 256, above every 0..255
		// level.
		if (ts > 0) {
			// Probabilidad acumulada (omega) y media acumulada (sigma)
			for (int i = 0; i < 256; i++) {
				temp1 = (float) histogram[i] / ts;
				if (i > 0)
					omega[i] = temp1 + omega[i - 1];
				else
					omega[i] = temp1;
				if (i > 0)
					sigma[i] = sigma[i - 1] + temp1 * i;
				else
					sigma[i] = temp1 * i;
			}
			suma2 = sigma[255];
			// Umbral que maximiza la varianza entre clases
			for (int i = ti; i < tf; i++) {
				// Example: two pixels at 10 and two at 200 give ts 4, omega[10] 0.5, sigma[10] 5
				// and suma2 105, so temp1 is 47.5 and the variance is 2256.25 / 0.5 / 0.5 = 9025;
				// every i from 10 up to 199 gives the same value.
				temp1 = suma2 * omega[i] - sigma[i];
				varianza_entre = temp1 * temp1 / omega[i] / (1 - omega[i]);
				// Strict > keeps the lowest of equal levels, which is 10 in that example, and t
				// stays at ti if no variance exceeds 0.
				if (varianza_entre > max) {
					max = varianza_entre;
					t = i;
				}
			}
			umbral = t;
		} else
			umbral = 256;
		return umbralizar_imagen(h, w, pixelsImagen);
	}
}
