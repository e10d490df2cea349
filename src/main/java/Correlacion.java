/*
 * Searches a grey image for the window that best matches a window of a template image, moving the
 * candidate along a straight line, and outputs the search image with the visited line marked.
 * SimulateSetUp shrinks to the smaller of the two input sizes, brings both inputs to grey at that
 * size and calls CalcularCorrelacion. That method takes the window size from int_param and the
 * centre from double_param[0..1], and builds line coefficients from the 3x3 matrix in
 * double_param[2..10]. It scores each column along the line with the measure picked in
 * choice_activo[0] and logs the best column and score to the applet console.
 */
import java.util.Vector;

class Correlacion extends IPAlgorithm {

	public Correlacion(Pin[][] PConn, int X1, int Y1, Titere applet) {
		super(applet, X1, Y1, 8, 6, 2, 0, 4, 5, 2, 1);
		this.setName("Correlacion");
		CreaPinsEntrada(2);
		CreaPinSalida();
		DefineTipoImagen(1);
		ValorInicialParametros();
		this.RegisterPins(PConn, X1, Y1);
	}
	public Correlacion(IPAlgorithm AlgorToCopy, int X1, int Y1) {
		super(AlgorToCopy, X1, Y1);
	}
	public IPAlgorithm Copy(int X1, int Y1) {
		return new Correlacion(this, X1, Y1);
	}
		
	/**
	 * ImageTemp and ImageSearch must both be ImageW*ImageH grey arrays; the result is a copy of
	 * ImageSearch with the pixels on the search line inverted.
	 */
	public char[] CalcularCorrelacion(char[] ImageTemp, char[] ImageSearch, int ImageW, int ImageH) {
		char[] ImageRes;
		double	TemplateAVG, SearchAVG, MaxScore, SearchSum, ScoreSum, Diff, Termino, PosX, PosY;
		int i, ii, OffsetY, OffsetX, OpcionActiva, AnchuraW, AnchuraH, N, M, CorSumTo0, CorSumFrom0, CorSumTo1, CorSumFrom1;
		int MaxX, MaxY;
		double[][] matriz = new double[3][3];
		double[] coef = new double[3];
		double[] ColumnScore = new double[ImageW];

		// Asigna memoria a la imagen destino
		ImageRes= new char[ImageW * ImageH];

			// Opcion activa
			OpcionActiva = choice_activo[0];
			
			// Anchura de Ventada
			AnchuraW = int_param[0]; 
			AnchuraH = int_param[1];
			// Posicion X de Ventana
			PosX = double_param[0]; 
			PosY = double_param[1];
						
			// Inicializa matriz que define la recta de busqueda a partir de la posicion
			matriz[0][0] = double_param[2]; matriz[0][1] = double_param[3]; matriz[0][2] = double_param[4];
			matriz[1][0] = double_param[5]; matriz[1][1] = double_param[6]; matriz[1][2] = double_param[7];
			matriz[2][0] = double_param[8]; matriz[2][1] = double_param[9]; matriz[2][2] = double_param[10];
			
			
			// The centre is clamped into the image and then truncated to the pixel (N, M).
			if(PosX < 0.0)
				PosX = 0.0;
			if(PosX >= ImageW)
				PosX = ImageW - 1.0;
			if(PosY < 0.0)
				PosY = 0.0;
			if(PosY >= ImageH)
				PosY = ImageH - 1.0;
			
			N = (int)PosX; M = (int)PosY;
			
			if(AnchuraW<= 0)
				AnchuraW = 1;
			if(AnchuraH<= 0)
				AnchuraH = 1;
			
			// The window reaches CorSumTo cells before the centre and CorSumFrom after, so odd
			// sizes are symmetric and even sizes have one more cell before: width 4 gives 2 before
			// and 1 after.
			CorSumTo0 = AnchuraW / 2;
			CorSumFrom0 = AnchuraW - (AnchuraW / 2) - 1;
				
			CorSumTo1 = AnchuraH / 2;
			CorSumFrom1 = AnchuraH - (AnchuraH / 2) - 1;
			
			// Ajusta la ventana a los bordes de la imagen
			if((N - CorSumTo0)<0)
				CorSumTo0 = N;
			if((M - CorSumTo1)<0)
				CorSumTo1 = M;
			// Near the right or bottom edge the after-extent is cut back; e.g. N = 198 on width
			// 200 with an extent of 2 gives 1.
			if((N + CorSumFrom0)>=ImageW)
				CorSumFrom0 = ImageW - N - 1;
			if((M + CorSumFrom1)>=ImageH)
				CorSumFrom1 = ImageH - M - 1;
			// The averages below divide by the size of the trimmed window.
			AnchuraW = CorSumTo0 + CorSumFrom0 + 1;
			AnchuraH = CorSumTo1 + CorSumFrom1 + 1;
			
			// coef is the line a*x + b*y + c = 0 obtained by multiplying the matrix by (PosX,
			// PosY, 1); the search below solves it for y at each x and so divides by coef[1].
			coef[0] = matriz[0][0]*PosX + matriz[0][1]*PosY + matriz[0][2];
			coef[1] = matriz[1][0]*PosX + matriz[1][1]*PosY + matriz[1][2];
			coef[2] = matriz[2][0]*PosX + matriz[2][1]*PosY + matriz[2][2];
			
			// Copia la imagen a procesar
			for(i=0;i<ImageH; i++)
				for(ii=0;ii<ImageW; ii++)
					ImageRes[i * ImageW+ii] = ImageSearch[i * ImageW + ii];
			
			// -65025 is minus 255 squared; it is the starting score of every column and of the
			// running maximum.
			MaxScore = -65025.0; MaxX = 0; MaxY = 0;
			for( i=0; i < ImageW; i++)
					ColumnScore[i] = MaxScore;
					
			TemplateAVG = 0; SearchAVG = 0;
			
			// The template mean is taken over the trimmed window around (N, M) in ImageTemp.
			for( i = -CorSumTo1; i <= CorSumFrom1; i++ ) {
				for( ii = -CorSumTo0; ii <= CorSumFrom0; ii++ ) {
					TemplateAVG = TemplateAVG + ImageTemp[(M + i) * ImageW + (N + ii)];
				}
			}
			
			TemplateAVG = TemplateAVG/AnchuraH/AnchuraW;
			
			applet.escribeConsola("\n\n"+"==================\n"+"CORRELACION\n"+
	    							"=============\n");
	        applet.escribeConsola( "Opcion: "+choice_id[OpcionActiva]+"\n=============\n");

			choice_id[0] = "Suma diferencia cuadrados";
			
			// Recorre la recta buscando la ventana mas parecida
			for( i = CorSumTo0; i < (ImageW - CorSumFrom0); i++ ) {
				ii = (int) (-(coef[0] * i + coef[2]) / coef[1]);
				if(ii>=CorSumTo1 && ii<(ImageH - CorSumFrom1)) {
					SearchSum = 0; ScoreSum = 0; Termino = 0;
					// Calculo Media
					for( OffsetY = -CorSumTo1; OffsetY <= CorSumFrom1; OffsetY++ ) {
						for( OffsetX = -CorSumTo0; OffsetX <= CorSumFrom0; OffsetX++ ) {
							SearchSum = SearchSum + ImageSearch[(ii + OffsetY) * ImageW + (i + OffsetX)];
						}
					}
					SearchAVG = SearchSum/AnchuraH/AnchuraW;
					for( OffsetY = -CorSumTo1; OffsetY <= CorSumFrom1; OffsetY++ ) {
						for( OffsetX = -CorSumTo0; OffsetX <= CorSumFrom0; OffsetX++ ) {
							// Options 0 and 1 add negative squared differences, raw or with the
							// window means removed, so a perfect match scores 0. Options 2 and 3
							// add products, raw or mean-removed, so larger means more alike. In
							// every case the score is then divided by the window area.
							if(OpcionActiva == 0) {
								Diff = ImageTemp[(M + OffsetY) * ImageW + (N + OffsetX)] - ImageSearch[(ii + OffsetY) * ImageW + (i + OffsetX)];
								Termino = -Diff*Diff;
							}
							if(OpcionActiva == 1) {
								Diff = (ImageTemp[(M + OffsetY) * ImageW + (N + OffsetX)] - TemplateAVG)-(ImageSearch[(ii + OffsetY) * ImageW + (i + OffsetX)]-SearchAVG);
								Termino = -Diff * Diff;
							}
							if(OpcionActiva == 2)
								Termino = ImageTemp[(M + OffsetY) * ImageW + (N + OffsetX)] * ImageSearch[(ii + OffsetY) * ImageW + (i + OffsetX)];
							if(OpcionActiva == 3)
								Termino = (ImageTemp[(M + OffsetY) * ImageW + (N + OffsetX)]-TemplateAVG) * (ImageSearch[(ii + OffsetY) * ImageW + (i + OffsetX)]-SearchAVG);
							
							ScoreSum = ScoreSum + Termino;
						}
					}
					
				// One score per column is enough because the line yields exactly one row for each
				// column.
				ColumnScore[i] = ScoreSum/AnchuraH/AnchuraW;
				// The visited pixel is inverted, 255 minus its value, which draws the search line
				// into the output.
				ImageRes[(ii) * ImageW + i] = (char)(255 - ImageRes[(ii) * ImageW + i]);
				}
			}
				
			// Busca el maximo de correlacion
			for( i = 0; i < ImageW; i++ ) {
				// With >= the last column among equal scores wins; its row is recomputed from the
				// line rather than stored.
				if( ColumnScore[i] >= MaxScore ) {
					MaxScore = ColumnScore[i];
					MaxX = i;
					MaxY = (int) (-(coef[0] * MaxX + coef[2]) / coef[1]);
				}
			}
				
		applet.escribeConsola("X maximo= "+MaxX+"  Y maximo= "+MaxY+"  Correlacion= "+MaxScore);

		return ImageRes;
	}


	public boolean SimulateSetUp() {
		char[] ImageA, ImageB;

		w = IPin[0].tempWire.ConnComps1.w;
		h = IPin[0].tempWire.ConnComps1.h;

		// The working size is the smaller of the two widths and of the two heights, so both grey
		// arrays share one size and one stride.
		if(IPin[1].tempWire.ConnComps1.w != w && IPin[1].tempWire.ConnComps1.w < w)
			w = IPin[1].tempWire.ConnComps1.w;
		if(IPin[1].tempWire.ConnComps1.h != h && IPin[1].tempWire.ConnComps1.h < h)
			h = IPin[1].tempWire.ConnComps1.h;

		// Colour inputs (type 0) are converted to grey while resized; grey inputs are only
		// resized.
		if(IPin[0].tempWire.ConnComps1.tipoImagen == 0) {
			ImageA = ConvertResizeBNArray(IPin[0].tempWire.ConnComps1.imagenColor,
														w, h, IPin[0].tempWire.ConnComps1.w, IPin[0].tempWire.ConnComps1.h);
		}
		else {
			ImageA = CopyResizeBNArray(IPin[0].tempWire.ConnComps1.imagenBN, w, h, IPin[0].tempWire.ConnComps1.w, IPin[0].tempWire.ConnComps1.h);
		}

		if(IPin[1].tempWire.ConnComps1.tipoImagen == 0) {
			ImageB = ConvertResizeBNArray(IPin[1].tempWire.ConnComps1.imagenColor,
														w, h, IPin[1].tempWire.ConnComps1.w, IPin[1].tempWire.ConnComps1.h);
		}
		else {
			ImageB = CopyResizeBNArray(IPin[1].tempWire.ConnComps1.imagenBN, w, h, IPin[1].tempWire.ConnComps1.w, IPin[1].tempWire.ConnComps1.h);
		}

		// The output is always grey.
		imagenBN = CalcularCorrelacion(ImageA, ImageB, w, h);
		return true;
	}
	
	public void ValorInicialParametros() {
		//Parametros del Algoritmo
		int_param = new int[2];
		// Default window is 5x5, centred at (100, 100) by double_param below.
		int_param[0] = 5; int_param[1] = 5; // Anchura ventana X,Y;
		int_id = new String[2];
		int_id[0] = "Anchura Ventana";
		int_id[1] = "Altura Ventana";
		
		double_param = new double[11];
		double_param[0] = 100; double_param[1] = 100; // Inicializa Centro de Correlacion X,Y
		
		// Inicializa la matriz 3x3 F11..F33
		double_param[2] = 1.0; double_param[3] = 1.0; double_param[4] = 1.0;
		double_param[5] = 1.0; double_param[6] = 1.0; double_param[7] = 1.0;
		double_param[8] = 1.0; double_param[9] = 1.0; double_param[10] = 1.0;

		double_id = new String[11];
		double_id[0] = "Posicion X";
		double_id[1] = "Posicion Y";
		double_id[2] = "F11";
		double_id[3] = "F12";
		double_id[4] = "F13";
		double_id[5] = "F21";
		double_id[6] = "F22";
		double_id[7] = "F23";
		double_id[8] = "F31";
		double_id[9] = "F32";
		double_id[10] = "F33";

		// Inicializa opiciones
		choice_param = 1; choice_elem = 4;
		choice_elem_cada_menu = new int[choice_param];
		choice_elem_cada_menu[0] = 4;
		// Arranca la primera opcion activa
		choice_id = new String[choice_elem];
		choice_id[0] = "Suma diferencia cuadrados";
		choice_id[1] = "Suma diferencia cuadrados normalizadas";
		choice_id[2] = "Correlacion cruzada";
		choice_id[3] = "Correlacion cruzada normalizada";
		choice_activo = new int[choice_param];
		choice_activo[0] = 0;
	}

public void readAlgorithmValues(Vector Values) {
	// Expects 14 Doubles: choice, window width and height, centre X and Y, then F11..F33; any
	// other count changes nothing.
	if( Values.size() == 14 ) {
		choice_activo[0] = ( (Double) Values.elementAt(0) ).intValue();
		int_param[0] = ( (Double) Values.elementAt(1) ).intValue();
		int_param[1] = ( (Double) Values.elementAt(2) ).intValue();
		double_param[0] = ( (Double) Values.elementAt(3) ).doubleValue();
		double_param[1] = ( (Double) Values.elementAt(4) ).doubleValue();
		double_param[2] = ( (Double) Values.elementAt(5) ).doubleValue();
		double_param[3] = ( (Double) Values.elementAt(6) ).doubleValue();
		double_param[4] = ( (Double) Values.elementAt(7) ).doubleValue();
		double_param[5] = ( (Double) Values.elementAt(8) ).doubleValue();
		double_param[6] = ( (Double) Values.elementAt(9) ).doubleValue();
		double_param[7] = ( (Double) Values.elementAt(10) ).doubleValue();
		double_param[8] = ( (Double) Values.elementAt(11) ).doubleValue();
		double_param[9] = ( (Double) Values.elementAt(12) ).doubleValue();
		double_param[10] = ( (Double) Values.elementAt(13) ).doubleValue();
		// Para facilitar el trabajo hago la division por ...
		double_param[2] = double_param[2]/1000/1000; double_param[3] = double_param[3]/1000/1000;
		double_param[4] = double_param[4]/1000; double_param[5] = double_param[5]/1000/1000;
		double_param[6] = double_param[6]/1000/1000; double_param[7] = double_param[7]/1000;
		double_param[8] = double_param[8]/1000; double_param[9] = double_param[9]/1000;
	}
}

public String saveAlgorithmValues() {
	StringBuffer s = new StringBuffer();
	// Para facilitar el trabajo multiplico por 1000
    double_param[2] = double_param[2]*1000*1000; double_param[3] = double_param[3]*1000*1000;
    double_param[4] = double_param[4]*1000; double_param[5] = double_param[5]*1000*1000;
    double_param[6] = double_param[6]*1000*1000; double_param[7] = double_param[7]*1000;
    double_param[8] = double_param[8]*1000; double_param[9] = double_param[9]*1000;

	s.append( new StringBuffer(" param ").append(choice_activo[0]).append(" ").
		append(int_param[0]).append(" ").append(int_param[1]).append(" ").
		append(double_param[0]).append(" ").append(double_param[1]).append(" ").
		append(double_param[2]).append(" ").append(double_param[3]).append(" ").
		append(double_param[4]).append(" ").append(double_param[5]).append(" ").
		append(double_param[6]).append(" ").append(double_param[7]).append(" ").
		append(double_param[8]).append(" ").append(double_param[9]).append(" ").
		append(double_param[10]).append("\n").toString());
	// De vuelta al original
    double_param[2] = double_param[2]/1000/1000; double_param[3] = double_param[3]/1000/1000;
   	double_param[4] = double_param[4]/1000; double_param[5] = double_param[5]/1000/1000;
    double_param[6] = double_param[6]/1000/1000; double_param[7] = double_param[7]/1000;
   	double_param[8] = double_param[8]/1000; double_param[9] = double_param[9]/1000;

    return s.toString();
}

}
