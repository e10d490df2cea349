/*
 * STAND-IN for the web browser that hosted the Titere applet. No browser runs applets any more, so
 * this host gives the applet an AppletStub whose document base is the URL given on its command
 * line, then calls init() and start(). Like a browser, it keeps running when the applet's window
 * closes, until it is stopped (Ctrl+C). It does nothing else.
 */
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.net.URL;

public class NavegadorStub implements AppletStub {
	URL base;

	NavegadorStub(URL base) {
		this.base = base;
	}

	public static void main(String[] args) throws Exception {
		Arranca(new URL(args.length > 0 ? args[0] : "http://localhost:8080/"));
		Thread.currentThread().join();
	}

	static Titere Arranca(URL base) {
		Titere titere = new Titere();
		titere.setStub(new NavegadorStub(base));
		titere.init();
		titere.start();
		return titere;
	}

	public boolean isActive() {
		return true;
	}

	public URL getDocumentBase() {
		return base;
	}

	public URL getCodeBase() {
		return base;
	}

	public String getParameter(String name) {
		return null;
	}

	public AppletContext getAppletContext() {
		return null;
	}

	public void appletResize(int width, int height) {
	}
}
