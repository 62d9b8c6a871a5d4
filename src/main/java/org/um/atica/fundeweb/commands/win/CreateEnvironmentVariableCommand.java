/*
 * Registers FUNDEWEB_HOME and FUNDEWEB_USER_HOME in the machine-wide environment registry key with
 * reg.exe, then makes sure the system Path starts with the FundeWeb Subversion JavaHL plugin
 * folder. The current Path is read through readRegistry, whose StreamReader thread drains reg
 * query output; earlier plugin entries are removed before the new one is prepended. execute
 * returns true only when Path was rewritten on a 64-bit system.
 */
package org.um.atica.fundeweb.commands.win;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.um.atica.fundeweb.commands.Command;
import org.um.atica.fundeweb.util.Constantes;
import org.um.atica.fundeweb.util.Os;

public class CreateEnvironmentVariableCommand implements Command {

	private static Logger log = Logger.getLogger(CreateEnvironmentVariableCommand.class.getName());

	/**
	 * FundeWeb install root; written as the value of both variables.
	 */
	private String ruta;

	/**
	 * Version folder under the FundeWeb directory whose plugin path goes into Path.
	 */
	private String versionPadre;

	/**
	 * Nueva instancia de creación de variable de entorno
	 * 
	 * @param ruta
	 *            Ruta de fundeweb
	 * @param versionPadre
	 *            Versión principal de fundeweb
	 */
	public CreateEnvironmentVariableCommand(String ruta, String versionPadre) {

		this.ruta = ruta;
		this.versionPadre = versionPadre;
	}

	@Override
	public boolean execute() {

		// Stays false unless Path is actually rewritten below.
		boolean reinicio = false;
		log.info("Creando variable de entorno: FUNDEWEB_HOME: " + ruta);
		InputStream ips = null;
		try {
			byte[] b = new byte[1];
			// A trailing backslash is doubled so it does not escape the closing quote on the
			// command line: "C:\Apps\" is passed as "C:\Apps\\".
			Process proc = Runtime.getRuntime().exec("reg add \""
					+ "HKLM\\SYSTEM\\CurrentControlSet\\Control\\Session Manager\\Environment\" " + "/v FUNDEWEB_HOME "
					+ "/t REG_SZ " + "/d " + "\"" + (ruta.endsWith("\\") ? ruta + "\\" : ruta) + "\"");
			
			log.info("Creando variable de entorno: FUNDEWEB_USER_HOME: " + ruta);
			// Try to read the InputStream to avoid that Java application locks
			// the process

			ips = proc.getInputStream();
			// A single byte is read from reg's output before the next command is started.
			ips.read(b);
			ips.close();
			
			proc = Runtime.getRuntime().exec("reg add \""
					+ "HKLM\\SYSTEM\\CurrentControlSet\\Control\\Session Manager\\Environment\" " + "/v FUNDEWEB_USER_HOME "
					+ "/t REG_SZ " + "/d " + "\"" + (ruta.endsWith("\\") ? ruta + "\\" : ruta) + "\"");
			// Try to read the InputStream to avoid that Java application locks
			// the process
			ips = proc.getInputStream();
			ips.read(b);
			ips.close();
			
						

			// Yields null if reg query fails or its output cannot be parsed; Path is then left as it was and
			// the error is reported.
			String pathev = readRegistry("HKLM\\SYSTEM\\CurrentControlSet\\Control\\Session Manager\\Environment", "Path");
			if (pathev == null)
				throw new IOException("No se pudo leer la variable de entorno Path");
			log.info("Leyendo la variable de entorno: Path - " + pathev);

			

			// Always ends with ";" so it can be prepended to Path: ruta "C:\Apps" and versionPadre
			// "X" give "C:\Apps\<DIRECTORIO_FUNDEWEB>\X\eclipse\plugins\org.tigris...1.6.17;".
			String rutaNueva = ruta + (ruta.endsWith("\\") ? "" : "\\") + Constantes.DIRECTORIO_FUNDEWEB + "\\" + versionPadre
					+ "\\eclipse\\plugins\\org.tigris.subversion.clientadapter.javahl.win64_1.6.17" + ";";			
			
			// Exact match skips all registry writes, so a repeated run with the same path and
			// version changes nothing and returns false.
			if (!pathev.contains(rutaNueva)) {
				if (pathev.contains("\\eclipse\\plugins\\org.tigris.subversion.clientadapter.javahl.win64_1.6.17")) {
					String[] paths = pathev.split(";");
					for (String path : paths) {
						// Each Path segment ending in the same plugin folder, from any other
						// install or version, is removed together with its following ";".
						if (path.contains("\\eclipse\\plugins\\org.tigris.subversion.clientadapter.javahl.win64_1.6.17")) {
							pathev = pathev.replace(path + ";", "");
						}
					}
				}

				// Prepended so the new plugin folder comes first in the search order.
				pathev = rutaNueva + pathev;
				// The old Path value is deleted with /f, which skips reg's confirmation prompt,
				// before being written again.
				proc = Runtime.getRuntime().exec("reg delete \""
						+ "HKLM\\SYSTEM\\CurrentControlSet\\Control\\Session Manager\\Environment\" " + "/v Path " + "/f");

				// Try to read the InputStream to avoid that Java application
				// locks the process
				ips = proc.getInputStream();
				ips.read(b);
				ips.close();

				// REG_EXPAND_SZ keeps any %VAR% references in the existing Path expandable.
				proc = Runtime.getRuntime().exec("reg add \""
						+ "HKLM\\SYSTEM\\CurrentControlSet\\Control\\Session Manager\\Environment\" " + "/v Path "
						+ "/t REG_EXPAND_SZ " + "/d " + "\"" + pathev + "\"");

				// Try to read the InputStream to avoid that Java application
				// locks the process
				ips = proc.getInputStream();
				ips.read(b);
				ips.close();

				log.info("Estableciendo la variable de entorno: Path - " + pathev);
				// On 32-bit systems the method still returns false even after rewriting Path.
				if(Os.is64Bits())
					reinicio = true;
			}
		} catch (IOException e1) {
			JOptionPane.showMessageDialog(new JFrame(), "Error creando variables de entorno para FundeWeb", "Error",
					JOptionPane.ERROR_MESSAGE);
			log.severe("Error creando la variable de entorno para fundeweb " + e1.getMessage());
		} finally {
			if (ips != null) {
				try {
					ips.close();
				} catch (IOException e) {
					// Error al cerrar el stream
				}
			}
		}

		return reinicio;
	}

	/**
	 * Read a value from specified key and value name
	 *
	 * @param location
	 *            registry key path
	 * @param key
	 *            value name
	 * @return value, or null when something goes wrong
	 */
	private static String readRegistry(String location, String key) {
		// Runs reg query for one value and returns the text after its type column, or null on any
		// exception.
		try {
			// Run reg query, then read output with StreamReader (internal
			// class)
			Process process = Runtime.getRuntime().exec("reg query " + '"' + location + "\" /v " + key);

			// Output is drained on a separate thread while waitFor blocks, so a full pipe cannot
			// stall reg.
			StreamReader reader = new StreamReader(process.getInputStream());
			reader.start();
			process.waitFor();
			// join ensures the buffer holds the whole output before getResult is called.
			reader.join();

			String output = reader.getResult();

			String value = null;

			// Output has the following format:
			// \n<Version information>\n\n<key> <registry type>
			// <value>\r\n\r\n
			// Parse out the value
			if (output.contains("\t")) {
				String[] parsed = output.split("\t");
				value = parsed[parsed.length - 1];
			}
			if (output.contains("    ")) {
				String[] parsed = output.split("    ");
				value = parsed[parsed.length - 1];
			}

			// If neither separator was found, value is null and the resulting exception makes the
			// method return null.
			return value.replaceAll("(\\r|\\n)", "");
		} catch (Exception e) {
			return null;
		}

	}

	/**
	 * This class prevents the InputStream filling up, which would lock the
	 * process.
	 */
	static class StreamReader extends Thread {

		/**
		 * Stream of the child process; it is read to its end but never closed here.
		 */
		private InputStream is;
		private StringWriter sw = new StringWriter();

		public StreamReader(InputStream is) {
			this.is = is;
		}

		@Override
		public void run() {
			try {
				int c;
				// Reads byte by byte until end of stream; each byte becomes one char, so only
				// single-byte output decodes correctly.
				while ((c = is.read()) != -1) {
					sw.write(c);
				}
			} catch (IOException e) {
				// Error leyendo el stream
			}
		}

		/**
		 * Only complete after the thread has finished; calling it earlier returns partial output.
		 */
		public String getResult() {
			return sw.toString();
		}

	}

}
