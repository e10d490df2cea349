/*
 * Posts the serialised schematic to a URL under the document base, either into the validated
 * user's folder or, in mail mode, to a correo request carrying the typed address. OK or Enter
 * checks the text and calls Envia; a failure shows an error and leaves the window open, while
 * success closes it. ventanaEscrituraVisible is true from construction until Cierra.
 */
import java.awt.Button;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.TextField;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Applet mode: sends the schematic to the page's server, either saved into the user's folder
 * (SAVEDIALOG_ID) or mailed to an address the user types (MAILDIALOG_ID).
 */
class WriteToServer extends Frame {
	Titere applet;
	int modo;
	TextField campo = new TextField(30);

	public WriteToServer(Titere applet, int modo) {
		super(modo == TitereFrame.MAILDIALOG_ID ? "Enviar por correo" : "Guardar en el servidor");
		this.applet = applet;
		this.modo = modo;
		setLayout(new FlowLayout());
		if (modo == TitereFrame.MAILDIALOG_ID)
			add(new Label("Direccion:"));
		else {
			add(new Label("Fichero:"));
			String nombre = applet.MySchematic.FileName;
			// Proposes the last path segment of the current name, e.g. usuarios/ana/mio.tit gives
			// mio.tit, or esquema.tit when there is none.
			campo.setText(nombre == null ? "esquema.tit" : nombre.substring(nombre.lastIndexOf('/') + 1));
		}
		add(campo);
		add(new Button("OK"));
		add(new Button("Cancelar"));
		pack();
		show();
		applet.ventanaEscrituraVisible = true;
	}

	public boolean action(Event evt, Object arg) {
		if (evt.target == campo || "OK".equals(arg)) {
			String texto = campo.getText().trim();
			try {
				// A file name may not contain a slash or start with a dot, so the target stays
				// inside directorio; an address is only checked for being empty.
				if (texto.length() == 0 || (modo != TitereFrame.MAILDIALOG_ID && (texto.indexOf('/') >= 0 || texto.startsWith("."))))
					throw new IOException("Nombre no valido: " + texto);
				if (modo == TitereFrame.MAILDIALOG_ID) {
					// The address is URL-encoded into the query, so characters such as @ or spaces
					// reach the server intact.
					Envia("correo?para=" + URLEncoder.encode(texto, "UTF-8"));
					applet.MyStatusPanel.setText("Esquema enviado a " + texto);
				} else {
					Envia(applet.directorio + texto);
					// After a save the schematic's name becomes the server path with an empty
					// FileDir, and it counts as unmodified.
					applet.MySchematic.FileDir = "";
					applet.MySchematic.FileName = applet.directorio + texto;
					applet.MySchematic.Modified = false;
					applet.frame.setTitle("Proyecto Titere [" + applet.MySchematic.FileName + "]");
				}
			} catch (Exception e) {
				applet.Error(getTitle(), e.toString());
				return true;
			}
			Cierra();
		} else if ("Cancelar".equals(arg))
			Cierra();
		return true;
	}

	// POST del esquema a esa direccion, relativa a la pagina
	void Envia(String destino) throws IOException {
		// The schematic is serialised to memory first, so nothing is sent if Save fails.
		ByteArrayOutputStream esquema = new ByteArrayOutputStream();
		applet.MySchematic.Save(esquema);
		HttpURLConnection conexion = (HttpURLConnection) new URL(applet.getDocumentBase(), destino).openConnection();
		conexion.setRequestMethod("POST");
		conexion.setDoOutput(true);
		OutputStream salida = conexion.getOutputStream();
		salida.write(esquema.toByteArray());
		salida.close();
		// Waits for the reply; any code outside 200 to 299 becomes an IOException, e.g. 404 gives
		// 404 / 100 = 4.
		int codigo = conexion.getResponseCode();
		conexion.disconnect();
		if (codigo / 100 != 2)
			throw new IOException("El servidor respondio " + codigo);
	}

	void Cierra() {
		applet.ventanaEscrituraVisible = false;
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
