/*
 * Tests updates and upgrades against an FTP server that is started before each test on a fresh
 * copy of the sample repository and stopped after it. Each test writes an installation descriptor
 * under a temporary root, drives the controller singletons and reads the resulting version back
 * through DatosEntorno.calculaEtiquetaEntorno. Because the controllers are singletons, each test
 * sets the paths and versions it needs before calling them.
 */
package org.um.atica.fundeweb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.ftpserver.FtpServer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.um.atica.fundeweb.visual.comun.DatosEntorno;

class ControladorActualizacionTest {

	@TempDir
	Path raiz;

	@TempDir
	Path repositorio;

	private FtpServer servidor;

	@BeforeEach
	void arrancaServidor() throws Exception {
		servidor = Pruebas.arrancaServidor(repositorio);
	}

	@AfterEach
	void paraServidor() {
		servidor.stop();
	}

	/**
	 * Returns null when the folder has no readable descriptor, because calculaEtiquetaEntorno
	 * leaves version unset in that case.
	 */
	private String version(String instalacion) {
		return DatosEntorno.calculaEtiquetaEntorno(instalacion).getVersion();
	}

	private void actualiza(String instalacion, String version) {
		ControladorActualizacion.getInstance().setPathActualizacion(instalacion);
		ControladorActualizacion.getInstance().setVersionActual(version);
		// Asserting success here stops the test at the update call itself, before any version
		// check.
		assertTrue(ControladorActualizacion.getInstance().iniciaActualizacion());
	}

	@Test
	void aplicaEnOrdenLasActualizacionesMasNuevas() throws Exception {
		Path actualizaciones = repositorio.resolve("2.0/win-64/actualizaciones");
		// Adds an update 2.0.6, older than the installed 2.0.7, made from the 2.0.8 archive plus a
		// command file that deletes eclipse.ini. Because it is older, it must be skipped.
		Files.copy(actualizaciones.resolve("2.0.8.zip"), actualizaciones.resolve("2.0.6.zip"));
		Files.writeString(actualizaciones.resolve("2.0.6.xml"), "<commands><delete path='eclipse/eclipse.ini'/></commands>");
		String instalacion = Pruebas.instalacion(raiz, "2.0.7", "64");
		Files.createDirectories(raiz.resolve("FundeWeb/2.0/eclipse"));
		Files.writeString(raiz.resolve("FundeWeb/2.0/eclipse/eclipse.ini"), "-vm");

		actualiza(instalacion, "2.0.7");

		// Starting from 2.0.7, the newer updates are applied in ascending order and end at 2.0.10;
		// the 2.0.8 jar is absent because 2.0.10 is applied after it.
		assertEquals("2.0.10", version(instalacion));
		assertTrue(Files.exists(raiz.resolve("FundeWeb/2.0/eclipse/plugins/fundeweb-2.0.10.jar")));
		assertFalse(Files.exists(raiz.resolve("FundeWeb/2.0/eclipse/plugins/fundeweb-2.0.8.jar")), "2.0.10 se aplica tras 2.0.8");
		assertTrue(Files.exists(raiz.resolve("FundeWeb/2.0/eclipse/eclipse.ini")), "2.0.6 es anterior y no se aplica");
	}

	@Test
	void noCambiaNadaEnLaUltimaVersion() throws Exception {
		String instalacion = Pruebas.instalacion(raiz, "2.0.10", "64");

		actualiza(instalacion, "2.0.10");

		assertEquals("2.0.10", version(instalacion));
		// Only the descriptor is left in the version folder, so nothing was downloaded or
		// unpacked.
		assertEquals(1, raiz.resolve("FundeWeb/2.0").toFile().list().length);
	}

	@Test
	void apartaLaInstalacionEInstalaLaRecomendada() throws Exception {
		String instalacion = Pruebas.instalacion(raiz, "2.0.5", "32");
		// Sets up a 32-bit 2.0.5 installation: the upgrade moves it aside, and a fresh install
		// from the server then takes its place.
		ControladorUpgrade.getInstance().setPathFundeWeb(instalacion);
		ControladorUpgrade.getInstance().setVersionPadre("2.0");
		ControladorUpgrade.getInstance().setSO("win");
		ControladorUpgrade.getInstance().setArquitectura("32");

		assertTrue(ControladorUpgrade.getInstance().iniciaUpgrade());
		ControladorInstalacion.getInstance().setInstalacionLocal(false);
		assertTrue(ControladorInstalacion.getInstance().cargaConfiguracionInstalador());
		ControladorInstalacionTest.instala(raiz, false);

		// The old installation now sits in a folder named version-padre-so-arquitectura, here
		// 2.0-win-32, and keeps 2.0.5. The original path holds the new 64-bit 2.0.7 install.
		assertEquals("2.0.5", version(raiz.resolve("FundeWeb/2.0-win-32").toString()));
		assertEquals("64", DatosEntorno.calculaEtiquetaEntorno(instalacion).getArquitecturaInstalacion());
		assertEquals("2.0.7", version(instalacion));
	}
}
