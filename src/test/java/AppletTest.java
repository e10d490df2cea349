/*
 * Runs the program in applet mode against a local HTTP server on a free port whose root is a
 * temporary folder. Before each test that folder receives copies of the ejemplos and practicas
 * folders from the working directory and a usuarios/ana folder holding mio.tit, and the applet is
 * started with the server root as its document base. Tests drive menus and buttons through Banco
 * and check titles, components and the files the server writes; afterwards every window is
 * disposed and the server stopped.
 */
import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The applet, started in the host stand-in against the server stand-in on a free loopback port,
 * which serves a copy of the examples, the practicals and one user's folder.
 */
public class AppletTest {
	@Rule
	public TemporaryFolder carpeta = new TemporaryFolder();
	HttpServer servidor;
	Titere titere;
	File raiz;

	@Before
	public void arranca() throws Exception {
		raiz = carpeta.getRoot();
		// The usuarios/ana folder is what makes ana a known user; source folders absent from the
		// working directory are just created empty.
		for (String dir : new String[] {"ejemplos", "practicas", "usuarios/ana"}) {
			new File(raiz, dir).mkdirs();
			File origen = new File(dir);
			if (origen.isDirectory())
				for (File f : origen.listFiles())
					Files.copy(f.toPath(), new File(raiz, dir + "/" + f.getName()).toPath());
		}
		Files.write(new File(raiz, "usuarios/ana/mio.tit").toPath(), "Cuadrado 5 15\n".getBytes("UTF-8"));
		// Port 0 lets the system pick a free port, which is read back to build the document base
		// URL.
		servidor = ServidorStub.Arranca(0, raiz);
		titere = NavegadorStub.Arranca(new URL("http://localhost:" + servidor.getAddress().getPort() + "/"));
	}

	@After
	public void cierra() {
		Banco.Cierra();
		servidor.stop(0);
	}

	/**
	 * Writes into the served root and loads by a relative name, resolved against the document base
	 * in applet mode.
	 */
	void carga(String esquema) throws Exception {
		Files.write(new File(raiz, "prueba.tit").toPath(), esquema.getBytes("UTF-8"));
		titere.frame.LoadFile("prueba.tit");
	}

	/**
	 * Fills the latest UserID window and presses OK, which checks the identifier with the server.
	 */
	void identifica(String usuario) {
		UserID id = Banco.Ventana(UserID.class);
		id.identificador.setText(usuario);
		Banco.Pulsa(id, "OK");
	}

	@Test
	public void laVentanaTieneLosMenusDeLaApplet() {
		assertTrue(titere.frame.isShowing());
		assertNotNull(Banco.Item(titere, "Correo"));
		assertNotNull(Banco.Item(titere, "ImagenCamara"));
		// The applet menus offer Correo instead of Abrir and Guardar, which these tests reach
		// through the control panel buttons.
		assertNull(Banco.Item(titere, "Abrir"));
		assertNull(Banco.Item(titere, "Guardar"));
		Banco.Menu(titere, "Cerrar");
		assertFalse(titere.frame.isDisplayable());
	}

	@Test
	public void ejemplosYPracticasVienenDelServidor() {
		Banco.Menu(titere, "Abrir ejemplo");
		LeerFicheroFrame lista = Banco.Ventana(LeerFicheroFrame.class);
		lista.lista.select(0);
		Banco.Pulsa(lista, "Abrir");
		Banco.Pulsa(titere.frame.OpenExampleDialog, "OK");
		assertEquals("Proyecto Titere [ejemplos/superposicion.tit]", titere.frame.getTitle());
		assertEquals(4, titere.MySchematic.Componentes.size());
		Banco.Menu(titere, "Practica3");
		Banco.Pulsa(titere.frame.OpenPracticaDialog, "OK");
		assertEquals("CopiarArea", Banco.Componente(titere, 1).ClassName);
	}

	@Test
	public void abrirPideElUsuarioYListaSusFicheros() {
		Banco.Pulsa(titere.MyControlPanel, "Abrir");
		Banco.Pulsa(titere.frame.OpenDialog, "OK");
		identifica("nadie");
		// An unknown user leaves the UserID window open, so the next identifica fills the same
		// window.
		assertTrue(Banco.Texto(Banco.Ventana(SimpleDialog.class)).contains("Usuario desconocido: nadie"));
		assertFalse(titere.usuarioValidado);
		identifica("ana");
		assertFalse(titere.ventanaIDVisible);
		LeerFicheroFrame lista = Banco.Ventana(LeerFicheroFrame.class);
		// The list comes from the server's listing of usuarios/ana/.
		assertArrayEquals(new String[] {"mio.tit"}, lista.lista.getItems());
		lista.lista.select(0);
		Banco.Pulsa(lista, "Abrir");
		assertEquals("Proyecto Titere [usuarios/ana/mio.tit]", titere.frame.getTitle());
		assertEquals("Cuadrado", Banco.Componente(titere, 0).ClassName);
	}

	@Test
	public void guardarEscribeEnLaCarpetaDelUsuario() throws Exception {
		carga("Otsu 5 15\n");
		Banco.Pulsa(titere.MyControlPanel, "Guardar");
		identifica("ana");
		WriteToServer guarda = Banco.Ventana(WriteToServer.class);
		guarda.campo.setText("nuevo.tit");
		Banco.Pulsa(guarda, "OK");
		assertFalse(titere.ventanaEscrituraVisible);
		// The server stores the POST body as it arrives, so the file equals what Save wrote for
		// the loaded schematic.
		assertEquals("Otsu 5 15\n", new String(Files.readAllBytes(new File(raiz, "usuarios/ana/nuevo.tit").toPath()), "UTF-8"));
	}

	@Test
	public void correoLlegaAlBuzonDeSalida() throws Exception {
		carga("Otsu 5 15\n");
		Banco.Menu(titere, "Correo");
		WriteToServer correo = Banco.Ventana(WriteToServer.class);
		correo.campo.setText("ana@example.org");
		Banco.Pulsa(correo, "OK");
		// The mail request is stored as a single file in salida: an address line, a blank line,
		// then the schematic.
		File[] mensajes = new File(raiz, "salida").listFiles();
		assertEquals(1, mensajes.length);
		assertEquals("Para: ana@example.org\n\nOtsu 5 15\n", new String(Files.readAllBytes(mensajes[0].toPath()), "UTF-8"));
	}
}
