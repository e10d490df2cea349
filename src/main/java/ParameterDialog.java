/*
 * Builds its rows from the component's parameter arrays. On OK it parses every field before
 * touching the component, so one bad entry changes nothing. New values mark the component
 * unprocessed and the schematic modified, and then the component is computed again.
 */
import java.awt.Button;
import java.awt.Choice;
import java.awt.Dialog;
import java.awt.Event;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

/**
 * The parameter dialog of a component: a field for each int_param and double_param under its
 * label, a choice for each choice menu. OK stores the values and computes the component; a value
 * that is not a number is refused with the error dialog and the dialog stays.
 */
class ParameterDialog extends Dialog {
	Titere applet;
	IPAlgorithm alg;
	TextField[] enteros;
	TextField[] reales;
	Choice[] opciones;

	public ParameterDialog(Titere applet, IPAlgorithm alg) {
		super(applet.frame, "Parametros de " + alg.ClassName, false);
		this.applet = applet;
		this.alg = alg;
		int n = alg.int_param == null ? 0 : alg.int_param.length;
		int m = alg.double_param == null ? 0 : alg.double_param.length;
		enteros = new TextField[n];
		reales = new TextField[m];
		opciones = new Choice[alg.choice_param];
		// The layout has two columns, with each label to the left of its field.
		setLayout(new GridLayout(0, 2, 4, 2));
		for (int i = 0; i < n; i++) {
			add(new Label(alg.int_id[i]));
			add(enteros[i] = new TextField(String.valueOf(alg.int_param[i]), 10));
		}
		for (int i = 0; i < m; i++) {
			add(new Label(alg.double_id[i]));
			add(reales[i] = new TextField(String.valueOf(alg.double_param[i]), 10));
		}
		// Las entradas de cada menu van seguidas en choice_id
		for (int menu = 0, primera = 0; menu < alg.choice_param; primera += alg.choice_elem_cada_menu[menu++]) {
			opciones[menu] = new Choice();
			for (int i = 0; i < alg.choice_elem_cada_menu[menu]; i++)
				opciones[menu].add(alg.choice_id[primera + i]);
			// The menu opens on the option stored in choice_activo.
			opciones[menu].select(alg.choice_activo[menu]);
			add(new Label("Opcion " + (menu + 1)));
			add(opciones[menu]);
		}
		add(new Button("OK"));
		add(new Button("Cancel"));
		pack();
		show();
		applet.ventanaParametrosVisible();
	}

	public boolean action(Event evt, Object arg) {
		if (!(evt.target instanceof Button))
			return false;
		if ("OK".equals(arg)) {
			// Values are parsed into temporary arrays first, so a failure part way through leaves
			// int_param and double_param as they were.
			int[] valoresEnteros = new int[enteros.length];
			double[] valoresReales = new double[reales.length];
			try {
				for (int i = 0; i < enteros.length; i++)
					valoresEnteros[i] = Integer.parseInt(enteros[i].getText().trim());
				for (int i = 0; i < reales.length; i++)
					valoresReales[i] = Double.parseDouble(reales[i].getText().trim());
			} catch (NumberFormatException e) {
				applet.Error("Parametros de " + alg.ClassName, "Valor no numerico: " + e.getMessage());
				return true;
			}
			for (int i = 0; i < enteros.length; i++)
				alg.int_param[i] = valoresEnteros[i];
			for (int i = 0; i < reales.length; i++)
				alg.double_param[i] = valoresReales[i];
			for (int i = 0; i < opciones.length; i++)
				alg.choice_activo[i] = opciones[i].getSelectedIndex();
			// The stored image no longer matches the new values, so the component is marked
			// unprocessed, and the dialog closes before Simula computes it.
			alg.ImageProcessed = false;
			applet.MySchematic.Modified = true;
			dispose();
			applet.MySchematicPanel.Simula(alg);
		} else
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
