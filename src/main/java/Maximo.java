/**
 * Produces a grey image in which each pixel is the larger of the two inputs' values at the same
 * position. SimulateSetUp takes the smaller width and the smaller height of the two inputs, brings
 * both to that size as grey arrays, and fills the inherited imagenBN pixel by pixel. The
 * constructor creates two input pins and one output pin.
 */
class Maximo extends IPAlgorithm {
    public Maximo(IPAlgorithm algorithm, int x, int y) {
        super(algorithm, x, y);
    }

    public Maximo(Pin[][] pins, int x, int y, Titere titere) {
        super(titere, x, y, 8, 6, 2, 0, 4, 5, 2, 1);
        setName("Maximo");
        CreaPinsEntrada(2);
        CreaPinSalida();
        DefineTipoImagen(1);
        RegisterPins(pins, x, y);
    }

    public IPAlgorithm Copy(int x, int y) {
        return new Maximo(this, x, y);
    }

    public boolean SimulateSetUp() {
        char image1[];
        char image2[];
        w = IPin[0].tempWire.ConnComps1.w;
        h = IPin[0].tempWire.ConnComps1.h;
        // w becomes the smaller of the two widths, and h below becomes the smaller height in the
        // same way.
        if (IPin[1].tempWire.ConnComps1.w != w && IPin[1].tempWire.ConnComps1.w < w)
            w = IPin[1].tempWire.ConnComps1.w;
        if (IPin[1].tempWire.ConnComps1.h != h && IPin[1].tempWire.ConnComps1.h < h)
            h = IPin[1].tempWire.ConnComps1.h;
        // A new w * h output array is allocated on every run, so its size follows the current
        // inputs.
        imagenBN = new char[w * h];
        // A tipoImagen of 0 converts imagenColor; any other value copies imagenBN. Either way the
        // result is w x h.
        if (IPin[0].tempWire.ConnComps1.tipoImagen == 0)
            image1 = ConvertResizeBNArray(
                    IPin[0].tempWire.ConnComps1.imagenColor,
                    w,
                    h,
                    IPin[0].tempWire.ConnComps1.w,
                    IPin[0].tempWire.ConnComps1.h);
        else
            image1 = CopyResizeBNArray(
                    IPin[0].tempWire.ConnComps1.imagenBN,
                    w,
                    h,
                    IPin[0].tempWire.ConnComps1.w,
                    IPin[0].tempWire.ConnComps1.h);
        if (IPin[1].tempWire.ConnComps1.tipoImagen == 0)
            image2 = ConvertResizeBNArray(
                    IPin[1].tempWire.ConnComps1.imagenColor,
                    w,
                    h,
                    IPin[1].tempWire.ConnComps1.w,
                    IPin[1].tempWire.ConnComps1.h);
        else
            image2 = CopyResizeBNArray(
                    IPin[1].tempWire.ConnComps1.imagenBN,
                    w,
                    h,
                    IPin[1].tempWire.ConnComps1.w,
                    IPin[1].tempWire.ConnComps1.h);
        // Both arrays are indexed as row * w + column; when two values are equal, the one from
        // image2 is stored, which is the same number.
        for (int row = 0; row < h; row++) {
            for (int column = 0; column < w; column++)
                if (image1[row * w + column] > image2[row * w + column])
                    imagenBN[row * w + column] = image1[row * w + column];
                else
                    imagenBN[row * w + column] = image2[row * w + column];

        }

        // Always reports success.
        return true;
    }

}
