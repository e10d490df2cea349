import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.TextArea;

/**
 * A message with a row of buttons. A press closes it and posts to the frame an ACTION_EVENT whose
 * argument is "SIMPLEDIALOG_" + label + "_" + dialogId. defaultButton is the index of the button
 * that takes the focus; escapeButton is the number (from 1) of the button that closing the window
 * presses.
 */
class SimpleDialog extends Dialog {
	Frame frame;
	String[] buttons;
	int dialogId;
	int escapeButton;

	public SimpleDialog(Frame frame, String title, String text, String[] buttons, int numButtons,
			int dialogId, int defaultButton, int escapeButton) {
		super(frame, title, false);
		this.frame = frame;
		this.buttons = buttons;
		this.dialogId = dialogId;
		this.escapeButton = escapeButton;
		setLayout(new BorderLayout());
		TextArea mensaje = new TextArea(text, Math.min(8, text.split("\n").length + 1), 50, TextArea.SCROLLBARS_VERTICAL_ONLY);
		mensaje.setEditable(false);
		add("Center", mensaje);
		Panel fila = new Panel();
		Button foco = null;
		for (int i = 0; i < numButtons; i++) {
			Button boton = new Button(buttons[i]);
			fila.add(boton);
			if (i == defaultButton || foco == null)
				foco = boton;
		}
		add("South", fila);
		pack();
		show();
		if (foco != null)
			foco.requestFocus();
	}

	void Pulsa(String label) {
		dispose();
		frame.postEvent(new Event(frame, Event.ACTION_EVENT, "SIMPLEDIALOG_" + label + "_" + dialogId));
	}

	public boolean action(Event evt, Object arg) {
		if (evt.target instanceof Button) {
			Pulsa((String) arg);
			return true;
		}
		return false;
	}

	public boolean handleEvent(Event evt) {
		if (evt.id == Event.WINDOW_DESTROY) {
			Pulsa(buttons[Math.max(0, Math.min(escapeButton, buttons.length) - 1)]);
			return true;
		}
		return super.handleEvent(evt);
	}
}
