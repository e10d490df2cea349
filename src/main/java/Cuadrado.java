/**
 * Squares the brightness of each pixel of the single input, converting colour input to grey first,
 * and emits a grey image of the same size; a pixel b becomes b*b/255 with integer division, e.g.
 * 128 gives 16384/255 = 64.
 */
class Cuadrado extends IPAlgorithm {

	public Cuadrado(Pin[][] PConn, int X1, int Y1, Titere applet) {
		super(applet, X1, Y1, 8, 6, 2, 0, 4, 5, 1, 1);
		this.setName("Cuadrado");
		CreaPinsEntrada(1);
		CreaPinSalida();
		DefineTipoImagen(1);
		ValorInicialParametros();
		this.RegisterPins(PConn, X1, Y1);
	}
	public Cuadrado(IPAlgorithm AlgorToCopy, int X1, int Y1) {
		super(AlgorToCopy, X1, Y1);
	}
	public IPAlgorithm Copy(int X1, int Y1) {
		return new Cuadrado(this, X1, Y1);
	}

	public boolean SimulateSetUp() {
		int i;
		char[] SrcImage;
		char b;
		int res;

		w = IPin[0].tempWire.ConnComps1.w;
		h = IPin[0].tempWire.ConnComps1.h;

		imagenBN = new char[w*h];

		if(IPin[0].tempWire.ConnComps1.tipoImagen==0)
			// Imagen en color convertida a escala de grises
			SrcImage = ConvertBNArray(IPin[0].tempWire.ConnComps1.imagenColor, w, h);
		else
			// Imagen Blanco y Negro
			SrcImage = CopyBNArray(IPin[0].tempWire.ConnComps1.imagenBN, w, h);

		for(i=0;i<w*h; i++) {
			b = SrcImage[i];
			res = Math.round(b*b/255);
			imagenBN[i] = (char)res;
		}
		return true;
	}
}
