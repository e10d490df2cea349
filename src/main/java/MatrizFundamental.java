/*
 * Estimates a fundamental matrix from two lists of points carried in the grey-level arrays of the
 * two input images, and reports it with both epipoles as text. SimulateSetUp brings both inputs to
 * a common size and hands them to CalcularMatrizFundamental. That method decodes the points, pairs
 * them through int_param, builds an 8-unknown linear system and solves it by least squares.
 * MinimosCuadrados, ResolverSistema, TriangularizarMatriz, BuscarTermino and HallarSolucion form
 * the solver chain, all on row-major flat arrays. The field invertible is shared state written by
 * each solve, so it must be read right after the solve it belongs to. CreateImageTitereWindow
 * shows the text collected in cadenaTexto.
 */
import java.util.Vector;

class MatrizFundamental extends IPAlgorithm {
    /**
     * Absolute bound below which a pivot or diagonal entry counts as zero, used both in
     * elimination and in back substitution.
     */
    double MINIMO_VALOR = 1e-10;
    int FALSO = 0;
    int CIERTO = 1;
    /**
     * Set to CIERTO or FALSO by every call of TriangularizarMatriz, so a later solve overwrites
     * the outcome of an earlier one.
     */
    int invertible;

    public MatrizFundamental(IPAlgorithm algorithm, int x, int y) {
        super(algorithm, x, y);
    }

    /**
     * Creates two input pins and no output pin; the result of this block is the text in
     * cadenaTexto rather than an image.
     */
    public MatrizFundamental(Pin[][] pins, int x, int y, Titere titere) {
        super(titere, x, y, 8, 6, 2, 0, 4, 5, 2, 0);
        setName("MatrizFundamental");
        CreaPinsEntrada(2);
        DefineTipoImagen(1);
        ValorInicialParametros();
        RegisterPins(pins, x, y);
    }

    // Partial pivoting: brings the row with the largest absolute value in the column to the pivot position.
    protected double[] BuscarTermino(int n, int column, double matrix[]) {
        double max = 0.0;
        int pivotRow = column;
        for (int row = column; row < n; row++) {
            double value = matrix[row * (n + 1) + column];
            if (value < 0.0)
                value = -value;
            if (value > max) {
                max = value;
                pivotRow = row;
            }
        }

        // The pivot is read after the scan; when every candidate lies within MINIMO_VALOR of zero,
        // the matrix is flagged as singular and no rows are swapped.
        double pivot = matrix[pivotRow * (n + 1) + column];
        if (pivot < MINIMO_VALOR && pivot > -MINIMO_VALOR)
            invertible = FALSO;
        else {
            // Moves pivotRow into position column; when the two are equal the swap leaves the rows
            // unchanged.
            matrix = CambiarFila(n, pivotRow, column, matrix);
            invertible = CIERTO;
        }
        return matrix;
    }

    // Each input holds the point count in its first two chars, six zero chars,
    // and then 8 chars per point (4 for x, 4 for y).
    public void CalcularMatrizFundamental(char points1[], char points2[], int width, int height) {
        // Sized for up to 256 rows of 8 coefficients, but at most 20 rows are filled because only
        // the first 20 points have a correspondence parameter.
        double system[] = new double[2048];
        double rhs[] = new double[256];
        double x1[] = new double[256];
        double y1[] = new double[256];
        double x2[] = new double[256];
        double y2[] = new double[256];
        char digits[] = new char[4];
        double fundamental[] = new double[9];
        // Point counts are two base-256 digits with the high char first, so the chars {0, 10} give
        // 10 points.
        int count1 = points1[0] * 256 + points1[1];
        int count2 = points2[0] * 256 + points2[1];
        // Chars are never negative, so a zero sum means all six header chars after the count are
        // zero; anything else rejects the input.
        int check1 = points1[2] + points1[3] + points1[4] + points1[5] + points1[6] + points1[7];
        int check2 = points2[2] + points2[3] + points2[4] + points2[5] + points2[6] + points2[7];
        // Coordinates are divided by 100 before they enter the system, so a product such as 200 *
        // 300 becomes 6 instead of 60000; the same factor is undone on the solution.
        int scale = 100;
        int rows = 0;
        cadenaTexto = "CALCULO DE LA MATRIZ FUNDAMENTAL\n\n";
        // Each list must hold between 8 and 255 points; otherwise only the failure message is left
        // in cadenaTexto.
        if (count1 < 8 || count1 >= 256 || count2 < 8 || count2 >= 256 || check1 != 0 || check2 != 0) {
            cadenaTexto = cadenaTexto + "No es posible calcular la Matriz Fundamental \n";
            return;
        }
        for (int point = 0; point < count1; point++) {
            for (int b = 0; b < 4; b++)
                digits[b] = points1[8 + point * 8 + b];

            // The x of point p occupies chars 8 + 8p to 11 + 8p, and its y the next four chars.
            x1[point] = ConvertirCharToDoble(digits, 4);
            for (int b = 0; b < 4; b++)
                digits[b] = points1[8 + point * 8 + 4 + b];

            y1[point] = ConvertirCharToDoble(digits, 4);
            applet.escribeConsola(point + "  " + x1[point] + "  " + y1[point]);
        }

        for (int point = 0; point < count2; point++) {
            for (int b = 0; b < 4; b++)
                digits[b] = points2[8 + point * 8 + b];

            x2[point] = ConvertirCharToDoble(digits, 4);
            for (int b = 0; b < 4; b++)
                digits[b] = points2[8 + point * 8 + 4 + b];

            y2[point] = ConvertirCharToDoble(digits, 4);
            applet.escribeConsola(point + "  " + x2[point] + "  " + y2[point]);
        }

        // int_param[point] is the 1-based index of the matching point in the second image (0 = none)
        for (int point = 0; point < count1; point++)
            if (point < 20 && int_param[point] > 0) {
                applet.escribeConsola("Punt " + point + " " + int_param[point] + "    " + x1[point] + " " + y1[point] + "   " +
                        x2[int_param[point] - 1] + " " + y2[int_param[point] - 1]);
                // Each pair gives one row of x2^T F x1 = 0, with F[8] fixed at 1 and unknowns F0
                // to F7 in row-major order: x2(F0 x1 + F1 y1 + F2) + y2(F3 x1 + F4 y1 + F5) + F6
                // x1 + F7 y1 = -1. With x1 = 200 and x2 = 300, the first coefficient is 200 * 300
                // / 100 / 100 = 6.
                system[rows * 8] = (x1[point] * x2[int_param[point] - 1]) / scale / scale;
                system[rows * 8 + 1] = (y1[point] * x2[int_param[point] - 1]) / scale / scale;
                system[rows * 8 + 2] = x2[int_param[point] - 1] / scale;
                system[rows * 8 + 3] = (x1[point] * y2[int_param[point] - 1]) / scale / scale;
                system[rows * 8 + 4] = (y1[point] * y2[int_param[point] - 1]) / scale / scale;
                system[rows * 8 + 5] = y2[int_param[point] - 1] / scale;
                system[rows * 8 + 6] = x1[point] / scale;
                system[rows * 8 + 7] = y1[point] / scale;
                // The constant term F[8] = 1 moves to the right-hand side, which gives -1.
                rhs[rows] = -1.0;
                rows++;
            }

        applet.escribeConsola("Matriz:");
        for (int row = 0; row < rows; row++)
            applet.escribeConsola(system[row * 8] + " " + system[row * 8 + 1] + " " + system[row * 8 + 2] + " " + system[row * 8 + 3] + " " + system[row * 8 + 4] + " " + system[row * 8 + 5] + " " + system[row * 8 + 6] + " " + system[row * 8 + 7]);

        // Eight unknowns need at least eight usable pairs, so the computation stops here when
        // fewer than eight of the first 20 points have a positive int_param entry.
        if (rows < 8) {
            cadenaTexto += "No es posible calcular la Matriz Fundamental \n";
            return;
        }
        // invertible is tested right after this solve, before the epipole solves reset it.
        double solution[] = MinimosCuadrados(rows, 8, system, rhs);
        if (invertible == CIERTO) {
            // The unknowns were solved for scaled coordinates, so quadratic terms are divided by
            // scale twice and linear terms once; a solved 6.0 for F0 becomes 0.0006.
            fundamental[0] = solution[0] / scale / scale;
            fundamental[1] = solution[1] / scale / scale;
            fundamental[2] = solution[2] / scale;
            fundamental[3] = solution[3] / scale / scale;
            fundamental[4] = solution[4] / scale / scale;
            fundamental[5] = solution[5] / scale;
            fundamental[6] = solution[6] / scale;
            fundamental[7] = solution[7] / scale;
            fundamental[8] = 1.0;
            // The first six entries of system are reused as a 3 x 2 row-major matrix holding
            // columns 0 and 1 of F, with minus column 2 as the right-hand side. The least-squares
            // solution is then the (ex, ey) that brings F times (ex, ey, 1) closest to zero.
            system[0] = fundamental[0];
            system[1] = fundamental[1];
            system[2] = fundamental[3];
            system[3] = fundamental[4];
            system[4] = fundamental[6];
            system[5] = fundamental[7];
            rhs[0] = -fundamental[2];
            rhs[1] = -fundamental[5];
            rhs[2] = -fundamental[8];
            double firstEpipole[] = MinimosCuadrados(3, 2, system, rhs);
            // The same construction on the transpose of F gives the epipole of the second image.
            double transposed[] = TransponerMatriz(3, 3, fundamental);
            system[0] = transposed[0];
            system[1] = transposed[1];
            system[2] = transposed[3];
            system[3] = transposed[4];
            system[4] = transposed[6];
            system[5] = transposed[7];
            rhs[0] = -transposed[2];
            rhs[1] = -transposed[5];
            rhs[2] = -transposed[8];
            double secondEpipole[] = MinimosCuadrados(3, 2, system, rhs);
            cadenaTexto += "Matriz Fundamental:\n";
            cadenaTexto = cadenaTexto + fundamental[0] + "  " + fundamental[1] + "  " + fundamental[2] + "\n";
            cadenaTexto = cadenaTexto + fundamental[3] + "  " + fundamental[4] + "  " + fundamental[5] + "\n";
            cadenaTexto = cadenaTexto + fundamental[6] + "  " + fundamental[7] + "  " + fundamental[8] + "\n";
            cadenaTexto += "Epipolo de la primera camara: ";
            cadenaTexto = cadenaTexto + firstEpipole[0] + "  " + firstEpipole[1] + "\n";
            cadenaTexto += "Epipolo de la segunda camara: ";
            cadenaTexto = cadenaTexto + secondEpipole[0] + "  " + secondEpipole[1] + "\n";
        } else {
            cadenaTexto += "No es posible calcular la Matriz Fundamental \n";
        }
    }

    /**
     * Swaps two rows of an n x (n + 1) augmented matrix in place, all n + 1 entries including the
     * right-hand side, and returns the same array.
     */
    protected double[] CambiarFila(int n, int row1, int row2, double matrix[]) {
        for (int column = 0; column < n + 1; column++) {
            double temp = matrix[row1 * (n + 1) + column];
            matrix[row1 * (n + 1) + column] = matrix[row2 * (n + 1) + column];
            matrix[row2 * (n + 1) + column] = temp;
        }

        return matrix;
    }

    // First two chars hold the integer part (sign in the high value of the first),
    // each further char adds two decimal digits.
    protected double ConvertirCharToDoble(char digits[], int length) {
        int high = digits[0];
        int negative;
        // A high char of 128 or more marks a negative value, with the magnitude stored as 255
        // minus that char; for {254, 10, 50, 0}, high becomes 1 and the result is -(256 + 10 +
        // 0.50) = -266.5.
        if (high >= 128) {
            negative = 1;
            high = 255 - high;
        } else {
            negative = 0;
        }
        double value = high * 256.0 + digits[1];
        double divisor = 1.0;
        // Chars from index 2 onward are scaled by 1/100, 1/10000 and so on, so {0, 150, 25, 50}
        // gives 150 + 0.25 + 0.005 = 150.255.
        for (int index = 2; index < length; index++) {
            divisor *= 100.0;
            value += digits[index] / divisor;
        }

        if (negative == 1)
            value = -value;
        return value;
    }

    /**
     * Builds a duplicate at the given position through the copying constructor.
     */
    public IPAlgorithm Copy(int x, int y) {
        return new MatrizFundamental(this, x, y);
    }

    /**
     * Opens a text window with whatever cadenaTexto holds, failure messages included.
     */
    public void CreateImageTitereWindow() {
        textoT = new TextoFrame(this, cadenaTexto, ClassName);
    }

    // Back substitution on an n x (n + 1) augmented upper triangular matrix.
    protected double[] HallarSolucion(int n, double matrix[]) {
        double solution[] = new double[n];
        for (int row = n - 1; row >= 0; row--) {
            // A near-zero diagonal entry gives 0 for that unknown instead of dividing by it.
            if (matrix[row * (n + 1) + row] < MINIMO_VALOR && matrix[row * (n + 1) + row] > -MINIMO_VALOR)
                solution[row] = 0.0;
            else
                solution[row] = matrix[row * (n + 1) + n] / matrix[row * (n + 1) + row];
            // Once solution[row] is known, its share is removed from the right-hand sides of rows
            // 0 to row, so the rows above are left with only unknowns still to be solved; this
            // rewrites the last column of matrix in place.
            for (int k = 0; k <= row; k++)
                matrix[k * (n + 1) + n] -= matrix[k * (n + 1) + row] * solution[row];

        }

        return solution;
    }

    // Solves the normal equations (A^T A) x = A^T b.
    protected double[] MinimosCuadrados(int rows, int columns, double matrix[], double rhs[]) {
        // A is rows x columns in row-major form and its transpose is columns x rows, so A^T A is
        // columns x columns and A^T b has columns entries.
        double transposed[] = TransponerMatriz(rows, columns, matrix);
        double normal[] = MultiplicarMatrices(columns, rows, transposed, rows, columns, matrix);
        double normalRhs[] = MultiplicarMatrices(columns, rows, transposed, rows, 1, rhs);
        // Only the 8-unknown solve is logged; the 3 x 2 epipole solves print nothing.
        if (columns == 8) {
            applet.escribeConsola("En minimos cuadrados:");
            for (int row = 0; row < columns; row++)
                applet.escribeConsola(normal[row * columns] + " " + normal[row * columns + 1] + " " + normal[row * columns + 2] + " " + normal[row * columns + 3] + " " + normal[row * columns + 4] + " " + normal[row * columns + 5] + " " + normal[row * columns + 6] + " " + normal[row * columns + 7]);

            for (int row = 0; row < columns; row++)
                applet.escribeConsola(" " + normalRhs[row]);

        }
        // Returns all zeros when the normal matrix is singular, and leaves invertible at FALSO.
        return ResolverSistema(columns, normal, normalRhs);
    }

    /**
     * Multiplies a rows1 x columns1 row-major matrix by a rows2 x columns2 one; rows2 is not read,
     * and the inner loop relies on it being equal to columns1.
     */
    protected double[] MultiplicarMatrices(int rows1, int columns1, double left[], int rows2, int columns2, double right[]) {
        double result[] = new double[rows1 * columns2];
        for (int row = 0; row < rows1; row++) {
            for (int column = 0; column < columns2; column++) {
                result[row * columns2 + column] = 0.0;
                for (int k = 0; k < columns1; k++)
                    result[row * columns2 + column] += left[row * columns1 + k] * right[k * columns2 + column];

            }

        }

        return result;
    }

    protected double[] ResolverSistema(int n, double matrix[], double rhs[]) {
        // The matrix and its right-hand side are copied into a fresh augmented array, so
        // elimination does not modify the caller's arrays.
        double augmented[] = new double[n * (n + 1)];
        double solution[] = new double[n];
        for (int row = 0; row < n; row++) {
            for (int column = 0; column < n; column++)
                augmented[row * (n + 1) + column] = matrix[row * n + column];

            augmented[row * (n + 1) + n] = rhs[row];
        }

        augmented = TriangularizarMatriz(n, augmented);
        // When elimination flags a singular matrix, the newly allocated all-zero solution is
        // returned.
        if (invertible == CIERTO)
            solution = HallarSolucion(n, augmented);
        return solution;
    }

    public boolean SimulateSetUp() {
        char image1[];
        char image2[];
        // The common size is the smaller width and the smaller height of the two inputs, taken
        // separately.
        w = IPin[0].tempWire.ConnComps1.w;
        h = IPin[0].tempWire.ConnComps1.h;
        if (IPin[1].tempWire.ConnComps1.w != w)
            if (IPin[1].tempWire.ConnComps1.w < w)
                w = IPin[1].tempWire.ConnComps1.w;
        if (IPin[1].tempWire.ConnComps1.h != h)
            if (IPin[1].tempWire.ConnComps1.h < h)
                h = IPin[1].tempWire.ConnComps1.h;
        // A tipoImagen of 0 sends imagenColor through ConvertResizeBNArray; any other value copies
        // imagenBN. Either way the result is w x h.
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
        // The image arrays are passed on as the encoded point lists, so their first chars must
        // hold the header that CalcularMatrizFundamental checks.
        CalcularMatrizFundamental(image1, image2, w, h);
        // Returns true even when the computation produced only a failure message.
        return true;
    }

    /**
     * Entry (row, column) of the rows x columns input moves to (column, row) of a new columns x
     * rows array; for the 3 x 3 F this swaps F1 with F3, F2 with F6 and F5 with F7.
     */
    protected double[] TransponerMatriz(int rows, int columns, double matrix[]) {
        double transposed[] = new double[rows * columns];
        for (int row = 0; row < rows; row++) {
            for (int column = 0; column < columns; column++)
                transposed[column * rows + row] = matrix[row * columns + column];

        }

        return transposed;
    }

    // Gaussian elimination with partial pivoting on an n x (n + 1) augmented matrix.
    protected double[] TriangularizarMatriz(int n, double matrix[]) {
        // Reset first, so that a previous solve's FALSO is not kept.
        invertible = CIERTO;
        // The first column whose pivot is near zero sets invertible to FALSO and ends the
        // elimination; the last column is searched too, so its pivot is checked.
        for (int column = 0; column < n && invertible == CIERTO; column++) {
            // BuscarTermino may swap rows, and it sets invertible before any elimination is done
            // for this column.
            matrix = BuscarTermino(n, column, matrix);
            if (invertible == CIERTO) {
                for (int row = column + 1; row < n; row++) {
                    // Each row below the pivot subtracts a multiple of the pivot row; k starts at
                    // column because the entries to its left are already zero.
                    double factor = matrix[row * (n + 1) + column] / matrix[column * (n + 1) + column];
                    for (int k = column; k < n + 1; k++)
                        matrix[row * (n + 1) + k] -= matrix[column * (n + 1) + k] * factor;

                }

            }
        }

        return matrix;
    }

    public void ValorInicialParametros() {
        // Twenty correspondence parameters, one for each of the first 20 points of the first list,
        // all starting at 0 so that no point is paired until it is set; int_id holds their display
        // labels.
        int_param = new int[20];
        for (int i = 0; i < 20; i++)
            int_param[i] = 0;

        int_id = new String[20];
        int_id[0] = "Correspondencia Punt 1";
        int_id[1] = "Correspondencia Punt 2";
        int_id[2] = "Correspondencia Punt 3";
        int_id[3] = "Correspondencia Punt 4";
        int_id[4] = "Correspondencia Punt 5";
        int_id[5] = "Correspondencia Punt 6";
        int_id[6] = "Correspondencia Punt 7";
        int_id[7] = "Correspondencia Punt 8";
        int_id[8] = "Correspondencia Punt 9";
        int_id[9] = "Correspondencia Punt 10";
        int_id[10] = "Correspondencia Punt 11";
        int_id[11] = "Correspondencia Punt 12";
        int_id[12] = "Correspondencia Punt 13";
        int_id[13] = "Correspondencia Punt 14";
        int_id[14] = "Correspondencia Punt 15";
        int_id[15] = "Correspondencia Punt 16";
        int_id[16] = "Correspondencia Punt 17";
        int_id[17] = "Correspondencia Punt 18";
        int_id[18] = "Correspondencia Punt 19";
        int_id[19] = "Correspondencia Punt 20";
    }

    public void readAlgorithmValues(Vector valores) {
        // Accepts exactly 20 values, each a Double truncated to int; a vector of any other size
        // leaves the parameters unchanged.
        if (valores.size() == 20) {
            for (int i = 0; i < 20; i++)
                int_param[i] = ((Double) valores.elementAt(i)).intValue();

        }
    }

    public String saveAlgorithmValues() {
        StringBuffer s = new StringBuffer();
        // Writes the 20 parameters after the word param, separated by spaces in index order and
        // ending with a newline.
        s.append(" param " + int_param[0] + " " + int_param[1] + " " + int_param[2] + " " + int_param[3] + " " + int_param[4] + " " + int_param[5] + " " + int_param[6] + " " + int_param[7] + " " + int_param[8] + " " + int_param[9] + " " + int_param[10] + " " + int_param[11] + " " + int_param[12] + " " + int_param[13] + " " + int_param[14] + " " + int_param[15] + " " + int_param[16] + " " + int_param[17] + " " + int_param[18] + " " + int_param[19] + "\n");
        return s.toString();
    }

}
