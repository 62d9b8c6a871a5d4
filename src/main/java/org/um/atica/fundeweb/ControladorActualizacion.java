/*
 * Brings an installation up to date from the FTP server. It reads the installation's own
 * descriptor to find the server folder, lists the zip files in its actualizaciones/ subfolder, and
 * keeps those newer than versionActual. The kept updates are applied one by one in ascending
 * version order. For each one, the zip is unzipped over pathActualizacion and then the matching
 * .xml operations file is run. setPathActualizacion and setVersionActual must be called on the
 * shared instance before iniciaActualizacion, because that method reads both. Messages go to the
 * detail panel and progress to the CERO bar of ControladorVisual.
 */
package org.um.atica.fundeweb;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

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
 * Actualizaci&oacute;n de una instalaci&oacute;n: aplica, en orden de versi&oacute;n, las actualizaciones del servidor m&aacute;s
 * nuevas que la versi&oacute;n instalada.
 */
public class ControladorActualizacion {

	private static Logger log = Logger.getLogger(ControladorActualizacion.class.getName());

	/**
	 * Lazily created shared instance; the selector and progress screens reach it through
	 * getInstance, which is synchronized so only one is ever built.
	 */
	private static ControladorActualizacion instance;

	private String pathFundeWeb;

	/** Directorio de la versi&oacute;n a actualizar */
	private String pathActualizacion;

	/**
	 * Starting version for the comparison. After each applied update it is moved forward, so if a
	 * later update fails it holds the last version that was fully applied.
	 */
	private String versionActual;

	public static synchronized ControladorActualizacion getInstance() {
		if (instance == null) {
			instance = new ControladorActualizacion();
		}
		return instance;
	}

	public void setPathFundeWeb(String pathFundeWeb) {
		this.pathFundeWeb = pathFundeWeb;
	}

	public String getPathActualizacion() {
		return pathActualizacion;
	}

	public void setPathActualizacion(String pathActualizacion) {
		this.pathActualizacion = pathActualizacion;
	}

	public void setVersionActual(String versionActual) {
		this.versionActual = versionActual;
	}

	/**
	 * Descomprime cada actualizaci&oacute;n sobre la instalaci&oacute;n y ejecuta su fichero de operaciones.
	 */
	public boolean iniciaActualizacion() {
		ControladorVisual visual = ControladorVisual.getInstance();
		BarraProgresoListener barra = new BarraProgresoListener();
		try {
			// The server folder comes from the installed descriptor, not from this machine, so the
			// updates match the installation's parent version, system and architecture.
			Fundeweb instalada = EntornoUtil.leePropiedades(new File(pathActualizacion, Constantes.FICHERO_DESCRIPTOR));
			String ruta = ControladorFTP.getRutaInstalacion(instalada.getVersionPadre(), instalada.getSo(), instalada.getArquitectura())
					+ "actualizaciones/";
			List<String> versiones = new ArrayList<String>();
			for (String nombre : ControladorFTP.instance().listaFicheros(ruta)) {
				// Only a trailing .zip is removed. "2.0.5.zip" becomes "2.0.5", while "2.0.5.xml"
				// stays equal to its name and the equals check skips it.
				String version = nombre.replaceFirst("\\.zip$", "");
				if (!version.equals(nombre) && comparaVersiones(version, versionActual) > 0) {
					versiones.add(version);
				}
			}
			// The server's listing order is not relied on. Ascending order applies 2.0.9 before
			// 2.0.10, so each update lands on top of the previous one.
			versiones.sort(ControladorActualizacion::comparaVersiones);
			if (versiones.isEmpty()) {
				visual.addTextoPanelDetalle("La instalaci\u00f3n ya est\u00e1 en la \u00faltima versi\u00f3n (" + versionActual + ")\n");
				return true;
			}
			for (String version : versiones) {
				visual.addTextoPanelDetalle("Aplicando la actualizaci\u00f3n " + version + "\n");
				FicherosUtil.descomprimir(ControladorFTP.instance().descargaFichero(ruta + version + ".zip"), new File(pathActualizacion));
				// The operations file runs after its zip has been unpacked, so it acts on the
				// files that update just placed.
				ControladorOperaciones.ejecutaOperaciones(ControladorFTP.instance().descargaFichero(ruta + version + ".xml"), pathActualizacion, barra);
				versionActual = version;
			}
			BarraProgresoListener.notifyBarraProgresoEvent(barra, BarraProgreso.CERO, BarraProgresoEventType.VIEW_MAXIMUN);
			visual.addTextoPanelDetalle("Actualizaci\u00f3n finalizada: versi\u00f3n " + versionActual + "\n");
			return true;
		} catch (IOException e) {
			log.severe("Error en la actualizacion: " + e.getMessage());
			visual.addTextoPanelDetalle("Error en la actualizaci\u00f3n: " + e.getMessage() + "\n");
			return false;
		}
	}

	/**
	 * Compara dos versiones n&uacute;mero a n&uacute;mero: 2.0.10 es posterior a 2.0.9.
	 */
	private static int comparaVersiones(String version, String otra) {
		String[] numeros = version.split("\\.");
		String[] otros = otra.split("\\.");
		for (int i = 0; i < Math.max(numeros.length, otros.length); i++) {
			// Missing parts count as 0, so 2.0 equals 2.0.0. For 2.0.10 against 2.0.9, parts 2 and
			// 0 tie and 10 > 9 gives a positive result. Every part must be a decimal integer,
			// otherwise Integer.parseInt throws NumberFormatException.
			int diferencia = Integer.compare(i < numeros.length ? Integer.parseInt(numeros[i]) : 0, i < otros.length ? Integer.parseInt(otros[i]) : 0);
			if (diferencia != 0) {
				return diferencia;
			}
		}
		return 0;
	}
}
