/*
 * Windows implementation of CommandFactory; each factory method simply wraps its arguments in the
 * matching Windows command, which does its work only when execute is called.
 */
package org.um.atica.fundeweb.commands.win;

import org.um.atica.fundeweb.commands.Command;
import org.um.atica.fundeweb.commands.CommandFactory;

public class WindowsCommandFactory extends CommandFactory {

	/**
	 * installPath is passed on unchanged to the superclass constructor of the link command.
	 */
	@Override
	public Command createSymbolicLink(String installPath, String sourcePath, String targetPath) {
		return new CreateSymbolicLinkCommand(installPath, sourcePath, targetPath);
	}

	@Override
	public Command createDirectAccess(String version) {
		return new CreateDirectAccessCommand(version);
	}

	@Override
	public Command createEnvironmentVariable(String ruta, String versionPadre) {
		return new CreateEnvironmentVariableCommand(ruta, versionPadre);
	}

	@Override
	public Command deleteEnvironmentVariable() {
		return new DeleteEnvironmentVariableCommand();
	}

}
