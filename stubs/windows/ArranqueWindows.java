/*
 * Stand-in for the Windows host (Windows doesn't run here). It first starts the JDK's parts that
 * read os.name once (AWT toolkit and fonts, Swing, process launching, sockets) while os.name is
 * still this machine's, then sets os.name to a Windows name, so that Os, EntornoUtil and
 * CommandFactory see Windows, and calls the real start. With os.name set at JVM start, AWT,
 * Runtime.exec and sockets fail on Linux. The reg and cmd stand-ins beside it must be first on PATH.
 */
package windows;

import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.net.ServerSocket;
import java.net.Socket;

import javax.swing.JFileChooser;
import javax.swing.UIManager;

import org.um.atica.fundeweb.visual.MainFrameFundeWeb;

public class ArranqueWindows {

	public static synchronized void preparaWindows() throws Exception {
		if (System.getProperty("os.name").startsWith("Windows")) {
			return;
		}
		Toolkit.getDefaultToolkit();
		GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
		new Font("Dialog", Font.PLAIN, 12).getFamily();
		UIManager.setLookAndFeel("javax.swing.plaf.nimbus.NimbusLookAndFeel");
		new JFileChooser();
		new ProcessBuilder("true").start().waitFor();
		try (ServerSocket servidor = new ServerSocket(0); Socket cliente = new Socket("localhost", servidor.getLocalPort())) {
			servidor.accept().close();
		}
		System.setProperty("os.name", "Windows 10");
	}

	public static void main(String[] args) throws Exception {
		preparaWindows();
		MainFrameFundeWeb.main(args);
	}
}
