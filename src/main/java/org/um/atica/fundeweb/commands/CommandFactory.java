/*
 * Declares the installer's platform commands: symbolic link, desktop shortcut, and creating or
 * removing the FundeWeb environment variables. getInstance picks the Windows implementation and
 * yields null on every other platform.
 */
package org.um.atica.fundeweb.commands;

import org.um.atica.fundeweb.commands.win.WindowsCommandFactory;
import org.um.atica.fundeweb.util.Os;

public abstract class CommandFactory {

	public abstract Command createSymbolicLink(String installPath, String sourcePath, String targetPath);

	public abstract Command createDirectAccess(String version);

	public abstract Command createEnvironmentVariable(String ruta, String versionPadre);

	public abstract Command deleteEnvironmentVariable();

	/**
	 * Callers must check for null, since only Windows gets a concrete factory; Linux, Mac and
	 * unknown systems all reach a null return.
	 */
	public static CommandFactory getInstance() {
		if (Os.isWindows()) {
			return new WindowsCommandFactory();
		}
		if (Os.isLinux()) {
			return null;
		}
		if (Os.isMac()) {
			return null;
		}

		return null;
	}
}
