import java.awt.Button;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Panel;

/**
 * A row of buttons whose labels are commands, as the menus' are. In the applet, which has no
 * Abrir or Guardar menu items, the server open and save start here.
 */
class ControlPanel extends Panel {
	Titere applet;

	public ControlPanel(Titere applet) {
		this.applet = applet;
		setLayout(new FlowLayout(FlowLayout.LEFT));
		String[] etiquetas = {"Abrir", "Guardar", "Cortar", "Copiar", "Pegar"};
		for (int i = 0; i < etiquetas.length; i++)
			add(new Button(etiquetas[i]));
	}

	Button Boton(String etiqueta) {
		for (int i = 0; i < getComponentCount(); i++)
			if (((Button) getComponent(i)).getLabel().equals(etiqueta))
				return (Button) getComponent(i);
		return null;
	}

	public void EnableButton(String etiqueta) {
		Boton(etiqueta).setEnabled(true);
	}

	public void DisableButton(String etiqueta) {
		Boton(etiqueta).setEnabled(false);
	}

	public boolean action(Event evt, Object arg) {
		if (!(evt.target instanceof Button))
			return false;
		if (arg.equals("Abrir"))
			applet.UserWantsOpenSchematic();
		else if (arg.equals("Guardar"))
			applet.UserWantsSaveSchematic();
		else if (arg.equals("Cortar"))
			applet.UserWantsCutSchematic();
		else if (arg.equals("Copiar"))
			applet.UserWantsCopySchematic();
		else if (arg.equals("Pegar"))
			applet.UserWantsPasteSchematic();
		return true;
	}
}
