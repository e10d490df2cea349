/*
 * Links one component's output pin to an input pin of another and records itself in both pins.
 * Desconecta undoes that link. x1 to y2 give the wire's ends in grid cells, which draw scales to
 * pixels and toString writes as a schematic file line.
 */
import java.awt.Color;
import java.awt.Graphics;

/**
 * A wire from the output pin of ConnComps1 to the input pin NumPin of ConnComps2.
 */
class Conexion {
	IPAlgorithm ConnComps1;
	IPAlgorithm ConnComps2;
	int NumPin;

	public Conexion(IPAlgorithm origen, IPAlgorithm destino, int pin) {
		ConnComps1 = origen;
		ConnComps2 = destino;
		NumPin = pin;
		// The input pin records its single feeding wire, and Schematic.Conecta refuses a pin whose
		// tempWire is already set.
		destino.IPin[pin].tempWire = this;
		origen.OPin.getWire(this);
	}

	public void Desconecta() {
		if (ConnComps2.IPin[NumPin].tempWire == this)
			ConnComps2.IPin[NumPin].tempWire = null;
		if (ConnComps1.OPin.tempWire != null)
			ConnComps1.OPin.tempWire.removeElement(this);
	}

	int x1() { return ConnComps1.x + ConnComps1.OPin.x; }
	int y1() { return ConnComps1.y + ConnComps1.OPin.y; }
	int x2() { return ConnComps2.x + ConnComps2.IPin[NumPin].x; }
	int y2() { return ConnComps2.y + ConnComps2.IPin[NumPin].y; }

	public void draw(Graphics g, int grid) {
		g.setColor(Color.blue);
		g.drawLine(x1() * grid, y1() * grid, x2() * grid, y2() * grid);
	}

	public String toString() {
		return "Conexion " + x1() + " " + y1() + " " + x2() + " " + y2();
	}
}
