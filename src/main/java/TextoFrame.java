import java.awt.BorderLayout;
import java.awt.Event;
import java.awt.Frame;
import java.awt.TextArea;

/**
 * A window with a text result (MatrizFundamental) or a listing of the program (console, buffer,
 * recognition); alg is the component it belongs to, or null.
 */
class TextoFrame extends Frame {
	IPAlgorithm alg;
	TextArea texto;

	public TextoFrame(IPAlgorithm alg, String text, String title) {
		super(title);
		this.alg = alg;
		setLayout(new BorderLayout());
		add("Center", texto = new TextArea(text, 20, 70));
		texto.setEditable(false);
		// Sin metodos de entrada: su WindowListener dejaria al marco sin WINDOW_DESTROY
		texto.enableInputMethods(false);
		pack();
		show();
	}

	public boolean handleEvent(Event evt) {
		if (evt.id == Event.WINDOW_DESTROY) {
			dispose();
			return true;
		}
		return super.handleEvent(evt);
	}
}
