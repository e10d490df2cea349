import java.util.Vector;

class OtsuMulti extends Segmentacion {
	static final int NUMERO_MAX_CLASES = 10;
	static final int NUMERO_MIN_CLASES = 2;
	static final int NUMERO_DEF_CLASES = 2;
	/**
	 * Holds boundaries 0..n. niveles_seg holds one output level per class.
	 */
	protected int[] umbrales = new int[NUMERO_MAX_CLASES + 1];
	protected int[] niveles_seg = new int[NUMERO_MAX_CLASES];

	public OtsuMulti(IPAlgorithm algorithm, int x, int y) {
		super(algorithm, x, y);
	}

	public OtsuMulti(Pin[][] pins, int x, int y, Titere applet) {
		super(applet, x, y, 8, 6, 2, 0, 4, 5, 2, 1);
		setName("OtsuMulti");
		CreaPinsEntrada(2);
		CreaPinSalida();
		DefineTipoImagen(1);
		ValorInicialParametros();
		RegisterPins(pins, x, y);
	}

	public IPAlgorithm Copy(int x, int y) {
		return new OtsuMulti(this, x, y);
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

		char[] pixelsImagen, pixelsReferencia;
		int i;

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

		int k;
		// The count is clamped to 2..10 and written back, so the console report and the saved
		// value match the k actually used.
		if (int_param[0] < NUMERO_MIN_CLASES) {
			int_param[0] = NUMERO_MIN_CLASES;
			k = NUMERO_MIN_CLASES;
		} else if (int_param[0] > NUMERO_MAX_CLASES) {
			int_param[0] = NUMERO_MAX_CLASES;
			k = NUMERO_MAX_CLASES;
		} else {
			k = int_param[0];
		}

		int choice;
		if (choice_activo[0] == 0) {
			choice = 0;
		} else {
			choice = 1;
		}
		imagenBN = hallar_umbral_OtsuMulti(h, w, choice, 'd', pixelsImagen,
				pixelsReferencia, k);
		applet.escribeConsola("================\nOtsu Multinivel. (K="
				+ int_param[0] + ")");
		applet.escribeConsola("Nivel de Gris Clase Fondo: 0");
		for (i = 1; i < int_param[0]; i++)
			applet.escribeConsola("Umbral " + i + " seleccionado= " + umbrales[i]
					+ ", Nivel Gris Clase " + i + " :" + niveles_seg[i]);
		applet.escribeConsola("================\n");

		return true;

	}

	/**
	 * One menu with two entries. Entry 0 ("Sin referencia") is the default, and the class count
	 * starts at NUMERO_DEF_CLASES.
	 */
	public void ValorInicialParametros() {
		choice_param = 1;
		choice_elem = 2;
		choice_elem_cada_menu = new int[choice_param];
		choice_elem_cada_menu[0] = 2;

		choice_id = new String[choice_elem];
		choice_id[0] = "Sin referencia";
		choice_id[1] = "Con referencia";

		choice_activo = new int[choice_param];
		choice_activo[0] = 0;

		int_param = new int[1];
		int_param[0] = NUMERO_DEF_CLASES;
		int_id = new String[1];
		int_id[0] = new String("Número de Clases");
	}

	protected char[] hallar_umbral_OtsuMulti(int h, int w, int choice,
			char modo, char[] pixelsImagen, char[] pixelsReferencia, int n) {
		float[] sigma = new float[256];
		float[] omega = new float[256];
		int[] histogram;

		histogram = hallar_histograma(h, w, choice, modo, pixelsImagen,
				pixelsReferencia);
		int ts = hallar_total_suma_histograma(histogram);
		int ti = hallar_minimo_indice_histograma(histogram);
		if (ts > 0) {
			float temp1;
			for (int t = 0; t < 256; t++) {
				temp1 = (float) histogram[t] / ts;
				if (t > 0)
					omega[t] = temp1 + omega[t - 1];
				else
					omega[t] = temp1;
				if (t > 0)
					sigma[t] = sigma[t - 1] + temp1 * t;
				else
					sigma[t] = temp1 * t;
			}
			umbrales[0] = 0;
			// Thresholds start consecutive from ti, and index n is pinned to 255.
			for (int t = 1; t < n; t++) {
				umbrales[t] = ti + t - 1;
			}
			umbrales[n] = 255;
			// Busqueda exhaustiva sobre todos los umbrales, por programacion dinamica.
			// suma_max[k][b] is the largest sum of (class mean-sum)^2 / class weight over k
			// classes that cover levels 0..b, and corte[k][b] the threshold below the last of
			// them. With the total mean fixed, the largest sum gives the largest between-class
			// variance. An empty class (weight 0) is never taken, and -1 marks a level that k
			// non-empty classes can't reach.
			float[][] suma_max = new float[n + 1][256];
			int[][] corte = new int[n + 1][256];
			for (int b = 0; b < 256; b++)
				suma_max[1][b] = (omega[b] > 0) ? sigma[b] * sigma[b] / omega[b] : -1;
			for (int k = 2; k <= n; k++)
				for (int b = 0; b < 256; b++) {
					suma_max[k][b] = -1;
					for (int a = 0; a < b; a++) {
						float peso = omega[b] - omega[a];
						if (suma_max[k - 1][a] < 0 || peso <= 0)
							continue;
						float numerador = sigma[b] - sigma[a];
						float candidata = suma_max[k - 1][a] + numerador * numerador / peso;
						// Strict > keeps the lowest threshold among equal sums.
						if (candidata > suma_max[k][b]) {
							suma_max[k][b] = candidata;
							corte[k][b] = a;
						}
					}
				}
			// The thresholds are read back from level 255, the last one first. With fewer occupied
			// levels than classes there is no choice, and the start values stay.
			if (suma_max[n][255] > 0) {
				for (int t = n - 1, b = 255; t >= 1; t--)
					umbrales[t] = b = corte[t + 1][b];
			}
		} else {
			// An empty histogram sets every boundary to 255.
			umbrales[0] = 0;
			for (int t = 1; t <= n; t++)
				umbrales[t] = 255;
		}
		// Output levels are evenly spaced, with the integer division done first. For n = 4, 256/3
		// = 85, giving 0, 85 and 170, and the last level is forced to 255.
		for (int t = 0; t < n - 1; t++)
			niveles_seg[t] = 256 / (n - 1) * t;
		niveles_seg[n - 1] = 255;
		return umbralizar_imagen_multi(h, w, pixelsImagen, umbrales,
				niveles_seg, n);
	}

	/**
	 * Expects exactly two numbers, class count then reference choice, in the order
	 * saveAlgorithmValues writes them. A buffer of any other size leaves the values unchanged.
	 */
	public void readAlgorithmValues(Vector buffer) {
		if (buffer.size() == 2) {
			int_param[0] = ((Double) buffer.elementAt(0)).intValue();
			if (int_param[0] > NUMERO_MAX_CLASES) {
				int_param[0] = NUMERO_MAX_CLASES;
			}
			if (int_param[0] < NUMERO_MIN_CLASES) {
				int_param[0] = NUMERO_MIN_CLASES;
			}
			choice_activo[0] = ((Double) buffer.elementAt(1)).intValue();
		}
	}

	/**
	 * Writes the order readAlgorithmValues reads, clamping the class count first.
	 */
	public String saveAlgorithmValues() {
		StringBuffer buffer = new StringBuffer();
		if (int_param[0] > NUMERO_MAX_CLASES) {
			int_param[0] = NUMERO_MAX_CLASES;
		}
		if (int_param[0] < NUMERO_MIN_CLASES) {
			int_param[0] = NUMERO_MIN_CLASES;
		}
		buffer.append(new StringBuffer(" param ").append(int_param[0]).append(
				"\n").toString());
		buffer.append(new StringBuffer(" param ").append(choice_activo[0])
				.append("\n").toString());

		return buffer.toString();
	}

	protected char[] umbralizar_imagen_multi(int h, int w, char[] pixelsImagen,
			int[] umbrales, int[] niveles_seg, int n) {
		// The output has one char per pixel, and pixelsImagen must hold at least h*w values.
		char[] pixels = new char[h * w];
		for (int i = 0; i < h; i++) {
			for (int j = 0; j < w; j++) {
				char pixel = pixelsImagen[i * w + j];
				// A threshold level belongs to the class below it, as in the search above. A
				// pixel of 0 passes no threshold and keeps this starting 0, niveles_seg[0].
				pixels[i * w + j] = 0;
				// Se asigna el nivel del mayor umbral superado
				for (int z = (n - 1); z >= 0; z--)
					if (pixel > umbrales[z]) {
						pixels[i * w + j] = (char) niveles_seg[z];
						break;
					}
			}
		}
		return pixels;
	}
}
