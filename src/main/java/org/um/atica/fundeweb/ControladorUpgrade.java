package org.um.atica.fundeweb;

import java.io.File;
import java.util.logging.Logger;

import org.um.atica.fundeweb.util.FicherosUtil;

/**
 * Paso de una instalaci&oacute;n construida para otro sistema o arquitectura a la recomendada para este equipo: la
 * versi&oacute;n antigua se aparta para que la instalaci&oacute;n deje una nueva en la misma ra&iacute;z.
 */
public class ControladorUpgrade {

	private static Logger log = Logger.getLogger(ControladorUpgrade.class.getName());

	private static ControladorUpgrade instance;

	/** Directorio de la versi&oacute;n instalada */
	private String pathFundeWeb;

	private String versionPadre;

	private String so;

	private String arquitectura;

	public static synchronized ControladorUpgrade getInstance() {
		if (instance == null) {
			instance = new ControladorUpgrade();
		}
		return instance;
	}

	public void setPathFundeWeb(String pathFundeWeb) {
		this.pathFundeWeb = pathFundeWeb;
	}

	public void setVersionPadre(String versionPadre) {
		this.versionPadre = versionPadre;
	}

	public void setSO(String so) {
		this.so = so;
	}

	public void setArquitectura(String arquitectura) {
		this.arquitectura = arquitectura;
	}

	/**
	 * Renombra el directorio de la versi&oacute;n a &lt;versionPadre&gt;-&lt;so&gt;-&lt;arquitectura&gt;.
	 */
	public boolean iniciaUpgrade() {
		File antigua = new File(pathFundeWeb);
		File apartada = new File(antigua.getParentFile(), versionPadre + "-" + so + "-" + arquitectura);
		log.info("Apartando la instalacion " + antigua + " en " + apartada);
		return FicherosUtil.renombrarFicheroDirectorio(antigua, apartada);
	}
}
