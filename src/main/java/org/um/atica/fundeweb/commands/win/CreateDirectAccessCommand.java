/*
 * Creates a desktop shortcut to a FundeWeb version's Eclipse by writing a VBScript to a file and
 * running it through cmd. The script text is built by construyeScriptVB from the install path held
 * by ControladorInstalacion and the version given to the constructor; execute writes, launches,
 * briefly reads the output, and schedules the script for deletion.
 */
package org.um.atica.fundeweb.commands.win;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.um.atica.fundeweb.ControladorInstalacion;
import org.um.atica.fundeweb.commands.Command;
import org.um.atica.fundeweb.visual.comun.ControladorVisual;

public class CreateDirectAccessCommand implements Command {

	private static Logger log = Logger.getLogger(CreateDirectAccessCommand.class.getName());

	/**
	 * Versión de fundeweb
	 */
	private String version;

	@Override
	public boolean execute() {
		log.log(Level.INFO, "Creando el acceso directo.");

		// Built before the file is opened, so an empty install path still yields a script rather
		// than an exception here.
		String comando = construyeScriptVB();
		// Relative name, so the script lands in the process's current working directory and is
		// overwritten on each run.
		File plantilla = new File("creaAD.vbs");
		try {
			FileOutputStream fos = new FileOutputStream(plantilla);
			fos.write(comando.getBytes());
			fos.close();

			// cmd /c hands the .vbs path to Windows, which runs it with its registered script
			// host.
			String[] command = { "cmd", "/c", plantilla.getAbsolutePath() };
			Process proc = Runtime.getRuntime().exec(command);
			// Only one read of at most 500 bytes is done; the method does not wait for the script
			// to finish.
			byte[] leido = new byte[500];
			InputStream inputstream = proc.getInputStream();
			inputstream.read(leido);
			inputstream.close();
		} catch (IOException e) {
			JOptionPane.showMessageDialog(new JFrame(), "Error creando acceso directo", "Error",
					JOptionPane.ERROR_MESSAGE);
			log.severe("Error creando acceso directo: " + e.getMessage());
			ControladorVisual.getInstance()
					.addTextoPanelDetalle("Error al crear el acceso directo: " + e.getMessage() + "\n");
		}
		// Deletion is deferred to JVM exit, so the script stays on disk while the installer runs,
		// including after an error.
		plantilla.deleteOnExit();
		// Always returns false, whether or not the shortcut was created.
		return false;

	}

	public CreateDirectAccessCommand(String version) {
		this.version = version;
	}

	/**
	 * Compone un script VB que crea el acceso directo en el escritorio.
	 * 
	 * @return contenido del script
	 */
	private String construyeScriptVB() {
		String pathFundeWeb = ControladorInstalacion.getInstance().getPathFundeWeb();
		// One trailing backslash is dropped so the joins below give single separators: "C:\Apps\"
		// with version "X" gives target "C:\Apps\FundeWeb\X\eclipse\eclipse.exe".
		if (pathFundeWeb.endsWith("\\"))
			pathFundeWeb = pathFundeWeb.substring(0, pathFundeWeb.length() - 1);

		return "set WshShell = WScript.CreateObject(\"WScript.Shell\") \n"
				+ "strDesktop = WshShell.SpecialFolders(\"Desktop\") \n"
				+ "set oShellLink = WshShell.CreateShortcut(strDesktop & \"\\FundeWeb2.lnk\")  \n" + "oShellLink.TargetPath ="
				+ "\"" + pathFundeWeb + "\\FundeWeb\\" + version + "\\eclipse\\eclipse.exe" + "\"   \n"
				+ "oShellLink.WindowStyle = 1       \n" + "oShellLink.IconLocation = \""
				+ pathFundeWeb + "\\FundeWeb\\" + version + "\\icon.ico, 0\"        \n"
				+ "oShellLink.Description = \"FundeWeb " + version + "\"        \n" + "oShellLink.WorkingDirectory =\""
				+ pathFundeWeb + "\\FundeWeb\\" + version + "\\eclipse\"   \n" + " oShellLink.Save";
	}

}
