/*
 * Fills a list with the names returned by applet.ListaFicheros. Choosing one closes the window and
 * passes dir followed by that name to Elegido.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Event;
import java.awt.Frame;
import java.awt.List;
import java.awt.Panel;

/**
 * Lists the files of a folder (the user's folder on the server, or the examples) and hands the
 * chosen one on: by default to frame.LoadFile.
 */
class LeerFicheroFrame extends Frame {
	Titere applet;
	String dir;
	List lista = new List(12);

	public LeerFicheroFrame(Titere applet, String dir) {
		super("Ficheros de " + dir);
		this.applet = applet;
		this.dir = dir;
		String[] nombres;
		try {
			nombres = applet.ListaFicheros(dir);
		} catch (Exception e) {
			applet.Error("Ficheros de " + dir, e.toString());
			return;
		}
		for (int i = 0; i < nombres.length; i++)
			lista.add(nombres[i]);
		setLayout(new BorderLayout());
		add("Center", lista);
		Panel fila = new Panel();
		fila.add(new Button("Abrir"));
		fila.add(new Button("Cancelar"));
		add("South", fila);
		pack();
		show();
	}

	void Elegido(String ruta) {
		applet.frame.LoadFile(ruta);
	}

	public boolean action(Event evt, Object arg) {
		// A double-click on a list entry or the Abrir button opens the file; with nothing selected
		// the click is ignored and the window stays. The name is appended to dir with no separator
		// added.
		if (evt.target == lista || "Abrir".equals(arg)) {
			if (lista.getSelectedItem() == null)
				return true;
			dispose();
			Elegido(dir + lista.getSelectedItem());
		} else if ("Cancelar".equals(arg))
			dispose();
		return true;
	}

	public boolean handleEvent(Event evt) {
		if (evt.id == Event.WINDOW_DESTROY) {
			dispose();
			return true;
		}
		return super.handleEvent(evt);
	}
}
