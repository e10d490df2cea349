/*
 * Shifts the input image by a number of rows and columns, fills the uncovered area with a constant
 * colour or grey level, and keeps the input's colour or grey type. SimulateSetUp first fills the
 * whole output with the fill value, then copies each source pixel to its shifted position,
 * dropping those that land outside. Parameters 0 and 1 hold the row and column shift, 2 the grey
 * fill and 3 to 5 the three colour fill components. They are set, read from six Doubles and
 * written as text by the remaining methods.
 */
import java.util.Vector;

class DesplazaImagen extends IPAlgorithm {

	public DesplazaImagen(Pin[][] PConn, int X1, int Y1, Titere applet) {
		super(applet, X1, Y1, 8, 6, 2, 0, 4, 5, 1, 1);
		this.setName("DesplazaImagen");
		CreaPinsEntrada(1);
		CreaPinSalida();
		DefineTipoImagen(0);
		ValorInicialParametros();
		this.RegisterPins(PConn, X1, Y1);
	}
	public DesplazaImagen(IPAlgorithm AlgorToCopy, int X1, int Y1) {
		super(AlgorToCopy, X1, Y1);
	}
	public IPAlgorithm Copy(int X1, int Y1) {
		return new DesplazaImagen(this, X1, Y1);
	}

	public boolean SimulateSetUp() {
		int	i, j, ii;
		// Positive shifts move content down and right; e.g. a row shift of 2 sends source row 0 to
		// row 2 and leaves rows 0 and 1 holding the fill.
		int DesplazY = int_param[0], DesplazX = int_param[1];

		w = IPin[0].tempWire.ConnComps1.w;
		h = IPin[0].tempWire.ConnComps1.h;
		if(IPin[0].tempWire.ConnComps1.tipoImagen==0) {
			tipoImagen = 0;
			// Imagen en color

			imagenColor = new char[3 * w * h];

			// The fill is written first so any pixel the shifted copy does not reach keeps the
			// fill colour.
			for(i=0; i<h; i++){
				for(j=0; j<w; j++){
					imagenColor[3*(i*w+j)] = (char)int_param[3];
					imagenColor[3*(i*w+j)+1] = (char)int_param[4];
					imagenColor[3*(i*w+j)+2] = (char)int_param[5];
				}
			}

			for(i=0; i<h; i++){
				for(j=0; j<w; j++){
					ii = i+DesplazY;
					// Source pixels whose target falls outside the frame are dropped, so nothing
					// wraps around.
					if(ii >= 0 && ii < h && j+DesplazX >= 0 && j+DesplazX < w){
						imagenColor[ (3 * (ii * w +(j+DesplazX)) ) ] = IPin[0].tempWire.ConnComps1.imagenColor[ (3 * (i * w + j)) ];
						imagenColor[ (3 * (ii * w +(j+DesplazX)) ) + 1] = IPin[0].tempWire.ConnComps1.imagenColor[ (3 * (i * w + j) + 1) ];
						imagenColor[ (3 * (ii * w +(j+DesplazX)) ) + 2] = IPin[0].tempWire.ConnComps1.imagenColor[ (3 * (i * w + j) + 2) ];
					}
				}
			}

			return true;
		}

		// Grey path: the same fill-then-copy order, using the single grey level as fill.
		tipoImagen = 1;
		imagenBN = new char[w * h];

		for(i=0;i<h; i++)
			for(j=0;j<w; j++) {
				imagenBN[i * w + j] = (char)(int_param[2]);
			}

			for(i=0; i<h; i++) {
				for(j=0; j<w; j++) {
					ii = i+DesplazY;
					if(ii >= 0 && ii < h && j+DesplazX >= 0 && j+DesplazX < w) {
						imagenBN[ii * w + (j+DesplazX)] = IPin[0].tempWire.ConnComps1.imagenBN[(i * w + j)];
					}
				}
			}
			return true;
	}


public void ValorInicialParametros() {
    //Parametros del algoritmo

	int_param = new int[6];
	int_param[0] = 0;
	int_param[1] = 0;
	int_param[2] = 0;
	int_param[3] = 0;
	int_param[4] = 0;
	int_param[5] = 0;

	 int_id = new String[6];
	 int_id[0] = "Filas:";
	 int_id[1] = "Columnas:";
	 int_id[2] = "Nivel de gris";
	 int_id[3] = "Componente 1";
	 int_id[4] = "Componente 2";
	 int_id[5] = "Componente 3";
}

public void readAlgorithmValues(Vector Values) {
	// Any count other than six leaves the parameters unchanged.
	if( Values.size() == 6 ) {
		int_param[0] = ( (Double) Values.elementAt(0) ).intValue();
		int_param[1] = ( (Double) Values.elementAt(1) ).intValue();
		int_param[2] = ( (Double) Values.elementAt(2) ).intValue();
		int_param[3] = ( (Double) Values.elementAt(3) ).intValue();
		int_param[4] = ( (Double) Values.elementAt(4) ).intValue();
		int_param[5] = ( (Double) Values.elementAt(5) ).intValue();
	}
 }


public String saveAlgorithmValues() {
	StringBuffer s = new StringBuffer();

	s.append( new StringBuffer(" param ").append(int_param[0]).append(" ").
	          append(int_param[1]).append(" ").append(int_param[2]).append(" ").
	          append(int_param[3]).append(" ").append(int_param[4]).append(" ").
	          append(int_param[5]).append("\n").toString());

    return s.toString();
}
}
