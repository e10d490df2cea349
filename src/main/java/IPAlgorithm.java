import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.util.Vector;

/**
 * Base class of every image-processing component: its place and pins on the schematic grid, its
 * parameters, its result image (imagenBN one char a pixel, imagenColor three interleaved chars a
 * pixel, values 0..255) and the array helpers the algorithms share.
 */
abstract class IPAlgorithm {
	Titere applet;
	String ClassName;

	// Posicion (en celdas de la rejilla) y geometria
	int x, y;
	int ancho, alto;
	int xEntrada, yEntrada;
	int xSalida, ySalida;
	int numEntradas, numSalidas;
	InputPin[] IPin = new InputPin[0];
	OutputPin OPin = null;

	// Imagen resultado
	int w, h;
	int tipoImagen;
	char[] imagenBN = null;
	char[] imagenColor = null;
	boolean ImageProcessed = false;
	boolean imagenConservada = false;

	// Parametros del dialogo
	int[] int_param = null;
	String[] int_id = null;
	double[] double_param = null;
	String[] double_id = null;
	int choice_param = 0;
	int choice_elem = 0;
	int[] choice_elem_cada_menu = null;
	String[] choice_id = null;
	int[] choice_activo = null;

	// Dialogo de ficheros
	boolean dialogoDeFicheros = false;
	boolean dialogoDeFicherosPlus = false;
	int modoDialogoDeFicheros = 0;
	String cadenaDialogo = null;
	String directorioFichero = null;
	String nombreFichero = null;

	// Ventanas de resultados
	boolean visualizaParametros = false;
	boolean ParameterWindow = false;
	ImagenTitere imagenT = null;
	TextoFrame textoT = null;
	String cadenaTexto = "";

	public IPAlgorithm(Titere applet, int x, int y, int ancho, int alto, int xEntrada, int yEntrada,
			int xSalida, int ySalida, int numEntradas, int numSalidas) {
		this.applet = applet;
		this.x = x;
		this.y = y;
		this.ancho = ancho;
		this.alto = alto;
		this.xEntrada = xEntrada;
		this.yEntrada = yEntrada;
		this.xSalida = xSalida;
		this.ySalida = ySalida;
		this.numEntradas = numEntradas;
		this.numSalidas = numSalidas;
	}

	// Copia: nombre, geometria y parametros; los pins son nuevos y aun no estan registrados
	public IPAlgorithm(IPAlgorithm alg, int x, int y) {
		this(alg.applet, x, y, alg.ancho, alg.alto, alg.xEntrada, alg.yEntrada, alg.xSalida,
				alg.ySalida, alg.numEntradas, alg.numSalidas);
		ClassName = alg.ClassName;
		if (alg.IPin.length > 0)
			CreaPinsEntrada(alg.IPin.length);
		if (alg.OPin != null)
			CreaPinSalida();
		tipoImagen = alg.tipoImagen;
		int_param = alg.int_param == null ? null : alg.int_param.clone();
		int_id = alg.int_id;
		double_param = alg.double_param == null ? null : alg.double_param.clone();
		double_id = alg.double_id;
		choice_param = alg.choice_param;
		choice_elem = alg.choice_elem;
		choice_elem_cada_menu = alg.choice_elem_cada_menu;
		choice_id = alg.choice_id == null ? null : alg.choice_id.clone();
		choice_activo = alg.choice_activo == null ? null : alg.choice_activo.clone();
		dialogoDeFicheros = alg.dialogoDeFicheros;
		dialogoDeFicherosPlus = alg.dialogoDeFicherosPlus;
		modoDialogoDeFicheros = alg.modoDialogoDeFicheros;
		cadenaDialogo = alg.cadenaDialogo;
		directorioFichero = alg.directorioFichero;
		nombreFichero = alg.nombreFichero;
	}

	public abstract IPAlgorithm Copy(int x, int y);

	public abstract boolean SimulateSetUp();

	public void setName(String name) {
		ClassName = name;
	}

	// Los pins de entrada van por el borde superior, cada cuatro celdas desde (xEntrada, yEntrada)
	public void CreaPinsEntrada(int n) {
		IPin = new InputPin[n];
		for (int i = 0; i < n; i++)
			IPin[i] = new InputPin(xEntrada + 4 * i, yEntrada, 1, i);
	}

	public void CreaPinSalida() {
		OPin = new OutputPin(xSalida, ySalida, 1, 0);
	}

	public void DefineTipoImagen(int tipo) {
		tipoImagen = tipo;
	}

	// Sin parametros por defecto
	public void ValorInicialParametros() {
	}

	public void RegisterPins(Pin[][] grid, int x, int y) {
		this.x = x;
		this.y = y;
		for (int i = 0; i < IPin.length; i++)
			grid[x + IPin[i].x][y + IPin[i].y].Registra(this, IPin[i]);
		if (OPin != null)
			grid[x + OPin.x][y + OPin.y].Registra(this, OPin);
	}

	public void UnregisterPins(Pin[][] grid) {
		for (int i = 0; i < IPin.length; i++)
			grid[x + IPin[i].x][y + IPin[i].y].Libera(this);
		if (OPin != null)
			grid[x + OPin.x][y + OPin.y].Libera(this);
	}

	public boolean TieneParametros() {
		return int_param != null || double_param != null || choice_param > 0;
	}

	public void CreateImageTitereWindow() {
		if (tipoImagen == 0)
			imagenT = new ImagenTitere(ClassName, imagenColor, w, h, tipoImagen, this);
		else
			imagenT = new ImagenTitere(ClassName, imagenBN, w, h, tipoImagen, this);
	}

	// Guardar imagen la conserva en memoria; Borrar imagen la libera
	public void conservaImagen(boolean conserva) {
		imagenConservada = conserva;
		if (!conserva) {
			imagenBN = null;
			imagenColor = null;
			ImageProcessed = false;
		}
	}

	public void readAlgorithmValues(Vector valores) {
	}

	public String saveAlgorithmValues() {
		return "";
	}

	public void draw(Graphics g, int grid, boolean seleccionado) {
		int px = x * grid, py = (y + 1) * grid;
		g.setColor(ImageProcessed ? new Color(200, 230, 200) : new Color(230, 230, 240));
		g.fillRect(px, py, ancho * grid, (alto - 3) * grid);
		g.setColor(seleccionado ? Color.red : (visualizaParametros ? Color.blue : Color.black));
		g.drawRect(px, py, ancho * grid, (alto - 3) * grid);
		g.setFont(new Font("SansSerif", Font.PLAIN, 10));
		g.drawString(ClassName, px + 3, py + (alto - 3) * grid / 2 + 4);
		for (int i = 0; i < IPin.length; i++)
			IPin[i].draw(g, (x + IPin[i].x) * grid, (y + IPin[i].y) * grid, IPin[i].tempWire == null ? 0 : 1);
		if (OPin != null)
			OPin.draw(g, (x + OPin.x) * grid, (y + OPin.y) * grid, OPin.tempWire == null ? 0 : 1);
	}

	// Ayudas sobre arrays de pixels

	// Cierto si algun pixel (ARGB) tiene componentes distintas
	public boolean CheckColor(int[] pixels, int w, int h) {
		for (int i = 0; i < w * h; i++) {
			int r = (pixels[i] >> 16) & 0xff, g = (pixels[i] >> 8) & 0xff, b = pixels[i] & 0xff;
			if (r != g || g != b)
				return true;
		}
		return false;
	}

	public char[] ConvertColorArray(int[] pixels, int w, int h) {
		char[] res = new char[3 * w * h];
		for (int i = 0; i < w * h; i++) {
			res[3 * i] = (char) ((pixels[i] >> 16) & 0xff);
			res[3 * i + 1] = (char) ((pixels[i] >> 8) & 0xff);
			res[3 * i + 2] = (char) (pixels[i] & 0xff);
		}
		return res;
	}

	public char[] ConvertBNArray(int[] pixels, int w, int h) {
		return ConvertBNArray(ConvertColorArray(pixels, w, h), w, h);
	}

	// Gris = media de R, G y B
	public char[] ConvertBNArray(char[] color, int w, int h) {
		return ConvertResizeBNArray(color, w, h, w, h);
	}

	public char[] CopyBNArray(char[] src, int w, int h) {
		return CopyResizeBNArray(src, w, h, w, h);
	}

	// Los *Resize* recortan: toman la esquina superior izquierda w x h de una imagen srcW x srcH
	public char[] ConvertResizeBNArray(char[] color, int w, int h, int srcW, int srcH) {
		char[] res = new char[w * h];
		for (int j = 0; j < h; j++)
			for (int i = 0; i < w; i++) {
				int n = 3 * (j * srcW + i);
				res[j * w + i] = (char) ((color[n] + color[n + 1] + color[n + 2]) / 3);
			}
		return res;
	}

	public char[] CopyResizeBNArray(char[] src, int w, int h, int srcW, int srcH) {
		char[] res = new char[w * h];
		for (int j = 0; j < h; j++)
			System.arraycopy(src, j * srcW, res, j * w, w);
		return res;
	}

	public char[] CopyResizeColorArray(char[] src, int w, int h, int srcW, int srcH) {
		char[] res = new char[3 * w * h];
		for (int j = 0; j < h; j++)
			System.arraycopy(src, 3 * j * srcW, res, 3 * j * w, 3 * w);
		return res;
	}
}
