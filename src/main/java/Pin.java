/**
 * One point of the schematic grid: the component pin that sits there, if any, and its component.
 */
class Pin {
	IPAlgorithm Componente = null;
	ComponentPin PinComponente = null;
	// El pin que este tapa, que recupera el punto al liberarse este
	Pin Tapado = null;

	public void Registra(IPAlgorithm componente, ComponentPin pin) {
		if (Componente != null && Componente != componente) {
			Pin debajo = new Pin();
			debajo.Registra(Componente, PinComponente);
			debajo.Tapado = Tapado;
			Tapado = debajo;
		}
		Componente = componente;
		PinComponente = pin;
	}

	// Si el punto es de ese componente, vuelve al que tapaba; si no, el componente deja de estar debajo
	public void Libera(IPAlgorithm componente) {
		if (Componente == componente) {
			Pin debajo = Tapado == null ? new Pin() : Tapado;
			Componente = debajo.Componente;
			PinComponente = debajo.PinComponente;
			Tapado = debajo.Tapado;
		} else if (Tapado != null) {
			Tapado.Libera(componente);
			if (Tapado.Componente == null)
				Tapado = null;
		}
	}
}
