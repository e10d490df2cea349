/*
 * Tests each image-processing component by loading a schematic from text through Banco, giving the
 * source components their input files, and running the panel's Simula on the component under test.
 * Each test then checks that component's result fields (imagenBN, imagenColor, w, h, int_param),
 * its result window, or the console and dialog text. Helpers build the inputs: raw byte files, GIF
 * files written with ImageIO, and point lists. Banco.Arranca before each test and Banco.Cierra
 * after it give every test a fresh applet.
 */
import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import javax.imageio.ImageIO;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Each component computed as the program computes it: a schematic loaded from text, its sources
 * given their files, then the component processed (sources first) into its result window.
 */
public class ComponentesTest {
	/**
	 * Holds the files the tests create; JUnit creates it before arranca runs and deletes it after
	 * each test.
	 */
	@Rule
	public TemporaryFolder carpeta = new TemporaryFolder();
	Titere titere;

	@Before
	public void arranca() {
		// Each test gets a new applet built on this test's temporary folder, so no schematic or
		// console text carries over between tests.
		titere = Banco.Arranca(carpeta.getRoot());
	}

	@After
	public void cierra() {
		Banco.Cierra();
	}

	/**
	 * The cast keeps the low eight bits, so 200 and 255 become negative bytes with the same
	 * unsigned pattern a RAW file needs.
	 */
	static byte[] bytes(int... valores) {
		byte[] datos = new byte[valores.length];
		for (int i = 0; i < valores.length; i++)
			datos[i] = (byte) valores[i];
		return datos;
	}

	/**
	 * Builds expected pixel arrays in the same char form the components use for imagenBN and
	 * imagenColor.
	 */
	static char[] chars(int... valores) {
		char[] datos = new char[valores.length];
		for (int i = 0; i < valores.length; i++)
			datos[i] = (char) valores[i];
		return datos;
	}

	// Un ImagenRAW gris w x h con esos bytes, alimentando al componente de la segunda linea
	void rawGris(String componente, int w, int h, int... pixels) throws Exception {
		// Component 0 is always the ImagenRAW and component 1 the one under test. The fixed wire
		// from 9 8 to 7 15 reaches an input only because every caller places its component at 5
		// 15.
		Banco.Carga(titere, "ImagenRAW 5 3 param " + w + " " + h + " 0 1\n" + componente
				+ "\nConexion 9 8 7 15\n");
		Banco.Fuente(Banco.Componente(titere, 0), Banco.Fichero(titere, "a.raw", bytes(pixels)));
	}

	File gif(String nombre, int w, int h, int gris) throws Exception {
		// The colour 0x010101 copies the grey value into red, green and blue, so the image reads
		// as grey.
		return gif(nombre, w, h, gris, 0x010101);
	}

	// Pixel (x, y) = (gris + x) * color
	File gif(String nombre, int w, int h, int gris, int color) throws Exception {
		BufferedImage imagen = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++)
				imagen.setRGB(x, y, (gris + x) * color);
		ByteArrayOutputStream datos = new ByteArrayOutputStream();
		ImageIO.write(imagen, "gif", datos);
		return Banco.Fichero(titere, nombre, datos.toByteArray());
	}

	boolean procesa(int i) {
		// Returns whether processing succeeded; the tests rely on its sources being processed
		// first.
		return titere.MySchematicPanel.Simula(Banco.Componente(titere, i));
	}

	@Test
	public void cuadradoDeUnaImagenRAWGris() throws Exception {
		// Each expected value is the input squared divided by 255, rounded down: 16*16/255 = 1 and
		// 200*200/255 = 156.
		rawGris("Cuadrado 5 15", 2, 2, 0, 16, 200, 255);
		assertTrue(procesa(1));
		IPAlgorithm cuadrado = Banco.Componente(titere, 1);
		assertArrayEquals(chars(0, 1, 156, 255), cuadrado.imagenBN);
		assertTrue(cuadrado.imagenT.isShowing());
		// Processing the Cuadrado also marked its ImagenRAW source as processed.
		assertTrue(Banco.Componente(titere, 0).ImageProcessed);
	}

	@Test
	public void copiarAreaDeUnaImagenRAWColorPlanar() throws Exception {
		Banco.Carga(titere, "ImagenRAW 5 3 param 3 2 1 0\nCopiarArea 5 15 param 1 0 2 1\nConexion 9 8 7 15\n");
		// The 18 bytes are three 3x2 planes; the area from 1 0 to 2 1 keeps pixel (1,0) of each
		// plane, giving 2, 12 and 22.
		Banco.Fuente(Banco.Componente(titere, 0), Banco.Fichero(titere, "c.raw",
				bytes(1, 2, 3, 4, 5, 6, 11, 12, 13, 14, 15, 16, 21, 22, 23, 24, 25, 26)));
		assertTrue(procesa(1));
		IPAlgorithm area = Banco.Componente(titere, 1);
		assertEquals(0, area.tipoImagen);
		assertArrayEquals(chars(2, 12, 22), area.imagenColor);
	}

	@Test
	public void copiarAreaAjustaLasCoordenadasALaImagen() throws Exception {
		rawGris("CopiarArea 5 15 param -3 1 1 99", 3, 3, 0, 1, 2, 3, 4, 5, 6, 7, 8);
		assertTrue(procesa(1));
		IPAlgorithm area = Banco.Componente(titere, 1);
		// On the 3x3 image the out-of-range corners -3 and 99 come back as 0 and 2. The one pixel
		// left is (0,1), whose value is 3.
		assertArrayEquals(new int[] {0, 1, 1, 2}, area.int_param);
		assertArrayEquals(chars(3), area.imagenBN);
		area.int_param = new int[] {5, 0, 1, 2};
		assertTrue(procesa(1));
		// A first corner at x = 5, beyond the second, leaves an area of width 0.
		assertEquals(0, area.w);
	}

	@Test
	public void maximoDeDosGIFRecortaAlMenorTamano() throws Exception {
		Banco.Carga(titere, "ImgJpegGif 5 3\nImgJpegGif 20 3\nMaximo 10 15\nConexion 9 8 12 15\nConexion 24 8 16 15\n");
		// a.gif is 3x2 with grey 10, 11 and 12 on each row; b.gif is 2x3 with grey 11 and 12 on
		// each row.
		Banco.Fuente(Banco.Componente(titere, 0), gif("a.gif", 3, 2, 10));
		Banco.Fuente(Banco.Componente(titere, 1), gif("b.gif", 2, 3, 11));
		assertTrue(procesa(2));
		IPAlgorithm maximo = Banco.Componente(titere, 2);
		assertEquals(1, Banco.Componente(titere, 0).tipoImagen);
		assertEquals(2, maximo.w);
		assertEquals(2, maximo.h);
		// The overlap is 2x2, and each pixel is the larger grey of the two: max(10, 11) = 11 and
		// max(11, 12) = 12.
		assertArrayEquals(chars(11, 12, 11, 12), maximo.imagenBN);
	}

	@Test
	public void otsuUmbralizaYEscribeElUmbral() throws Exception {
		// The extra wire to 11 15 feeds the same image into Otsu's second input.
		rawGris("Otsu 5 15\nConexion 9 8 11 15", 2, 2, 10, 10, 200, 200);
		assertTrue(procesa(1));
		assertArrayEquals(chars(0, 0, 255, 255), Banco.Componente(titere, 1).imagenBN);
		// The threshold is written to the console; pixels at 10 go to 0 and those at 200 go to
		// 255.
		assertTrue(titere.consola.toString().contains("Umbral seleccionado\n= 10"));
	}

	@Test
	public void otsuConReferenciaVaciaLoDejaTodoANegro() throws Exception {
		Banco.Carga(titere, "ImagenRAW 5 3 param 2 1 0 1\nImagenRAW 20 3 param 2 1 0 1\nOtsu 10 15\n"
				+ "Conexion 9 8 12 15\nConexion 24 8 16 15\n");
		Banco.Fuente(Banco.Componente(titere, 0), Banco.Fichero(titere, "a.raw", bytes(10, 200)));
		Banco.Fuente(Banco.Componente(titere, 1), Banco.Fichero(titere, "r.raw", bytes(0, 0)));
		// With this first choice set to 1, the second input acts as the reference; here that
		// reference is all zeros.
		Banco.Componente(titere, 2).choice_activo[0] = 1;
		assertTrue(procesa(2));
		// A threshold of 256 lies above every byte value, so both pixels come out 0.
		assertEquals(256, ((Otsu) Banco.Componente(titere, 2)).umbral);
		assertArrayEquals(chars(0, 0), Banco.Componente(titere, 2).imagenBN);
	}

	@Test
	public void otsuMultiSeparaTresClasesYAjustaSuNumero() throws Exception {
		rawGris("OtsuMulti 5 15 param 3\n param 0\nConexion 9 8 11 15", 3, 2, 10, 10, 100, 100, 250, 250);
		assertTrue(procesa(1));
		// The three grey levels map to 0, 128 and 255.
		assertArrayEquals(chars(0, 0, 128, 128, 255, 255), Banco.Componente(titere, 1).imagenBN);
		assertTrue(titere.consola.toString().contains("Otsu Multinivel. (K=3)"));
		Banco.Componente(titere, 1).int_param[0] = 40;
		assertTrue(procesa(1));
		// Asking for 40 classes is cut back to 10 when the component is processed.
		assertEquals(10, Banco.Componente(titere, 1).int_param[0]);
		// Con cinco clases tambien se buscan los umbrales por encima del tercero
		rawGris("OtsuMulti 5 15 param 5\n param 0\nConexion 9 8 11 15", 5, 1, 10, 60, 110, 160, 210);
		assertTrue(procesa(1));
		// Five evenly spaced inputs land on five levels about 64 apart.
		assertArrayEquals(chars(0, 64, 128, 192, 255), Banco.Componente(titere, 1).imagenBN);
	}

	// Plantilla y busqueda, dos ImagenRAW grises 4x3, en una Correlacion con esos parametros
	void correlacion(String parametros, byte[] plantilla, byte[] busqueda) throws Exception {
		// Component 0 is the template and component 1 the search image; both are 4x3 grey images,
		// 12 bytes each.
		Banco.Carga(titere, "ImagenRAW 5 3 param 4 3 0 1\nImagenRAW 20 3 param 4 3 0 1\n"
				+ "Correlacion 10 15 param " + parametros + "\nConexion 9 8 12 15\nConexion 24 8 16 15\n");
		Banco.Fuente(Banco.Componente(titere, 0), Banco.Fichero(titere, "t.raw", plantilla));
		Banco.Fuente(Banco.Componente(titere, 1), Banco.Fichero(titere, "s.raw", busqueda));
		assertTrue(procesa(2));
	}

	@Test
	public void correlacionEncuentraLaVentanaEnLaRecta() throws Exception {
		// Recta y = 1 (F33 = -1 y F23 = 1 con la posicion (1,1)): la ventana 1x1 de valor 90 esta en x = 2
		correlacion("0 1 1 1 1 0 0 0 0 0 1000 0 0 -1", bytes(0, 0, 0, 0, 0, 90, 0, 0, 0, 0, 0, 0),
				bytes(0, 0, 0, 0, 5, 50, 90, 20, 0, 0, 0, 0));
		assertTrue(titere.consola.toString(), titere.consola.toString().contains("X maximo= 2  Y maximo= 1"));
		// Index 6 is pixel (2,1) of a width-4 image. There the search image holds 90, and the
		// result holds 255 minus 90.
		assertEquals(255 - 90, Banco.Componente(titere, 2).imagenBN[6]);
		// Ventana 3x3 centrada en la esquina (3,2): queda en 2x2; recta y = 2, correlacion cruzada
		correlacion("2 3 3 3 2 0 0 0 0 0 1000 0 0 -2", bytes(0, 0, 0, 0, 0, 0, 10, 20, 0, 0, 30, 40),
				bytes(0, 0, 0, 0, 10, 20, 0, 0, 30, 40, 0, 0));
		// 750 matches 10*10 + 20*20 + 30*30 + 40*40 = 3000 averaged over the four pixels of the
		// clipped window.
		assertTrue(titere.consola.toString(), titere.consola.toString().contains("X maximo= 1  Y maximo= 2  Correlacion= 750.0"));
	}

	// Lista de puntos: numero de puntos en dos chars, seis ceros, 8 chars por punto
	static byte[] puntos(int[][] xy) {
		// Each count and coordinate is written into a single byte, so it must be below 256. Nine
		// points fill 8 + 72 = 80 bytes.
		byte[] datos = new byte[8 + 8 * xy.length];
		datos[1] = (byte) xy.length;
		for (int i = 0; i < xy.length; i++) {
			datos[8 + 8 * i + 1] = (byte) xy[i][0];
			datos[8 + 8 * i + 5] = (byte) xy[i][1];
		}
		return datos;
	}

	/**
	 * The nine points of the first camera, with none on one line.
	 */
	static final int[][] P1 = {{10, 10}, {50, 12}, {90, 15}, {20, 60}, {70, 65}, {40, 90}, {95, 95}, {60, 40}, {30, 35}};

	void matrizFundamental(String correspondencias) throws Exception {
		matrizFundamental(correspondencias, P1);
	}

	void matrizFundamental(String correspondencias, int[][] p1) throws Exception {
		int[][] p2 = new int[9][];
		for (int i = 0; i < 9; i++)
			p2[i] = new int[] {p1[i][0] + 7 + p1[i][1] / 10, p1[i][1] + p1[i][0] / 20};
		byte[] a = puntos(p1), b = puntos(p2);
		Banco.Carga(titere, "ImagenRAW 5 3 param 80 1 0 1\nImagenRAW 20 3 param 80 1 0 1\n"
				+ "MatrizFundamental 10 15 param " + correspondencias + "\nConexion 9 8 12 15\nConexion 24 8 16 15\n");
		// Both lists are exactly 80 bytes, so copyOf matches the 80x1 RAW size without padding or
		// cutting.
		Banco.Fuente(Banco.Componente(titere, 0), Banco.Fichero(titere, "p1.raw", java.util.Arrays.copyOf(a, 80)));
		Banco.Fuente(Banco.Componente(titere, 1), Banco.Fichero(titere, "p2.raw", java.util.Arrays.copyOf(b, 80)));
		assertTrue(procesa(2));
	}

	@Test
	public void matrizFundamentalMuestraFYLosEpipolos() throws Exception {
		// The parameters name the nine points 1 to 9; the remaining entries are zero.
		matrizFundamental("1 2 3 4 5 6 7 8 9 0 0 0 0 0 0 0 0 0 0 0");
		String texto = Banco.Texto(Banco.Componente(titere, 2).textoT);
		assertTrue(texto, texto.contains("Matriz Fundamental:") && texto.contains("Epipolo de la segunda camara"));
		assertTrue(titere.consola.toString().contains("Punt 8 9"));
	}

	@Test
	public void matrizFundamentalConMenosDeOchoCorrespondencias() throws Exception {
		// Only seven points are named, one short of the eight the test name requires.
		matrizFundamental("1 2 3 4 5 6 7 0 0 0 0 0 0 0 0 0 0 0 0 0");
		assertTrue(Banco.Texto(Banco.Componente(titere, 2).textoT).contains("No es posible calcular"));
		// Puntos en la diagonal y = x: el sistema es singular
		matrizFundamental("1 2 3 4 5 6 7 8 9 0 0 0 0 0 0 0 0 0 0 0",
				new int[][] {{10, 10}, {20, 20}, {30, 30}, {40, 40}, {50, 50}, {60, 60}, {70, 70}, {80, 80}, {90, 90}});
		assertTrue(Banco.Texto(Banco.Componente(titere, 2).textoT).contains("No es posible calcular"));
	}

	@Test
	public void overlayPintaEnRojoLaReferencia() throws Exception {
		Banco.Carga(titere, "ImgJpegGif 5 3\nImagenRAW 20 3 param 2 1 0 1\nOverlay 10 15\n"
				+ "Conexion 9 8 12 15\nConexion 24 8 16 15\n");
		// With colour 0x000102, pixel x = 0 is 40*258 = 0x2850, which gives red 0, green 40 and
		// blue 80.
		Banco.Fuente(Banco.Componente(titere, 0), gif("a.gif", 2, 1, 40, 0x000102));
		Banco.Fuente(Banco.Componente(titere, 1), Banco.Fichero(titere, "r.raw", bytes(0, 1)));
		assertTrue(procesa(2));
		assertEquals(0, Banco.Componente(titere, 0).tipoImagen);
		// The colour GIF reads as type 0. The first pixel keeps its colour, while the second,
		// whose reference byte is 1, becomes pure red.
		assertArrayEquals(chars(0, 40, 80, 255, 0, 0), Banco.Componente(titere, 2).imagenColor);
	}

	@Test
	public void desplazaImagenRellenaLoDescubierto() throws Exception {
		rawGris("DesplazaImagen 5 15 param 1 -1 7 0 0 0", 2, 2, 1, 2, 3, 4);
		assertTrue(procesa(1));
		// Only the 2 stays in the image, moving from (1,0) to (0,1); the three cells left
		// uncovered take the fill value 7.
		assertArrayEquals(chars(7, 7, 2, 7), Banco.Componente(titere, 1).imagenBN);
	}

	@Test
	public void unFicheroRAWCortoDaError() throws Exception {
		// A 4x4 image needs 16 bytes, but the file has 3, so reading the source fails and the
		// component after it is never processed.
		rawGris("Cuadrado 5 15", 4, 4, 1, 2, 3);
		assertFalse(procesa(1));
		assertFalse(Banco.Componente(titere, 1).ImageProcessed);
		assertTrue(Banco.Texto(Banco.Ventana(SimpleDialog.class)).contains("No se pudo procesar ImagenRAW"));
	}

	@Test
	public void unaImagenQueNoSePuedeLeerDaError() throws Exception {
		Banco.Carga(titere, "ImgJpegGif 5 3\n");
		// The file is never created, so the GIF cannot be read.
		Banco.Fuente(Banco.Componente(titere, 0), new File(carpeta.getRoot(), "no.gif"));
		assertFalse(procesa(0));
		assertFalse(Banco.Componente(titere, 0).ImageProcessed);
	}

	@Test
	public void unaEntradaSinConectarDaError() throws Exception {
		Banco.Carga(titere, "Maximo 10 15\n");
		assertFalse(procesa(0));
		assertTrue(Banco.Texto(Banco.Ventana(SimpleDialog.class)).contains("La entrada 1 de Maximo no esta conectada"));
	}
}
