/**
 * Base of the threshold components: the histogram of an image (optionally only where a reference
 * image is not 0) and the binarisation with the chosen threshold.
 */
abstract class Segmentacion extends IPAlgorithm {
	int umbral;

	public Segmentacion(Titere applet, int x, int y, int ancho, int alto, int xEntrada, int yEntrada,
			int xSalida, int ySalida, int numEntradas, int numSalidas) {
		super(applet, x, y, ancho, alto, xEntrada, yEntrada, xSalida, ySalida, numEntradas, numSalidas);
	}

	public Segmentacion(IPAlgorithm alg, int x, int y) {
		super(alg, x, y);
	}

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
	}

	// Con choice 1 solo cuentan los pixels cuya referencia no es 0
	protected int[] hallar_histograma(int h, int w, int choice, char modo, char[] pixelsImagen,
			char[] pixelsReferencia) {
		int[] histograma = new int[256];
		for (int i = 0; i < h * w; i++)
			if (choice == 0 || pixelsReferencia[i] != 0)
				histograma[pixelsImagen[i]]++;
		return histograma;
	}

	protected int hallar_total_suma_histograma(int[] histograma) {
		int suma = 0;
		for (int i = 0; i < 256; i++)
			suma += histograma[i];
		return suma;
	}

	protected int hallar_minimo_indice_histograma(int[] histograma) {
		for (int i = 0; i < 256; i++)
			if (histograma[i] > 0)
				return i;
		return 0;
	}

	protected int hallar_maximo_indice_histograma(int[] histograma) {
		for (int i = 255; i >= 0; i--)
			if (histograma[i] > 0)
				return i;
		return 255;
	}

	// 255 por encima del umbral, 0 en el resto
	protected char[] umbralizar_imagen(int h, int w, char[] pixelsImagen) {
		char[] pixels = new char[h * w];
		for (int i = 0; i < h * w; i++)
			pixels[i] = (char) (pixelsImagen[i] > umbral ? 255 : 0);
		return pixels;
	}
}
