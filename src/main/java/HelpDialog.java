/*
 * Opens a modeless dialog with the help text for one topic, read from the ayuda.txt resource, and
 * turns help mode off as it opens; OK or closing the window disposes it.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.TextArea;
import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * Shows the help text of a topic, read from the resource ayuda.txt (sections headed "== topic ==")
 * and ends help mode.
 */
class HelpDialog extends Dialog {

	public HelpDialog(Frame frame, String topic) {
		super(frame, "Ayuda: " + topic, false);
		((TitereFrame) frame).applet.HelpWanted = false;
		setLayout(new BorderLayout());
		TextArea texto = new TextArea(Texto(topic), 12, 60, TextArea.SCROLLBARS_VERTICAL_ONLY);
		texto.setEditable(false);
		// Sin metodos de entrada: su WindowListener dejaria al dialogo sin WINDOW_DESTROY
		texto.enableInputMethods(false);
		add("Center", texto);
		Panel fila = new Panel();
		fila.add(new Button("OK"));
		add("South", fila);
		pack();
		show();
	}

	/**
	 * Reads the resource line by line: each header line sets whether the lines after it belong to
	 * the topic, so a section ends at the next header ("== Zoom ==" yields "Zoom"). Any failure,
	 * such as a missing resource, becomes the text shown, and a topic with no lines gets a notice
	 * instead.
	 */
	static String Texto(String topic) {
		StringBuffer s = new StringBuffer();
		try {
			BufferedReader lector = new BufferedReader(new InputStreamReader(HelpDialog.class.getResourceAsStream("/ayuda.txt"), "UTF-8"));
			boolean dentro = false;
			for (String linea; (linea = lector.readLine()) != null;) {
				if (linea.startsWith("== ") && linea.endsWith(" =="))
					dentro = linea.substring(3, linea.length() - 3).equals(topic);
				else if (dentro)
					s.append(linea).append("\n");
			}
			lector.close();
		} catch (Exception e) {
			return e.toString();
		}
		return s.length() > 0 ? s.toString() : "No hay ayuda sobre " + topic + ".\n";
	}

	public boolean action(Event evt, Object arg) {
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
