import java.awt.Color;
import java.awt.Graphics;

/**
 * A pin of a component: its cell (x, y) relative to the component's origin, the length in cells of
 * the stub that joins it to the body, and pin_pos, its index among the component's pins.
 */
class ComponentPin {
	static final int GRID = 8;
	int x, y;
	int length;
	int pin_pos;

	public ComponentPin(int x, int y, int length, int pin_pos) {
		this.x = x;
		this.y = y;
		this.length = length;
		this.pin_pos = pin_pos;
	}

	public ComponentPin(ComponentPin pin) {
		this(pin.x, pin.y, pin.length, pin.pin_pos);
	}

	/**
	 * Draws the pin whose tip is at pixel (x, y): the stub towards the body (down for a pin on the
	 * top row, up otherwise) and a square at the tip, filled when id_component is not 0 (the pin
	 * is wired).
	 */
	public void draw(Graphics g, int x, int y, int id_component) {
		int dir = (this.y == 0) ? 1 : -1;
		g.setColor(Color.black);
		g.drawLine(x, y, x, y + dir * length * GRID);
		if (id_component != 0)
			g.fillRect(x - 2, y - 2, 5, 5);
		else
			g.drawRect(x - 2, y - 2, 4, 4);
	}
}
