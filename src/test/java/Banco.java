import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Event;
import java.awt.EventQueue;
import java.awt.FileDialog;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.TextArea;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;

/**
 * Test bench: starts the program as its main() does and drives it as a user would, through the
 * frame's menus, the dialogs' buttons and the schematic panel's mouse events.
 */
class Banco {
	static Titere Arranca(File carpeta) {
		Titere titere = new Titere();
		titere.aplicacion = true;
		titere.titereLocation = carpeta.getAbsolutePath();
		titere.init();
		titere.start();
		return titere;
	}

	static void Cierra() {
		for (Window ventana : Window.getWindows())
			ventana.dispose();
	}

	static MenuItem Item(Menu menu, String etiqueta) {
		for (int i = 0; i < menu.getItemCount(); i++) {
			MenuItem item = menu.getItem(i);
			if (item.getLabel().equals(etiqueta))
				return item;
			if (item instanceof Menu && Item((Menu) item, etiqueta) != null)
				return Item((Menu) item, etiqueta);
		}
		return null;
	}

	static MenuItem Item(Titere titere, String etiqueta) {
		MenuBar barra = titere.frame.getMenuBar();
		for (int i = 0; i < barra.getMenuCount(); i++)
			if (Item(barra.getMenu(i), etiqueta) != null)
				return Item(barra.getMenu(i), etiqueta);
		return null;
	}

	// Eleccion de una entrada de menu, como la entrega AWT al marco
	static void Menu(Titere titere, String etiqueta) {
		Entrega(titere.frame, new Event(Item(titere, etiqueta), Event.ACTION_EVENT, etiqueta));
	}

	// Entrega el evento en el hilo de eventos de AWT, como lo hace el programa, y espera a que acabe
	static void Entrega(Component destino, Event evt) {
		try {
			EventQueue.invokeAndWait(() -> destino.postEvent(evt));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	static Button Boton(Container contenedor, String etiqueta) {
		for (Component c : contenedor.getComponents()) {
			if (c instanceof Button && ((Button) c).getLabel().equals(etiqueta))
				return (Button) c;
			if (c instanceof Container && Boton((Container) c, etiqueta) != null)
				return Boton((Container) c, etiqueta);
		}
		return null;
	}

	static void Pulsa(Container ventana, String etiqueta) {
		Button boton = Boton(ventana, etiqueta);
		Entrega(boton, new Event(boton, Event.ACTION_EVENT, etiqueta));
	}

	// La ultima ventana abierta de esa clase, o null
	static <T extends Window> T Ventana(Class<T> clase) {
		T ultima = null;
		for (Window ventana : Window.getWindows())
			if (clase.isInstance(ventana) && ventana.isDisplayable())
				ultima = clase.cast(ventana);
		return ultima;
	}

	static String Texto(Container ventana) {
		for (Component c : ventana.getComponents())
			if (c instanceof TextArea)
				return ((TextArea) c).getText();
		return null;
	}

	static void Raton(Component c, int id, int x, int y, int pulsaciones) {
		Event evt = new Event(c, System.currentTimeMillis(), id, x, y, 0, 0);
		evt.clickCount = pulsaciones;
		Entrega(c, evt);
	}

	static void Pulsa(Titere titere, int x, int y, int pulsaciones) {
		Raton(titere.MySchematicPanel, Event.MOUSE_DOWN, x, y, pulsaciones);
		Raton(titere.MySchematicPanel, Event.MOUSE_UP, x, y, pulsaciones);
	}

	static void Arrastra(Titere titere, int x1, int y1, int x2, int y2) {
		Raton(titere.MySchematicPanel, Event.MOUSE_DOWN, x1, y1, 1);
		Raton(titere.MySchematicPanel, Event.MOUSE_DRAG, x2, y2, 1);
		Raton(titere.MySchematicPanel, Event.MOUSE_UP, x2, y2, 1);
	}

	// Carga un esquema escrito a mano, como Abrir ejemplo
	static void Carga(Titere titere, String esquema) throws Exception {
		Files.write(new File(titere.titereLocation, "prueba.tit").toPath(), esquema.getBytes("UTF-8"));
		titere.frame.LoadFile("prueba.tit");
	}

	static IPAlgorithm Componente(Titere titere, int i) {
		return (IPAlgorithm) titere.MySchematic.Componentes.elementAt(i);
	}

	static File Fichero(Titere titere, String nombre, byte[] datos) throws Exception {
		File fichero = new File(titere.titereLocation, nombre);
		Files.write(fichero.toPath(), datos);
		return fichero;
	}

	// Fuente de imagen que lee ese fichero
	static void Fuente(IPAlgorithm fuente, File fichero) {
		fuente.directorioFichero = fichero.getParent() + "/";
		fuente.nombreFichero = fichero.getName();
	}

	// Responde a un FileDialog: espera a que se abra, elige el fichero y lo cierra. El cierre pasa por
	// el hilo de eventos, que solo lo ejecuta dentro de la espera modal de show().
	static Thread EligeFichero(final File fichero) {
		Thread hilo = new Thread() {
			public void run() {
				try {
					FileDialog dialogo;
					while ((dialogo = Ventana(FileDialog.class)) == null || !dialogo.isShowing())
						Thread.sleep(50);
					final FileDialog abierto = dialogo;
					EventQueue.invokeLater(() -> {
						abierto.setDirectory(fichero.getParent() + "/");
						abierto.setFile(fichero.getName());
						abierto.setVisible(false);
					});
				} catch (InterruptedException e) {
				}
			}
		};
		hilo.start();
		return hilo;
	}
}
