/*
 * Repairs chosen modules of an existing installation from the FTP folder named in that
 * installation's own descriptor. iniciaReparacion first deletes the directory of every chosen
 * module and then unzips each module's zip back into pathReparacion. Finally it runs the
 * operations file, either whole when FILTRAR_FICHEROS is among the choices or limited to the
 * chosen modules. setPathReparacion and setVersionActual must be called on the shared instance
 * beforehand; versionActual is used only in the opening message.
 */
package org.um.atica.fundeweb;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.List;
import java.util.logging.Logger;
import java.util.stream.Stream;

import org.um.atica.fundeweb.ftp.ControladorFTP;
import org.um.atica.fundeweb.listener.BarraProgresoEvent.BarraProgresoEventType;
import org.um.atica.fundeweb.listener.BarraProgresoListener;
import org.um.atica.fundeweb.util.Constantes;
import org.um.atica.fundeweb.util.ControladorOperaciones;
import org.um.atica.fundeweb.util.EntornoUtil;
import org.um.atica.fundeweb.util.FicherosUtil;
import org.um.atica.fundeweb.visual.comun.ControladorVisual;
import org.um.atica.fundeweb.visual.comun.ControladorVisual.BarraProgreso;
import org.um.atica.fundeweb.xml.Fundeweb;

/**
 * Reparaci&oacute;n de m&oacute;dulos de una instalaci&oacute;n: se borran todos los m&oacute;dulos elegidos, cada uno se vuelve
 * a descomprimir del servidor y se ejecutan sus operaciones. "filtrar-ficheros" ejecuta todo el fichero de operaciones.
 */
public class ControladorReparacion {

	private static Logger log = Logger.getLogger(ControladorReparacion.class.getName());

	/**
	 * Pseudo-module: it is never deleted or unzipped and only takes one progress step. Its
	 * presence makes the whole operations file run.
	 */
	public static final String FILTRAR_FICHEROS = "filtrar-ficheros";

	private static ControladorReparacion instance;

	private String pathFundeWeb;

	/** Directorio de la versi&oacute;n a reparar */
	private String pathReparacion;

	private String versionActual;

	public static synchronized ControladorReparacion getInstance() {
		if (instance == null) {
			instance = new ControladorReparacion();
		}
		return instance;
	}

	public void setPathFundeWeb(String pathFundeWeb) {
		this.pathFundeWeb = pathFundeWeb;
	}

	public String getPathReparacion() {
		return pathReparacion;
	}

	public void setPathReparacion(String pathReparacion) {
		this.pathReparacion = pathReparacion;
	}

	public void setVersionActual(String versionActual) {
		this.versionActual = versionActual;
	}

	public boolean iniciaReparacion(List<String> modulos) {
		ControladorVisual visual = ControladorVisual.getInstance();
		BarraProgresoListener barra = new BarraProgresoListener();
		try {
			Fundeweb instalada = EntornoUtil.leePropiedades(new File(pathReparacion, Constantes.FICHERO_DESCRIPTOR));
			String ruta = ControladorFTP.getRutaInstalacion(instalada.getVersionPadre(), instalada.getSo(), instalada.getArquitectura());
			// Downloaded before anything is deleted, so an unreachable server or a missing
			// operations file fails while the installation is still untouched.
			File comandos = ControladorFTP.instance().descargaFichero(ruta + Constantes.FICHERO_COMANDOS);
			visual.addTextoPanelDetalle("Reparando FundeWeb " + versionActual + " en " + pathReparacion + "\n");
			BarraProgresoListener.notifyBarraProgresoEvent(barra, BarraProgreso.CERO, BarraProgresoEventType.INIT, 0, "Reparando m\u00f3dulos", 0, modulos.size());
			// Every deletion happens before any unzip. Otherwise, when one module's directory lies
			// inside another's, a later deletion could remove a module already restored.
			for (String modulo : modulos) {
				if (!FILTRAR_FICHEROS.equals(modulo)) {
					FicherosUtil.borrarFicheroDirectorio(directorioModulo(modulo));
				}
			}
			for (String modulo : modulos) {
				if (!FILTRAR_FICHEROS.equals(modulo)) {
					visual.addTextoPanelDetalle("Reparando m\u00f3dulo " + modulo + "\n");
					FicherosUtil.descomprimir(ControladorFTP.instance().descargaFichero(ruta + modulo + ".zip"), new File(pathReparacion));
				}
				// Incremented for every entry, FILTRAR_FICHEROS included, so the bar reaches the
				// INIT maximum of modulos.size().
				BarraProgresoListener.notifyBarraProgresoEvent(barra, BarraProgreso.CERO, BarraProgresoEventType.INCREMENT, 1);
			}
			visual.addTextoPanelDetalle("Ejecutando operaciones\n");
			if (modulos.contains(FILTRAR_FICHEROS)) {
				ControladorOperaciones.ejecutaOperaciones(comandos, pathReparacion);
			} else {
				ControladorOperaciones.ejecutaOperaciones(modulos, comandos, pathReparacion);
			}
			BarraProgresoListener.notifyBarraProgresoEvent(barra, BarraProgreso.CERO, BarraProgresoEventType.VIEW_MAXIMUN);
			visual.addTextoPanelDetalle("Reparaci\u00f3n finalizada\n");
			return true;
		} catch (IOException e) {
			log.severe("Error en la reparacion: " + e.getMessage());
			visual.addTextoPanelDetalle("Error en la reparaci\u00f3n: " + e.getMessage() + "\n");
			return false;
		}
	}

	/**
	 * Directorio del m&oacute;dulo en la instalaci&oacute;n: el m&aacute;s cercano con su nombre (dominios est&aacute; dentro de
	 * servidores).
	 */
	private File directorioModulo(String modulo) throws IOException {
		// Looks at most two levels below pathReparacion for directories with the module's name,
		// and the smallest name count picks the shallowest. With no match it falls back to
		// pathReparacion/modulo, which may not exist. try-with-resources closes the stream, which
		// Files.find keeps bound to open directories.
		try (Stream<Path> rutas = Files.find(Paths.get(pathReparacion), 2, (ruta, atributos) -> atributos.isDirectory()
				&& ruta.getFileName().toString().equals(modulo))) {
			return rutas.min(Comparator.comparingInt(Path::getNameCount)).orElse(Paths.get(pathReparacion, modulo)).toFile();
		}
	}
}
