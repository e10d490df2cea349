/*
 * Crops a rectangular region out of the image on the single input pin and emits it as the output
 * image, keeping the source's colour or grey type. SimulateSetUp reads the source size and clamps
 * the four corner parameters into that image. It then derives the output width and height from the
 * corners and hands off to CopyColorArea or CopyBNArea, which copy row by row using the source
 * width as stride. The corners are set by ValorInicialParametros, loaded from four numbers by
 * readAlgorithmValues and written as one text line by saveAlgorithmValues.
 */
import java.util.Vector;

class CopiarArea extends IPAlgorithm {

	public CopiarArea(Pin[][] PConn, int X1, int Y1, Titere applet) {
		super(applet, X1, Y1, 8, 6, 2, 0, 4, 5, 1, 1);
		this.setName("CopiarArea");
		CreaPinsEntrada(1);
		CreaPinSalida();
		DefineTipoImagen(0);
		ValorInicialParametros();
		this.RegisterPins(PConn, X1, Y1);
	}
	public CopiarArea(IPAlgorithm AlgorToCopy, int X1, int Y1) {
		super(AlgorToCopy, X1, Y1);
	}
	public IPAlgorithm Copy(int X1, int Y1) {
		return new CopiarArea(this, X1, Y1);
	}
	
	/**
	 * Copies a DstImageW by DstImageH block of one-char pixels whose top-left source pixel is
	 * (AreaX1, AreaY1); the source index is (row+AreaY1)*SrcImageW + col+AreaX1, e.g. width 10 and
	 * origin (2,3) map output (0,0) to source index 32. The caller must keep the block inside the
	 * source.
	 */
	protected char[] CopyBNArea(char[] SrcImage, int DstImageW, int DstImageH, int SrcImageW, int AreaX1, int AreaY1) {
		char[] DstImage;
		int i, j;
		DstImage= new char[DstImageW*DstImageH];
		for(i=0;i<DstImageH; i++)
			for(j=0;j<DstImageW; j++) {
				DstImage[i*DstImageW+j] =SrcImage[(i+AreaY1) *SrcImageW+j+AreaX1];
			}
		return DstImage;
	}
	/**
	 * Same walk as CopyBNArea, but each pixel is three consecutive chars, so every index is scaled
	 * by 3 and the three components are copied in their stored order.
	 */
	protected char[] CopyColorArea(char[] SrcImage, int DstImageW, int DstImageH, int SrcImageW, int AreaX1, int AreaY1) {
		char[] DstImage;
		int i, j;
		DstImage= new char[3*DstImageW*DstImageH];
		for(i=0;i<DstImageH; i++)
			for(j=0;j<DstImageW; j++) {
				DstImage[3*i*DstImageW+3*j]=SrcImage[3*(i+AreaY1)*SrcImageW+3*(j+AreaX1)];
				DstImage[3*i*DstImageW+3*j+1]=SrcImage[3*(i+AreaY1)*SrcImageW+3*(j+AreaX1)+1];
				DstImage[3*i*DstImageW+3*j+2]=SrcImage[3*(i+AreaY1)*SrcImageW+3*(j+AreaX1)+2];
			}
		return DstImage;
	}

	public boolean SimulateSetUp() {
		w = IPin[0].tempWire.ConnComps1.w;
		h = IPin[0].tempWire.ConnComps1.h;
		// The source width is kept because w is overwritten with the crop width below, while the
		// copy routines still need the source stride.
		int PrevW = w;
		int PrevH = h;

		// The start corner is clamped to 0..w-1 and 0..h-1; e.g. X1 = 250 on a 200-wide image
		// becomes 199.
		if(int_param[0]<0){
			int_param[0] = 0;
		}
		else {
			if(int_param[0] >= w) {
				int_param[0] = w-1;
			}
		}
			
		if(int_param[1]<0){
			int_param[1] = 0;
		}
		else {
			if(int_param[1] >= h) {
				int_param[1] = h-1;
			}
		}
			
		// A negative end coordinate, or one before the start, means "up to the last column" and
		// becomes w-1; values past the edge are also pulled back to w-1.
		if(int_param[2]<0)
			int_param[2] = w-1;
		else if(int_param[2]<int_param[0])
			int_param[2] = w-1;
		else if(int_param[2] >= w) {
			int_param[2] = w-1;
		}
		
		if(int_param[3]<0)
			int_param[3] = h-1;
		else if(int_param[3]<int_param[1])
			int_param[3] = h-1;
		else if (int_param[3] >= h) {
			int_param[3] = h-1;
		}
			
		// Output size is the difference of the corners, so the defaults 0 and 100 give a 100x100
		// output.
		w = int_param[2] - int_param[0];
		h = int_param[3] - int_param[1];
		
		// Type 0 is colour; the output takes the same type as the source, so its layout matches
		// what came in.
		if (IPin[0].tempWire.ConnComps1.tipoImagen==0) {
			tipoImagen = 0;
			imagenColor = CopyColorArea(IPin[0].tempWire.ConnComps1.imagenColor, w, h, PrevW, int_param[0], int_param[1]);
		}
		else {
			tipoImagen = 1;
			imagenBN = CopyBNArea(IPin[0].tempWire.ConnComps1.imagenBN, w, h, PrevW, int_param[0], int_param[1]);
		}
		return true;
	}


public void ValorInicialParametros() {
    //Parametros del algoritmo

	int_param = new int[4];
	int_param[0] = 0;
	int_param[1] = 0;
	int_param[2] = 100;
	int_param[3] = 100;

	 int_id = new String[4];
	 int_id[0] = "Coordenada X1";
	 int_id[1] = "Coordenada Y1";
	 int_id[2] = "Coordenada X2";
	 int_id[3] = "Coordenada Y2";

}

/**
 * Values arrive as Doubles in the order X1, Y1, X2, Y2 and are truncated to int; any other count
 * leaves the parameters unchanged.
 */
public void readAlgorithmValues(Vector Values) {
	if( Values.size() == 4 ) {
		int_param[0] = ( (Double) Values.elementAt(0) ).intValue();
		int_param[1] = ( (Double) Values.elementAt(1) ).intValue();
		int_param[2] = ( (Double) Values.elementAt(2) ).intValue();
		int_param[3] = ( (Double) Values.elementAt(3) ).intValue();
	}
 }


/**
 * Writes " param X1 Y1 X2 Y2" and a newline, in the same order readAlgorithmValues reads.
 */
public String saveAlgorithmValues() {
	StringBuffer s = new StringBuffer();
	
	s.append( new StringBuffer(" param ").append(int_param[0]).append(" ").
	          append(int_param[1]).append(" ").append(int_param[2]).append(" ").
	          append(int_param[3]).append("\n").toString());

    return s.toString();
}

}
