/*
 * Holds a drawing's components and wires. It builds a drawing from the text format by creating
 * each named component through reflection and then wiring pins found on the shared pin grid, and
 * Save writes it back. Borra and DestroyComponents remove components together with their wires and
 * grid pins.
 */
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.util.Vector;

/**
 * The components and wires of a drawing. The text format has one element a line: "Name x y"
 * followed by what its saveAlgorithmValues() writes (" param n n ..."), and "Conexion x1 y1 x2 y2"
 * from an output pin to an input pin, in grid cells.
 */
class Schematic {
	Vector Componentes = new Vector();
	Vector Conexiones = new Vector();
	String FileDir = null;
	String FileName = null;
	boolean Modified = false;

	public Schematic() {
	}

	public Schematic(Pin[][] PinGrid, InputStream stream, Titere applet) throws IOException, FileFormatException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = stream.read(buffer)) > 0;)
			bytes.write(buffer, 0, n);
		// The whole stream is read first and split on whitespace, so line breaks carry no meaning;
		// an empty file trims to one empty token, which the loop condition stops at.
		String[] tokens = bytes.toString("UTF-8").trim().split("\\s+");
		int i = 0;
		try {
			while (i < tokens.length && tokens[i].length() > 0) {
				String name = tokens[i++];
				// A wire looks up pins already on the grid, so its line must come after the
				// components it joins, as Save writes them.
				if (name.equals("Conexion")) {
					Conecta(PinGrid, Integer.parseInt(tokens[i]), Integer.parseInt(tokens[i + 1]),
							Integer.parseInt(tokens[i + 2]), Integer.parseInt(tokens[i + 3]));
					i += 4;
					continue;
				}
				IPAlgorithm alg = CreaComponente(name, PinGrid, Integer.parseInt(tokens[i]),
						Integer.parseInt(tokens[i + 1]), applet);
				i += 2;
				Vector valores = new Vector();
				// Every "param" group that follows is collected into one list of Doubles; "Name 3
				// 4 param 128 1" creates Name at cell (3, 4) and passes [128.0, 1.0].
				while (i < tokens.length && tokens[i].equals("param"))
					for (i++; i < tokens.length && EsNumero(tokens[i]); i++)
						valores.addElement(Double.valueOf(tokens[i]));
				alg.readAlgorithmValues(valores);
			}
		} catch (FileFormatException e) {
			DestroyComponents(PinGrid);
			throw e;
		} catch (RuntimeException e) {
			DestroyComponents(PinGrid);
			throw new FileFormatException("Formato de esquema incorrecto cerca del elemento " + i + ": " + e);
		}
	}

	static boolean EsNumero(String token) {
		try {
			Double.parseDouble(token);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	// Crea el componente de ese nombre con el constructor (Pin[][], int, int, Titere) y lo anade
	public IPAlgorithm CreaComponente(String name, Pin[][] PinGrid, int x, int y, Titere applet) throws FileFormatException {
		IPAlgorithm alg;
		try {
			// Any failure becomes the same format error: an unknown class, a class that is not an
			// IPAlgorithm, no matching constructor, or a constructor that throws.
			alg = (IPAlgorithm) Constructor(name).newInstance(new Object[] {PinGrid, x, y, applet});
		} catch (Exception e) {
			throw new FileFormatException("Componente desconocido o mal situado: " + name + " " + x + " " + y);
		}
		Componentes.addElement(alg);
		return alg;
	}

	static Constructor Constructor(String name) throws ClassNotFoundException, NoSuchMethodException {
		Class clase = Class.forName(name);
		if (!IPAlgorithm.class.isAssignableFrom(clase))
			throw new ClassNotFoundException(name);
		return clase.getConstructor(new Class[] {Pin[][].class, int.class, int.class, Titere.class});
	}

	// Une la salida que esta en (x1, y1) con la entrada que esta en (x2, y2)
	public Conexion Conecta(Pin[][] PinGrid, int x1, int y1, int x2, int y2) throws FileFormatException {
		Pin origen = PinGrid[x1][y1], destino = PinGrid[x2][y2];
		// A wire is refused when its start cell has no output pin, its end cell has no input pin,
		// the input is already wired, or both pins belong to one component.
		if (!(origen.PinComponente instanceof OutputPin) || !(destino.PinComponente instanceof InputPin)
				|| ((InputPin) destino.PinComponente).tempWire != null || origen.Componente == destino.Componente)
			throw new FileFormatException("Conexion no valida: " + x1 + " " + y1 + " " + x2 + " " + y2);
		Conexion wire = new Conexion(origen.Componente, destino.Componente, destino.PinComponente.pin_pos);
		Conexiones.addElement(wire);
		return wire;
	}

	public void Borra(IPAlgorithm alg, Pin[][] PinGrid) {
		// The list is scanned backwards so that removing a wire does not skip the next one.
		for (int i = Conexiones.size() - 1; i >= 0; i--) {
			Conexion wire = (Conexion) Conexiones.elementAt(i);
			if (wire.ConnComps1 == alg || wire.ConnComps2 == alg) {
				wire.Desconecta();
				Conexiones.removeElementAt(i);
			}
		}
		alg.UnregisterPins(PinGrid);
		Componentes.removeElement(alg);
		Modified = true;
	}

	public void DestroyComponents(Pin[][] PinGrid) {
		// Los componentes destruidos dejan la seleccion (Nuevo, Abrir, ejemplos, practicas)
		if (Componentes.size() > 0) {
			SchematicPanel panel = ((IPAlgorithm) Componentes.firstElement()).applet.MySchematicPanel;
			panel.Seleccion.removeAll(Componentes);
			panel.ActualizaSeleccion();
		}
		// Each pass removes the last component, and Borra drops it from Componentes, so the loop
		// ends once the list is empty.
		while (Componentes.size() > 0)
			Borra((IPAlgorithm) Componentes.lastElement(), PinGrid);
	}

	public int size() {
		return Componentes.size() + Conexiones.size();
	}

	public void Save(OutputStream stream) throws IOException {
		StringBuffer s = new StringBuffer();
		for (int i = 0; i < Componentes.size(); i++) {
			IPAlgorithm alg = (IPAlgorithm) Componentes.elementAt(i);
			String valores = alg.saveAlgorithmValues();
			s.append(alg.ClassName).append(" ").append(alg.x).append(" ").append(alg.y).append(valores);
			if (!valores.endsWith("\n"))
				s.append("\n");
		}
		// Wires are written after all components so that a reload creates their pins before wiring
		// them; Conexion.toString gives the "Conexion x1 y1 x2 y2" line.
		for (int i = 0; i < Conexiones.size(); i++)
			s.append(Conexiones.elementAt(i)).append("\n");
		stream.write(s.toString().getBytes("UTF-8"));
		stream.flush();
	}
}
