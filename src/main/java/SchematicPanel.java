/*
 * Turns mouse events into schematic edits according to modo: placing a pending component, drawing
 * a wire, or selecting and moving components. It keeps the selection and a clipboard schematic and
 * updates the applet's pin grid whenever components move or are pasted. It also enables the cut,
 * copy and paste controls to match the selection. Processing goes through Simula, which computes
 * sources depth first and reports the first error.
 */
import java.awt.Color;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Panel;
import java.lang.reflect.Constructor;
import java.util.Vector;

/**
 * The drawing: places a component chosen in a menu where the user next clicks; in pointer mode a
 * click selects, a drag moves the selection or, on empty ground, selects what its rectangle holds,
 * and a double-click processes the component; in wire mode a drag from an output pin to an input
 * pin makes a wire.
 */
class SchematicPanel extends Panel {
	static final int GRID = ComponentPin.GRID;
	static final int PUNTERO = 0;
	static final int CONEXION = 1;
	static final int COLOCAR = 2;

	Titere applet;
	Schematic CopySchematic = null;
	Vector Seleccion = new Vector();
	int modo = PUNTERO;
	/**
	 * Set by Coloca and used by the next click in COLOCAR mode.
	 */
	String nombrePendiente = null;
	Constructor constructorPendiente = null;
	/**
	 * Counts the pastes since the last copy; each paste is offset 10 cells further.
	 */
	int pegados = 0;

	// Estado del arrastre
	IPAlgorithm arrastrado = null;
	/**
	 * banda is true while a selection rectangle is dragged from empty ground, and pinOrigen holds
	 * the grid cell where a wire starts. The four coordinates are the pixels of the press and of
	 * the latest mouse position.
	 */
	boolean banda = false;
	int[] pinOrigen = null;
	int xInicio, yInicio, xActual, yActual;

	public SchematicPanel(Titere applet) {
		this.applet = applet;
		setBackground(Color.white);
	}

	public void ModoPuntero() {
		modo = PUNTERO;
		applet.MyStatusPanel.setText("Puntero: pulse para seleccionar, arrastre para mover, doble pulsacion para procesar");
	}

	public void ModoConexion() {
		modo = CONEXION;
		applet.MyStatusPanel.setText("Conexion: arrastre desde una salida hasta una entrada");
	}

	public void Coloca(String name, Constructor constructor) {
		modo = COLOCAR;
		nombrePendiente = name;
		constructorPendiente = constructor;
		applet.MyStatusPanel.setText("Pulse en el esquema para colocar " + name);
	}

	IPAlgorithm ComponenteEn(int px, int py) {
		Vector componentes = applet.MySchematic.Componentes;
		// The search runs from the end, so where boxes overlap the component added last, which is
		// drawn on top, wins.
		for (int i = componentes.size() - 1; i >= 0; i--) {
			IPAlgorithm alg = (IPAlgorithm) componentes.elementAt(i);
			if (px >= alg.x * GRID && px <= (alg.x + alg.ancho) * GRID && py >= alg.y * GRID && py <= (alg.y + alg.alto) * GRID)
				return alg;
		}
		return null;
	}

	// Punto de la rejilla con un pin a menos de una celda del pixel, o null
	int[] PinEn(int px, int py) {
		// Rounds to the nearest grid point, so (21, 35) gives (3, 4). That point is tried first
		// and then its neighbours row by row, and cells outside the grid are skipped.
		int gx = Math.round((float) px / GRID), gy = Math.round((float) py / GRID);
		for (int d = 0; d < 9; d++) {
			int x = gx + d % 3 - 1, y = gy + d / 3 - 1;
			if (d == 0) {
				x = gx;
				y = gy;
			}
			if (x >= 0 && y >= 0 && x < applet.PinGrid.length && y < applet.PinGrid[0].length && applet.PinGrid[x][y].PinComponente != null)
				return new int[] {x, y};
		}
		return null;
	}

	public boolean mouseDown(Event evt, int x, int y) {
		xInicio = xActual = x;
		yInicio = yActual = y;
		if (modo == COLOCAR) {
			// The cell is clamped so the new component stays inside the grid; a click at x = 100
			// gives cell 12.
			int gx = Math.max(0, Math.min(x / GRID, Titere.ANCHO_REJILLA - 9));
			int gy = Math.max(0, Math.min(y / GRID, Titere.ALTO_REJILLA - 7));
			try {
				IPAlgorithm alg = (IPAlgorithm) constructorPendiente.newInstance(new Object[] {applet.PinGrid, gx, gy, applet});
				applet.MySchematic.Componentes.addElement(alg);
				applet.MySchematic.Modified = true;
			} catch (Exception e) {
				applet.Error("Componente", e.toString());
			}
			// Placing is one-shot: success or failure both return to pointer mode.
			ModoPuntero();
		} else if (modo == CONEXION) {
			pinOrigen = PinEn(x, y);
			// Only an output pin can start a wire; anything else leaves pinOrigen null, so the
			// release does nothing.
			if (pinOrigen != null && !(applet.PinGrid[pinOrigen[0]][pinOrigen[1]].PinComponente instanceof OutputPin))
				pinOrigen = null;
		} else {
			IPAlgorithm alg = ComponenteEn(x, y);
			// A double-click processes the component and leaves the selection and drag state
			// untouched.
			if (alg != null && evt.clickCount >= 2) {
				Procesar(alg);
				return true;
			}
			// Pressing on a component that is already selected keeps the whole selection, so the
			// drag moves all of it; a press anywhere else starts the selection over.
			if (alg == null || !Seleccion.contains(alg))
				Seleccion.removeAllElements();
			if (alg != null && !Seleccion.contains(alg))
				Seleccion.addElement(alg);
			arrastrado = alg;
			banda = alg == null;
			ActualizaSeleccion();
		}
		repaint();
		return true;
	}

	public boolean mouseDrag(Event evt, int x, int y) {
		xActual = x;
		yActual = y;
		repaint();
		return true;
	}

	public boolean mouseUp(Event evt, int x, int y) {
		xActual = x;
		yActual = y;
		if (modo == CONEXION && pinOrigen != null) {
			int[] destino = PinEn(x, y);
			try {
				if (destino == null)
					throw new FileFormatException("sin entrada");
				applet.MySchematic.Conecta(applet.PinGrid, pinOrigen[0], pinOrigen[1], destino[0], destino[1]);
				applet.MySchematic.Modified = true;
				applet.MyStatusPanel.setText("Conexion creada");
			} catch (FileFormatException e) {
				applet.MyStatusPanel.setText("Una conexion va de una salida a una entrada libre de otro componente");
			}
		} else if (arrastrado != null) {
			// The pixel offset is rounded to whole cells, so a drag of 13 pixels moves 2 cells.
			Mueve(Seleccion, Math.round((float) (x - xInicio) / GRID), Math.round((float) (y - yInicio) / GRID));
		} else if (banda) {
			int x1 = Math.min(xInicio, x), x2 = Math.max(xInicio, x), y1 = Math.min(yInicio, y), y2 = Math.max(yInicio, y);
			for (int i = 0; i < applet.MySchematic.Componentes.size(); i++) {
				IPAlgorithm alg = (IPAlgorithm) applet.MySchematic.Componentes.elementAt(i);
				// Only components lying wholly inside the rectangle are added, and the selection
				// was already emptied on the press.
				if (alg.x * GRID >= x1 && (alg.x + alg.ancho) * GRID <= x2 && alg.y * GRID >= y1 && (alg.y + alg.alto) * GRID <= y2)
					Seleccion.addElement(alg);
			}
			ActualizaSeleccion();
		}
		pinOrigen = null;
		arrastrado = null;
		banda = false;
		repaint();
		return true;
	}

	// El desplazamiento (dx, dy) recortado para que los componentes no salgan de la rejilla
	static int[] Limita(Vector componentes, int dx, int dy) {
		for (int i = 0; i < componentes.size(); i++) {
			IPAlgorithm alg = (IPAlgorithm) componentes.elementAt(i);
			// Each component narrows the range in turn, so the result suits all of them; a
			// component at x = 2 allows dx down to -2.
			dx = Math.max(-alg.x, Math.min(dx, Titere.ANCHO_REJILLA - 1 - alg.x - alg.ancho));
			dy = Math.max(-alg.y, Math.min(dy, Titere.ALTO_REJILLA - 1 - alg.y - alg.alto));
		}
		return new int[] {dx, dy};
	}

	// Desplaza los componentes dx, dy celdas, sin salir de la rejilla
	void Mueve(Vector componentes, int dx, int dy) {
		int[] d = Limita(componentes, dx, dy);
		dx = d[0];
		dy = d[1];
		if (dx == 0 && dy == 0)
			return;
		// Every component leaves the grid before any is put back, so the new places are registered
		// on a grid that holds none of the moving pins.
		for (int i = 0; i < componentes.size(); i++)
			((IPAlgorithm) componentes.elementAt(i)).UnregisterPins(applet.PinGrid);
		for (int i = 0; i < componentes.size(); i++) {
			IPAlgorithm alg = (IPAlgorithm) componentes.elementAt(i);
			alg.RegisterPins(applet.PinGrid, alg.x + dx, alg.y + dy);
		}
		applet.MySchematic.Modified = true;
	}

	// Cortar y Copiar se habilitan con la seleccion
	void ActualizaSeleccion() {
		boolean hay = Seleccion.size() > 0;
		applet.frame.CutMenuItem.setEnabled(hay);
		applet.frame.CopyMenuItem.setEnabled(hay);
		if (hay) {
			applet.MyControlPanel.EnableButton("Cortar");
			applet.MyControlPanel.EnableButton("Copiar");
		} else {
			applet.MyControlPanel.DisableButton("Cortar");
			applet.MyControlPanel.DisableButton("Copiar");
		}
	}

	public void SelectAll() {
		Seleccion.removeAllElements();
		for (int i = 0; i < applet.MySchematic.Componentes.size(); i++)
			Seleccion.addElement(applet.MySchematic.Componentes.elementAt(i));
		ActualizaSeleccion();
		repaint();
	}

	// Copia los componentes de origen en destino, desplazados, con las conexiones entre ellos
	Vector Duplica(Vector componentes, Vector conexiones, Schematic destino, int dx, int dy) {
		Vector copias = new Vector();
		for (int i = 0; i < componentes.size(); i++) {
			IPAlgorithm alg = (IPAlgorithm) componentes.elementAt(i);
			IPAlgorithm copia = alg.Copy(alg.x + dx, alg.y + dy);
			copias.addElement(copia);
			destino.Componentes.addElement(copia);
		}
		for (int i = 0; i < conexiones.size(); i++) {
			Conexion wire = (Conexion) conexiones.elementAt(i);
			// The copies come with new pins of their own. A wire is rebuilt only when both of its
			// ends are among the copied components, matched by their index in the source list.
			int a = componentes.indexOf(wire.ConnComps1), b = componentes.indexOf(wire.ConnComps2);
			if (a >= 0 && b >= 0)
				destino.Conexiones.addElement(new Conexion((IPAlgorithm) copias.elementAt(a), (IPAlgorithm) copias.elementAt(b), wire.NumPin));
		}
		return copias;
	}

	public void Copiar() {
		// Drops selected components that are no longer in the schematic, so deleted ones are not
		// copied.
		Seleccion.retainAll(applet.MySchematic.Componentes);
		if (Seleccion.size() == 0)
			return;
		CopySchematic = new Schematic();
		// The copies keep their original cells in a separate schematic and are not put on the
		// grid.
		Duplica(Seleccion, applet.MySchematic.Conexiones, CopySchematic, 0, 0);
		pegados = 0;
		applet.frame.PasteMenuItem.enable();
		applet.MyControlPanel.EnableButton("Pegar");
	}

	public void Cortar() {
		Copiar();
		for (int i = 0; i < Seleccion.size(); i++)
			applet.MySchematic.Borra((IPAlgorithm) Seleccion.elementAt(i), applet.PinGrid);
		Seleccion.removeAllElements();
		ActualizaSeleccion();
		repaint();
	}

	public void Pegar() {
		if (CopySchematic == null || CopySchematic.Componentes.size() == 0)
			return;
		// The offset grows with each paste and is clamped to the grid; the second paste after a
		// copy asks for 20, 20 cells.
		int[] d = Limita(CopySchematic.Componentes, 10 * ++pegados, 10 * pegados);
		// Duplicating from the clipboard leaves it intact for later pastes. The copies become the
		// selection, and their pins go onto the grid at their own cells.
		Seleccion = Duplica(CopySchematic.Componentes, CopySchematic.Conexiones, applet.MySchematic, d[0], d[1]);
		for (int i = 0; i < Seleccion.size(); i++) {
			IPAlgorithm alg = (IPAlgorithm) Seleccion.elementAt(i);
			alg.RegisterPins(applet.PinGrid, alg.x, alg.y);
		}
		applet.MySchematic.Modified = true;
		ActualizaSeleccion();
		repaint();
	}

	// Doble pulsacion: fichero, parametros y calculo
	public void Procesar(IPAlgorithm alg) {
		// Components that read a file get the file dialog first. Then comes the parameter dialog,
		// whose OK computes the component, or, for a component without parameters, the computation
		// itself.
		if (alg.dialogoDeFicheros || alg.dialogoDeFicherosPlus) {
			applet.algoritmoDialogo = alg;
			applet.dialogoArchivo = true;
			alg.visualizaParametros = true;
			applet.frame.DoViewFileDialog(alg);
		}
		if (alg.TieneParametros())
			new ParameterDialog(applet, alg);
		else
			Simula(alg);
	}

	// Calcula el componente (sus fuentes antes) y abre su ventana de resultado
	public boolean Simula(IPAlgorithm alg) {
		String error;
		try {
			error = Calcula(alg);
			if (error == null)
				alg.CreateImageTitereWindow();
		} catch (Throwable e) {
			error = alg.ClassName + ": " + e;
		}
		repaint();
		if (error != null)
			applet.Error("Procesar " + alg.ClassName, error);
		return error == null;
	}

	String Calcula(IPAlgorithm alg) {
		// Each input's source is computed before this component, depth first, so a source that
		// feeds several paths is computed once per path. The first unconnected input or failure
		// stops the whole computation.
		for (int i = 0; i < alg.IPin.length; i++) {
			Conexion wire = alg.IPin[i].tempWire;
			if (wire == null)
				return "La entrada " + (i + 1) + " de " + alg.ClassName + " no esta conectada";
			String error = Calcula(wire.ConnComps1);
			if (error != null)
				return error;
		}
		// Cleared first, so a failed run leaves the component drawn as unprocessed.
		alg.ImageProcessed = false;
		try {
			if (!alg.SimulateSetUp())
				return "No se pudo procesar " + alg.ClassName;
		} catch (Exception e) {
			return alg.ClassName + ": " + e;
		}
		alg.ImageProcessed = true;
		return null;
	}

	public void paint(Graphics g) {
		Schematic esquema = applet.MySchematic;
		for (int i = 0; i < esquema.Componentes.size(); i++) {
			IPAlgorithm alg = (IPAlgorithm) esquema.Componentes.elementAt(i);
			alg.draw(g, GRID, Seleccion.contains(alg));
		}
		for (int i = 0; i < esquema.Conexiones.size(); i++)
			((Conexion) esquema.Conexiones.elementAt(i)).draw(g, GRID);
		g.setColor(Color.gray);
		if (pinOrigen != null)
			g.drawLine(pinOrigen[0] * GRID, pinOrigen[1] * GRID, xActual, yActual);
		if (banda)
			g.drawRect(Math.min(xInicio, xActual), Math.min(yInicio, yActual), Math.abs(xActual - xInicio), Math.abs(yActual - yInicio));
		// The dragged outline follows the mouse in pixels; the move snaps to cells only on
		// release.
		if (arrastrado != null)
			g.drawRect(arrastrado.x * GRID + xActual - xInicio, arrastrado.y * GRID + yActual - yInicio, arrastrado.ancho * GRID, arrastrado.alto * GRID);
	}
}
