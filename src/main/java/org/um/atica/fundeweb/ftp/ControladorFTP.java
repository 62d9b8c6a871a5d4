/*
 * Reads host, puerto, usuario and password from the ftp.properties resource once, in the
 * singleton's constructor. A new connection is opened for every listing or download. conecta
 * connects, checks the reply, logs in, and switches to binary and passive mode; listaFicheros and
 * descargaFichero then disconnect in finally. getRutaInstalacion builds the folder path shared by
 * the installation, update and repair controllers.
 */
package org.um.atica.fundeweb.ftp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.logging.Logger;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;

/**
 * Acceso al servidor FTP de las instalaciones, cuyos datos est&aacute;n en ftp.properties. Una carpeta por versi&oacute;n
 * padre y plataforma: /&lt;versionPadre&gt;/&lt;so&gt;-&lt;arquitectura&gt;/
 */
public class ControladorFTP {

	private static Logger log = Logger.getLogger(ControladorFTP.class.getName());

	private static ControladorFTP instance;

	private final Properties configuracion = new Properties();

	private ControladorFTP() {
		// Read errors are only logged, so the instance is still created, with whatever properties
		// were loaded.
		try (InputStream entrada = getClass().getClassLoader().getResourceAsStream("ftp.properties")) {
			configuracion.load(entrada);
		} catch (IOException e) {
			log.severe("Error leyendo la configuracion del servidor FTP: " + e.getMessage());
		}
	}

	public static synchronized ControladorFTP instance() {
		if (instance == null) {
			instance = new ControladorFTP();
		}
		return instance;
	}

	public static String getRutaInstalacion(String versionPadre, String so, String arquitectura) {
		// Example: versionPadre 2.0, so X and arquitectura Y give /2.0/X-Y/. The trailing slash
		// lets callers append file names directly.
		return "/" + versionPadre + "/" + so + "-" + arquitectura + "/";
	}

	/**
	 * Indica si el servidor tiene instalaciones para la versi&oacute;n padre, sistema y arquitectura.
	 */
	public boolean existeInstalacionesPadre(String arquitectura, String so, String versionPadre) {
		// The arguments come in the order arquitectura, so, versionPadre, the reverse of
		// getRutaInstalacion. Any null answers false without contacting the server.
		if (arquitectura == null || so == null || versionPadre == null) {
			log.warning("No se puede buscar la instalacion: arquitectura " + arquitectura + ", so " + so + ", version " + versionPadre);
			return false;
		}
		try {
			// Any file at all in the folder counts as an installation, and a connection error is
			// treated as none.
			return !listaFicheros(getRutaInstalacion(versionPadre, so, arquitectura)).isEmpty();
		} catch (IOException e) {
			log.warning("No se pudo consultar el servidor FTP: " + e.getMessage());
			return false;
		}
	}

	/**
	 * Nombres de los ficheros (no directorios) de una carpeta del servidor.
	 */
	public List<String> listaFicheros(String ruta) throws IOException {
		FTPClient ftp = conecta();
		try {
			List<String> nombres = new ArrayList<String>();
			for (FTPFile fichero : ftp.listFiles(ruta)) {
				// Directories are dropped, so the actualizaciones subfolder never appears among
				// the module names.
				if (fichero.isFile()) {
					nombres.add(fichero.getName());
				}
			}
			return nombres;
		} finally {
			ftp.disconnect();
		}
	}

	/**
	 * Descarga un fichero del servidor a un fichero temporal.
	 */
	public File descargaFichero(String ruta) throws IOException {
		// The last path segment becomes the temp file's suffix, so the copy keeps its .zip or .xml
		// ending. deleteOnExit removes it when the JVM exits.
		File fichero = File.createTempFile("fundeweb", ruta.substring(ruta.lastIndexOf('/') + 1));
		fichero.deleteOnExit();
		FTPClient ftp = conecta();
		try (OutputStream salida = new FileOutputStream(fichero)) {
			// retrieveFile answers false on a failed transfer, and the server's reply text goes
			// into the exception.
			if (!ftp.retrieveFile(ruta, salida)) {
				throw new IOException("No se pudo descargar " + ruta + ": " + ftp.getReplyString());
			}
			log.info("Descargado " + ruta);
			return fichero;
		} finally {
			ftp.disconnect();
		}
	}

	private FTPClient conecta() throws IOException {
		FTPClient ftp = new FTPClient();
		ftp.connect(configuracion.getProperty("host"), Integer.parseInt(configuracion.getProperty("puerto")));
		// On a negative greeting or a failed login, the socket is closed before throwing so no
		// connection is left open.
		if (!FTPReply.isPositiveCompletion(ftp.getReplyCode())
				|| !ftp.login(configuracion.getProperty("usuario"), configuracion.getProperty("password"))) {
			ftp.disconnect();
			throw new IOException("El servidor FTP rechaza la conexion: " + ftp.getReplyString());
		}
		// Binary mode keeps the zip bytes unchanged, with no line-ending conversion. Passive mode
		// has the client open the data connection.
		ftp.setFileType(FTP.BINARY_FILE_TYPE);
		ftp.enterLocalPassiveMode();
		return ftp;
	}
}
