/*
 * Tests the Windows environment commands against the registry file and desktop folder under
 * Pruebas.WINDOWS: creating and removing the FundeWeb variables, what happens when Path can't be
 * read, and the desktop shortcut.
 */
package org.um.atica.fundeweb.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.um.atica.fundeweb.ControladorInstalacion;
import org.um.atica.fundeweb.Pruebas;
import org.um.atica.fundeweb.util.EntornoUtil;

class ComandosWindowsTest {

	/**
	 * Entry that crearVariablesEntorno places at the front of Path, right after the version's
	 * installation folder.
	 */
	private static final String PLUGIN = "\\eclipse\\plugins\\org.tigris.subversion.clientadapter.javahl.win64_1.6.17;";

	@Test
	void creaYEliminaLasVariablesDeEntorno() throws Exception {
		// Starts with no registry file, so the first call has to create every value.
		Files.deleteIfExists(Pruebas.WINDOWS.resolve("registro.txt"));

		assertTrue(EntornoUtil.crearVariablesEntorno("/opt/fw", "2.0"));
		assertEquals("/opt/fw", Pruebas.registro("FUNDEWEB_HOME"));
		assertEquals("/opt/fw", Pruebas.registro("FUNDEWEB_USER_HOME"));
		String path = Pruebas.registro("Path");
		assertTrue(path.startsWith("/opt/fw\\FundeWeb\\2.0" + PLUGIN + "C:\\Windows\\system32;"), path);

		// Switching to 2.1 replaces the 2.0 entry at the front of Path instead of adding a second
		// one.
		assertTrue(EntornoUtil.crearVariablesEntorno("/opt/fw", "2.1"));
		path = Pruebas.registro("Path");
		assertTrue(path.startsWith("/opt/fw\\FundeWeb\\2.1" + PLUGIN + "C:\\Windows\\system32;"), path);
		assertFalse(path.contains("2.0" + PLUGIN), path);

		// Repeating the call with the same values returns false and leaves Path unchanged.
		assertFalse(EntornoUtil.crearVariablesEntorno("/opt/fw", "2.1"));
		assertEquals(path, Pruebas.registro("Path"));

		EntornoUtil.eliminaVariablesEntorno();
		assertNull(Pruebas.registro("FUNDEWEB_HOME"));
		assertNull(Pruebas.registro("FUNDEWEB_USER_HOME"));
		// Removing the variables deletes both home values but keeps the FundeWeb entries in Path.
		assertEquals(path, Pruebas.registro("Path"));
	}

	@Test
	void noTocaElPathSiNoLoPuedeLeer() throws Exception {
		// The registry holds only TEMP, so Path can't be read. The call shows one error dialog,
		// returns false, still sets FUNDEWEB_HOME and never writes Path.
		Files.writeString(Pruebas.WINDOWS.resolve("registro.txt"), "HKLM\\SYSTEM\\CurrentControlSet\\Control\\Session Manager\\Environment\tTEMP\tREG_SZ\tC:\\Temp\n");

		List<String> mensajes = Pruebas.cierraDialogos(() -> assertFalse(EntornoUtil.crearVariablesEntorno("/opt/fw", "2.0")));

		assertEquals(List.of("Error creando variables de entorno para FundeWeb"), mensajes);
		assertEquals("/opt/fw", Pruebas.registro("FUNDEWEB_HOME"));
		assertNull(Pruebas.registro("Path"));
	}

	@Test
	void creaElAccesoDirectoEnElEscritorio() throws Exception {
		// The trailing backslash must not give a doubled separator in the shortcut target checked
		// below.
		ControladorInstalacion.getInstance().setPathFundeWeb("C:\\Apps\\");

		CommandFactory.getInstance().createDirectAccess("2.0").execute();

		assertTrue(Files.readString(Pruebas.WINDOWS.resolve("Desktop/FundeWeb2.lnk")).contains("TargetPath=C:\\Apps\\FundeWeb\\2.0\\eclipse\\eclipse.exe"));
	}
}
