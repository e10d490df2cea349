/*
 * Output pin that collects each attached Conexion in a Vector, which is created on the first
 * getWire call; drawing is left to ComponentPin.
 */
import java.awt.Graphics;
import java.util.Vector;

class OutputPin extends ComponentPin {
	Vector tempWire = null;

	public OutputPin(int x, int y, int length, int pin_pos) {
		super(x, y, length, pin_pos);
	}

	public OutputPin(OutputPin pin) {
		super(pin);
	}

	public void draw(Graphics g, int x, int y, int id_component) {
		super.draw(g, x, y, id_component);
	}

	public void getWire(Conexion wire) {
		if (tempWire == null)
			tempWire = new Vector();
		tempWire.addElement(wire);
	}
}
