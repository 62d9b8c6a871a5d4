/*
 * Tests a full installation from the FTP server and from the local sample folder, and the failure
 * when no server is running. instala configures the ControladorInstalacion singleton and asserts
 * success, and the update tests reuse it. The checks read results from disk, and from the shared
 * ControladorVisual after waiting for the Swing event queue.
 */
package org.um.atica.fundeweb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JProgressBar;

import org.apache.ftpserver.FtpServer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.um.atica.fundeweb.visual.comun.ControladorVisual;
import org.um.atica.fundeweb.visual.comun.ControladorVisual.BarraProgreso;
import org.um.atica.fundeweb.visual.comun.DatosEntorno;

class ControladorInstalacionTest {

	@TempDir
	Path raiz;

	@TempDir
	Path repositorio;

	static void instala(Path raiz, boolean local) {
		ControladorInstalacion instalacion = ControladorInstalacion.getInstance();
		instalacion.setInstalacionLocal(local);
		// The local source is the sample repository folder for 2.0 win-64; it is read only when
		// local is true.
		instalacion.setPathOrigenLocalFundeWeb("stubs/ftp/repositorio/2.0/win-64");
		instalacion.setPathFundeWeb(raiz.toString());
		assertTrue(instalacion.iniciaInstalacion());
	}

	@Test
	void instalaDesdeElServidor() throws Exception {
		FtpServer servidor = Pruebas.arrancaServidor(repositorio);
		try {
			instala(raiz, false);
		} finally {
			servidor.stop();
		}
		Path version = raiz.resolve("FundeWeb/2.0");
		assertEquals("2.0.7", DatosEntorno.calculaEtiquetaEntorno(version.toString()).getVersion());
		// Installing filters eclipse.ini so it carries the current user's home, and writes
		// standalone.conf with a JAVA_HOME relative to the JBoss bin folder.
		assertTrue(Files.readString(version.resolve("eclipse/eclipse.ini")).contains("-Duser.home.fundeweb=" + System.getProperty("user.home")));
		assertEquals("JAVA_HOME=../../../java/jdk1.8\n", Files.readString(version.resolve("servidores/jboss/bin/standalone.conf")));
		// The workspace's metadata plugins folder must be left empty.
		assertEquals(0, version.resolve("workspace/.metadata/.plugins").toFile().list().length);
		assertTrue(Files.isSymbolicLink(version.resolve("eclipse/jre")));
		// The desktop shortcut is written under the Pruebas.WINDOWS folder, with a backslash
		// target path built from the root.
		assertTrue(Files.readString(Pruebas.WINDOWS.resolve("Desktop/FundeWeb2.lnk")).contains("TargetPath=" + raiz + "\\FundeWeb\\2.0\\eclipse\\eclipse.exe"));
		// Runs any pending Swing events before reading the bar, which must have reached its
		// maximum.
		Pruebas.esperaSwing();
		JProgressBar barra = ControladorVisual.getInstance().getBarraProgreso(BarraProgreso.CERO);
		assertEquals(barra.getMaximum(), barra.getValue());
	}

	@Test
	void instalaDesdeUnDirectorioLocal() throws Exception {
		instala(raiz, true);

		assertEquals("2.0.7", DatosEntorno.calculaEtiquetaEntorno(raiz.resolve("FundeWeb/2.0").toString()).getVersion());
		assertTrue(Files.exists(raiz.resolve("FundeWeb/2.0/servidores/dominios/fundeweb/configuracion.xml")));
	}

	@Test
	void avisaSiNoLlegaAlServidor() throws Exception {
		// No server is started, so the connection is refused. The detail panel must end with that
		// message, and no FundeWeb folder may be left behind.
		ControladorInstalacion.getInstance().setInstalacionLocal(false);
		ControladorInstalacion.getInstance().setPathFundeWeb(raiz.toString());

		assertFalse(ControladorInstalacion.getInstance().iniciaInstalacion());
		Pruebas.esperaSwing();
		String detalle = ControladorVisual.getInstance().getPanelDetalle().getText();
		assertTrue(detalle.endsWith("Connection refused\n"), detalle);
		assertFalse(Files.exists(raiz.resolve("FundeWeb")));
	}
}
