/*
 * Asks the applet user's identifier, accepts it only when the server answers for usuarios/<id>/
 * under the document base, then goes on with the frame's save or open dialog chosen by accion. It
 * stores the user's folder in the applet and keeps ventanaIDVisible true from construction until
 * Cierra.
 */
import java.awt.Button;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.TextField;
import java.io.InputStream;
import java.net.URL;

/**
 * Asks the applet user's identifier and checks it with the server: the user is valid when the
 * folder usuarios/<id>/ exists there. Then it goes on with the open or, for SAVEDIALOG_ID, the
 * save.
 */
class UserID extends Frame {
	Titere applet;
	int accion;
	TextField identificador = new TextField(20);

	public UserID(Titere applet, int accion) {
		super("Identificacion de usuario");
		this.applet = applet;
		this.accion = accion;
		setLayout(new FlowLayout());
		add(new Label("Usuario:"));
		add(identificador);
		add(new Button("OK"));
		add(new Button("Cancelar"));
		pack();
		show();
		applet.ventanaIDVisible = true;
	}

	public boolean action(Event evt, Object arg) {
		// Enter in the field and the OK button both submit; an unknown identifier shows an error
		// and leaves this window open for another try.
		if (evt.target == identificador || "OK".equals(arg)) {
			String id = identificador.getText().trim();
			if (!Valido(id)) {
				applet.Error("Identificacion", "Usuario desconocido: " + id);
				return true;
			}
			applet.usuarioValidado = true;
			// Set before the follow-up dialog, which saves into or lists this folder, e.g. ana
			// gives usuarios/ana/.
			applet.directorio = "usuarios/" + id + "/";
			Cierra();
			if (accion == TitereFrame.SAVEDIALOG_ID)
				applet.frame.DoFileSaveDialog();
			else
				applet.frame.DoFileOpenDialog();
		} else if ("Cancelar".equals(arg))
			Cierra();
		return true;
	}

	boolean Valido(String id) {
		// Empty names, slashes, backslashes and a leading dot are refused without a request, so
		// the URL stays one folder below usuarios/; any failure opening the URL, such as a 404,
		// counts as unknown.
		if (id.length() == 0 || id.indexOf('/') >= 0 || id.indexOf('\\') >= 0 || id.startsWith("."))
			return false;
		try {
			InputStream respuesta = new URL(applet.getDocumentBase(), "usuarios/" + id + "/").openStream();
			respuesta.close();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	void Cierra() {
		applet.ventanaIDVisible = false;
		dispose();
	}

	public boolean handleEvent(Event evt) {
		if (evt.id == Event.WINDOW_DESTROY) {
			Cierra();
			return true;
		}
		return super.handleEvent(evt);
	}
}
