/*
 * Windows symbolic-link command: on systems that Os.isWindowsXp reports true for, it runs mklink
 * /D through cmd.exe itself; on every other Windows version it defers entirely to
 * DefaultCreateSymbolicLinkCommand.execute.
 */
package org.um.atica.fundeweb.commands.win;

import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.um.atica.fundeweb.commands.DefaultCreateSymbolicLinkCommand;
import org.um.atica.fundeweb.util.Os;

public class CreateSymbolicLinkCommand extends DefaultCreateSymbolicLinkCommand {

	/**
	 * Nueva instancia de Comando para crear un enlace simbólico.
	 * 
	 * @param installPath
	 *            Ruta de instalación.
	 * @param sourcePath
	 *            Ruta inicial.
	 * @param targetPath
	 *            Ruta final.
	 */
	public CreateSymbolicLinkCommand(String installPath, String sourcePath, String targetPath) {
		super(installPath, sourcePath, targetPath);
	}

	private static Logger log = Logger.getLogger(CreateSymbolicLinkCommand.class.getName());

	@Override
	public boolean execute() {

		log.info("Creamos el enalce simbolico. ");
		if (Os.isWindowsXp()) {
		
			// Runs the superclass's preparation step before the link command, using the same
			// stored paths.
			preExecute();
			byte[] b = new byte[1024];
			try {

				// Forward slashes become backslashes because mklink expects Windows separators;
				// each path goes as its own argument, so it is quoted when it holds spaces.
				String[] comando = { "cmd.exe", "/c", "mklink", "/D", getSourcePath().replace("/", "\\"),
						getTargetPath().replace("/", "\\") };
				Process proc = Runtime.getRuntime().exec(comando);

				// Try to read the InputStream to avoid that Java application
				// locks the process
				InputStream ips = proc.getInputStream();
				// A single read of up to 1024 bytes; then the stream is closed and the process awaited.
				ips.read(b);
				ips.close();
				proc.waitFor();

			} catch (IOException | InterruptedException e1) {
				JOptionPane.showMessageDialog(new JFrame(), "Error creando enlace simbolico para FundeWeb.", "Error",
						JOptionPane.ERROR_MESSAGE);
				log.severe("Error creando enlace simbolico para FundeWeb: " + getSourcePath() + " y destino "
						+ getTargetPath() + ". Causa: " + e1.getMessage());
			}

			// This branch always returns false, including after an error dialog.
			return false;
		} else
			return super.execute();
	}

}
