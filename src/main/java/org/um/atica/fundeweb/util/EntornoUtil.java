/*
 * Static helpers that report facts about the running environment: OS prefix, architecture, user
 * home, USERDOMAIN and FUNDEWEB_HOME. They also delegate creating or removing environment
 * variables to commands from CommandFactory. An installer properties XML file is unmarshalled into
 * a Fundeweb object through JAXB, with failures reported by dialog and log and returned as null.
 */
package org.um.atica.fundeweb.util;

import java.io.File;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;

import org.um.atica.fundeweb.commands.CommandFactory;
import org.um.atica.fundeweb.xml.Fundeweb;

public class EntornoUtil {

	private static Logger log = Logger.getLogger(EntornoUtil.class.getName());

	public static String getSO() {
		// Takes the first three characters of Os.OS_NAME in lower case, so "Windows 10" gives
		// "win". The name must be at least three characters long.
		return Os.OS_NAME.substring(0, 3).toLowerCase();
	}

	public static String getUserDomain() {
		return System.getenv("USERDOMAIN");
	}

	public static String getUserProfile() {
		return System.getProperty("user.home");
	}

	public static String getArquitectura() {
		if (Os.is64Bits()) {
			return "64";
		} else {
			return "32";
		}
	}

	public static String getEntornoFundeWebENV() {
		return System.getenv("FUNDEWEB_HOME");
	}

	public static boolean isEntornoConfigurado() {

		// Checks only that FUNDEWEB_HOME is set, not what it points to.
		if (System.getenv("FUNDEWEB_HOME") != null) {
			log.info("Variable de entorno FUNDEWEB_HOME encontrada");
			return true;
		}
		log.info("No se encontró FUNDEWEB_HOME");
		return false;
	}

	public static boolean eliminaVariablesEntorno() {
		log.info("Eliminamos las variables de entorno");
		// Returns the boolean result of the command's execute().
		return CommandFactory.getInstance().deleteEnvironmentVariable().execute();
	}
	
	public static boolean crearVariablesEntorno(String ruta, String versionPadre) {
		log.info("Creamos las variables de entorno");
		return CommandFactory.getInstance().createEnvironmentVariable(ruta, versionPadre).execute();
	}

	/**
	 * After showing a dialog and logging, returns null instead of throwing.
	 */
	private static JAXBContext getJaxbContext() {
		try {
			return JAXBContext.newInstance(Fundeweb.class.getPackage().getName());
		} catch (JAXBException e) {
			JOptionPane.showMessageDialog(new JFrame(), "Error obteniendo contexto de instalacion", "Error", JOptionPane.ERROR_MESSAGE);
			log.severe("Error obteniendo el contexto JAXB " + e.getMessage());
			return null;
		}
	}

	/**
	 * Returns the unmarshalled Fundeweb, or null after a dialog and a log entry when the XML
	 * cannot be parsed, so callers must handle null.
	 */
	public static Fundeweb leePropiedades(final File fichero) {
		log.info("Leyendo propiedades del instalador: " + fichero.getAbsolutePath());
		try {
			Unmarshaller unmarshaller = getJaxbContext().createUnmarshaller();

			@SuppressWarnings("unchecked")
			JAXBElement<Fundeweb> element = (JAXBElement<Fundeweb>) unmarshaller.unmarshal(fichero);
			return element.getValue();
		} catch (JAXBException e) {
			JOptionPane.showMessageDialog(new JFrame(), "Error leyendo la configuración de instalación", "Error", JOptionPane.ERROR_MESSAGE);
			log.severe("Error leyendo fichero del instalador : " + fichero.getName() + " Error: " + e.getMessage());
			return null;
		}
	}
}
