/*
 * Holds the installation choices made by the selector screens in one shared instance and performs
 * the installation from them. The choices are the target root, local or server source, system and
 * architecture. iniciaInstalacion reloads the descriptor, lists the module zips and unzips each
 * one into <pathFundeWeb>/FundeWeb/<versionPadre>. It then copies the descriptor there, runs the
 * operations file and creates the shortcut. listaFicheros and obtenFichero hide where files come
 * from: the local source directory when instalacionLocal is set, otherwise the FTP folder for
 * Constantes.VERSION_PADRE and the current so and arquitectura. Progress and errors are reported
 * through ControladorVisual.
 */
package org.um.atica.fundeweb;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import org.um.atica.fundeweb.commands.CommandFactory;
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
 * Estado de la instalaci&oacute;n que eligen los selectores, y la instalaci&oacute;n desde el servidor FTP o desde un
 * directorio origen local.
 */
public class ControladorInstalacion {

	private static Logger log = Logger.getLogger(ControladorInstalacion.class.getName());

	private static ControladorInstalacion instance;

	/**
	 * Initial root comes from EntornoUtil.getEntornoFundeWebENV. It may be null, and
	 * getDefaultPathFundeWeb then falls back to the user profile.
	 */
	private String pathFundeWeb = EntornoUtil.getEntornoFundeWebENV();

	private String pathOrigenLocalFundeWeb;

	/**
	 * Picks the file source: true reads pathOrigenLocalFundeWeb, false reads the FTP server. The
	 * two install buttons of the main window set it.
	 */
	private boolean instalacionLocal;

	/**
	 * so and arquitectura start as this machine's values and have setters, but
	 * cargaConfiguracionInstalador resets both before each installation.
	 */
	private String so = EntornoUtil.getSO();

	private String arquitectura = EntornoUtil.getArquitectura();

	/** Descriptor de la instalaci&oacute;n a realizar, y su contenido */
	private File descriptor;

	private Fundeweb configuracion;

	public static synchronized ControladorInstalacion getInstance() {
		if (instance == null) {
			instance = new ControladorInstalacion();
		}
		return instance;
	}

	public String getPathFundeWeb() {
		return pathFundeWeb;
	}

	public void setPathFundeWeb(String pathFundeWeb) {
		this.pathFundeWeb = pathFundeWeb;
	}

	/**
	 * Directorio de la versi&oacute;n padre bajo la ruta de FundeWeb (o, sin ella, bajo el perfil del usuario).
	 */
	public String getDefaultPathFundeWeb() {
		// Example: with pathFundeWeb null and a profile of /home/u on a '/' system, the result is
		// /home/u/FundeWeb/2.0.
		String ruta = pathFundeWeb != null ? pathFundeWeb : EntornoUtil.getUserProfile();
		return ruta + File.separator + Constantes.DIRECTORIO_FUNDEWEB + File.separator + Constantes.VERSION_PADRE;
	}

	public String getPathOrigenLocalFundeWeb() {
		return pathOrigenLocalFundeWeb;
	}

	public void setPathOrigenLocalFundeWeb(String pathOrigenLocalFundeWeb) {
		this.pathOrigenLocalFundeWeb = pathOrigenLocalFundeWeb;
	}

	public boolean isInstalacionLocal() {
		return instalacionLocal;
	}

	public void setInstalacionLocal(boolean instalacionLocal) {
		this.instalacionLocal = instalacionLocal;
	}

	public String getSO() {
		return so;
	}

	public void setSO(String so) {
		this.so = so;
	}

	public String getArquitectura() {
		return arquitectura;
	}

	public void setArquitectura(String arquitectura) {
		this.arquitectura = arquitectura;
	}

	/**
	 * Stores the chosen root and has EntornoUtil create the environment variables for it and
	 * Constantes.VERSION_PADRE.
	 */
	public void crearEntornoFundeWeb(String ruta) {
		this.pathFundeWeb = ruta;
		EntornoUtil.crearVariablesEntorno(ruta, Constantes.VERSION_PADRE);
	}

	public void eliminarVariablesEntorno() {
		EntornoUtil.eliminaVariablesEntorno();
	}

	/**
	 * Toma el sistema y la arquitectura de este equipo y lee el descriptor de la instalaci&oacute;n, del directorio origen
	 * o del servidor.
	 */
	public boolean cargaConfiguracionInstalador() {
		// Resetting here means server paths always use this machine's platform, overriding any
		// earlier setSO or setArquitectura.
		so = EntornoUtil.getSO();
		arquitectura = EntornoUtil.getArquitectura();
		try {
			// The File is kept in a field because iniciaInstalacion later copies it into the
			// destination.
			descriptor = obtenFichero(Constantes.FICHERO_DESCRIPTOR);
			configuracion = EntornoUtil.leePropiedades(descriptor);
			// A null result from leePropiedades counts as a failure, just like an IOException.
			return configuracion != null;
		} catch (IOException e) {
			log.severe("Error leyendo la configuracion de la instalacion: " + e.getMessage());
			ControladorVisual.getInstance().addTextoPanelDetalle("Error: " + e.getMessage() + "\n");
			return false;
		}
	}

	/**
	 * Instala los m&oacute;dulos en &lt;pathFundeWeb&gt;/FundeWeb/&lt;versionPadre&gt;, guarda all&iacute; el descriptor, ejecuta
	 * el fichero de operaciones y crea el acceso directo.
	 */
	public boolean iniciaInstalacion() {
		ControladorVisual visual = ControladorVisual.getInstance();
		BarraProgresoListener barra = new BarraProgresoListener();
		// Must run first: configuracion and descriptor, used below, are filled in by this call.
		if (!cargaConfiguracionInstalador()) {
			return false;
		}
		try {
			String versionPadre = configuracion.getVersionPadre();
			// The destination uses the descriptor's parent version, while the server folder is
			// built from Constantes.VERSION_PADRE.
			File destino = new File(pathFundeWeb + File.separator + Constantes.DIRECTORIO_FUNDEWEB + File.separator + versionPadre);
			List<String> modulos = new ArrayList<String>();
			// Only .zip names count as modules, so the descriptor and operations file in the same
			// folder are skipped. Modules are unzipped in listing order.
			for (String nombre : listaFicheros()) {
				if (nombre.endsWith(".zip")) {
					modulos.add(nombre);
				}
			}
			visual.addTextoPanelDetalle("Instalando FundeWeb " + configuracion.getVersion() + " en " + destino + "\n");
			// INIT with value 0 and range 0 to the module count, so each INCREMENT of 1 below
			// advances the bar by one module.
			BarraProgresoListener.notifyBarraProgresoEvent(barra, BarraProgreso.CERO, BarraProgresoEventType.INIT, 0, "Instalando m\u00f3dulos", 0, modulos.size());
			for (String modulo : modulos) {
				visual.addTextoPanelDetalle("Instalando m\u00f3dulo " + modulo + "\n");
				BarraProgresoListener.notifyBarraProgresoEvent(barra, BarraProgreso.CERO, BarraProgresoEventType.SET_LABEL, "Instalando m\u00f3dulo " + modulo);
				FicherosUtil.descomprimir(obtenFichero(modulo), destino);
				BarraProgresoListener.notifyBarraProgresoEvent(barra, BarraProgreso.CERO, BarraProgresoEventType.INCREMENT, 1);
			}
			// This copy is what ControladorActualizacion and ControladorReparacion later read from
			// the installation. REPLACE_EXISTING lets a reinstall overwrite an earlier copy.
			Files.copy(descriptor.toPath(), new File(destino, Constantes.FICHERO_DESCRIPTOR).toPath(), StandardCopyOption.REPLACE_EXISTING);
			visual.addTextoPanelDetalle("Ejecutando operaciones de la instalaci\u00f3n\n");
			// Runs only after every module is unzipped, and receives the destination path so the
			// operations act on the installed files.
			ControladorOperaciones.ejecutaOperaciones(obtenFichero(Constantes.FICHERO_COMANDOS), destino.getPath());
			visual.addTextoPanelDetalle("Creando el acceso directo\n");
			CommandFactory.getInstance().createDirectAccess(versionPadre).execute();
			BarraProgresoListener.notifyBarraProgresoEvent(barra, BarraProgreso.CERO, BarraProgresoEventType.VIEW_MAXIMUN);
			visual.addTextoPanelDetalle("Instalaci\u00f3n finalizada\n");
			return true;
		} catch (IOException e) {
			log.severe("Error en la instalacion: " + e.getMessage());
			visual.addTextoPanelDetalle("Error en la instalaci\u00f3n: " + e.getMessage() + "\n");
			return false;
		}
	}

	private List<String> listaFicheros() throws IOException {
		if (!instalacionLocal) {
			return ControladorFTP.instance().listaFicheros(getRutaServidor());
		}
		// File.list returns null when the path is not a readable directory. That case is turned
		// into an IOException so the caller's catch reports it.
		String[] nombres = new File(pathOrigenLocalFundeWeb).list();
		if (nombres == null) {
			throw new IOException("No existe el directorio origen " + pathOrigenLocalFundeWeb);
		}
		// List.of gives an immutable list in File.list's order, which is unspecified.
		return List.of(nombres);
	}

	private File obtenFichero(String nombre) throws IOException {
		if (!instalacionLocal) {
			// Every call downloads again into a new temporary file.
			return ControladorFTP.instance().descargaFichero(getRutaServidor() + nombre);
		}
		File fichero = new File(pathOrigenLocalFundeWeb, nombre);
		// isFile rejects both missing paths and directories.
		if (!fichero.isFile()) {
			throw new IOException("No existe " + fichero.getPath());
		}
		return fichero;
	}

	private String getRutaServidor() {
		return ControladorFTP.getRutaInstalacion(Constantes.VERSION_PADRE, so, arquitectura);
	}
}
