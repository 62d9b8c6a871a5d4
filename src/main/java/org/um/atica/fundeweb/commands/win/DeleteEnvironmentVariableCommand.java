/*
 * Removes FUNDEWEB_HOME and FUNDEWEB_USER_HOME from the machine-wide environment registry key by
 * running reg delete twice, reading a little of each command's output, and reporting any
 * IOException in a dialog and the log.
 */
package org.um.atica.fundeweb.commands.win;

import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.um.atica.fundeweb.commands.Command;

public class DeleteEnvironmentVariableCommand implements Command {

	private static Logger log = Logger.getLogger(DeleteEnvironmentVariableCommand.class.getName());

	@Override
	public boolean execute() {

		try {
			byte[] b = new byte[1024];

			log.info("Eliminandos variables de entorno: reg delete \"" + "HKLM\\SYSTEM\\CurrentControlSet\\Control\\Session Manager\\Environment\" " + "/v FUNDEWEB_HOME " + "/f ");

			// /f suppresses reg's confirmation prompt, which would otherwise wait for input that
			// never comes.
			Process proc = Runtime.getRuntime().exec("reg delete \""
					+ "HKLM\\SYSTEM\\CurrentControlSet\\Control\\Session Manager\\Environment\" " + "/v FUNDEWEB_HOME "
					+ "/f ");

			// Try to read the InputStream to avoid that Java application
			// locks the process
			InputStream ips = proc.getInputStream();
			ips.read(b);
			ips.close();
			proc.waitFor();

			// Runs even if the first value did not exist, since reg's exit status is not checked.
			proc = Runtime.getRuntime().exec("reg delete \""
					+ "HKLM\\SYSTEM\\CurrentControlSet\\Control\\Session Manager\\Environment\" " + "/v FUNDEWEB_USER_HOME "
					+ "/f ");

			// Try to read the InputStream to avoid that Java application
			// locks the process
			ips = proc.getInputStream();
			ips.read(b);
			ips.close();
			proc.waitFor();
		} catch (IOException | InterruptedException e1) {
			JOptionPane.showMessageDialog(new JFrame(), "Error eliminando variables de entorno para FundeWeb", "Error",
					JOptionPane.ERROR_MESSAGE);
			log.severe("Error eliminando la variable de entorno para fundeweb " + e1.getMessage());
		}

		// Always true, even after an IOException.
		return true;
	}
}
