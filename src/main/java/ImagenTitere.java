import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Point;
import java.awt.image.MemoryImageSource;

//////////////////////////////////////////////////////////////////////////////
// Esta clase representa el frame de la imagen con "botones".
// Hereda los atributos de un Frame, realizando ciertas acciones al cerrarlo.
//////////////////////////////////////////////////////////////////////////////

class ImagenTitere extends Frame
{

int      width; // anchura
int      height; // altura
int      tipo; // tipo de pixels.
/**
 * Packed ARGB with alpha always 0xff, one int per pixel, row-major with stride width.
 */
int      pixelsArray[] = null; // Pixels (RGB)
/**
 * Raw pixels shared with the algorithm, values 0..255. In colour mode there are three interleaved
 * chars per pixel (R, G, B); in grey mode there is one.
 */
char     buffer[] = null; // Pixels en bruto (original)
Image img;
Image imgInicial;     // image iniciada (no trabajada).
boolean   visible       = true;
IPAlgorithm algorithm;

int    xRepre; // para cambiar con el tama~o
int    yRepre;

int    xImagen; // localizacion del pixel  bajo "la impresora" de pantalla (relativo a la imagen)
int    yImagen;

int    xIniImagen; // coordenadas relativas a la imagen sin zoom
int    yIniImagen;


/**
 * The zoom factor is only ever a power of two between MINIMO_ZOOM and MAXIMO_ZOOM, so 1..64.
 */
int    zoomFactor; // zoom de la imagen.
//zoomFactor =1 -> 1:1

int    MINIMO_ZOOM = 1;
int    MAXIMO_ZOOM = 64;

Image2Canvas imagenCanvas    = null; // representacion de la imagen
TitereLabel  parametrosLabel = null; 	// Label Informacion sobre parametros
TitereLabel  coloresLabel    = null; 	// Label Informacion sobre colores

// Constantes del algoritmo
static final  int IMAGEN_COLOR    = 0; // imagen de pintas de colores
static final  int IMAGEN_BN       = 1; // imagen en gris (table de colores - 256 niveles)
static final  int BORDE_ANCHO     = 25; // ancho del borde
static final  int BORDE_ALTO      = 120; // alto del borde
static final  int MINIMA_ANCHURA_FRAME = 250;

static final String guardaImagen = new String("Guardar imagen");
static final String borraImagen  = new String("Borrar imagen");


// temporalBotones - Indica que solo hay botones temporales (no pueden guardarse
//                   implicitametne. El usuario tiene las opciones de guardar
//                   imagen o borrarla.
protected boolean temporalBotones= true;

////////////////////////////////////////////////////////////////////////////
// Constructor - Unico uso
////////////////////////////////////////////////////////////////////////////

public ImagenTitere(String title, char [] buffer, int width, int height,
                    int tipo, IPAlgorithm alg)
{
	super(title); // titulo del frame (nombre del algoritmo)
    this.algorithm = alg;
    this.buffer = buffer;
    this.width = width;
    this.height= height;
    this.tipo   = tipo;

    // ZOOM
    zoomFactor=1;

    // Asignacion de la imagen inicial
    xRepre=width/2;
    yRepre=height/2;
    xImagen=width/2;
    yImagen=height/2;
    xIniImagen=0;
    yIniImagen=0;


    // Conversion de los pixels a pixels reales
    pixelsArray = new int[this.width * this.height];
    // Must run before imgInicial is built, because the MemoryImageSource reads a copy of
    // pixelsArray: the zoom overwrites pixelsArray, and the 1:1 image must keep the original.
    fillPixelsArray();

    // Imagen inicial.
    imgInicial = createImage(new MemoryImageSource(this.width, this.height,
    pixelsArray.clone(),
    0, this.width));

    // Label de parametros (alineado en el centro)
    parametrosLabel = new TitereLabel();
    parametrosLabel.setAlignment(Label.CENTER);
    parametrosLabel.setForeground(Color.white);
    parametrosLabel.setBackground(Color.blue);
    // Label de color
    coloresLabel    = new TitereLabel();
    coloresLabel.setAlignment(Label.CENTER);
    coloresLabel.setForeground(Color.black);
    coloresLabel.setBackground(Color.green);
    Container panelLabels   = new Panel();

	// The button row becomes the third row of the label grid. Without it the grid has two rows.
	if (temporalBotones)
	{
		Container panelBotones= new Panel();

		panelBotones.setLayout(new GridLayout ( 1,2,2,2 ));
		panelBotones.add(new Button(guardaImagen) );
		panelBotones.add(new Button(borraImagen)  );

    panelLabels.setLayout(new GridLayout ( 3,1 ));
    panelLabels.add(parametrosLabel);
    panelLabels.add(coloresLabel);
    panelLabels.add(panelBotones);
    }
	else
    {
    panelLabels.setLayout(new GridLayout ( 2,1 ));
    panelLabels.add(parametrosLabel);
    panelLabels.add(coloresLabel);
    }
    // Se crea el canvas
    imagenCanvas = new Image2Canvas ( imgInicial, this,
    this.width, this.height );
    imagenCanvas.image = imgInicial;

    // A~adimos la imagen (nueva implementacion del image canvas) y el label
    this.setLayout(new BorderLayout());
    this.add( "Center", imagenCanvas );
    this.add( "South" , panelLabels );

    // Tamano del frame, con una anchura minima de MINIMA_ANCHURA_FRAME
    int width_port;
    // The frame is at least MINIMA_ANCHURA_FRAME wide so the labels fit. A 100-pixel image gets
    // 275; 768 x 576 gives 793 x 696.
    if ( this.width < MINIMA_ANCHURA_FRAME )
    width_port = MINIMA_ANCHURA_FRAME + BORDE_ANCHO;
    else
    width_port = this.width + BORDE_ANCHO;
    this.resize( width_port , this.height + BORDE_ALTO );

    // Imagen NO redimensionable
    this.setResizable(false);
    // The frame is shown before the applet is told a result window is visible.
    show();

    algorithm.applet.ventanaResultadosVisible();
}

////////////////////////////////////////////////////////////////////////////
// Funciones de im 'textura'
//
// ReadBNData ( Lee los datos de los pixels ByN.
// ReadColorData( Lee los datos de los pixels color.
////////////////////////////////////////////////////////////////////////////
protected void ReadBNData()
{
	for ( int j=0; j < height; j++ )
    	for ( int i=0; i < width; i++ )
    	{
        	char data = buffer[j*width + i] ;
        	// The grey level is copied into R, G and B, so 0x80 becomes 0xff808080.
        	pixelsArray[j*width + i] = 0xff000000 | (data<<16) |(data<<8) |data;
    	}
}

protected void ReadColorData( )
{
    for (int j = 0; j < height; j++)
    for (int i = 0; i < width;  i++)
    {
        char r = buffer[3*(j*width + i)];
        char g = buffer[3*(j*width + i)+1];
        char b = buffer[3*(j*width + i)+2];
        pixelsArray[ j*width + i ] = 0xff000000 | (r << 16) | (g << 8) | b;
    }
}

////////////////////////////////////////////////////////////////////////////
// Funcion (action) que se ejecuta como respuesta a un evento
////////////////////////////////////////////////////////////////////////////
public boolean action(Event event, Object arg)
{
	// Returning false leaves events that are not button presses to the default handling.
	if ( (temporalBotones == false) || !(event.target instanceof Button) )
		return false;
	String str = (String)arg;
	if      ( str.equals( guardaImagen) )
		{
		// Both buttons close the window and clear ParameterWindow. Only the flag passed to
		// conservaImagen differs.
		algorithm.conservaImagen(true);
		visible = false;
		algorithm.ParameterWindow=false;
        	algorithm.applet.MySchematicPanel.repaint();
        	dispose();
		}
	else if ( str.equals( borraImagen ) )
		{
		algorithm.conservaImagen(false);
		visible = false;
		algorithm.ParameterWindow=false;
        	algorithm.applet.MySchematicPanel.repaint();
        	dispose();
        	System.gc();
		}
    return true;
}

//////////////////////////////////////////////////////////////////////////////
// Funciones de ZOOM
//
// aumentarZoom - Aumenta el zoom actual (x 2).
// disminuirZoom - Disminuye el zoom actual (x 1/2).
//////////////////////////////////////////////////////////////////////////////

public void aumentarZoom( int x, int y )
{
	xImagen=xConvertirRepreImagen(x);
	yImagen=yConvertirRepreImagen(y);

	// zoomFactor doubles on each step: 1, 2, 4 ... 64.
	zoomFactor*=2;

	if ( zoomFactor > MAXIMO_ZOOM )   zoomFactor = MAXIMO_ZOOM;

	// Places the clicked image pixel at the view centre. With width 768, zoom 2 and a click at
	// image x 300, the result is 300 - 192 = 108. It may be negative; imagenTitereZoom paints
	// those pixels black.
	xIniImagen=xImagen-(width/zoomFactor)/2;
	yIniImagen=yImagen-(height/zoomFactor)/2;

	imagenTitereZoom();
}

public void disminuirZoom( int x, int y )
{
	xImagen=xConvertirRepreImagen(x);
	yImagen=yConvertirRepreImagen(y);

	zoomFactor/=2;

	if ( zoomFactor < MINIMO_ZOOM )   zoomFactor = MINIMO_ZOOM;

	// Back at 1:1, the prebuilt imgInicial is reused instead of resampling.
	if (zoomFactor==1)
	{
		xRepre=x;
		yRepre=y;

		xImagen= xRepre;
		yImagen= yRepre;

		xIniImagen=0;
		yIniImagen=0;

		imagenTitereInicial();
	}
	else
	{
		xIniImagen=xImagen-(width/zoomFactor)/2;
		yIniImagen=yImagen-(height/zoomFactor)/2;

        	imagenTitereZoom();
	}
}

//////////////////////////////////////////////////////////////////////////////
// Funciones a las que se llama desde el canvas cuando ocurre un evento
//
// escribeColores( x, y ) - Escribe el color del pixel
//
//
//////////////////////////////////////////////////////////////////////////////
public void escribeColores(  int x, int y )
{
	xImagen=xConvertirRepreImagen(x);
	yImagen=yConvertirRepreImagen(y);
	// Outside the image, the labels show empty coordinates and values.
	if ( !isValidIndex(xImagen, yImagen ) )
    {
    // Leyenda en el panel superior con los 'parametros' de referencias.
	parametrosLabel.setText("Dim=("+width+","+height+
				"; X"+zoomFactor+
                ") Coordenadas=(  ,  )");

    // Leyenda en el panel inferior con los colores
    switch ( tipo ) {

	case IMAGEN_COLOR:
                    coloresLabel.setText("Componentes=(  ,  ,  )");
                    break;
	case IMAGEN_BN:
                    coloresLabel.setText("Nivel de gris=(  )");
                    break;
    }

    // Repintado de los labels
    parametrosLabel.repaint();
    coloresLabel.repaint();

    return;
    }

// Pixel index in grey mode; colour components start at 3*n.
int n = yImagen*width + xImagen;

// Leyenda en el panel superior con los 'parametros' de referencias.
parametrosLabel.setText("Dim=("+width+","+height+
			"; X"+zoomFactor+
            ") Coordenadas=("+xImagen+", "+yImagen+")");

// Leyenda en el panel inferior con los colores
switch (tipo) {

case IMAGEN_COLOR:
		coloresLabel.setText("Componentes=("+
                     (int)buffer[3*n]  +","+
                     (int)buffer[3*n+1]+","+
                     (int)buffer[3*n+2]+")");
               break;
case IMAGEN_BN:
               coloresLabel.setText("Nivel de gris=("+
                     (int)buffer[n]+")");
               break;
    }

// Repintado de los labels
parametrosLabel.repaint();
coloresLabel.repaint();
return;
}

/////////////////////////////////////////////////////////////////////////////
//  fillPixelsArray() - Mapea el tipo de datos a tipo pixel
//  (basado UNICAMENTE en el tipo de imagen).
/////////////////////////////////////////////////////////////////////////////
void fillPixelsArray () {
switch (tipo) {

case IMAGEN_COLOR:
    	ReadColorData();
    	break;
case IMAGEN_BN:
	ReadBNData();
	break;
}
}

public Dimension getDimension() {
return new Dimension(width, height);
}
public int getHeight()           {return height;}

// Sin implementar: devuelve siempre null
public String getPixelAsString ( int x, int y ) {

return null;

    }

public String getPixelAsString( Point pt ) {
return getPixelAsString( pt.x, pt.y );
}

public int getWidth()            {return width; }


///////////////////////////////////////////////////////////////////////////
// Cierre de la ventana
public boolean handleEvent( Event evt) {
// Verifica que el usuario haya cerrado el frame
if (evt.id == Event.WINDOW_DESTROY) {
    visible = false;
    algorithm.ParameterWindow=false;
    algorithm.applet.MySchematicPanel.repaint();
    dispose();
}
return super.handleEvent(evt);
}

//////////////////////////////////////////////////////////////////////////
// hasSameDimension() - Vemos si la imagen tiene las mismas dimensiones que
// la representada por "this" .
//////////////////////////////////////////////////////////////////////////
public boolean hasSameDimension(ImagenTitere ft) {
// A null frame never matches.
if (ft == null)
    return false;
if ((ft.width == width) && (ft.height == height))
    return true;
return false;
}

//////////////////////////////////////////////////////////////////////////
// imagenTitereInicial -  representa la imagen inicial (zoom 1:1).
// imagenTitereZoom - representa la imagen con el factor de zoom.
//////////////////////////////////////////////////////////////////////////

public void imagenTitereInicial()
{
    imagenCanvas.image=imgInicial;
    imagenCanvas.repaint();
}

public void imagenTitereZoom()
{
    int pixelIndex, psX, psY;

	int data;


	// Output pixel (i, j) shows source pixel (xIniImagen + i/zoomFactor, yIniImagen +
	// j/zoomFactor). Integer division makes each source pixel cover zoom x zoom screen pixels;
	// with zoom 4, i = 0..3 all read the same column.
	for ( int j=0; j < height; j++ )
	{
    	for ( int i=0; i < width; i++ )
    	{
        	pixelIndex=j*width+i;
        	psX=xIniImagen+(i/zoomFactor);
        	psY=yIniImagen+(j/zoomFactor);

            // Fuera de la imagen el pixel queda en negro
            data=0xff000000;
		// Source coordinates off the image leave the opaque black value set above.
		if ( (psX >= 0) && (psY >= 0)
			&& (psX < width) && (psY < height) ) 
			switch (tipo)
        	{
        	case IMAGEN_BN:
				data=buffer[psY*width+psX];
    				data= 0xff000000 | (data<<16) | (data<<8) | data;
	             break;

             case IMAGEN_COLOR:
				data=buffer[3*(psY*width+psX)];
    				data= 0xff000000 | (data<<16);
				data|=buffer[3*(psY*width+psX)+1] <<8;
				data|=buffer[3*(psY*width+psX)+2];
                 break;
        	}
		pixelsArray[pixelIndex]=data;
	 }
	}
	// A new Image is built on every zoom step, while imgInicial stays for the 1:1 view.
	img = createImage(new MemoryImageSource(width, height,
        pixelsArray, 0, width));
	imagenCanvas.image=img;
	imagenCanvas.repaint();
}

//////////////////////////////////////////////////////////////////////////////
// Internal function checks...
//
// isValidIndex( iCol, iRow) -  TRUE if the point iCol, iRow is within the
//                              image range (0 .. width/height.
// isValidPoint( point )     -  TRUE if the point point lies in the image
//
//////////////////////////////////////////////////////////////////////////////

public boolean isValidIndex( int iCol, int iRow)
{
	return (iCol >= 0) && (iCol < width ) &&
              (iRow >= 0) && (iRow < height);
}

public boolean isValidPoint( Point point)
{
return ((point != null) &&
        (point.x >= 0) && (point.x < width) &&
        (point.y >= 0) && (point.y < height));
}

/**
 * Calls paint directly, skipping the background clear that AWT's default update does first.
 */
public void update(Graphics g) {
paint(g);
}

// Conversion de las coordenadas de la imagen en coordenadas representacion.
protected int xConvertirImagenRepre(int x )
{
	// Inverse of xConvertirRepreImagen, returning the first screen pixel of a source pixel. With
	// zoom 4 and xIniImagen 10, screen 13 maps to image 13, which maps back to 12.
	return (x - xIniImagen)*zoomFactor;
}

protected int xConvertirRepreImagen(int x )
{
	return xIniImagen+x/zoomFactor;
}

protected int yConvertirImagenRepre(int y )
{
	return (y - yIniImagen)*zoomFactor;
}

protected int yConvertirRepreImagen(int y)
{
	return yIniImagen+y/zoomFactor;
}
}
