import java.awt.BorderLayout;
import java.awt.Label;
import java.awt.Panel;

/**
 * One line of text at the bottom of the main window: the mode, hints and notices.
 */
class StatusPanel extends Panel {
	Label linea = new Label("Listo");

	public StatusPanel(Titere applet) {
		setLayout(new BorderLayout());
		add("Center", linea);
	}

	public void setText(String texto) {
		linea.setText(texto);
	}
}
