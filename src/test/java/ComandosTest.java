/*
 * Runs the program in application mode on a temporary folder and checks the menu commands by
 * choosing items through Banco as a user would. ESQUEMA is loaded, saved and reopened to check
 * that its text and its pins in PinGrid survive the round trip. Other tests cover the Nuevo and
 * Salir questions, bad files and missing algorithm classes, help mode, the console window, the
 * buffer and recognition listings. After each test every window is disposed so the next starts
 * clean.
 */
import static org.junit.Assert.*;

import java.awt.EventQueue;
import java.awt.List;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The file, help, buffer and recognition commands, chosen through TitereFrame.action with the
 * menus' own labels.
 */
public class ComandosTest {
	@Rule
	public TemporaryFolder carpeta = new TemporaryFolder();
	Titere titere;

	/**
	 * Three components and two wires, which MySchematic.size() counts as five; the first wire ends
	 * at 22,15, a pin that belongs to OtsuMulti.
	 */
	static final String ESQUEMA = "ImagenRAW 5 3 param 4 2 0 1\nOtsuMulti 20 15 param 4\n param 1\n"
			+ "Correlacion 40 30 param 2 3 7 10.5 20.0 1.0 2.0 3.0 4.0 5.0 6.0 7.0 8.0 9.0\n"
			+ "Conexion 9 8 22 15\nConexion 24 20 42 30\n";

	@After
	public void cierra() {
		Banco.Cierra();
	}

	/**
	 * Text that Save would write now, compared with ESQUEMA to show that loading kept every
	 * parameter.
	 */
	String guardado() throws Exception {
		java.io.ByteArrayOutputStream texto = new java.io.ByteArrayOutputStream();
		titere.MySchematic.Save(texto);
		return texto.toString("UTF-8");
	}

	@Test
	public void arrancaConSusPanelesYLosMenusHabilitados() {
		titere = Banco.Arranca(carpeta.getRoot());
		assertTrue(titere.frame.isShowing());
		assertEquals("Proyecto Titere", titere.frame.getTitle());
		assertSame(titere.frame, titere.MySchematicPanel.getParent());
		assertTrue(titere.MyControlPanel.isShowing() && titere.MyStatusPanel.isShowing());
		for (Object item : titere.frame.MenuItemsToDisable) {
			String etiqueta = ((java.awt.MenuItem) item).getLabel();
			boolean edicion = etiqueta.equals("Cortar") || etiqueta.equals("Copiar") || etiqueta.equals("Pegar");
			assertEquals(etiqueta, !edicion, ((java.awt.MenuItem) item).isEnabled());
		}
		assertNotNull(Banco.Item(titere, "Abrir"));
		assertNull(Banco.Item(titere, "Correo"));
	}

	@Test
	public void guardarComoYAbrirDevuelvenElMismoEsquema() throws Exception {
		titere = Banco.Arranca(carpeta.getRoot());
		Banco.Carga(titere, ESQUEMA);
		assertEquals(ESQUEMA, guardado());
		File fichero = new File(carpeta.getRoot(), "copia.tit");
		// The chooser thread starts before the menu choice because the modal FileDialog blocks
		// until answered; join waits until the thread has answered it.
		Thread eleccion = Banco.EligeFichero(fichero);
		Banco.Menu(titere, "Guardar como");
		eleccion.join();
		assertEquals("Proyecto Titere [copia.tit]", titere.frame.getTitle());
		assertEquals(ESQUEMA, new String(Files.readAllBytes(fichero.toPath()), "UTF-8"));
		Banco.Menu(titere, "Nuevo");
		Banco.Pulsa(titere.frame.NewDialog, "OK");
		assertEquals(0, titere.MySchematic.size());
		eleccion = Banco.EligeFichero(fichero);
		Banco.Menu(titere, "Abrir");
		Banco.Pulsa(titere.frame.OpenDialog, "OK");
		eleccion.join();
		assertEquals(ESQUEMA, guardado());
		// After reopening, cell 22,15 again belongs to the second component, so the wires have
		// rebuilt the grid.
		assertSame(Banco.Componente(titere, 1), titere.PinGrid[22][15].Componente);
	}

	@Test
	public void guardarEscribeEnElFicheroDelEsquema() throws Exception {
		titere = Banco.Arranca(carpeta.getRoot());
		Banco.Carga(titere, ESQUEMA);
		// With FileDir set, Guardar writes prueba.tit in the temporary folder with no dialog and
		// clears Modified.
		titere.MySchematic.FileDir = carpeta.getRoot() + "/";
		Banco.Menu(titere, "Guardar");
		assertEquals(ESQUEMA, new String(Files.readAllBytes(new File(carpeta.getRoot(), "prueba.tit").toPath()), "UTF-8"));
		assertFalse(titere.MySchematic.Modified);
	}

	@Test
	public void nuevoSoloBorraTrasOK() throws Exception {
		titere = Banco.Arranca(carpeta.getRoot());
		Banco.Carga(titere, ESQUEMA);
		Banco.Menu(titere, "Nuevo");
		Banco.Pulsa(titere.frame.NewDialog, "Cancel");
		// Cancel keeps all five entries; OK clears the schematic and its pins and titles the frame
		// untitled.
		assertEquals(5, titere.MySchematic.size());
		Banco.Menu(titere, "Nuevo");
		Banco.Pulsa(titere.frame.NewDialog, "OK");
		assertEquals(0, titere.MySchematic.size());
		assertNull(titere.PinGrid[22][15].Componente);
		assertEquals("Proyecto Titere [untitled]", titere.frame.getTitle());
	}

	@Test
	public void nadaQuedaSeleccionadoAlCambiarDeEsquema() throws Exception {
		titere = Banco.Arranca(carpeta.getRoot());
		Banco.Carga(titere, ESQUEMA);
		// A selection made before Nuevo, or by a click at 60,40 before reloading, must not leave
		// the cut or copy commands enabled.
		Banco.Menu(titere, "Seleccionar Todo");
		Banco.Menu(titere, "Nuevo");
		Banco.Pulsa(titere.frame.NewDialog, "OK");
		assertFalse(titere.frame.CutMenuItem.isEnabled() || titere.MyControlPanel.Boton("Copiar").isEnabled());
		Banco.Carga(titere, ESQUEMA);
		Banco.Pulsa(titere, 60, 40, 1);
		Banco.Carga(titere, ESQUEMA);
		assertFalse(titere.frame.CopyMenuItem.isEnabled() || titere.MyControlPanel.Boton("Cortar").isEnabled());
	}

	@Test
	public void unFicheroQueNoEsUnEsquemaDaError() throws Exception {
		titere = Banco.Arranca(carpeta.getRoot());
		// Each text is rejected with a FileFormatException dialog, e.g. an x of "x" or of 500,
		// beyond the 160-cell grid; a partly read file must not leave a component or a registered
		// pin, checked at cell 7,3.
		String[] malos = {"Otsu 5 x\n", "Sobel 5 3\n", "Otsu 5 3\nConexion 1 1 7 3\n", "Otsu 500 3\n"};
		for (String malo : malos) {
			Banco.Carga(titere, malo);
			assertTrue(malo, Banco.Texto(Banco.Ventana(SimpleDialog.class)).startsWith("FileFormatException"));
			assertEquals(0, titere.MySchematic.size());
			assertNull(titere.PinGrid[7][3].Componente);
		}
	}

	@Test
	public void unAlgoritmoQueNoEstaEnElProgramaDaError() {
		titere = Banco.Arranca(carpeta.getRoot());
		Banco.Menu(titere, "Sobel");
		// The menu names a class the program lacks; the error appears on choosing it, and a later
		// click places nothing.
		assertTrue(Banco.Texto(Banco.Ventana(SimpleDialog.class)).contains("ClassNotFoundException: Sobel"));
		Banco.Pulsa(titere, 40, 40, 1);
		assertEquals(0, titere.MySchematic.size());
	}

	@Test
	public void cadaEjemploYPracticaSeCarga() {
		// Uses the working directory with the real ejemplos and practicas folders; two examples
		// and practicals 1 to 8 are expected, each with at least one wire.
		titere = Banco.Arranca(new File(System.getProperty("user.dir")));
		Banco.Menu(titere, "Abrir ejemplo");
		LeerFicheroFrame lista = Banco.Ventana(LeerFicheroFrame.class);
		String[] ejemplos = lista.lista.getItems();
		assertEquals(2, ejemplos.length);
		lista.dispose();
		for (String ejemplo : ejemplos) {
			Banco.Menu(titere, "Abrir ejemplo");
			List nombres = Banco.Ventana(LeerFicheroFrame.class).lista;
			nombres.select(java.util.Arrays.asList(ejemplos).indexOf(ejemplo));
			Banco.Pulsa(Banco.Ventana(LeerFicheroFrame.class), "Abrir");
			Banco.Pulsa(titere.frame.OpenExampleDialog, "OK");
			assertEquals("Proyecto Titere [ejemplos/" + ejemplo + "]", titere.frame.getTitle());
			assertTrue(titere.MySchematic.Conexiones.size() > 0);
		}
		for (int n = 1; n <= 8; n++) {
			Banco.Menu(titere, "Practica" + n);
			Banco.Pulsa(titere.frame.OpenPracticaDialog, "OK");
			assertEquals("Proyecto Titere [practicas/practica" + n + ".tit]", titere.frame.getTitle());
			assertTrue(titere.MySchematic.Conexiones.size() > 0);
		}
	}

	@Test
	public void ayudaMuestraElTemaDeLaSiguienteEntrada() {
		titere = Banco.Arranca(carpeta.getRoot());
		// In help mode the next menu choice shows its topic instead of running, clears HelpWanted,
		// and a click afterwards places no Otsu.
		Banco.Menu(titere, "Ayuda");
		Banco.Menu(titere, "Otsu");
		assertTrue(Banco.Texto(Banco.Ventana(HelpDialog.class)).startsWith("Umbraliza la imagen"));
		assertFalse(titere.HelpWanted);
		Banco.Pulsa(titere, 40, 40, 1);
		assertEquals(0, titere.MySchematic.size());
		Banco.Menu(titere, "Acerca de TITERE");
		assertTrue(Banco.Texto(Banco.Ventana(HelpDialog.class)).startsWith("TITERE"));
		Banco.Menu(titere, "Preguntas más frecuentes");
		assertTrue(Banco.Texto(Banco.Ventana(HelpDialog.class)).contains("Como coloco un componente?"));
	}

	@Test
	public void laConsolaSeCierraTrasTenerElFoco() throws Exception {
		titere = Banco.Arranca(carpeta.getRoot());
		Banco.Menu(titere, "Consola");
		TextoFrame consola = titere.ventanaConsola;
		// Focus arrives asynchronously, so it is requested up to 100 times at 50 ms, about 5
		// seconds in all.
		for (int i = 0; i < 100 && !consola.texto.isFocusOwner(); i++) {
			consola.texto.requestFocus();
			Thread.sleep(50);
		}
		assertTrue(consola.texto.isFocusOwner());
		// Lo que envia el gestor de ventanas al pulsar su boton de cierre
		Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new WindowEvent(consola, WindowEvent.WINDOW_CLOSING));
		// An empty task queued after the close event runs only once that event has been handled,
		// so the window must be disposed by then.
		EventQueue.invokeAndWait(() -> {});
		assertFalse(consola.isDisplayable());
	}

	@Test
	public void estadoDelBufferYLiberarMemoria() throws Exception {
		titere = Banco.Arranca(carpeta.getRoot());
		// Two bytes read as a 2 x 1 grey image feed Cuadrado; Simula runs it and Guardar imagen
		// keeps its image, so the buffer lists it until Liberar Memoria drops it.
		Banco.Carga(titere, "ImagenRAW 5 3 param 2 1 0 1\nCuadrado 5 15\nConexion 9 8 7 15\n");
		Banco.Fuente(Banco.Componente(titere, 0), Banco.Fichero(titere, "a.raw", new byte[] {1, 2}));
		IPAlgorithm cuadrado = Banco.Componente(titere, 1);
		titere.MySchematicPanel.Simula(cuadrado);
		Banco.Pulsa(cuadrado.imagenT, "Guardar imagen");
		Banco.Menu(titere, "Estado del buffer");
		assertEquals("Cuadrado (5,15): 2 x 1 gris\n", Banco.Texto(Banco.Ventana(TextoFrame.class)));
		Banco.Menu(titere, "Liberar Memoria");
		assertNull(cuadrado.imagenBN);
		Banco.Menu(titere, "Estado del buffer");
		assertEquals("No hay imagenes guardadas\n", Banco.Texto(Banco.Ventana(TextoFrame.class)));
	}

	@Test
	public void reconocimientoListaComponentesYFuentes() throws Exception {
		titere = Banco.Arranca(carpeta.getRoot());
		Banco.Carga(titere, "ImagenRAW 5 3\nOtsu 5 15\nConexion 9 8 7 15\n");
		Banco.Menu(titere, "Reconocimiento");
		// Otsu shows two input arrows, one wired to ImagenRAW and one unconnected; nothing is
		// processed before simulation.
		assertEquals("ImagenRAW (5,3): no procesado\nOtsu (5,15) <- ImagenRAW (5,3) <- (sin conectar): no procesado\n",
				Banco.Texto(Banco.Ventana(TextoFrame.class)));
	}

	@Test
	public void salirPreguntaYCerrarCierraLaVentana() {
		titere = Banco.Arranca(carpeta.getRoot());
		Banco.Menu(titere, "Salir");
		// Cancel clears ExitDialog and keeps the window; Cerrar then disposes the frame without
		// asking.
		Banco.Pulsa(titere.frame.ExitDialog, "Cancel");
		assertNull(titere.frame.ExitDialog);
		assertTrue(titere.frame.isShowing());
		Banco.Menu(titere, "Cerrar");
		assertFalse(titere.frame.isDisplayable());
	}
}
