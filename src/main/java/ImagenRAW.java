import java.io.DataInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Vector;

// *****************************************************************************
// FUENTE COMPLETO DEL ALGORITMO
// *****************************************************************************
class ImagenRAW extends IPAlgorithm
{
	String loadFileDirectory=null;
	String loadFileName=null;
	boolean color=false;

////////////////////////////////////////////////
// Constructores
////////////////////////////////////////////////

    // Aqui no hay que tocar nada (excepto el nombre)
	public ImagenRAW(IPAlgorithm alg, int xp, int yp){super(alg,xp,yp);}

	// Constructor para algoritmos with pins (IN/OUT)
	public ImagenRAW(Pin [][] ppins, int x, int y, Titere applet)
	{
		super(applet,x,y,8,6,2,0,4,5,0,1);//IPAlgorithm base class constructor
        	setName("ImagenRAW");           //escribir aqui el nombre
        	CreaPinSalida();                //creates the information output message class (icon )
        	DefineTipoImagen(0);      	//defines the data type
        	ValorInicialParametros();        //initial values
        	RegisterPins(ppins, x, y);      //IPAlgorithm class object
    	}


	// No hay que cambiar nada en esta funcion
	public IPAlgorithm Copy(int x, int y)  { return new ImagenRAW (this, x,y); }

    // Se crea una instancia de ImagenTitere para mostrar los resultados
	public void CreateImageTitereWindow()
	{
		// tipoImagen 0 means colour, so the window gets the three-chars-per-pixel buffer
		// imagenColor; any other value passes the one-char-per-pixel imagenBN.
		if ( tipoImagen == 0 )
	     		imagenT = new ImagenTitere(ClassName, imagenColor, w, h, tipoImagen,
		                              this);
		else    	imagenT = new ImagenTitere(ClassName, imagenBN, w, h, tipoImagen,
                                      this);
	}


	//////////// SimulateSetUp() ////////////////////
	// ESTA FUNCION GENERA LA INFORMACION DE SALIDA.
	// Utiliza los datos de entrada (imagen de entrada o, de no existir,
	// los parametros de entrada).
	// ESTA FUNCION (IMPORTANTE) ES LLAMADA CADA VEZ QUE SE HACE SIMULACION ASI
	// PUES NO HAY NADA IMPORTANTE EN CreateImageTitereWindow()
	// Internamente la imagen debe tratarse como imagenBN E imagenColor (0,255)
	public boolean SimulateSetUp()
	{
		// Width and height come from the dialog parameters, not from the file, so they must match
		// the RAW data or the read fails or misaligns. Defaults are 768 x 576.
		w = int_param[0];	//ancho
		h = int_param[1];	//alto

		// Debe leerse el modo de representacion de la imagen.
		// El interface (choice[0]) tiene valores: Blanco y negro / Color
		// Las imagenes en formato RAW pueden también tener "planos",
		// lo que indica como se almacena la información de color.
		// En el caso de imagenes planar, el primer ancho*alto componentes
		// corresponden a los valores R, los segundos ancho*alto a los
		// valores G, y los últimos ancho*alto a los valores B.
		// Si las imagenes de pixels son entrelazadas, entonces cada tres
		// bytes consecutivos se corresponden al valor R, G y B de cada
		// uno de los pixels.
		// El interface (choice[1]) puede tener valores Modo Planar /
		// Modo Entrelazado
		if ((choice_activo[0]==0))
		{
            		// Blanco y negro
        		tipoImagen = 1;
        		// One char per pixel, holding grey levels 0..255.
        		imagenBN = new char[w * h];
		}
		else
		{
		   	// Color
		   	tipoImagen = 0;
		    	// Always filled as interleaved RGB, three chars per pixel, whatever the file
		    	// layout. At 768 x 576 that is 1,327,104 chars.
		    	imagenColor = new char[3 * w * h];
        	}

        	// LLAMADA A LA FUNCION QUE CARGA LA IMAGEN
		try
		{  if (!cargaRAW()) return false; }
		catch (Exception e){ return false; }
		// Reached only when cargaRAW returned true; any exception it lets through also yields
		// false.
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
		dialogoDeFicherosPlus = true;
		modoDialogoDeFicheros = 0;
		cadenaDialogo = new String("Carga imagen como RAW");

		int_param = new int[ 2];
		int_param[0] = 768;
		int_param[1] = 576;

    	// Descripcion de los parametros enteros
    		int_id= new String[2];
    		int_id[0] = "Ancho";
    		int_id[1] = "Alto";

    		//choice
		choice_param = 2; //number of choice menu groups
		// Must equal the sum of choice_elem_cada_menu (2 + 2). choice_id entries 0-1 belong to
		// menu 0 and entries 2-3 to menu 1.
		choice_elem = 4;  //entradas en total
		choice_elem_cada_menu = new int[choice_param];	//entradas por cada menu
		choice_elem_cada_menu[0] = 2;
		choice_elem_cada_menu[1] = 2;

    		choice_id = new String[choice_elem];
    		choice_id[0] = "Blanco y negro";
    		choice_id[1] = "Color";
    		choice_id[2] = "Modo Planar";
    		choice_id[3] = "Modo Entrelazado";

    		// Each value is an index within its own menu. 1,1 selects Color and Modo Entrelazado.
    		choice_activo = new int[choice_param];  // Por defecto segunda entrada
		choice_activo[0] = 1;
		choice_activo[1] = 1;
	}


	// ESTA ES LA FUNCION RESPONSABLE DE CARGAR LA IMAGEN
    	// LEE LA IMAGEN Y LA COLOCA EN imagenColor o imagenBN
    	// Esta función debe definir la imagen es imagenBN e imagenColor
	// tal como se describe arriba (0,255)
	public boolean cargaRAW()
	{
		URL url;
        	DataInputStream entrada=null;
        	String msg;
        	String opt[];

        	byte bytebuffer;
		int i;

        // comienza el proceso de lectura de la imagen
        if ((directorioFichero == null) || (nombreFichero == null))
            return false;

        // si el nombre termina con ".*.*", hay que quitarselo al final.
        if (nombreFichero.endsWith(".*.*"))
        	nombreFichero = nombreFichero.substring(0, nombreFichero.length() - 4);

        try
        {
        	// Directory and name are joined with no separator added, so directorioFichero must
        	// already end in one.
        	url = new URL("file:///"+ directorioFichero + nombreFichero);
           	entrada = new DataInputStream(url.openStream());

           	if ( tipoImagen == 0 )
           	{
			// Caso de modo planar
			if (choice_activo[1]==0)
			{
                		// Planar file: the first w*h bytes are R, the next w*h are G, the last w*h
                		// are B, and each is scattered into the interleaved buffer. For example,
                		// with w=2 and h=2, byte i=5 is G of pixel 5%4=1 and goes to
                		// imagenColor[4].
                		for (i=0; i< w*h*3; i++)
				{
					// readByte throws EOFException if the file is shorter than the expected size,
					// which ends in the error dialog below. Extra trailing bytes are never read.
					bytebuffer = entrada.readByte();
		  	    		if (i < w * h)
					{
						// The & 0xff turns the signed byte into 0..255, so -1 becomes 255.
						imagenColor[3*i] =
							(char) (bytebuffer & 0xff);
					}
					else if (i >= (w * h) && (i < 2*w*h))
					{
						imagenColor[(i % (w*h))*3 + 1] =
							(char) (bytebuffer & 0xff);
					}
					else
					{
					imagenColor[(i % (w*h))*3 + 2] =
							(char) (bytebuffer & 0xff);
					}
				}
	  		}
			else
			{
                		// An interleaved file already has the buffer's layout, so the bytes are
                		// copied in order.
                		for (i=0; i< w*h*3; i++)
				{
					bytebuffer = entrada.readByte();
			    		imagenColor[i] = (char) (bytebuffer & 0xff);
				}
	  		}
	    	}
			// Caso blanco y negro
		else
	    	{
			for(i=0; i< w*h; i++)
			{
                    		bytebuffer = entrada.readByte();
		    		imagenBN[i] = (char) (bytebuffer & 0xff);
                	}
                }
            }
            catch(Exception error)
            {
                msg = error.toString();
		opt = new String[1];
                opt[0] = new String("OK");
                new SimpleDialog(applet.frame, "Carga imagen RAW",
                                 msg, opt, 1, 0, 0, 1);
		try { if (entrada != null) entrada.close(); } catch (Exception e) { }
		return false;
            }

		try
		{
			if (entrada != null)
				entrada.close();
		} catch (Exception e)
		{
            		msg = e.toString();
			opt = new String[1];
            		opt[0] = new String("OK");
            		new SimpleDialog(applet.frame, "Carga imagen RAW", msg, opt, 1, 0, 0, 1);
			return false;
		}
		return true;
	}


	// En este caso, excepcionalmente, en la lectura de parametros
	// recuperamos en ancho (width) y el alto (height)

    	// Funcion que analiza los datos obtenidos del fichero que se abre para 
	// definir los parametros
	// Se utiliza para definir los parametros si el fichero ha sido abierto
	// despues de 'Open' o 'Save' (usado generalmente en los algoritmos
	// fuentes (Source)
	// NOTE: If the algorithm ignores this function, the algorithm parameters
	// are default parameters. (Valor de los parametros por defecto)
    	public void readAlgorithmValues( Vector valor)
	{
        	// Only a list of exactly four values is applied; otherwise the current parameters
        	// stay. The order matches saveAlgorithmValues: width, height, choice 0, choice 1.
        	// Every element must be a Double or the cast throws.
        	if(valor.size() == 4)
		{
			int_param[0]= ((Double)valor.elementAt(0)).intValue();
			int_param[1]= ((Double)valor.elementAt(1)).intValue();
			choice_activo[0]= ((Double)valor.elementAt(2)).intValue();
			choice_activo[1]= ((Double)valor.elementAt(3)).intValue();
		}
	}

	// Funcion que escribe los datos en el fichero correspondiente
	public String saveAlgorithmValues()
	{
        	// Writes " param W H c0 c1" plus a newline, with the defaults giving " param 768 576 1
        	// 1".
        	StringBuffer s= new StringBuffer();
        	s.append(" param ");
		s.append(int_param[0]);
		s.append(" ");
		s.append(int_param[1]);
		s.append(" ");
		s.append(choice_activo[0]);
		s.append(" ");
		s.append(choice_activo[1]);
		s.append("\n");

        	return s.toString();
    	}


}
