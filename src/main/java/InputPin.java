class InputPin extends ComponentPin {
	// La conexion que alimenta este pin (una como maximo)
	Conexion tempWire = null;

	public InputPin(int x, int y, int length, int pin_pos) {
		super(x, y, length, pin_pos);
	}
}
