/*
 * Drives the schematic editor through the same entry points a user has: menu items, mouse presses
 * and drags on the schematic panel, the file chooser, the parameter and message dialogs, the
 * control panel buttons, and the result window. Panel coordinates are in pixels, and each grid
 * cell is 8 pixels, so a press at (40,24) places a component at cell (5,3). Checks read the
 * schematic's component and wire lists, the pin grid, the selection and the component fields.
 */
import static org.junit.Assert.*;

import java.awt.Event;
import java.awt.image.PixelGrabber;
import java.io.File;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The schematic editor as a user works it: menus, mouse on the panel, the file and parameter
 * dialogs, the control panel's buttons and the result window.
 */
public class EditorTest {
	@Rule
	public TemporaryFolder carpeta = new TemporaryFolder();
	Titere titere;

	@Before
	public void arranca() {
		titere = Banco.Arranca(carpeta.getRoot());
	}

	@After
	public void cierra() {
		Banco.Cierra();
	}

	// ImagenRAW en (5,3) y Otsu en (5,15), con la salida del primero en las dos entradas del segundo
	void colocaYConecta() {
		Banco.Menu(titere, "ImagenRAW");
		Banco.Pulsa(titere, 40, 24, 1);
		Banco.Menu(titere, "Otsu");
		Banco.Pulsa(titere, 40, 120, 1);
		Banco.Menu(titere, "Conexion");
		Banco.Arrastra(titere, 72, 64, 56, 121);
		Banco.Arrastra(titere, 73, 63, 88, 120);
		Banco.Menu(titere, "Puntero");
	}

	@Test
	public void colocaConectaYProcesaConSusDialogos() throws Exception {
		colocaYConecta();
		assertEquals(2, titere.MySchematic.Componentes.size());
		assertEquals(2, titere.MySchematic.Conexiones.size());
		assertTrue(titere.MySchematic.Modified);
		File raw = Banco.Fichero(titere, "a.raw", new byte[] {10, 10, (byte) 200, (byte) 200});
		// The chooser opened by the double-click blocks, so a separate thread picks the file, and
		// join waits for it to finish.
		Thread eleccion = Banco.EligeFichero(raw);
		Banco.Pulsa(titere, 60, 40, 2);
		eleccion.join();
		ParameterDialog parametros = Banco.Ventana(ParameterDialog.class);
		parametros.enteros[0].setText("2");
		parametros.enteros[1].setText("2");
		parametros.opciones[0].select("Blanco y negro");
		Banco.Pulsa(parametros, "OK");
		IPAlgorithm imagen = Banco.Componente(titere, 0);
		assertEquals("a.raw", imagen.nombreFichero);
		assertTrue(imagen.imagenT.isShowing());
		Banco.Pulsa(titere, 60, 140, 2);
		// Pressing OK on Otsu's dialog is enough for its result to be computed, as the next
		// assertions show.
		Banco.Pulsa(Banco.Ventana(ParameterDialog.class), "OK");
		IPAlgorithm otsu = Banco.Componente(titere, 1);
		assertArrayEquals(new char[] {0, 0, 255, 255}, otsu.imagenBN);
		assertTrue(otsu.imagenT.isShowing());
		Banco.Menu(titere, "Consola");
		assertTrue(Banco.Texto(titere.ventanaConsola).contains("Umbral seleccionado\n= 10"));
	}

	@Test
	public void unaConexionSoloVaDeUnaSalidaAUnaEntradaLibre() {
		colocaYConecta();
		Banco.Menu(titere, "Conexion");
		// These three drags go from an input to the output, from the output to an input already
		// wired, and from the output to empty space. None of them adds a wire.
		Banco.Arrastra(titere, 56, 120, 72, 64);
		Banco.Arrastra(titere, 72, 64, 56, 120);
		Banco.Arrastra(titere, 72, 64, 300, 300);
		assertEquals(2, titere.MySchematic.Conexiones.size());
	}

	@Test
	public void unParametroNoNumericoSeRechaza() throws Exception {
		Banco.Carga(titere, "CopiarArea 5 15 param 0 0 10 10\n");
		Banco.Pulsa(titere, 60, 140, 2);
		ParameterDialog parametros = Banco.Ventana(ParameterDialog.class);
		parametros.enteros[2].setText("x");
		Banco.Pulsa(parametros, "OK");
		assertTrue(parametros.isShowing());
		assertTrue(Banco.Texto(Banco.Ventana(SimpleDialog.class)).contains("Valor no numerico"));
		// The rejected value leaves the dialog open and keeps the old parameter 10.
		assertEquals(10, Banco.Componente(titere, 0).int_param[2]);
	}

	@Test
	public void copiarPegarYCortarConLosBotones() {
		colocaYConecta();
		ControlPanel botones = titere.MyControlPanel;
		assertFalse(titere.frame.CopyMenuItem.isEnabled() || botones.Boton("Copiar").isEnabled());
		Banco.Menu(titere, "Seleccionar Todo");
		assertTrue(titere.frame.CutMenuItem.isEnabled() && botones.Boton("Cortar").isEnabled());
		Banco.Pulsa(botones, "Copiar");
		assertTrue(titere.frame.PasteMenuItem.isEnabled() && botones.Boton("Pegar").isEnabled());
		Banco.Menu(titere, "Pegar");
		// Pasted copies land 10 cells right and down, so the pasted ImagenRAW sits at x = 15 and
		// its output pin is at cell (19,18).
		assertEquals(4, titere.MySchematic.Componentes.size());
		assertEquals(4, titere.MySchematic.Conexiones.size());
		IPAlgorithm pegado = Banco.Componente(titere, 2);
		assertEquals(15, pegado.x);
		assertSame(pegado, titere.PinGrid[19][18].Componente);
		// The pasted wires join the pasted copies, not the originals.
		assertSame(pegado, Banco.Componente(titere, 3).IPin[1].tempWire.ConnComps1);
		Banco.Pulsa(botones, "Cortar");
		assertEquals(2, titere.MySchematic.Componentes.size());
		assertEquals(2, titere.MySchematic.Conexiones.size());
		// Cutting frees the pasted pins in the grid and empties the selection, which disables
		// Cortar.
		assertNull(titere.PinGrid[19][18].Componente);
		assertFalse(botones.Boton("Cortar").isEnabled());
	}

	@Test
	public void unComponenteTapadoRecuperaSusPinsAlDestaparse() {
		Banco.Menu(titere, "Otsu");
		Banco.Pulsa(titere, 80, 80, 1);
		Banco.Menu(titere, "Otsu");
		Banco.Pulsa(titere, 160, 160, 1);
		// The press on the first Otsu selects it; its copy is then pasted at (20,20), on top of
		// the second one.
		Banco.Pulsa(titere, 100, 100, 1);
		Banco.Menu(titere, "Copiar");
		Banco.Menu(titere, "Pegar");
		assertEquals(20, Banco.Componente(titere, 2).x);
		Banco.Menu(titere, "Cortar");
		Banco.Menu(titere, "Conexion");
		// After the cut, the second Otsu's input at (22,20) is found again, so the new wire ends
		// on component 1.
		Banco.Arrastra(titere, 112, 120, 176, 160);
		assertSame(Banco.Componente(titere, 1), ((Conexion) titere.MySchematic.Conexiones.elementAt(0)).ConnComps2);
	}

	@Test
	public void arrastrarMueveYLaBandaSelecciona() {
		colocaYConecta();
		// An 80 by 40 pixel drag moves Otsu 10 cells right and 5 down. Its input pin moves to
		// (17,20) in the grid, and the wire end moves with it.
		Banco.Arrastra(titere, 60, 140, 140, 180);
		IPAlgorithm otsu = Banco.Componente(titere, 1);
		assertEquals(15, otsu.x);
		assertEquals(20, otsu.y);
		assertSame(otsu, titere.PinGrid[17][20].Componente);
		assertNull(titere.PinGrid[7][15].Componente);
		assertEquals("Conexion 9 8 17 20", otsu.IPin[0].tempWire.toString());
		// This band covers only the ImagenRAW, so only it is selected.
		Banco.Arrastra(titere, 30, 10, 115, 75);
		assertEquals(1, titere.MySchematicPanel.Seleccion.size());
		assertSame(Banco.Componente(titere, 0), titere.MySchematicPanel.Seleccion.elementAt(0));
	}

	@Test
	public void laVentanaDeResultadoAmpliaReduceYGuardaOBorra() throws Exception {
		Banco.Carga(titere, "ImagenRAW 5 3 param 4 2 0 1\nCuadrado 5 15\nConexion 9 8 7 15\n");
		Banco.Fuente(Banco.Componente(titere, 0), Banco.Fichero(titere, "a.raw", new byte[] {16, 32, 48, 64, 80, 96, 112, 127}));
		IPAlgorithm cuadrado = Banco.Componente(titere, 1);
		assertTrue(titere.MySchematicPanel.Simula(cuadrado));
		ImagenTitere ventana = cuadrado.imagenT;
		// A mouse move reports the image size, the zoom factor and the pixel under the pointer.
		Banco.Raton(ventana.imagenCanvas, Event.MOUSE_MOVE, 3, 1, 0);
		assertEquals("Dim=(4,2; X1) Coordenadas=(3, 1)", ventana.parametrosLabel.getText());
		Banco.Raton(ventana.imagenCanvas, Event.MOUSE_DOWN, 2, 1, 1);
		assertEquals(2, ventana.zoomFactor);
		// A press with META_MASK, the right button in these events, zooms back out.
		Event derecho = new Event(ventana.imagenCanvas, 0, Event.MOUSE_DOWN, 2, 1, 0, Event.META_MASK);
		Banco.Entrega(ventana.imagenCanvas, derecho);
		assertEquals(1, ventana.zoomFactor);
		// De vuelta a 1:1 se ve la imagen original, no la ampliada
		int[] vista = new int[8];
		new PixelGrabber(ventana.imagenCanvas.image, 0, 0, 4, 2, vista, 0, 4).grabPixels();
		for (int i = 0; i < 8; i++)
			assertEquals(cuadrado.imagenBN[i], vista[i] & 0xff);
		Banco.Pulsa(ventana, "Guardar imagen");
		// Saving keeps the result, marks the component processed and closes the window. A later
		// Simula still succeeds.
		assertTrue(cuadrado.imagenConservada && cuadrado.ImageProcessed);
		assertFalse(ventana.isDisplayable());
		assertTrue(titere.MySchematicPanel.Simula(cuadrado));
		Banco.Pulsa(cuadrado.imagenT, "Borrar imagen");
		assertFalse(cuadrado.ImageProcessed);
		// Deleting clears the result and the processed flag.
		assertNull(cuadrado.imagenBN);
	}
}
