package org.um.atica.fundeweb.visual.comun;

import java.io.File;

import org.um.atica.fundeweb.util.Constantes;
import org.um.atica.fundeweb.util.EntornoUtil;
import org.um.atica.fundeweb.xml.Fundeweb;

/**
 * Datos de la instalaci&oacute;n de FundeWeb de un directorio de versi&oacute;n, le&iacute;dos de su descriptor.
 */
public class DatosEntorno {

	private String label = "No se encontr\u00f3 una instalaci\u00f3n de FundeWeb v\u00e1lida";
	private String version;
	private String versionPadre;
	private String soInstalacion;
	private String arquitecturaInstalacion;
	private boolean error = true;

	/**
	 * Lee el descriptor del directorio; hay error si la ruta est&aacute; vac&iacute;a, no est&aacute; bajo un directorio FundeWeb o
	 * no contiene descriptor.
	 */
	public static DatosEntorno calculaEtiquetaEntorno(String path) {
		DatosEntorno datos = new DatosEntorno();
		if (path == null || path.isEmpty() || !path.contains(File.separator + Constantes.DIRECTORIO_FUNDEWEB + File.separator)) {
			return datos;
		}
		File descriptor = new File(path, Constantes.FICHERO_DESCRIPTOR);
		Fundeweb fundeweb = descriptor.isFile() ? EntornoUtil.leePropiedades(descriptor) : null;
		if (fundeweb != null) {
			datos.version = fundeweb.getVersion();
			datos.versionPadre = fundeweb.getVersionPadre();
			datos.soInstalacion = fundeweb.getSo();
			datos.arquitecturaInstalacion = fundeweb.getArquitectura();
			datos.label = "FundeWeb " + datos.version + " (" + datos.soInstalacion + "-" + datos.arquitecturaInstalacion + ")";
			datos.error = false;
		}
		return datos;
	}

	public String getLabel() {
		return label;
	}

	public String getVersion() {
		return version;
	}

	public String getVersionPadre() {
		return versionPadre;
	}

	public String getSoInstalacion() {
		return soInstalacion;
	}

	public String getArquitecturaInstalacion() {
		return arquitecturaInstalacion;
	}

	public boolean isError() {
		return error;
	}
}
