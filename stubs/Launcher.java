import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the browser that hosts the applet: a window that holds it, an applet stub whose
 * code base and parameters point at this machine, and the init and start calls. The code base is
 * the first argument (default http://localhost:8080/, the stand-in's HTTP); a parameter can be set
 * with -Dparam.NAME=VALUE (worldid, modewhere, lang, members, lowmem, worldlist, cachedir, game,
 * rsamodulus); worldid 1 and modewhere 1 (ports 40001 and 50001) and the stand-in's RSA modulus
 * unless set: the stand-in's world.
 */
public final class Launcher implements AppletStub {

	final URL codeBase;
	final Map<String, String> parameters = new HashMap<>();
	final client applet;

	Launcher(URL codeBase, client applet) {
		this.codeBase = codeBase;
		this.applet = applet;
		for (String name : System.getProperties().stringPropertyNames()) {
			if (name.startsWith("param.")) {
				parameters.put(name.substring(6), System.getProperty(name));
			}
		}
		parameters.putIfAbsent("worldid", "1");
		parameters.putIfAbsent("modewhere", "1");
		// The login's RSA key: the public half of the stand-in's key.
		parameters.putIfAbsent("rsamodulus", standin.StandIn.RSA_MODULUS);
	}

	public static void main(String[] args) throws Exception {
		client applet = new client();
		applet.setStub(new Launcher(new URL(args.length > 0 ? args[0] : "http://localhost:8080/"), applet));
		applet.setPreferredSize(new Dimension(765, 503));
		Frame frame = new Frame("client");
		frame.add(applet);
		frame.pack();
		frame.setResizable(false);
		frame.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent event) {
				applet.stop();
				applet.destroy();
				System.exit(0);
			}
		});
		frame.setVisible(true);
		applet.init();
		applet.start();
	}

	@Override
	public boolean isActive() {
		// Always true; a browser's stub is active only between start and stop.
		return true;
	}

	@Override
	public URL getDocumentBase() {
		// The code base; a browser gives the page's URL.
		return codeBase;
	}

	@Override
	public URL getCodeBase() {
		return codeBase;
	}

	@Override
	public String getParameter(String name) {
		return parameters.get(name);
	}

	/** There is no page around the applet, so there is no context to give. */
	@Override
	public AppletContext getAppletContext() {
		return null;
	}

	@Override
	public void appletResize(int width, int height) {
		applet.setSize(width, height);
	}
}
