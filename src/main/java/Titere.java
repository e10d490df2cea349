/*
 * Holds the program's shared state and routes each menu command to the panels, dialogs and windows
 * that carry it out. main marks the instance as an application and sets titereLocation before
 * init, so ListaFicheros reads folders from disk; otherwise it reads a listing served under the
 * document base. Commands that could discard the schematic only open a question dialog, kept in a
 * frame field, whose reply reaches the frame as an event; while that field is set, a second
 * request opens nothing. The console text builds up in consola whether or not its window is open.
 */
import java.applet.Applet;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Arrays;
import java.util.Vector;

/**
 * The program. As an application (main) it works on local files from titereLocation; as an applet
 * its files come from the page's server, through the document base.
 */
public class Titere extends Applet {
	/**
	 * Size of PinGrid in cells, first index along the width; loaded schematics address pins by
	 * these coordinates, e.g. PinGrid[22][15].
	 */
	static final int ANCHO_REJILLA = 160;
	static final int ALTO_REJILLA = 120;

	TitereFrame frame;
	Pin[][] PinGrid;
	Schematic MySchematic;
	SchematicPanel MySchematicPanel;
	ControlPanel MyControlPanel;
	StatusPanel MyStatusPanel;

	/**
	 * Chooses between disk and server access throughout, and must be set before init as main does,
	 * since the tests expect different menus in each mode (Abrir in the application, Correo in the
	 * applet).
	 */
	boolean aplicacion = false;
	String titereLocation = null;

	// Modo applet: usuario del servidor y ventanas abiertas
	String directorio = null;
	/**
	 * usuarioValidado is set by UserID once the server accepts an identifier; the two Visible
	 * flags stay true while a UserID or WriteToServer window is open and are cleared by their
	 * Cierra, which keeps a second identification window from opening.
	 */
	boolean usuarioValidado = false;
	boolean ventanaIDVisible = false;
	boolean ventanaEscrituraVisible = false;
	UserID compruebaID = null;

	boolean dialogoArchivo = false;
	IPAlgorithm algoritmoDialogo = null;
	String PracticaFileName = null;
	boolean HelpWanted = false;

	/**
	 * Whole console history; escribeConsola appends to it even with no window, so
	 * UserWantsViewConsole can rebuild the window text from it.
	 */
	StringBuffer consola = new StringBuffer();
	TextoFrame ventanaConsola = null;

	public static void main(String[] args) {
		Titere titere = new Titere();
		titere.aplicacion = true;
		// With no argument the current working directory is the base folder for examples,
		// practicals and files.
		titere.titereLocation = args.length > 0 ? args[0] : System.getProperty("user.dir");
		titere.init();
		titere.start();
	}

	/**
	 * Every one of the 160 x 120 cells gets its own Pin, and the schematic exists before
	 * TitereFrame is built with this instance.
	 */
	public void init() {
		PinGrid = new Pin[ANCHO_REJILLA][ALTO_REJILLA];
		for (int i = 0; i < ANCHO_REJILLA; i++)
			for (int j = 0; j < ALTO_REJILLA; j++)
				PinGrid[i][j] = new Pin();
		MySchematic = new Schematic();
		frame = new TitereFrame(this);
		frame.EnableAllMenus();
	}

	public void escribeConsola(String texto) {
		consola.append(texto).append("\n");
		// The open window only receives the new line, so its text stays equal to consola without
		// being rebuilt.
		if (ventanaConsola != null && ventanaConsola.isShowing())
			ventanaConsola.texto.append(texto + "\n");
	}

	public void ventanaParametrosVisible() {
		MyStatusPanel.setText("Parametros del componente");
	}

	public void ventanaResultadosVisible() {
		MyStatusPanel.setText("Resultado del componente en su ventana");
	}

	// La aplicacion termina al cerrar todas sus ventanas; el host de la applet sigue
	public void destroyFrame() {
		frame.dispose();
		// Window.getWindows also returns dialogs and text windows still open; disposing all of
		// them lets AWT shut down so the application can end.
		if (aplicacion)
			for (Window ventana : Window.getWindows())
				ventana.dispose();
	}

	public void addComponent(String name) {
		// Conexion is a drawing mode, not a component class, so it never reaches
		// Schematic.Constructor.
		if (name.equals("Conexion")) {
			MySchematicPanel.ModoConexion();
			return;
		}
		// Any failure to build the component, such as ClassNotFoundException for a name with no
		// class, becomes an error dialog and nothing is placed.
		try {
			MySchematicPanel.Coloca(name, Schematic.Constructor(name));
		} catch (Exception e) {
			Error("Componente", e.toString());
		}
	}

	void Error(String titulo, String texto) {
		// A single OK button that takes the focus and that closing the window also presses; the
		// reply carries dialog id 0.
		String[] botones = {"OK"};
		new SimpleDialog(frame, titulo, texto, botones, 1, 0, 0, 1);
	}

	SimpleDialog Pregunta(String titulo, String texto, int id) {
		// Focus goes to Cancel (index 1), and closing the window presses button 2, also Cancel, so
		// dismissing never confirms; the reply is SIMPLEDIALOG_OK_id or SIMPLEDIALOG_Cancel_id.
		String[] botones = {"OK", "Cancel"};
		return new SimpleDialog(frame, titulo, texto, botones, 2, id, 1, 2);
	}

	// Nombres de los ficheros de una carpeta: del disco o, en la applet, del servidor
	String[] ListaFicheros(String carpeta) throws Exception {
		if (aplicacion) {
			// File.list returns null when the folder is missing or unreadable, which becomes an
			// exception; names are sorted so the list keeps a stable order.
			String[] nombres = new File(titereLocation, carpeta).list();
			if (nombres == null)
				throw new Exception("No existe la carpeta " + carpeta);
			Arrays.sort(nombres);
			return nombres;
		}
		// On the server the folder URL must answer with one file name per line in UTF-8, and blank
		// lines are dropped; e.g. a body "mio.tit\n\n" gives {"mio.tit"}. This list is kept in
		// server order.
		Vector lineas = new Vector();
		BufferedReader lector = new BufferedReader(new InputStreamReader(new URL(getDocumentBase(), carpeta).openStream(), "UTF-8"));
		for (String linea; (linea = lector.readLine()) != null;)
			if (linea.length() > 0)
				lineas.addElement(linea);
		lector.close();
		String[] nombres = new String[lineas.size()];
		lineas.copyInto(nombres);
		return nombres;
	}

	public void UserWantsNewSchematic() {
		// Opens the question only when none is pending for this command.
		if (frame.NewDialog == null)
			frame.NewDialog = Pregunta("Nuevo", "\u00bfBorrar el esquema actual?", TitereFrame.NEWDIALOG_ID);
	}

	public void UserWantsOpenSchematic() {
		if (frame.OpenDialog == null)
			frame.OpenDialog = Pregunta("Abrir", "Se perdera el esquema actual. \u00bfContinuar?", TitereFrame.OPENDIALOG_ID);
	}

	public void UserWantsSaveSchematic() {
		// In the application the second argument is true when the schematic has no file name yet,
		// and the title then shows the name it ends up with; in the applet saving needs a
		// validated user, otherwise UserID asks for one and goes on to the save itself, unless its
		// window is already open.
		if (aplicacion) {
			frame.DoFileSaveDialog(MySchematic, MySchematic.FileName == null, "Guarda entorno");
			frame.setTitle("Proyecto Titere [" + MySchematic.FileName + "]");
		} else if (usuarioValidado)
			frame.DoFileSaveDialog();
		else if (!ventanaIDVisible)
			compruebaID = new UserID(this, TitereFrame.SAVEDIALOG_ID);
	}

	public void UserWantsOpenExample() {
		// The chosen name arrives through Elegido; loading waits for the OK on the question, which
		// the frame handles using ExampleFileName.
		new LeerFicheroFrame(this, "ejemplos/") {
			void Elegido(String nombre) {
				frame.ExampleFileName = nombre;
				if (frame.OpenExampleDialog == null)
					frame.OpenExampleDialog = Pregunta("Abrir ejemplo", "\u00bfCargar " + nombre + "?", TitereFrame.OPENEXAMPLE_ID);
			}
		};
	}

	public void UserWantsOpenPractica(int n) {
		// Relative to titereLocation or the document base, e.g. n = 3 gives
		// practicas/practica3.tit.
		PracticaFileName = "practicas/practica" + n + ".tit";
		if (frame.OpenPracticaDialog == null)
			frame.OpenPracticaDialog = Pregunta("Practica " + n, "\u00bfCargar " + PracticaFileName + "?", TitereFrame.OPENPRACTICA_ID);
	}

	public void UserWantsSendMail() {
		frame.DoMailSendDialog();
	}

	public void UserWantsHelp() {
		HelpWanted = true;
		MyStatusPanel.setText("Ayuda: elija una entrada de menu");
	}

	public void UserWantsCutSchematic() {
		MySchematicPanel.Cortar();
	}

	public void UserWantsCopySchematic() {
		MySchematicPanel.Copiar();
	}

	public void UserWantsPasteSchematic() {
		MySchematicPanel.Pegar();
	}

	public void UserWantsPointer() {
		MySchematicPanel.ModoPuntero();
	}

	public void UserWantsViewConsole() {
		// Any earlier console window is closed and a new one built from the whole history, so only
		// one is open and its text is current.
		if (ventanaConsola != null)
			ventanaConsola.dispose();
		ventanaConsola = new TextoFrame(null, consola.toString(), "Consola");
	}

	// Componentes que conservan su imagen
	public void UserWantsReadImageBuffer() {
		StringBuffer s = new StringBuffer();
		for (int i = 0; i < MySchematic.Componentes.size(); i++) {
			IPAlgorithm alg = (IPAlgorithm) MySchematic.Componentes.elementAt(i);
			// Listed only if the component keeps its image and holds one; tipoImagen 0 reads as
			// color, any other value as gris, e.g. "Cuadrado (5,15): 2 x 1 gris".
			if (alg.imagenConservada && (alg.imagenBN != null || alg.imagenColor != null))
				s.append(alg.ClassName + " (" + alg.x + "," + alg.y + "): " + alg.w + " x " + alg.h
						+ (alg.tipoImagen == 0 ? " color\n" : " gris\n"));
		}
		new TextoFrame(null, s.length() == 0 ? "No hay imagenes guardadas\n" : s.toString(), "Estado del buffer");
	}

	public void UserWantsFreeMemory() {
		for (int i = 0; i < MySchematic.Componentes.size(); i++) {
			IPAlgorithm alg = (IPAlgorithm) MySchematic.Componentes.elementAt(i);
			// Only components keeping an image are released; System.gc is just a request to the
			// JVM.
			if (alg.imagenConservada)
				alg.conservaImagen(false);
		}
		System.gc();
		MyStatusPanel.setText("Memoria liberada");
		MySchematicPanel.repaint();
	}

	// Componentes del esquema, sus fuentes y si estan procesados
	public void UserWantsViewRecognitionPanel() {
		StringBuffer s = new StringBuffer();
		for (int i = 0; i < MySchematic.Componentes.size(); i++) {
			IPAlgorithm alg = (IPAlgorithm) MySchematic.Componentes.elementAt(i);
			s.append(alg.ClassName + " (" + alg.x + "," + alg.y + ")");
			// One arrow per input pin, naming the component at the wire's ConnComps1 end; a pin
			// with no tempWire shows (sin conectar).
			for (int p = 0; p < alg.IPin.length; p++) {
				Conexion wire = alg.IPin[p].tempWire;
				s.append(wire == null ? " <- (sin conectar)" : " <- " + wire.ConnComps1.ClassName + " (" + wire.ConnComps1.x + "," + wire.ConnComps1.y + ")");
			}
			s.append(alg.ImageProcessed ? ": procesado\n" : ": no procesado\n");
		}
		new TextoFrame(null, s.length() == 0 ? "El esquema esta vacio\n" : s.toString(), "Reconocimiento");
	}
}
