package org.um.atica.fundeweb;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.apache.ftpserver.FtpServer;

import ftp.ServidorFtp;

/**
 * Ayudas de las pruebas: el servidor FTP sobre una copia del repositorio de muestra, instalaciones con su descriptor
 * y la espera a que Swing aplique los cambios.
 */
public class Pruebas {

	/** Carpeta del stand-in de Windows en las pruebas: registro y escritorio */
	public static final Path WINDOWS = Paths.get(System.getenv("WINDOWS_HOME"));

	public static FtpServer arrancaServidor(Path repositorio) throws Exception {
		Path muestra = Paths.get("stubs/ftp/repositorio");
		try (Stream<Path> rutas = Files.walk(muestra)) {
			for (Path ruta : (Iterable<Path>) rutas::iterator) {
				Files.copy(ruta, repositorio.resolve(muestra.relativize(ruta).toString()), StandardCopyOption.REPLACE_EXISTING);
			}
		}
		return ServidorFtp.arranca(repositorio.toString());
	}

	/**
	 * Escribe el descriptor de una instalaci&oacute;n en &lt;raiz&gt;/FundeWeb/2.0 y devuelve ese directorio.
	 */
	public static String instalacion(Path raiz, String version, String arquitectura) throws IOException {
		Path directorio = Files.createDirectories(raiz.resolve("FundeWeb/2.0"));
		Files.writeString(directorio.resolve("fundeweb.xml"), "<fundeweb><version>" + version + "</version><version-padre>2.0</version-padre><so>win</so><arquitectura>"
				+ arquitectura + "</arquitectura></fundeweb>");
		return directorio.toString();
	}

	/**
	 * Primer componente de la ventana de la clase y con el texto dados.
	 */
	public static <T extends AbstractButton> T boton(Container contenedor, Class<T> clase, String texto) {
		for (Component componente : contenedor.getComponents()) {
			if (clase.isInstance(componente) && ((AbstractButton) componente).getText().startsWith(texto)) {
				return clase.cast(componente);
			}
			T boton = componente instanceof Container ? boton((Container) componente, clase, texto) : null;
			if (boton != null) {
				return boton;
			}
		}
		return null;
	}

	/**
	 * Valor del registro del stand-in de Windows, o null si no est&aacute;.
	 */
	public static String registro(String nombre) throws IOException {
		for (String linea : Files.readAllLines(WINDOWS.resolve("registro.txt"))) {
			String[] campos = linea.split("\t");
			if (campos[1].equals(nombre)) {
				return campos[3];
			}
		}
		return null;
	}

	public static void esperaSwing() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
		});
	}

	public interface Accion {
		void ejecuta() throws Exception;
	}

	/**
	 * Ejecuta la acci&oacute;n cerrando cada di&aacute;logo que abra y devuelve sus mensajes, en orden.
	 */
	public static List<String> cierraDialogos(Accion accion) throws Exception {
		List<String> mensajes = Collections.synchronizedList(new ArrayList<String>());
		Timer cierre = new Timer(50, evento -> {
			for (Window ventana : Window.getWindows()) {
				if (ventana instanceof JDialog && ventana.isShowing()) {
					mensajes.add(String.valueOf(((JOptionPane) ((JDialog) ventana).getContentPane().getComponent(0)).getMessage()));
					ventana.dispose();
				}
			}
		});
		cierre.start();
		try {
			accion.ejecuta();
		} finally {
			cierre.stop();
		}
		return mensajes;
	}
}
