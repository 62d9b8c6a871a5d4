package org.um.atica.fundeweb.commands;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.logging.Logger;

import org.um.atica.fundeweb.util.FicherosUtil;

/**
 * Crea, dentro de la instalaci&oacute;n, un enlace simb&oacute;lico en la ruta origen que apunta a la ruta destino.
 */
public class DefaultCreateSymbolicLinkCommand implements Command {

	private static Logger log = Logger.getLogger(DefaultCreateSymbolicLinkCommand.class.getName());

	private String installPath;

	private String sourcePath;

	private String targetPath;

	public DefaultCreateSymbolicLinkCommand(String installPath, String sourcePath, String targetPath) {
		this.installPath = installPath;
		this.sourcePath = sourcePath;
		this.targetPath = targetPath;
	}

	/**
	 * @return Ruta del enlace dentro de la instalaci&oacute;n
	 */
	public String getSourcePath() {
		return installPath + File.separatorChar + sourcePath;
	}

	/**
	 * @return Ruta a la que apunta el enlace dentro de la instalaci&oacute;n
	 */
	public String getTargetPath() {
		return installPath + File.separatorChar + targetPath;
	}

	/**
	 * Quita lo que haya en la ruta del enlace y crea su directorio padre.
	 */
	protected void preExecute() {
		File enlace = new File(getSourcePath());
		FicherosUtil.borrarFicheroDirectorio(enlace);
		FicherosUtil.crearDirectorio(enlace.getParentFile(), true);
	}

	@Override
	public boolean execute() {
		preExecute();
		try {
			Files.createSymbolicLink(Paths.get(getSourcePath()), Paths.get(getTargetPath()));
			return true;
		} catch (IOException e) {
			log.severe("Error creando el enlace simbolico " + getSourcePath() + " a " + getTargetPath() + ": " + e.getMessage());
			return false;
		}
	}
}
