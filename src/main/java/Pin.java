/**
 * One point of the schematic grid: the component pin that sits there, if any, and its component.
 */
class Pin {
	IPAlgorithm Componente = null;
	ComponentPin PinComponente = null;

	public void Registra(IPAlgorithm componente, ComponentPin pin) {
		Componente = componente;
		PinComponente = pin;
	}

	// Solo se libera si el punto sigue siendo de ese componente
	public void Libera(IPAlgorithm componente) {
		if (Componente == componente) {
			Componente = null;
			PinComponente = null;
		}
	}
}
