import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.PixelGrabber;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

// *****************************************************************************
// FUENTE COMPLETO DEL ALGORITMO
// *****************************************************************************
class ImgJpegGif extends IPAlgorithm{
	boolean color = false;
/////////////////////////////////////////////////////////////////////////////////
// Constructors:
//
//     1)    Required:  Copy
//     2) Alternative:   Constructor with output pines
/////////////////////////////////////////////////////////////////////////////////

    // Aqui no hay que tocar nada (excepto el nombre)
    public ImgJpegGif(IPAlgorithm alg, int xp, int yp){super(alg,xp,yp);}

    // Constructor para algoritmos with pins (IN/OUT)
    public ImgJpegGif(Pin [][] ppins, int x, int y, Titere applet)
    {
        super(applet,x,y,8,6,2,0,4,5,0,1);//IPAlgorithm base class constructor
        setName("ImgJpegGif");              //escribir aqui el nombre
        CreaPinSalida();                //creates the information output message class (icon )
        DefineTipoImagen(0);        //defines the data type
        ValorInicialParametros();        //initial values
        RegisterPins(ppins, x, y);      //IPAlgorithm class object
    }

	// No hay que cambiar nada en esta funcion
    public IPAlgorithm Copy(int x, int y)  { return new ImgJpegGif (this, x,y); }

	// ESTA FUNCION GENERA LA INFORMACION DE SALIDA.
	// Utiliza los datos de entrada (imagen de entrada o, de no existir,
	// los parametros de entrada).
	// ESTA FUNCION (IMPORTANTE) ES LLAMADA CADA VEZ QUE SE HACE SIMULACION ASI
	// PUES NO HAY NADA IMPORTANTE EN CreateImageTitereWindow()
	// Internamente la imagen debe tratarse como imagenBN E imagenColor
	// dependiendo de su caracter
    public boolean SimulateSetUp()
    {
		// Any exception from loading, including IOException and FileFormatException, is turned
		// into a false result.
		try
		{  if (!cargaJpegGif()) return false; }
		catch (Exception e){ return false; }
		return true;
    }

	// ESTA FUNCION DEFINE LOS PARAMETROS DEL DIALOGO DE ENTRADA
	// 1) BOOLEAN dialogoDeFicherosPlus/dialogoDeFicheros
	// 2) modoDialogoDeFicheros (CARGA,GUARDA)
	// 3) cadenaDialogo (Cadena de texto que aparece en el dialogo)
	// 4) INTEGER: int_param, int_id
	// 5) CHOICE:  choice_param, choice_elem, choice_elem_cada_menu, choice_id
    public void ValorInicialParametros()
    {
		// Uses the plain file dialog with no numeric or choice parameters, since the size and type
		// come from the file.
		dialogoDeFicheros=true;
		modoDialogoDeFicheros=0;
		cadenaDialogo = new String("Carga imagen como JPEG o GIF");
    }

	// ESTA ES LA FUNCION RESPONSABLE DE CARGAR LA IMAGEN (de la zona de almacenamiento)
	// LEE LA IMAGEN Y LA COLOCA EN imagenColor o imagenBN dependiendo del tipo de la imagen.
	// Esta función debe definir la imagen es imagenBN e imagenColor
	// (en blanco y negro o en colores, según sea el caso).
    public boolean cargaJpegGif() throws IOException, FileFormatException
        {
   	 	Image img1 = null;
    		int[] pixels;
    		PixelGrabber pixelGrabber;
		String msg, opt[];

    	//comienza el proceso de lectura de la imagen

        if ((directorioFichero == null) || (nombreFichero == null))
            return false;

        // si el nombre termina con ".*.*", hay que quitarselo al final.
        if (nombreFichero.endsWith(".*.*"))
		nombreFichero= nombreFichero.substring(0,nombreFichero.length()-4);

		try{
			// getImage only starts loading in the background; the MediaTracker wait below blocks
			// until loading finishes.
			img1=Toolkit.getDefaultToolkit().getImage(new URL("file:///"+directorioFichero+nombreFichero));
		} 
		catch (MalformedURLException e)
		{
			opt= new String[1];
            		opt[0]= new String("OK");
			new SimpleDialog(applet.frame,"ERROR", "Error al acceder a la imagen", opt, 1,0,0,1);
			return false;
		}

    		MediaTracker mt = new MediaTracker(applet);
    		mt.addImage(img1,0);
    		try{mt.waitForID(0);}
    		catch (InterruptedException e){
			opt= new String[1];
            		opt[0]= new String("OK");
			new SimpleDialog(applet.frame,"ERROR", "Error al acceder a la imagen", opt, 1,0,0,1);
        		return false;
    		}
    		// A file that is missing or can't be decoded ends the wait with an error.
    		if (mt.isErrorID(0))
    			throw new IOException("Error al acceder a la imagen");

        	// Width and height are read only after the wait, when the image has been loaded.
        	w=img1.getWidth(applet);
        	h=img1.getHeight(applet);

        	pixels = new int[w * h];
        	// Offset 0 and scansize w give a row-major ARGB array, index y*w + x.
        	pixelGrabber = new PixelGrabber(img1, 0, 0, w, h, pixels, 0, w);
        	try {pixelGrabber.grabPixels();}
        	catch (InterruptedException e) {
			opt= new String[1];
            		opt[0]= new String("OK");
            		new SimpleDialog(applet.frame, "ERROR",
					"Error en la lectura de la imagen",
					opt, 1,0,0,1);
            		return false;
        	}

		// CheckColor decides the mode, and tipoImagen is set to match: 0 for colour, 1 for grey.
		// ImagenTitere later picks the buffer by this value.
		if (CheckColor(pixels,w,h))
		{
			tipoImagen=0;
			imagenColor=ConvertColorArray(pixels,w,h);
		}
		else
		{
			tipoImagen=1;
			imagenBN=ConvertBNArray(pixels,w,h);
		}
		return true;
	}
}
