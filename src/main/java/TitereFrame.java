/*
 * Builds and runs the program's main window. It is a BorderLayout frame with the control,
 * schematic and status panels, which the constructor creates and stores in fields of the applet
 * object, plus a menu bar whose labels drive the user commands. Menu choices and the result
 * strings of SimpleDialog and TextDialog both arrive through action. Action adds a component when
 * the label is in AvailableComponents, opens a help dialog when applet.HelpWanted is set, or calls
 * a command on the applet. Loading and saving use FileDialog with file streams, or URLs for
 * examples and practicas, and each successful load or save sets the schematic's FileDir, FileName
 * and Modified fields. RegisterComponentNames and TitereMenuBar must run before any event is
 * handled, because action, DisableAllMenus and EnableAllMenus read the list and the items they
 * fill.
 */
import java.awt.BorderLayout;
import java.awt.Event;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Vector;

/**
 * Holds a single reference to the applet object. Most commands reach the shared state through it:
 * the current schematic, its PinGrid, the three panels and mode flags such as aplicacion and
 * HelpWanted.
 */
class TitereFrame extends Frame {
	Titere applet;
	/**
	 * Labels of the menu items that stand for components. RegisterComponentNames fills it and
	 * IsComponentName searches it with exact, case-sensitive equals.
	 */
	Vector AvailableComponents;
	/**
	 * Set by TitereMenuBar and installed as this frame's menu bar by the constructor.
	 */
	MenuBar MyMenuBar;

	/**
	 * Each Menu field is assigned once in TitereMenuBar and keeps the submenu filled there. No
	 * other method of this class reads these fields afterwards.
	 */
	Menu FileMenu;
	Menu EditMenu; 
	Menu ConstruccionMenu;
	Menu ImagenesMenu;
	Menu AlgoritmosMenu;
	Menu ColorMenu;
	Menu ExtraMenu;
	Menu PracticasMenu;
	Menu HelpMenu;
	Menu ImCargarMenu;
	Menu ImPracticaMenu;
	Menu ImSalvarMenu;
	Menu ManipulacionMenu;
	Menu RealceMenu;
	Menu TransformacionMenu;
	Menu RuidoMenu;
	Menu GeneracionMenu; 
	Menu ReduccionMenu;
	Menu MorfoMenu;
	Menu MorfoBinMenu;
	Menu SegmentacionMenu;
	Menu BordesMenu;
	Menu PPMenu;
	Menu AritmeticMenu;
	Menu AritmeticTresMenu;
	Menu AritmeticCuatroMenu;
	Menu CaracteristicasMenu;
	Menu FeaturesMenu;
	Menu FourierMenu;
	Menu TridiMenu;
	Menu SolarMenu;

	Menu CanalesMenu;
	Menu ConversionesMenu;
	Menu PseudoColorMenu;
	Menu RealceColorMenu;
	Menu RuidoColorMenu;
	Menu GeneracionRuidoColorMenu;
	Menu ReduccionRuidoColorMenu;
	Menu MorfoColorMenu;
	Menu SegmentacionColorMenu;
	Menu BordesColorMenu;
	Menu UnaImagenColorMenu;
	Menu DosImagenesColorMenu;
	Menu CuatroImagenesColorMenu;
	Menu CaracteristicasColorMenu;
	Menu ProyectoSBMenu;

	/**
	 * Cut, Copy and Paste are kept as fields because EnableAllMenus switches them one by one after
	 * it enables everything else.
	 */
	MenuItem StartMenuItem;
	MenuItem StopMenuItem;
	MenuItem CutMenuItem;
	MenuItem CopyMenuItem;
	MenuItem PasteMenuItem;
	MenuItem CopyDiskMenuItem;
	MenuItem PasteDiskMenuItem;
 	
 	/**
 	 * ExitDialog is set when action creates the exit dialog and is cleared in SimpleDialogHandler,
 	 * so at most one exit dialog is open at a time. The handlers also null the other dialog fields
 	 * when their dialog reports a button.
 	 */
 	SimpleDialog ExitDialog = null;
	SimpleDialog NewDialog = null;
	SimpleDialog OpenDialog = null;
	SimpleDialog OpenExampleDialog = null;
	SimpleDialog OpenPracticaDialog = null;
	
	/**
	 * Cleared by TextDialogHandler when the matching text dialog reports its button.
	 */
	TextDialog MyTextDialog = null;
	TextDialog MyTextChangeDialog = null;
	/**
	 * Every menu item that DisableAllMenus and EnableAllMenus switch as a group. Items never added
	 * here stay enabled throughout: Cerrar, Salir and the three help items.
	 */
	Vector     MenuItemsToDisable = new Vector();

	/**
	 * These ids are the last underscore-separated field of a dialog's action string, and they
	 * choose the case in SimpleDialogHandler or TextDialogHandler. SAVEDIALOG_ID and MAILDIALOG_ID
	 * are passed to WriteToServer instead.
	 */
	final static int EXITDIALOG_ID = 1;
	final static int NEWDIALOG_ID = 2;
	final static int OPENDIALOG_ID = 3;
	final static int SAVEDIALOG_ID = 4;
	final static int MAILDIALOG_ID = 5;
	final static int NEWTEXTDIALOG_ID = 6;
	final static int CHANGETEXTDIALOG_ID = 7;
	final static int OPENEXAMPLE_ID = 8;
	final static int OPENPRACTICA_ID = 9;

	/**
	 * Each call of the four-argument DoFileSaveDialog overwrites these, so they hold only the
	 * target of the latest save attempt. They are null when no name was available.
	 */
	String SaveFileDirectory = null;
	String SaveFileName = null;
	/**
	 * SimpleDialogHandler passes this to LoadExample when an example dialog is confirmed with OK,
	 * so it must already hold the name when that dialog closes.
	 */
	String ExampleFileName = null;

public TitereFrame(Titere applet) {
	super("Proyecto Titere");
	this.applet = applet;

	setLayout(new BorderLayout());
	// The panels are stored in the applet's fields inline. EnableAllMenus, the load methods and
	// the handlers later reach MyControlPanel and MySchematicPanel through those fields, so these
	// lines must run first.
	add("North", applet.MyControlPanel = new ControlPanel(applet));
	add("Center", applet.MySchematicPanel = new SchematicPanel(applet));
	add("South", applet.MyStatusPanel = new StatusPanel(applet));
	// Must precede any event, because action calls IsComponentName on AvailableComponents.
	RegisterComponentNames();

	// TitereMenuBar fills MenuItemsToDisable while it builds the items, so DisableAllMenus has to
	// follow it. The window then opens with only Cerrar, Salir and the help items usable until
	// EnableAllMenus is called.
	setMenuBar(TitereMenuBar());
	DisableAllMenus();
	resize(780, 570);
	show();
	resize(780, 570);
}
   
/**
 * Disables each entry of MenuItemsToDisable. Duplicate labels, such as the two DesplazaImagen
 * items, are separate MenuItem objects, and each one is disabled in turn.
 */
public void DisableAllMenus() {
	for (int i = 0; i < MenuItemsToDisable.size(); i++)
		((MenuItem) MenuItemsToDisable.elementAt(i)).disable();
}

/**
 * No-argument open, used by SimpleDialogHandler when aplicacion is false. It creates a
 * LeerFicheroFrame on applet.directorio only while no write window is flagged visible; otherwise
 * the call does nothing.
 */
public void DoFileOpenDialog(){
	if (!applet.ventanaEscrituraVisible){
		new LeerFicheroFrame(applet,applet.directorio);		
	}
}

/**
 * Asks for a file with a modal load dialog and builds a new Schematic from it. Returns null on
 * cancel or on any exception; otherwise returns the new schematic with FileDir, FileName and
 * Modified set. It does not install the result: the OPENDIALOG_ID case of SimpleDialogHandler
 * assigns it to applet.MySchematic only when it is non-null.
 */
public Schematic DoFileOpenDialog(Pin[][] PinGrid, String title) {
	Schematic loadSchematic = null;
	FileDialog dialog = new FileDialog(this, title, FileDialog.LOAD);
	
	// show blocks until the user picks a file or cancels, so getDirectory and getFile below read
	// the final choice.
	dialog.show();
	
	String FileDir = dialog.getDirectory();
  	String FileName = dialog.getFile();
	
	// Either value is null when the dialog is cancelled. The method then returns null without
	// calling DestroyComponents.
	if (FileDir != null && FileName != null) {
		// DestroyComponents is called on applet.MySchematic with applet.PinGrid, not with the
		// parameter, and before the file is opened. It has therefore already run if the read then
		// fails.
		if (PinGrid != null)
			applet.MySchematic.DestroyComponents(applet.PinGrid);
		
		FileInputStream FIStream = null;
		
		try {
			// The path is plain string concatenation, so the directory string from the dialog must
			// end with a separator.
			FIStream = new FileInputStream(FileDir+FileName);
			// Any exception from opening the file or from the Schematic constructor, including
			// runtime exceptions, lands in the catch below.
			loadSchematic = new Schematic(PinGrid, FIStream, applet);
		} catch (Exception e) {
			String ErrorDialogText = e.toString();
			String[] ErrorDialogButtons = {"OK"};
			 
			// The message is the exception's toString, shown in a one-button OK dialog under the
			// caller's title.
			new SimpleDialog(this, title, ErrorDialogText, ErrorDialogButtons, 1, 0, 0, 1);
			// The stream is closed quietly; a close failure is ignored so the error dialog stays
			// the only report.
			try { if (FIStream != null) FIStream.close(); } catch (Exception ce) { }
			
			// Repaints after the failed read so the panel shows the state left by
			// DestroyComponents.
			applet.MySchematicPanel.repaint();
			return null;
		}
		
		// After a successful read the stream is closed, and a close failure is ignored because the
		// schematic is already built.
		try {
			if (FIStream != null)
				FIStream.close();
		} catch (Exception e) {
		}
		
		// FileDir and FileName let a later save that does not ask for a name write back to this
		// file. Modified false marks the content as matching it.
		loadSchematic.FileDir = FileDir;
		loadSchematic.FileName = FileName;
		loadSchematic.Modified = false;
	}
	
	return loadSchematic;
}

/**
 * Passes SAVEDIALOG_ID to WriteToServer, the same window class that DoMailSendDialog opens with
 * MAILDIALOG_ID.
 */
public void DoFileSaveDialog() {
	if (!applet.ventanaEscrituraVisible){
		// The save window is not created while ventanaEscrituraVisible is set.
		new WriteToServer(applet,SAVEDIALOG_ID);	
	}
	
}
/**
 * Writes SaveSchematic to a file chosen in a modal save dialog when AskSaveName is true, or
 * otherwise to its stored FileDir and FileName. The schematic's name fields are updated before
 * writing, and Modified is cleared only after Save returns without an exception. With no target,
 * as after a cancelled dialog or after Nuevo set FileName to null, nothing is written and Modified
 * keeps its value.
 */
public void DoFileSaveDialog(Schematic SaveSchematic, boolean AskSaveName, String title) {
	FileOutputStream FOStream = null;
	if (AskSaveName) {
		FileDialog dialog = new FileDialog(this, title, FileDialog.SAVE);
		
		dialog.show();

		// These shared fields are overwritten on every call, so they describe only the latest
		// save.
		SaveFileDirectory = dialog.getDirectory();
		SaveFileName = dialog.getFile();
	} else {
		SaveFileDirectory = SaveSchematic.FileDir;
		SaveFileName = SaveSchematic.FileName;
	}
	
	if (SaveFileDirectory != null && SaveFileName != null) {
		// A chosen name ending in .*.* loses its last four characters; for example foo.tit.*.*
		// becomes foo.tit.
		if (SaveFileName.endsWith(".*.*"))
			SaveFileName = SaveFileName.substring(0, SaveFileName.length()-4);
				
		// Assigned before the write, so after a failed save the schematic already carries the new
		// directory and name.
		SaveSchematic.FileDir = SaveFileDirectory;
		SaveSchematic.FileName = SaveFileName;
		
		try {
			// FileOutputStream creates the file, or truncates an existing one, before Save writes
			// to it. The path is joined by concatenation, as in the open method.
			FOStream = new FileOutputStream(SaveFileDirectory+SaveFileName);
			SaveSchematic.Save(FOStream);
		} catch (Exception e) {
			String ErrorDialogText = e.toString();
			String[] ErrorDialogButtons = {"OK"};
			  
			// On failure the error is shown, the stream is closed quietly and the method returns
			// with Modified unchanged.
			new SimpleDialog(this, title, ErrorDialogText, ErrorDialogButtons, 1, 0, 0, 1);
			try { if (FOStream != null) FOStream.close(); } catch (Exception ce) { }
			return;
		}
		
		try {
			if (FOStream != null)
				FOStream.close();
		} catch (Exception e) {
		}
		
		// Reached only after Save and the close, marking the schematic as matching the file on
		// disk.
		SaveSchematic.Modified = false;
	}
}

/**
 * Opens a WriteToServer window tagged MAILDIALOG_ID. The menu offers the Correo item that leads
 * here only when aplicacion is false.
 */
public void DoMailSendDialog() {
	if (!applet.ventanaEscrituraVisible){
		// The window is not created while ventanaEscrituraVisible is set.
		new WriteToServer(applet,MAILDIALOG_ID);	
	}
}

/**
 * Lets an IPAlgorithm choose a file. The dialog's mode and title come from the algorithm, and the
 * chosen directory and name are written back into it. A cancelled dialog keeps the algorithm's
 * previous file fields. Whatever the outcome, visualizaParametros is cleared, the panel is
 * repainted and applet.algoritmoDialogo is reset to null.
 */
public void DoViewFileDialog(IPAlgorithm algoritmoImagenTemp) {

	String FileDir = null;
	String FileName = null;
	
	// dialogoArchivo is cleared before the dialog opens, not after it closes.
	applet.dialogoArchivo=false;
	FileDialog dialog;
	// modoDialogoDeFicheros 0 selects a load dialog; any other value, for example 1, gives a save
	// dialog.
	if (algoritmoImagenTemp.modoDialogoDeFicheros==0)
		dialog = new FileDialog(this,algoritmoImagenTemp.cadenaDialogo,FileDialog.LOAD);
	else  dialog = new FileDialog(this,algoritmoImagenTemp.cadenaDialogo,FileDialog.SAVE);
	
	dialog.show();
	// ventanaParametrosVisible runs as soon as the modal dialog closes, whether or not a file was
	// chosen.
	applet.ventanaParametrosVisible();
	
	FileDir = dialog.getDirectory();
  	FileName = dialog.getFile();	

	// Both parts must be non-null, so a cancel leaves directorioFichero, nombreFichero and
	// ImageProcessed as they were.
	if (FileDir != null && FileName != null) {
  			algoritmoImagenTemp.directorioFichero = FileDir;
  			algoritmoImagenTemp.nombreFichero = FileName;				
  			// ImageProcessed is cleared only when a new file was chosen.
  			algoritmoImagenTemp.ImageProcessed=false;
  	}
  	
  	algoritmoImagenTemp.visualizaParametros=false;	
  	applet.MySchematicPanel.repaint();
  	// Reset last, after the repaint, for both the chosen and the cancelled case.
  	applet.algoritmoDialogo=null;

}


/**
 * Enables every collected item, then narrows the edit commands. Cut and Copy are disabled in the
 * menu and on the control panel. Paste is enabled in both places only when the schematic panel's
 * CopySchematic holds at least one element, so a null buffer or one of size 0 leaves Pegar
 * disabled.
 */
public void EnableAllMenus() {
	for (int i = 0; i < MenuItemsToDisable.size(); i++)
		((MenuItem) MenuItemsToDisable.elementAt(i)).enable();
	// These must follow the loop, because the loop has just enabled Cut and Copy along with
	// everything else.
	CutMenuItem.disable();
	CopyMenuItem.disable();
	applet.MyControlPanel.DisableButton("Cortar");
	applet.MyControlPanel.DisableButton("Copiar");
	// The null test comes first, so size is called only on an existing copy buffer.
	if (applet.MySchematicPanel.CopySchematic != null && applet.MySchematicPanel.CopySchematic.size() > 0) {
		PasteMenuItem.enable();
		applet.MyControlPanel.EnableButton("Pegar");
	} else {
		PasteMenuItem.disable();
		applet.MyControlPanel.DisableButton("Pegar");
	}
	
}

/**
 * Linear search with equals over the registered labels. The match is exact, so a label that
 * differs only in case or spacing is not a component. Returns false for labels such as Nuevo or
 * Salir, which lets action try its command branches.
 */
public boolean IsComponentName(String ComponentName) {
	for (int i = 0; i < AvailableComponents.size(); i++)
		if (AvailableComponents.elementAt(i).equals(ComponentName))
			return true;
	return false; 
}

/**
 * Replaces applet.MySchematic with a schematic read from the resource ExampleName.
 * DestroyComponents runs on the current schematic before the stream is opened, so it has already
 * run if loading fails; applet.MySchematic then still refers to the old object. LoadFile and
 * LoadPractica follow the same steps and differ only in the error title.
 */
public void LoadExample(String ExampleName) {
	applet.MySchematic.DestroyComponents(applet.PinGrid);

	InputStream FLoadStream = null;
	
	try{
		if (applet.aplicacion)
			FLoadStream = new URL("file:///"+applet.titereLocation+"/"+ExampleName).openStream(); 
		else
			FLoadStream = new URL(applet.getDocumentBase(),ExampleName).openStream();	
				
		// The stream is handed to the Schematic constructor and is closed here once the
		// constructor returns.
		applet.MySchematic = new Schematic(applet.PinGrid, FLoadStream, applet);
	} catch (Exception e) {
		String ErrorDialogText = e.toString();
		String[] ErrorDialogButtons = {"OK"};
		  
		// Any failure, from a malformed URL, opening the stream or the constructor, is reported
		// with its toString under the title Carga ejemplo.
		new SimpleDialog(this, "Carga ejemplo", ErrorDialogText, ErrorDialogButtons, 1, 0, 0, 1);
		// The stream is closed quietly and a close failure is ignored.
		try { if (FLoadStream != null) FLoadStream.close(); } catch (Exception ce) { }
		
		applet.MySchematicPanel.repaint();
		return;
	}
	
	// After success the stream is closed and a close failure is ignored.
	try {
		if (FLoadStream != null)
			FLoadStream.close();
	} catch (Exception e) {
	}
	
	// FileDir is the empty string, so a later save that does not ask for a name writes to the bare
	// name as a relative path.
	applet.MySchematic.FileDir = "";
	applet.MySchematic.FileName = ExampleName;		
	applet.MySchematic.Modified = false;

	// The title shows the name in brackets; for example, the name ej.tit gives Proyecto Titere
	// [ej.tit].
	setTitle("Proyecto Titere ["+ExampleName+"]");
	applet.MySchematicPanel.repaint();
}

/**
 * Same sequence as LoadExample for the resource name given, with Carga Entorno as the error title.
 * DestroyComponents again runs before the stream is opened.
 */
public void LoadFile(String name) {
	applet.MySchematic.DestroyComponents(applet.PinGrid);

	InputStream FLoadStream = null;
	
	try{
		// The URL is built the same way as in LoadExample: from titereLocation in application
		// mode, otherwise from the document base.
		if (applet.aplicacion)
			FLoadStream = new URL("file:///"+applet.titereLocation+"/"+name).openStream(); 
		else
			FLoadStream = new URL(applet.getDocumentBase(),name).openStream();	
				
		applet.MySchematic = new Schematic(applet.PinGrid, FLoadStream, applet);
	} catch (Exception e) {
		String ErrorDialogText = e.toString();
		String[] ErrorDialogButtons = {"OK"};
		  
		// Failures are reported as in LoadExample, and applet.MySchematic keeps the old object.
		new SimpleDialog(this, "Carga Entorno", ErrorDialogText, ErrorDialogButtons, 1, 0, 0, 1);
		try { if (FLoadStream != null) FLoadStream.close(); } catch (Exception ce) { }
		
		applet.MySchematicPanel.repaint();
		return;
	}
	
	try {
		if (FLoadStream != null)
			FLoadStream.close();
	} catch (Exception e) {
	}
	
	// FileDir is empty and FileName holds the resource name, as for examples.
	applet.MySchematic.FileDir = "";
	applet.MySchematic.FileName = name;		
	applet.MySchematic.Modified = false;

	setTitle("Proyecto Titere ["+name+"]");
	applet.MySchematicPanel.repaint();
}

/**
 * Same sequence again, called from the OPENPRACTICA_ID case with applet.PracticaFileName. Failures
 * show the title Carga Practica.
 */
public void LoadPractica(String PracticaName) {
	applet.MySchematic.DestroyComponents(applet.PinGrid);

	InputStream FLoadStream = null;
	
	try{
		// The URL is built as in LoadExample, so the name is relative to titereLocation or to the
		// document base.
		if (applet.aplicacion)
			FLoadStream = new URL("file:///"+applet.titereLocation+"/"+PracticaName).openStream(); 
		else
			FLoadStream = new URL(applet.getDocumentBase(),PracticaName).openStream();	
				
		applet.MySchematic = new Schematic(applet.PinGrid, FLoadStream, applet);
	} catch (Exception e) {
		String ErrorDialogText = e.toString();
		String[] ErrorDialogButtons = {"OK"};
		  
		new SimpleDialog(this, "Carga Practica", ErrorDialogText, ErrorDialogButtons, 1, 0, 0, 1);
		try { if (FLoadStream != null) FLoadStream.close(); } catch (Exception ce) { }
		
		applet.MySchematicPanel.repaint();
		return;
	}
	
	try {
		if (FLoadStream != null)
			FLoadStream.close();
	} catch (Exception e) {
	}
	
	// The empty FileDir and the resource name in FileName are kept as in the other loaders, and
	// the title shows the name.
	applet.MySchematic.FileDir = "";
	applet.MySchematic.FileName = PracticaName;		
	applet.MySchematic.Modified = false;

	setTitle("Proyecto Titere ["+PracticaName+"]");
	applet.MySchematicPanel.repaint();
}

/**
 * Builds a new list of the labels that action treats as components. An entry takes effect only if
 * some menu item carries exactly the same label; a menu label missing from the list falls through
 * to the command branches. Calling it again replaces the list instead of appending to it.
 */
public void RegisterComponentNames() {
	AvailableComponents = new Vector();
	// Conexion is also an item of the Construccion menu, so choosing it adds a component in the
	// same way as an algorithm.
	AvailableComponents.addElement("Conexion");
	AvailableComponents.addElement("ImgJpegGif");
	AvailableComponents.addElement("ImagenRAW");
	AvailableComponents.addElement("ImagenCte");
	AvailableComponents.addElement("ImagenCteCircular");
	AvailableComponents.addElement("ImagenEjemploBN");
	AvailableComponents.addElement("ImagenEjemploColor");
	AvailableComponents.addElement("ImagenEjemplo");
	// ImagenCamara is registered in both modes, but its menu item exists only when aplicacion is
	// false. ImgJpegGif and ImagenRAW have the opposite rule.
	AvailableComponents.addElement("ImagenCamara");
	AvailableComponents.addElement("ImagenPractica1");
	AvailableComponents.addElement("ImagenPractica2");
	AvailableComponents.addElement("ImagenPractica3");
	AvailableComponents.addElement("ImagenPractica4");
	AvailableComponents.addElement("ImagenPractica5");
	AvailableComponents.addElement("ImagenPractica6");
	AvailableComponents.addElement("ImagenPractica7");
	AvailableComponents.addElement("ImagenPractica8");
	AvailableComponents.addElement("ImagenPractica9");
	AvailableComponents.addElement("ImagenPractica16");	
	AvailableComponents.addElement("ImagenPractica23");	
	AvailableComponents.addElement("ImagenPractica24");	
	AvailableComponents.addElement("ImagenPractica27");	
	// SalvaRAW, SalvaJPEG and SalvaGIF are registered in both modes, though TitereMenuBar creates
	// their items only when aplicacion is true.
	AvailableComponents.addElement("SalvaRAW");
	AvailableComponents.addElement("SalvaJPEG");
	AvailableComponents.addElement("SalvaGIF");
	AvailableComponents.addElement("Histograma");
	AvailableComponents.addElement("ColorScattergram");

	AvailableComponents.addElement("Seleccion");
	AvailableComponents.addElement("AreaInteres");
	AvailableComponents.addElement("FocoInteres");
	AvailableComponents.addElement("CopiarArea");
	AvailableComponents.addElement("Zoom");
	AvailableComponents.addElement("GirarImagen");
	AvailableComponents.addElement("Expansion2x2");
	AvailableComponents.addElement("Reduccion2x2");
	AvailableComponents.addElement("Muestreo2x2");
	AvailableComponents.addElement("GuardaEnBuff");
	AvailableComponents.addElement("LeeDeBuff");

	AvailableComponents.addElement("RaizCuadrada");
	AvailableComponents.addElement("Cuadrado");	
	AvailableComponents.addElement("Ecualizacion");
	AvailableComponents.addElement("Sharpening");
	AvailableComponents.addElement("Stretching");
	AvailableComponents.addElement("Aleatorio");
	AvailableComponents.addElement("RGaussiano");
	AvailableComponents.addElement("Media");
	AvailableComponents.addElement("MedGeometrica");
	AvailableComponents.addElement("MedArmonica");	
	AvailableComponents.addElement("MedContraArm");
	AvailableComponents.addElement("AlfaMediaRec");
	AvailableComponents.addElement("MediaRecModif");		
	AvailableComponents.addElement("PuntoMedio");
	AvailableComponents.addElement("Mediana");
	AvailableComponents.addElement("MedianaPonderada");
	AvailableComponents.addElement("Gaussiana");
	AvailableComponents.addElement("Dilatacion");
	AvailableComponents.addElement("Erosion");
	AvailableComponents.addElement("Opening");
	AvailableComponents.addElement("Closing");
	AvailableComponents.addElement("DistanciaBorde");
	AvailableComponents.addElement("HitOrMiss");
	AvailableComponents.addElement("Adelgazamiento");
	AvailableComponents.addElement("Podamiento");
	AvailableComponents.addElement("Umbralizacion");
	AvailableComponents.addElement("UmbralizacionBinivel");
	AvailableComponents.addElement("UmbrHisteresis");
	AvailableComponents.addElement("UmbralizacionLocal");
	AvailableComponents.addElement("Concavidad");
	AvailableComponents.addElement("ConcavidadPonderada");
	AvailableComponents.addElement("Otsu");
	AvailableComponents.addElement("Momento");
	AvailableComponents.addElement("Entropia");
	AvailableComponents.addElement("DivisionUnion");
	AvailableComponents.addElement("OtsuMulti");	
	AvailableComponents.addElement("Kmedias");
	AvailableComponents.addElement("Sobel");
	AvailableComponents.addElement("Prewitt");
	AvailableComponents.addElement("Horizontal");
	AvailableComponents.addElement("Vertical");
	AvailableComponents.addElement("Diagonal");
	AvailableComponents.addElement("Argumento");
	AvailableComponents.addElement("Roberts");
	AvailableComponents.addElement("Laplaciana");
	AvailableComponents.addElement("LapGaussiana");
	AvailableComponents.addElement("NMS");
	AvailableComponents.addElement("Susan");

	AvailableComponents.addElement("Inversa");
	AvailableComponents.addElement("DesplazaImagen");
	AvailableComponents.addElement("AritmeticoCte");
	AvailableComponents.addElement("Convolucion");

	AvailableComponents.addElement("Suma");
	AvailableComponents.addElement("Diferencia");
	AvailableComponents.addElement("Multiplica");
	AvailableComponents.addElement("Maximo");
	AvailableComponents.addElement("Minimo");
	AvailableComponents.addElement("AND");
	AvailableComponents.addElement("OR");
	AvailableComponents.addElement("Composicion");
	
	AvailableComponents.addElement("ComparaBordes");
	AvailableComponents.addElement("ErrorCuadratico");
	AvailableComponents.addElement("BrilloContraste");
	AvailableComponents.addElement("Nitidez");
	AvailableComponents.addElement("Estadisticos");
	AvailableComponents.addElement("Blobs");
	AvailableComponents.addElement("Etiquetado");
	AvailableComponents.addElement("DetecTransicion");
	AvailableComponents.addElement("Correlacion");
	AvailableComponents.addElement("EsquinasHarris");
	AvailableComponents.addElement("DetecEsquina");
	AvailableComponents.addElement("EsquinasHarrisSub");
	AvailableComponents.addElement("CalculoCDG");
	AvailableComponents.addElement("FourierDir");
	AvailableComponents.addElement("FourierInv");
	AvailableComponents.addElement("Multiplica3Bytes");
	AvailableComponents.addElement("CompararFirma");
	AvailableComponents.addElement("EstadisticosFourier");
	AvailableComponents.addElement("Marr");
	AvailableComponents.addElement("ZeroCrossing");
	AvailableComponents.addElement("MapaDisparidad");
	AvailableComponents.addElement("MatrizFundamental");
	AvailableComponents.addElement("CargaFicheroCalib");
	AvailableComponents.addElement("GuardaFicheroCalib");		
	AvailableComponents.addElement("BinarizarManchasSol");
	AvailableComponents.addElement("NumeroWolf");
	// Aqui irian desplazaimagen, zoom y girar, pero ya estan definidos antes
	
	AvailableComponents.addElement("ConvertirBN");
	AvailableComponents.addElement("UneCanales");
	AvailableComponents.addElement("SeparaCanales");
	AvailableComponents.addElement("RGBaHSI");
	AvailableComponents.addElement("HSIaRGB");
	AvailableComponents.addElement("RGBaHSV");
	AvailableComponents.addElement("HSVaRGB");
	AvailableComponents.addElement("RGBaHLS");
	AvailableComponents.addElement("HLSaRGB");
	AvailableComponents.addElement("RGBaCY");
	AvailableComponents.addElement("CYaRGB");
	AvailableComponents.addElement("RGBaLAB");
	AvailableComponents.addElement("LABaRGB");
	AvailableComponents.addElement("RGBaLCrHue");
	AvailableComponents.addElement("LCrHueaRGB");
	AvailableComponents.addElement("AdaptarCanalHue");
	
	AvailableComponents.addElement("ColorMetalo");
	AvailableComponents.addElement("Overlay");
	AvailableComponents.addElement("ColorDisparidad");
	
	AvailableComponents.addElement("EcualizaFactor");
	AvailableComponents.addElement("AlargaFactor");
	AvailableComponents.addElement("Homogeniza");
	
	AvailableComponents.addElement("AleatorioColor");
	AvailableComponents.addElement("RGaussianoColor");
	AvailableComponents.addElement("FiltroVectorial");
	
	AvailableComponents.addElement("MorfologiaVectorial");
	AvailableComponents.addElement("ProyeccionRecta");
	AvailableComponents.addElement("SobelColor");
	AvailableComponents.addElement("TensorColor");

	AvailableComponents.addElement("AritmeticoCteColor");
	AvailableComponents.addElement("InversaColor");

	AvailableComponents.addElement("SumaColor");
	AvailableComponents.addElement("DiferenciaColor");
	AvailableComponents.addElement("MultiplicaColor");
	AvailableComponents.addElement("MaximoColor");
	AvailableComponents.addElement("MinimoColor");
	AvailableComponents.addElement("ANDColor");
	AvailableComponents.addElement("ORColor");
	AvailableComponents.addElement("ErrorCuadraticoColor");
	
	AvailableComponents.addElement("BlancoFrontal");
	AvailableComponents.addElement("BlancoContraluz");
	
	// Algoritmo1 to Algoritmo10 match the ten items of the AlgoritmosUsuario menu one for one.
	AvailableComponents.addElement("Algoritmo1");
	AvailableComponents.addElement("Algoritmo2");
	AvailableComponents.addElement("Algoritmo3");
	AvailableComponents.addElement("Algoritmo4");
	AvailableComponents.addElement("Algoritmo5");
	AvailableComponents.addElement("Algoritmo6");
	AvailableComponents.addElement("Algoritmo7");
	AvailableComponents.addElement("Algoritmo8");
	AvailableComponents.addElement("Algoritmo9");
	AvailableComponents.addElement("Algoritmo10");
}

// El evento tiene la forma SIMPLEDIALOG_<boton>_<id del dialogo>
public boolean SimpleDialogHandler(String Event) {
	// For SIMPLEDIALOG_OK_1 the prefix is dropped to give OK_1. ButtonPressed becomes OK and
	// DialogTypeStr becomes 1, which selects EXITDIALOG_ID. The split is at the first underscore,
	// so a button label containing an underscore would be cut short.
	String Action = Event.substring("SIMPLEDIALOG_".length());
	String ButtonPressed = Action.substring(0,Action.indexOf("_"));

	String DialogTypeStr = Action.substring(Action.indexOf("_")+1,Action.length());
	// parseInt throws NumberFormatException if the id part is not a plain integer, and the
	// exception is not caught here.
	int DialogType = Integer.parseInt(DialogTypeStr);
	switch (DialogType) {
		// Each case nulls its dialog field first, whatever the button, so a dialog of that kind
		// can be created again. OK and Cancel return true; any other label breaks out and the
		// method returns false.
		case EXITDIALOG_ID:
			ExitDialog = null;
			if (ButtonPressed.equals("OK")) {
				// OK ends the whole process with status 0.
				System.exit(0);
				return true;
			} else if (ButtonPressed.equals("Cancel")) {
				return true;
			}
			break;
		case NEWDIALOG_ID:
			NewDialog = null;
			if (ButtonPressed.equals("OK")) {
				// OK empties the current schematic. With FileName null and Modified false, a later
				// save that does not ask for a name has no target.
				applet.MySchematic.DestroyComponents(applet.PinGrid);
				setTitle("Proyecto Titere [untitled]");

				applet.MySchematic.FileName = null;
				applet.MySchematic.Modified = false;
				
				applet.MySchematicPanel.repaint();
				return true;
			} else if (ButtonPressed.equals("Cancel")) {
				return true;
			}
			break;
		case OPENDIALOG_ID:
			OpenDialog = null;
			if (ButtonPressed.equals("OK")) {
				
				// In application mode the local file dialog is used, and the schematic is swapped
				// in and titled only when one was read. A cancelled or failed read breaks out and
				// returns false.
				if (applet.aplicacion){
					Schematic NewSchematic = DoFileOpenDialog(applet.PinGrid, "Carga entorno");
					if (NewSchematic != null) {
						applet.MySchematic = NewSchematic;
						setTitle("Proyecto Titere ["+NewSchematic.FileName+"]");
						applet.MySchematicPanel.repaint();
						return true;
					}
				}
				else {
					// Otherwise a validated user gets the no-argument DoFileOpenDialog. An
					// unvalidated user gets a UserID window with argument 2, unless an ID window
					// is already visible. Both paths reach the break and return false.
					if (applet.usuarioValidado)
						DoFileOpenDialog();
					else if (!applet.ventanaIDVisible){
					applet.compruebaID = new UserID(applet,2);					
					}
				}
				
			} else if (ButtonPressed.equals("Cancel")) {
				return true;
			}
			break;
		case OPENEXAMPLE_ID:
			OpenExampleDialog = null;
			if (ButtonPressed.equals("OK")) {
				// Loads whatever ExampleFileName holds at this moment.
				LoadExample(ExampleFileName);
				return true;
			} else if (ButtonPressed.equals("Cancel")) {
				return true;
			}
			break;
		case OPENPRACTICA_ID:
			OpenPracticaDialog = null;
			if (ButtonPressed.equals("OK")) {
				// The practica name comes from the applet, not from a field of this frame.
				LoadPractica(applet.PracticaFileName);
				return true;
			} else if (ButtonPressed.equals("Cancel")) {
				return true;
			}
			break;
	}
	// Reached for unknown ids and for buttons other than OK and Cancel.
	return false;
}

/**
 * Parses TEXTDIALOG_<button>_<text>_<id>. The button ends at the first underscore, the id starts
 * after the last one, and the text is everything between, so the text itself may contain
 * underscores. For TEXTDIALOG_OK_a_b_6 this gives button OK, text a_b and id 6, which is
 * NEWTEXTDIALOG_ID. The action part needs at least two underscores, or substring throws.
 */
public boolean TextDialogHandler(String Event) {
	String Action = Event.substring("TEXTDIALOG_".length());
	String ButtonPressed = Action.substring(0,Action.indexOf("_"));
	String EditText = Action.substring(Action.indexOf("_")+1,Action.lastIndexOf("_"));
	String DialogTypeStr = Action.substring(Action.lastIndexOf("_")+1,Action.length());
	
	int DialogType = Integer.parseInt(DialogTypeStr);
	switch (DialogType) {
		// For new text, OK repaints the schematic panel; for changed text, Cancel repaints
		// instead. Both cases null their dialog field first.
		case NEWTEXTDIALOG_ID:
			MyTextDialog = null;
			if (ButtonPressed.equals("OK")) {
				applet.MySchematicPanel.repaint();
				return true;
			} else if (ButtonPressed.equals("Cancel")) {
				return true;
			}
			break;
		case CHANGETEXTDIALOG_ID:
			MyTextChangeDialog = null;
			if (ButtonPressed.equals("OK")) {
				return true;
			} else if (ButtonPressed.equals("Cancel")) {
				applet.MySchematicPanel.repaint();
				return true;
			}
			break;
	}
	// Unknown ids and other button labels return false.
	return false;
}

//Menus de TITERE
public MenuBar TitereMenuBar() {
	// Builds the whole menu bar and appends every disableable item to MenuItemsToDisable, so a
	// second call would add a second set of items to that list. The items present depend on
	// applet.aplicacion. When it is true there are Abrir, Guardar, Guardar como, ImgJpegGif,
	// ImagenRAW and the three Salva items. When it is false there are Correo and ImagenCamara
	// instead.
	MyMenuBar = new MenuBar();

	//Construccion del menu de Archivo
	FileMenu = new Menu(" Archivo ",false);
	// item is reused for each new MenuItem. The assignment inside addElement registers the object
	// and then adds that same object to the menu, so the list entry and the visible item are one.
	MenuItem item;
		MenuItemsToDisable.addElement(item = new MenuItem("Nuevo"));
		FileMenu.add(item);
	FileMenu.addSeparator();		
		if (applet.aplicacion) //Para la applet no va a haber cargados
		{
		MenuItemsToDisable.addElement(item = new MenuItem("Abrir"));
		FileMenu.add(item);	
		}
		MenuItemsToDisable.addElement(item = new MenuItem("Abrir ejemplo"));
		FileMenu.add(item);	
	FileMenu.addSeparator();		
		if (applet.aplicacion)  //Solo se puede guardar en servidor si somos el servidor
		{
		MenuItemsToDisable.addElement(item = new MenuItem("Guardar"));
		FileMenu.add(item);
		MenuItemsToDisable.addElement(item = new MenuItem("Guardar como"));
		FileMenu.add(item);
		}
	FileMenu.addSeparator();
	// Cerrar and Salir are not put in MenuItemsToDisable, so DisableAllMenus leaves them usable.
	FileMenu.add(new MenuItem("Cerrar"));
	FileMenu.add(new MenuItem("Salir"));
	MyMenuBar.add(FileMenu);

	//Construccion del menu de Edicion
	EditMenu = new Menu(" Edición ",false);
		MenuItemsToDisable.addElement(CutMenuItem = new MenuItem("Cortar"));
		EditMenu.add(CutMenuItem);
		MenuItemsToDisable.addElement(CopyMenuItem = new MenuItem("Copiar"));
		EditMenu.add(CopyMenuItem);
		MenuItemsToDisable.addElement(PasteMenuItem = new MenuItem("Pegar"));
		EditMenu.add(PasteMenuItem);
		MenuItemsToDisable.addElement(item = new MenuItem("Seleccionar Todo"));
		EditMenu.add(item);
	// All three edit items start disabled until EnableAllMenus adjusts them.
	CutMenuItem.disable();
	CopyMenuItem.disable();
	PasteMenuItem.disable();
	MyMenuBar.add(EditMenu);

	//Construccion del menu de Construccion
	ConstruccionMenu = new Menu(" Construcción ",false);
		MenuItemsToDisable.addElement(item = new MenuItem("Puntero"));
		ConstruccionMenu.add(item);
		// The label Conexion is a registered component name, so action adds it as a component
		// rather than treating it as a command.
		MenuItemsToDisable.addElement(item = new MenuItem("Conexion"));
		ConstruccionMenu.add(item);
	ConstruccionMenu.addSeparator();
		MenuItemsToDisable.addElement(item = new MenuItem("Reconocimiento"));
		ConstruccionMenu.add(item);
		MenuItemsToDisable.addElement(item = new MenuItem("Consola"));
		ConstruccionMenu.add(item);
		if (!applet.aplicacion){ //En la applet aparece el enviar correo electronico
		MenuItemsToDisable.addElement(item = new MenuItem("Correo"));
		ConstruccionMenu.add(item);
		}
	
	MyMenuBar.add(ConstruccionMenu);

	//Construccion del menu de Imagenes
	ImagenesMenu = new Menu(" Imágenes ",false);
		ImCargarMenu = new Menu("Cargar Imagenes",false);
			if (applet.aplicacion)
			{
			MenuItemsToDisable.addElement(item = new MenuItem("ImgJpegGif"));
			ImCargarMenu.add(item);
			MenuItemsToDisable.addElement(item = new MenuItem("ImagenRAW"));
			ImCargarMenu.add(item);
			}
			else{ //En la applet, la imagen se coge de la camara web
			MenuItemsToDisable.addElement(item = new MenuItem("ImagenCamara"));
			ImCargarMenu.add(item);			
			}		
		ImCargarMenu.addSeparator();	
		MenuItemsToDisable.addElement(item = new MenuItem("ImagenCte"));
		ImCargarMenu.add(item);
		MenuItemsToDisable.addElement(item = new MenuItem("ImagenCteCircular"));
		ImCargarMenu.add(item);
		ImCargarMenu.addSeparator();	
		MenuItemsToDisable.addElement(item = new MenuItem("ImagenEjemploBN"));
		ImCargarMenu.add(item);
		MenuItemsToDisable.addElement(item = new MenuItem("ImagenEjemploColor"));
		ImCargarMenu.add(item);
		MenuItemsToDisable.addElement(item = new MenuItem("ImagenEjemplo"));
		ImCargarMenu.add(item);
		ImagenesMenu.add(ImCargarMenu);
		
		ImPracticaMenu = new Menu("Cargar Practicas",false);
		MenuItemsToDisable.addElement(item = new MenuItem("ImagenPractica1"));
		ImPracticaMenu.add(item);
		MenuItemsToDisable.addElement(item = new MenuItem("ImagenPractica2"));
		ImPracticaMenu.add(item);	
		MenuItemsToDisable.addElement(item = new MenuItem("ImagenPractica3"));
		ImPracticaMenu.add(item);
		MenuItemsToDisable.addElement(item = new MenuItem("ImagenPractica4"));
		ImPracticaMenu.add(item);
		MenuItemsToDisable.addElement(item = new MenuItem("ImagenPractica5"));
		ImPracticaMenu.add(item);
		MenuItemsToDisable.addElement(item = new MenuItem("ImagenPractica6"));
		ImPracticaMenu.add(item);
			MenuItemsToDisable.addElement(item = new MenuItem("ImagenPractica7"));
		ImPracticaMenu.add(item);
		MenuItemsToDisable.addElement(item = new MenuItem("ImagenPractica8"));
		ImPracticaMenu.add(item);
		MenuItemsToDisable.addElement(item = new MenuItem("ImagenPractica9"));
		ImPracticaMenu.add(item);
		MenuItemsToDisable.addElement(item = new MenuItem("ImagenPractica16"));
		ImPracticaMenu.add(item);		
		MenuItemsToDisable.addElement(item = new MenuItem("ImagenPractica23"));
		ImPracticaMenu.add(item);		
		MenuItemsToDisable.addElement(item = new MenuItem("ImagenPractica24"));
		ImPracticaMenu.add(item);		
		MenuItemsToDisable.addElement(item = new MenuItem("ImagenPractica27"));
		ImPracticaMenu.add(item);		
		ImagenesMenu.add(ImPracticaMenu);
		
		ImSalvarMenu = new Menu("Guardar Imagenes",false);
		if (applet.aplicacion){   //En el caso de la applet, no podemos guardar
		MenuItemsToDisable.addElement(item = new MenuItem("SalvaJPEG"));
		ImSalvarMenu.add(item);
		MenuItemsToDisable.addElement(item = new MenuItem("SalvaGIF"));
		ImSalvarMenu.add(item);
		MenuItemsToDisable.addElement(item = new MenuItem("SalvaRAW"));
		ImSalvarMenu.add(item);
	    }
		// ImSalvarMenu is attached even when aplicacion is false and it has no items.
		ImagenesMenu.add(ImSalvarMenu);
	ImagenesMenu.addSeparator();
		MenuItemsToDisable.addElement(item = new MenuItem("Histograma"));
		ImagenesMenu.add(item);
	// Aqui el scattergram
		MenuItemsToDisable.addElement(item = new MenuItem("ColorScattergram"));
		ImagenesMenu.add(item);		
		ManipulacionMenu = new Menu("Manipulacion");
			MenuItemsToDisable.addElement(item = new MenuItem("Seleccion"));
			ManipulacionMenu.add(item);
			MenuItemsToDisable.addElement(item = new MenuItem("AreaInteres"));
			ManipulacionMenu.add(item);
			MenuItemsToDisable.addElement(item = new MenuItem("FocoInteres"));
			ManipulacionMenu.add(item);
			MenuItemsToDisable.addElement(item = new MenuItem("CopiarArea"));
			ManipulacionMenu.add(item);
			MenuItemsToDisable.addElement(item = new MenuItem("Zoom"));
			ManipulacionMenu.add(item);
			// DesplazaImagen also appears under Una Imagen. Both items carry the same label, so
			// action handles them identically.
			MenuItemsToDisable.addElement(item = new MenuItem("DesplazaImagen"));
			ManipulacionMenu.add(item);
			MenuItemsToDisable.addElement(item = new MenuItem("GirarImagen"));
			ManipulacionMenu.add(item);
		ManipulacionMenu.addSeparator();
			MenuItemsToDisable.addElement(item = new MenuItem("Expansion2x2"));
			ManipulacionMenu.add(item);
			MenuItemsToDisable.addElement(item = new MenuItem("Reduccion2x2"));
			ManipulacionMenu.add(item);
			MenuItemsToDisable.addElement(item = new MenuItem("Muestreo2x2"));
			ManipulacionMenu.add(item);
		ImagenesMenu.add(ManipulacionMenu);
	ImagenesMenu.addSeparator();		
		MenuItemsToDisable.addElement(item = new MenuItem("GuardaEnBuff"));
		ImagenesMenu.add(item);
		MenuItemsToDisable.addElement(item = new MenuItem("LeeDeBuff"));
		ImagenesMenu.add(item);
		MenuItemsToDisable.addElement(item = new MenuItem("Estado del buffer"));
		ImagenesMenu.add(item);
	ImagenesMenu.addSeparator();		
		MenuItemsToDisable.addElement(item = new MenuItem("Liberar Memoria"));
		ImagenesMenu.add(item);
	MyMenuBar.add(ImagenesMenu);
	
	//Construccion de algoritmos de Binario
	AlgoritmosMenu = new Menu(" AlgoritmosB/N ",false);
		//Algoritmos locales - realce
		RealceMenu = new Menu("Realce",false);
			// A second Menu argument of true requests a tear-off menu from AWT; here it is used
			// for the nested algorithm submenus.
			TransformacionMenu = new Menu("TransfoHisto",true);
			MenuItemsToDisable.addElement(item = new MenuItem("Ecualizacion"));
			TransformacionMenu.add(item);
			MenuItemsToDisable.addElement(item = new MenuItem("Stretching"));
			TransformacionMenu.add(item);
			RealceMenu.add(TransformacionMenu);
		RealceMenu.addSeparator();	
			MenuItemsToDisable.addElement(item = new MenuItem("Sharpening"));
			RealceMenu.add(item);
			MenuItemsToDisable.addElement(item = new MenuItem("RaizCuadrada"));
			RealceMenu.add(item);
			MenuItemsToDisable.addElement(item = new MenuItem("Cuadrado"));
			RealceMenu.add(item);
		AlgoritmosMenu.add(RealceMenu);
		
		//Algoritmos lineales - ruido
		RuidoMenu = new Menu("Ruido",false);
			GeneracionMenu = new Menu("Generación",true);
			MenuItemsToDisable.addElement(item = new MenuItem("Aleatorio"));
			GeneracionMenu.add(item);
			MenuItemsToDisable.addElement(item = new MenuItem("RGaussiano"));
			GeneracionMenu.add(item);
			RuidoMenu.add(GeneracionMenu);
		RuidoMenu.addSeparator();
			ReduccionMenu = new Menu("Reducción",true);
			MenuItemsToDisable.addElement(item = new MenuItem("Media"));
			ReduccionMenu.add(item);
			MenuItemsToDisable.addElement(item = new MenuItem("MedGeometrica"));
			ReduccionMenu.add(item);
			MenuItemsToDisable.addElement(item = new MenuItem("MedArmonica"));
			ReduccionMenu.add(item);
			MenuItemsToDisable.addElement(item = new MenuItem("MedContraArm"));
			ReduccionMenu.add(item);
			MenuItemsToDisable.addElement(item = new MenuItem("AlfaMediaRec"));
			ReduccionMenu.add(item);
			MenuItemsToDisable.addElement(item = new MenuItem("MediaRecModif"));
			ReduccionMenu.add(item);
			MenuItemsToDisable.addElement(item = new MenuItem("PuntoMedio"));
			ReduccionMenu.add(item);
			ReduccionMenu.addSeparator();	
			MenuItemsToDisable.addElement(item = new MenuItem("Mediana"));
			ReduccionMenu.add(item);
			MenuItemsToDisable.addElement(item = new MenuItem("MedianaPonderada"));
			ReduccionMenu.add(item);
			MenuItemsToDisable.addElement(item = new MenuItem("Gaussiana"));
			ReduccionMenu.add(item);
			RuidoMenu.add(ReduccionMenu);
		AlgoritmosMenu.add(RuidoMenu);

		//Algoritmos de morfologia
		MorfoMenu = new Menu("Morfología",false);
		MenuItemsToDisable.addElement(item = new MenuItem("Dilatacion"));
		MorfoMenu.add(item);
		MenuItemsToDisable.addElement(item = new MenuItem("Erosion"));
		MorfoMenu.add(item);
		MenuItemsToDisable.addElement(item = new MenuItem("Opening"));
		MorfoMenu.add(item);
		MenuItemsToDisable.addElement(item = new MenuItem("Closing"));
		MorfoMenu.add(item);
		MenuItemsToDisable.addElement(item = new MenuItem("DistanciaBorde"));
		MorfoMenu.add(item);
			MorfoMenu.addSeparator();	
			MorfoBinMenu = new Menu("Binaria",true);
			MenuItemsToDisable.addElement(item = new MenuItem("HitOrMiss"));
			MorfoBinMenu.add(item);
			MenuItemsToDisable.addElement(item = new MenuItem("Adelgazamiento"));
			MorfoBinMenu.add(item);
			MenuItemsToDisable.addElement(item = new MenuItem("Podamiento"));
			MorfoBinMenu.add(item);
			MorfoMenu.add(MorfoBinMenu);
		AlgoritmosMenu.add(MorfoMenu);
		
		//Algoritmos de segmentacion - umbralizacion
		SegmentacionMenu = new Menu("Segmentación",false);
		MenuItemsToDisable.addElement(item = new MenuItem("Umbralizacion"));
		SegmentacionMenu.add(item);
		MenuItemsToDisable.addElement(item = new MenuItem("UmbralizacionBinivel"));
		SegmentacionMenu.add(item);
		MenuItemsToDisable.addElement(item = new MenuItem("UmbrHisteresis"));
		SegmentacionMenu.add(item);
		MenuItemsToDisable.addElement(item = new MenuItem("UmbralizacionLocal"));
		SegmentacionMenu.add(item);
		SegmentacionMenu.addSeparator();	
		MenuItemsToDisable.addElement(item = new MenuItem("Concavidad"));
		SegmentacionMenu.add(item);
		MenuItemsToDisable.addElement(item = new MenuItem("ConcavidadPonderada"));
		SegmentacionMenu.add(item);
		MenuItemsToDisable.addElement(item = new MenuItem("Otsu"));
		SegmentacionMenu.add(item);
		MenuItemsToDisable.addElement(item = new MenuItem("Momento"));
		SegmentacionMenu.add(item);
		MenuItemsToDisable.addElement(item = new MenuItem("Entropia"));
		SegmentacionMenu.add(item);
		SegmentacionMenu.addSeparator();	
		MenuItemsToDisable.addElement(item = new MenuItem("OtsuMulti"));
		SegmentacionMenu.add(item);
		MenuItemsToDisable.addElement(item = new MenuItem("Kmedias"));
		SegmentacionMenu.add(item);
		SegmentacionMenu.addSeparator();	
		MenuItemsToDisable.addElement(item = new MenuItem("DivisionUnion"));
		SegmentacionMenu.add(item);
		AlgoritmosMenu.add(SegmentacionMenu);

		//Algoritmos de deteccion de bordes e lineas
		BordesMenu = new Menu("Bordes",false);
		MenuItemsToDisable.addElement(item = new MenuItem("Sobel"));
		BordesMenu.add(item);
		MenuItemsToDisable.addElement(item = new MenuItem("Prewitt"));
		BordesMenu.add(item);
		MenuItemsToDisable.addElement(item = new MenuItem("Roberts"));
		BordesMenu.add(item);
		MenuItemsToDisable.addElement(item = new MenuItem("Laplaciana"));
		BordesMenu.add(item);
		MenuItemsToDisable.addElement(item = new MenuItem("LapGaussiana"));
		BordesMenu.add(item);
		BordesMenu.addSeparator();	
		MenuItemsToDisable.addElement(item = new MenuItem("Horizontal"));
		BordesMenu.add(item);
		MenuItemsToDisable.addElement(item = new MenuItem("Vertical"));
		BordesMenu.add(item);
		MenuItemsToDisable.addElement(item = new MenuItem("Diagonal"));
		BordesMenu.add(item);
		MenuItemsToDisable.addElement(item = new MenuItem("Argumento"));
		BordesMenu.add(item);
		BordesMenu.addSeparator();	
		MenuItemsToDisable.addElement(item = new MenuItem("NMS"));
		BordesMenu.add(item);
		MenuItemsToDisable.addElement(item = new MenuItem("Susan"));
		BordesMenu.add(item);	
		AlgoritmosMenu.add(BordesMenu);

	AlgoritmosMenu.addSeparator();

		//Algoritmos punto a punto 
		PPMenu = new Menu("Una Imagen",false);
		MenuItemsToDisable.addElement(item = new MenuItem("AritmeticoCte"));
		PPMenu.add(item);
		MenuItemsToDisable.addElement(item = new MenuItem("Inversa"));
		PPMenu.add(item);
		// Esta operacion geometrica se cuela por aqui
		MenuItemsToDisable.addElement(item = new MenuItem("DesplazaImagen"));
		PPMenu.add(item);
		// RaizCuadrada and Cuadrado also appear under Realce, and each pair dispatches to the same
		// component.
		MenuItemsToDisable.addElement(item = new MenuItem("RaizCuadrada"));
		PPMenu.add(item);
		MenuItemsToDisable.addElement(item = new MenuItem("Cuadrado"));
		PPMenu.add(item);
			PPMenu.addSeparator();	
			MenuItemsToDisable.addElement(item = new MenuItem("Convolucion"));
			PPMenu.add(item);
		AlgoritmosMenu.add(PPMenu);
		
		// Algoritmos punto a punto, que emplean dos imagenes 
		AritmeticMenu = new Menu("Dos Imágenes",false);
		MenuItemsToDisable.addElement(item = new MenuItem("Suma"));
		AritmeticMenu.add(item);
		MenuItemsToDisable.addElement(item = new MenuItem("Diferencia"));
		AritmeticMenu.add(item);
		MenuItemsToDisable.addElement(item = new MenuItem("Multiplica"));
		AritmeticMenu.add(item);
			AritmeticMenu.addSeparator();
			MenuItemsToDisable.addElement(item = new MenuItem("Maximo"));
			AritmeticMenu.add(item);
			MenuItemsToDisable.addElement(item = new MenuItem("Minimo"));
			AritmeticMenu.add(item);
			AritmeticMenu.addSeparator();	
			MenuItemsToDisable.addElement(item = new MenuItem("AND"));
			AritmeticMenu.add(item);
			MenuItemsToDisable.addElement(item = new MenuItem("OR"));
			AritmeticMenu.add(item);
		AlgoritmosMenu.add(AritmeticMenu);
		
		// Algoritmos punto a punto, que emplean tres imagenes 
		AritmeticTresMenu = new Menu("Tres Imágenes",false);
		MenuItemsToDisable.addElement(item = new MenuItem("Composicion"));
		AritmeticTresMenu.add(item);
		AlgoritmosMenu.add(AritmeticTresMenu);
		
		AlgoritmosMenu.addSeparator();

		//Algoritmos que devuelven caracteristicas 
 		CaracteristicasMenu = new Menu("Características",false);
 		MenuItemsToDisable.addElement(item = new MenuItem("BrilloContraste"));
		CaracteristicasMenu.add(item);		 	
		MenuItemsToDisable.addElement(item = new MenuItem("Nitidez"));
		CaracteristicasMenu.add(item);		
		MenuItemsToDisable.addElement(item = new MenuItem("Estadisticos"));
		CaracteristicasMenu.add(item);
		MenuItemsToDisable.addElement(item = new MenuItem("ErrorCuadratico"));
		CaracteristicasMenu.add(item);
		MenuItemsToDisable.addElement(item = new MenuItem("ComparaBordes"));
		CaracteristicasMenu.add(item);
		AlgoritmosMenu.add(CaracteristicasMenu);

		FeaturesMenu = new Menu("Features",false);
 		MenuItemsToDisable.addElement(item = new MenuItem("DetecTransicion"));
		FeaturesMenu.add(item);
		MenuItemsToDisable.addElement(item = new MenuItem("Correlacion"));
		FeaturesMenu.add(item);
 		MenuItemsToDisable.addElement(item = new MenuItem("EsquinasHarris"));
		FeaturesMenu.add(item);

 		MenuItemsToDisable.addElement(item = new MenuItem("DetecEsquina"));
		FeaturesMenu.add(item);
 		MenuItemsToDisable.addElement(item = new MenuItem("EsquinasHarrisSub"));
		FeaturesMenu.add(item);

 		MenuItemsToDisable.addElement(item = new MenuItem("CalculoCDG"));
		FeaturesMenu.add(item);
		AlgoritmosMenu.add(FeaturesMenu);
		
		// Algoritmos que devuelven binarios 
		MenuItemsToDisable.addElement(item = new MenuItem("Blobs"));		
		// Blobs and Etiquetado are added directly to the B/N algorithms menu rather than to a
		// submenu.
		AlgoritmosMenu.add(item);
		
		// Etiquetar las manchas con colores
		MenuItemsToDisable.addElement(item = new MenuItem("Etiquetado"));		
		AlgoritmosMenu.add(item);
	
		AlgoritmosMenu.addSeparator();
	
		// Algoritmos fourier - Emplean imagenes BN
		FourierMenu = new Menu("Fourier",false);
			MenuItemsToDisable.addElement(item = new MenuItem("FourierDir"));
			FourierMenu.add(item);
			MenuItemsToDisable.addElement(item = new MenuItem("FourierInv"));
			FourierMenu.add(item);
			MenuItemsToDisable.addElement(item = new MenuItem("Multiplica3Bytes"));
			FourierMenu.add(item);
	 		MenuItemsToDisable.addElement(item = new MenuItem("CompararFirma"));
			FourierMenu.add(item);
			MenuItemsToDisable.addElement(item = new MenuItem("EstadisticosFourier"));
			FourierMenu.add(item);		
		AlgoritmosMenu.add(FourierMenu);	
			
		AlgoritmosMenu.addSeparator();

		TridiMenu = new Menu("3D",false);
		MenuItemsToDisable.addElement(item = new MenuItem("Marr"));
		TridiMenu.add(item);
		MenuItemsToDisable.addElement(item = new MenuItem("ZeroCrossing"));
		TridiMenu.add(item);
		MenuItemsToDisable.addElement(item = new MenuItem("MapaDisparidad"));
		TridiMenu.add(item);
		MenuItemsToDisable.addElement(item = new MenuItem("MatrizFundamental"));
		TridiMenu.add(item);
			TridiMenu.addSeparator();
			MenuItemsToDisable.addElement(item = new MenuItem("CargaFicheroCalib"));
			TridiMenu.add(item);
			MenuItemsToDisable.addElement(item = new MenuItem("GuardaFicheroCalib"));
			TridiMenu.add(item);
		AlgoritmosMenu.add(TridiMenu);		
			
		AlgoritmosMenu.addSeparator();

		// Practica solar
		SolarMenu = new Menu("Practica Solar",false);
		MenuItemsToDisable.addElement(item = new MenuItem("BinarizarManchasSol"));
		SolarMenu.add(item);
		MenuItemsToDisable.addElement(item = new MenuItem("NumeroWolf"));
		SolarMenu.add(item);	
		AlgoritmosMenu.add(SolarMenu);	
			
	MyMenuBar.add(AlgoritmosMenu);

	//Construccion de algoritmos sobre imagenes en color
	ColorMenu = new Menu(" AlgoritmosColor ",false);

		CanalesMenu = new Menu("Canales Color",false);
		MenuItemsToDisable.addElement(item = new MenuItem("ConvertirBN"));
		CanalesMenu.add(item);
		MenuItemsToDisable.addElement(item = new MenuItem("SeparaCanales"));
		CanalesMenu.add(item);
		MenuItemsToDisable.addElement(item = new MenuItem("UneCanales"));
		CanalesMenu.add(item);
		ColorMenu.add(CanalesMenu);

		ConversionesMenu = new Menu("Conversiones Color",false);
		MenuItemsToDisable.addElement(item = new MenuItem("RGBaHSI"));
		ConversionesMenu.add(item);
		MenuItemsToDisable.addElement(item = new MenuItem("HSIaRGB"));
		ConversionesMenu.add(item);
		ConversionesMenu.addSeparator();	
		MenuItemsToDisable.addElement(item = new MenuItem("RGBaHSV"));
		ConversionesMenu.add(item);
		MenuItemsToDisable.addElement(item = new MenuItem("HSVaRGB"));
		ConversionesMenu.add(item);
		ConversionesMenu.addSeparator();	
		
		
		MenuItemsToDisable.addElement(item = new MenuItem("RGBaHLS"));
		ConversionesMenu.add(item);
		MenuItemsToDisable.addElement(item = new MenuItem("HLSaRGB"));
		ConversionesMenu.add(item);
		ConversionesMenu.addSeparator();	
		MenuItemsToDisable.addElement(item = new MenuItem("RGBaCY"));
		ConversionesMenu.add(item);
		MenuItemsToDisable.addElement(item = new MenuItem("CYaRGB"));
		ConversionesMenu.add(item);
		ConversionesMenu.addSeparator();	
		
		MenuItemsToDisable.addElement(item = new MenuItem("RGBaLAB"));
		ConversionesMenu.add(item);
		MenuItemsToDisable.addElement(item = new MenuItem("LABaRGB"));
		ConversionesMenu.add(item);
		ConversionesMenu.addSeparator();	
		
		MenuItemsToDisable.addElement(item = new MenuItem("RGBaLCrHue"));
		ConversionesMenu.add(item);
		MenuItemsToDisable.addElement(item = new MenuItem("LCrHueaRGB"));
		ConversionesMenu.add(item);
		
		ConversionesMenu.addSeparator();	
		MenuItemsToDisable.addElement(item = new MenuItem("AdaptarCanalHue"));
		ConversionesMenu.add(item);

		ColorMenu.add(ConversionesMenu);

		PseudoColorMenu =new Menu("PseudoColor",false);
		// En el pseudo color se incluye la deteccion de disparidad, que
		// debe ser tambien de color.
		MenuItemsToDisable.addElement(item = new MenuItem("Overlay"));
		PseudoColorMenu.add(item);
		MenuItemsToDisable.addElement(item = new MenuItem("ColorMetalo"));
		PseudoColorMenu.add(item);
		MenuItemsToDisable.addElement(item = new MenuItem("ColorDisparidad"));
		PseudoColorMenu.add(item);
		ColorMenu.add(PseudoColorMenu);

		ColorMenu.addSeparator();	
	
		RealceColorMenu = new Menu("Realce Color",false);
		MenuItemsToDisable.addElement(item = new MenuItem("EcualizaFactor"));
		RealceColorMenu.add(item);
		MenuItemsToDisable.addElement(item = new MenuItem("AlargaFactor"));
		RealceColorMenu.add(item);
		MenuItemsToDisable.addElement(item = new MenuItem("Homogeniza"));
		RealceColorMenu.add(item);
		ColorMenu.add(RealceColorMenu);

		RuidoColorMenu = new Menu("Ruido Color",false);
		GeneracionRuidoColorMenu = new Menu("Generacion",true);
		MenuItemsToDisable.addElement(item = new MenuItem("AleatorioColor"));
		GeneracionRuidoColorMenu.add(item);
		MenuItemsToDisable.addElement(item = new MenuItem("RGaussianoColor"));
		GeneracionRuidoColorMenu.add(item);
		RuidoColorMenu.add(GeneracionRuidoColorMenu);

		RuidoColorMenu.addSeparator();	
		ReduccionRuidoColorMenu = new Menu("Reduccion",true);
		MenuItemsToDisable.addElement(item = new MenuItem("FiltroVectorial"));
		ReduccionRuidoColorMenu.add(item);
		RuidoColorMenu.add(ReduccionRuidoColorMenu);

		ColorMenu.add(RuidoColorMenu);
		
		MorfoColorMenu = new Menu("Morfología Color",false);
		MenuItemsToDisable.addElement(item = new MenuItem("MorfologiaVectorial"));
		MorfoColorMenu.add(item);
		ColorMenu.add(MorfoColorMenu);
		
		SegmentacionColorMenu = new Menu("Segmentación Color",false);
		MenuItemsToDisable.addElement(item = new MenuItem("ProyeccionRecta"));
		SegmentacionColorMenu.add(item);
		ColorMenu.add(SegmentacionColorMenu);
		
		BordesColorMenu = new Menu("Bordes Color",false);
		MenuItemsToDisable.addElement(item = new MenuItem("SobelColor"));
		BordesColorMenu.add(item);
		MenuItemsToDisable.addElement(item = new MenuItem("TensorColor"));
		BordesColorMenu.add(item);
		ColorMenu.add(BordesColorMenu);
	
	ColorMenu.addSeparator();	

		UnaImagenColorMenu = new Menu("Una Imagen Color",false);
		MenuItemsToDisable.addElement(item = new MenuItem("AritmeticoCteColor"));
		UnaImagenColorMenu.add(item);
		MenuItemsToDisable.addElement(item = new MenuItem("InversaColor"));
		UnaImagenColorMenu.add(item);
		
		ColorMenu.add(UnaImagenColorMenu);
		
		DosImagenesColorMenu = new Menu("Dos Imágenes Color",false);
		MenuItemsToDisable.addElement(item = new MenuItem("SumaColor"));
		DosImagenesColorMenu.add(item);
		MenuItemsToDisable.addElement(item = new MenuItem("DiferenciaColor"));
		DosImagenesColorMenu.add(item);
		MenuItemsToDisable.addElement(item = new MenuItem("MultiplicaColor"));
		DosImagenesColorMenu.add(item);
		DosImagenesColorMenu.addSeparator();	
		MenuItemsToDisable.addElement(item = new MenuItem("MaximoColor"));
		DosImagenesColorMenu.add(item);
		MenuItemsToDisable.addElement(item = new MenuItem("MinimoColor"));
		DosImagenesColorMenu.add(item);
		DosImagenesColorMenu.addSeparator();	
		MenuItemsToDisable.addElement(item = new MenuItem("ANDColor"));
		DosImagenesColorMenu.add(item);
		MenuItemsToDisable.addElement(item = new MenuItem("ORColor"));
		DosImagenesColorMenu.add(item);
		ColorMenu.add(DosImagenesColorMenu);

	ColorMenu.addSeparator();	

		CaracteristicasColorMenu = new Menu("Características Color",false);
		MenuItemsToDisable.addElement(item = new MenuItem("ErrorCuadraticoColor"));
		CaracteristicasColorMenu.add(item);

		ColorMenu.add(CaracteristicasColorMenu);

	ColorMenu.addSeparator();

		ProyectoSBMenu = new Menu("ProyectoSB",false);
		MenuItemsToDisable.addElement(item = new MenuItem("BlancoFrontal"));
		ProyectoSBMenu.add(item);
		MenuItemsToDisable.addElement(item = new MenuItem("BlancoContraluz"));
		ProyectoSBMenu.add(item);
		ColorMenu.add(ProyectoSBMenu);

	MyMenuBar.add(ColorMenu);

	//Construccion del menu de algoritmos de usuario
	ExtraMenu = new Menu(" AlgoritmosUsuario ",false);
		MenuItemsToDisable.addElement(item = new MenuItem("Algoritmo1"));
		ExtraMenu.add(item);
		MenuItemsToDisable.addElement(item = new MenuItem("Algoritmo2"));
		ExtraMenu.add(item);
		MenuItemsToDisable.addElement(item = new MenuItem("Algoritmo3"));
		ExtraMenu.add(item);
		MenuItemsToDisable.addElement(item = new MenuItem("Algoritmo4"));
		ExtraMenu.add(item);
		MenuItemsToDisable.addElement(item = new MenuItem("Algoritmo5"));
		ExtraMenu.add(item);
		MenuItemsToDisable.addElement(item = new MenuItem("Algoritmo6"));
		ExtraMenu.add(item);
		MenuItemsToDisable.addElement(item = new MenuItem("Algoritmo7"));
		ExtraMenu.add(item);
		MenuItemsToDisable.addElement(item = new MenuItem("Algoritmo8"));
		ExtraMenu.add(item);
		MenuItemsToDisable.addElement(item = new MenuItem("Algoritmo9"));
		ExtraMenu.add(item);
		MenuItemsToDisable.addElement(item = new MenuItem("Algoritmo10"));
		ExtraMenu.add(item);
	MyMenuBar.add(ExtraMenu);

	//Construccion del menu de Practicas
	PracticasMenu = new Menu("  Prácticas  ",false);
		// Practica1 to Practica8 are not registered component names. action maps each one to
		// UserWantsOpenPractica with its number.
		MenuItemsToDisable.addElement(item = new MenuItem("Practica1"));
		PracticasMenu.add(item);
		MenuItemsToDisable.addElement(item = new MenuItem("Practica2"));
		PracticasMenu.add(item);
		MenuItemsToDisable.addElement(item = new MenuItem("Practica3"));
		PracticasMenu.add(item);
		MenuItemsToDisable.addElement(item = new MenuItem("Practica4"));
		PracticasMenu.add(item);
		MenuItemsToDisable.addElement(item = new MenuItem("Practica5"));
		PracticasMenu.add(item);
		MenuItemsToDisable.addElement(item = new MenuItem("Practica6"));
		PracticasMenu.add(item);
		MenuItemsToDisable.addElement(item = new MenuItem("Practica7"));
		PracticasMenu.add(item);
		MenuItemsToDisable.addElement(item = new MenuItem("Practica8"));
		PracticasMenu.add(item);
	MyMenuBar.add(PracticasMenu);

	//Construccion del menu de Ayuda
	HelpMenu = new Menu("  Ayuda  ",false);
	// The help items are left out of MenuItemsToDisable, so help stays reachable while the other
	// menus are disabled.
	HelpMenu.add(new MenuItem("Ayuda"));
	HelpMenu.add(new MenuItem("Acerca de TITERE"));
	HelpMenu.add(new MenuItem("Preguntas más frecuentes"));
	MyMenuBar.add(HelpMenu);
	// Registers HelpMenu as the bar's help menu in addition to adding it.
	MyMenuBar.setHelpMenu(HelpMenu);

	return MyMenuBar;
	}
	
/**
 * Dispatches by the action string. Dialog results are matched first by prefix; then, only for
 * menu-item events, component names, then fixed command labels. Every menu-item event returns
 * true, even when no branch matches its label; other events return false so AWT passes them on.
 * The argument must be a String, because it is cast without a check.
 */
public boolean action(Event evt, Object arg) {
	String argstr = (String)arg;
	// Dialog result strings are checked before the target type, so they are handled whatever
	// object sent them.
	if (argstr.startsWith("SIMPLEDIALOG_")) {
		return SimpleDialogHandler(argstr);
	} else if (argstr.startsWith("TEXTDIALOG_")) {
		return TextDialogHandler(argstr);
	} else if (evt.target instanceof MenuItem) {

		// The component test comes before the command labels, so a label that is both a registered
		// name and a command is treated as a component.
		if (IsComponentName(argstr)) {
			// With HelpWanted set, a component label opens its help dialog instead of adding the
			// component.
			if (applet.HelpWanted) {
							new HelpDialog(this, argstr);
						} else {
							applet.addComponent(argstr);
						}
		} 
		
		
		else if (argstr.equals("Abrir ejemplo")){			
			// Abrir ejemplo goes to the applet in both modes and does not check HelpWanted.
			applet.UserWantsOpenExample();	
		}
		 
		else if (argstr.equals("Abrir") && applet.aplicacion)
			applet.UserWantsOpenSchematic();
		else if (argstr.equals("Guardar") && applet.aplicacion )			
			applet.UserWantsSaveSchematic();
		else if (argstr.equals("Guardar como") && applet.aplicacion){ //En la applet no se guarda en disco duro del usuario
			// Guardar como always asks for a name. The title is then rebuilt from the schematic's
			// FileName, which keeps its old value if the dialog was cancelled.
			if (applet.HelpWanted) {
				new HelpDialog(this, "Guardar como");
			} else {
				DoFileSaveDialog(applet.MySchematic, true, "Guarda entorno");
				setTitle("Proyecto Titere ["+applet.MySchematic.FileName+"]");
				applet.MySchematicPanel.repaint();
			}
			}
		else if (argstr.equals("Cerrar")) {
			if (applet.HelpWanted) {
				new HelpDialog(this, "Cerrar");
			} else {
				// Cerrar calls the same destroyFrame that handleEvent uses when the window is
				// closed.
				applet.destroyFrame();
			}
		} else if (argstr.equals("Nuevo")){
		
			// Nuevo goes to the applet without a HelpWanted check.
			applet.UserWantsNewSchematic();			
		}
		else if (argstr.equals("Salir")) {
			if (applet.HelpWanted) {
				new HelpDialog(this, "Salir");
			} else if (ExitDialog == null) {
				String[] ExitDialogButtons = {"OK","Cancel"};
				 
				ExitDialog = new SimpleDialog(this, "Salir de Titere", "\u00bfEsta seguro de que desea abandonar la aplicacion?", ExitDialogButtons, 2, 1, 1, 2);
			}
		} else if (argstr.equals("Acerca de TITERE")) {
			new HelpDialog(this, "Acerca de TITERE");
		} else if (argstr.equals("Preguntas más frecuentes")) {
			// The label Preguntas más frecuentes opens the help topic FAQ.
			new HelpDialog(this, "FAQ");
		} else if (argstr.equals("Ayuda")) {
			applet.UserWantsHelp();			
		} else if (argstr.equals("Cortar")) {
				// Cut, Copy and Paste are passed to the applet. Whether they can be chosen at all
				// depends on EnableAllMenus and on the panel's selection handling.
				applet.UserWantsCutSchematic();			
		} else if (argstr.equals("Copiar")) {
				applet.UserWantsCopySchematic();			
		} else if (argstr.equals("Pegar")) {
				applet.UserWantsPasteSchematic();			
		} else if (argstr.equals("Correo") && !applet.aplicacion) {
				// Correo acts only when aplicacion is false, the only mode in which the menu item
				// exists.
				applet.UserWantsSendMail();			
		} else if (argstr.equals("Reconocimiento")) {
				applet.UserWantsViewRecognitionPanel();			
		} else if (argstr.equals("Consola")) {
				applet.UserWantsViewConsole();			
		} else if (argstr.equals("Puntero")) {
				applet.UserWantsPointer();			
		} else if (argstr.equals("Estado del buffer")) {
				// Estado del buffer and Liberar Memoria are plain commands, not registered
				// component names.
				applet.UserWantsReadImageBuffer();			
		} else if (argstr.equals("Liberar Memoria")) {
				applet.UserWantsFreeMemory();			
		} else if (argstr.equals("Practica1")) {
				// Each Practica label maps to its number; for example, Practica3 opens practica 3.
				applet.UserWantsOpenPractica(1);			
		} else if (argstr.equals("Practica2")) {
				applet.UserWantsOpenPractica(2);			
		} else if (argstr.equals("Practica3")) {
				applet.UserWantsOpenPractica(3);			
		} else if (argstr.equals("Practica4")) {
				applet.UserWantsOpenPractica(4);			
		} else if (argstr.equals("Practica5")) {
				applet.UserWantsOpenPractica(5);			
		} else if (argstr.equals("Practica5")) {
				applet.UserWantsOpenPractica(5);			
		} else if (argstr.equals("Practica6")) {
				applet.UserWantsOpenPractica(6);			
		} else if (argstr.equals("Practica7")){
				applet.UserWantsOpenPractica(7);
	    } else if (argstr.equals("Practica8")){
				applet.UserWantsOpenPractica(8);
		} else if (argstr.equals("Seleccionar Todo")){
			if (applet.HelpWanted) {
				new HelpDialog(this, "Seleccionar Todo");
			} else {
				applet.MySchematicPanel.SelectAll();
			}
		} 
	// Any menu-item event is reported as handled once it reaches this point.
	return true;
	}
	// Events that are neither dialog results nor menu items return false.
	return false;
}

/**
 * Closing the window calls applet.destroyFrame and consumes the event. Other events go to Frame's
 * default handling, which is where action events are routed to action.
 */
public boolean handleEvent(Event evt) {
	if (evt.id == Event.WINDOW_DESTROY) {
		applet.destroyFrame();
		return true;
	}
	return super.handleEvent(evt);
}}
