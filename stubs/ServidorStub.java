/*
 * STAND-IN for the web server of the page that held the Titere applet (it is not part of this
 * program). It serves one folder on the loopback address only: GET of a file returns it, GET of a
 * folder lists its file names one a line, 404 when absent. POST /usuarios/<id>/<name> saves the
 * body as that user's file; a user exists when the folder usuarios/<id>/ does (stand-in for
 * sign-in). POST /correo?para=<address> writes the message, with its address, into the folder
 * salida/ (stand-in for mail delivery).
 * Usage: java -cp target/classes:target/test-classes ServidorStub <port> <folder>
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.Arrays;

public class ServidorStub {
	File carpeta;

	ServidorStub(File carpeta) {
		this.carpeta = carpeta;
	}

	public static void main(String[] args) throws IOException {
		HttpServer servidor = Arranca(Integer.parseInt(args[0]), new File(args[1]));
		System.out.println("Servidor en http://localhost:" + servidor.getAddress().getPort() + "/");
	}

	static HttpServer Arranca(int puerto, File carpeta) throws IOException {
		HttpServer servidor = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), puerto), 0);
		ServidorStub stub = new ServidorStub(carpeta);
		servidor.createContext("/", stub::Atiende);
		servidor.start();
		return servidor;
	}

	void Atiende(HttpExchange peticion) throws IOException {
		String ruta = peticion.getRequestURI().getPath();
		byte[] cuerpo = peticion.getRequestBody().readAllBytes();
		int codigo = 200;
		byte[] respuesta = new byte[0];
		File fichero = new File(carpeta, ruta);
		if (ruta.contains(".."))
			codigo = 403;
		else if (peticion.getRequestMethod().equals("GET")) {
			if (fichero.isDirectory()) {
				String[] nombres = fichero.list((dir, nombre) -> new File(dir, nombre).isFile());
				Arrays.sort(nombres);
				respuesta = (String.join("\n", nombres) + "\n").getBytes("UTF-8");
			} else if (fichero.isFile())
				respuesta = Files.readAllBytes(fichero.toPath());
			else
				codigo = 404;
		} else if (ruta.equals("/correo")) {
			String para = URLDecoder.decode(peticion.getRequestURI().getRawQuery().replaceFirst("^para=", ""), "UTF-8");
			File salida = new File(carpeta, "salida");
			salida.mkdirs();
			String mensaje = "Para: " + para + "\n\n" + new String(cuerpo, "UTF-8");
			Files.write(new File(salida, "mensaje-" + System.nanoTime() + ".txt").toPath(), mensaje.getBytes("UTF-8"));
		} else if (ruta.matches("/usuarios/[^/]+/[^/]+") && fichero.getParentFile().isDirectory())
			Files.write(fichero.toPath(), cuerpo);
		else
			codigo = 403;
		peticion.sendResponseHeaders(codigo, respuesta.length == 0 ? -1 : respuesta.length);
		OutputStream salida = peticion.getResponseBody();
		salida.write(respuesta);
		salida.close();
	}
}
