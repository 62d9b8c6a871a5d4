/*
 * Tests repair of selected modules on a fresh server installation made before each test. The setup
 * puts an unfiltered placeholder in the domains configuration and adds a stray file in eclipse, so
 * each test can tell which modules were restored and which operations ran. The server is stopped
 * after each test.
 */
package org.um.atica.fundeweb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.apache.ftpserver.FtpServer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ControladorReparacionTest {

	@TempDir
	Path raiz;

	@TempDir
	Path repositorio;

	private FtpServer servidor;

	private Path version;

	/**
	 * Instalaci&oacute;n del servidor con el fichero de dominios sin filtrar y un fichero a&ntilde;adido a mano en eclipse.
	 */
	@BeforeEach
	void instala() throws Exception {
		servidor = Pruebas.arrancaServidor(repositorio);
		ControladorInstalacionTest.instala(raiz, false);
		version = raiz.resolve("FundeWeb/2.0");
		// Overwrites the filtered file with the raw placeholder, as if filtering had never run.
		Files.writeString(version.resolve("servidores/dominios/fundeweb/configuracion.xml"), "RUTA_USUARIO");
		Files.writeString(version.resolve("eclipse/anadido.txt"), "a mano");
		ControladorReparacion.getInstance().setPathReparacion(version.toString());
	}

	@AfterEach
	void paraServidor() {
		servidor.stop();
	}

	@Test
	void reparaUnModuloYSusOperaciones() throws Exception {
		Files.delete(version.resolve("eclipse/eclipse.ini"));

		// Repairing eclipse restores eclipse.ini in its filtered form, removes files the module
		// doesn't contain, recreates the jre link and leaves the domains file untouched.
		assertTrue(ControladorReparacion.getInstance().iniciaReparacion(List.of("eclipse")));

		assertTrue(Files.readString(version.resolve("eclipse/eclipse.ini")).contains("-Duser.home.fundeweb=" + System.getProperty("user.home")));
		assertFalse(Files.exists(version.resolve("eclipse/anadido.txt")));
		assertTrue(Files.isSymbolicLink(version.resolve("eclipse/jre")));
		assertEquals("RUTA_USUARIO", Files.readString(version.resolve("servidores/dominios/fundeweb/configuracion.xml")));
	}

	@Test
	void reparaLosDominiosDentroDeServidores() throws Exception {
		// dominios lies inside servidores; asking for both removes the stray domains file, filters
		// the domains configuration again and keeps the JBoss files.
		Files.writeString(version.resolve("servidores/dominios/anadido.txt"), "a mano");

		assertTrue(ControladorReparacion.getInstance().iniciaReparacion(List.of("dominios", "servidores")));

		assertFalse(Files.exists(version.resolve("servidores/dominios/anadido.txt")));
		assertTrue(Files.readString(version.resolve("servidores/dominios/fundeweb/configuracion.xml")).contains(System.getProperty("user.home")));
		assertTrue(Files.exists(version.resolve("servidores/jboss/bin/standalone.conf")));
	}

	@Test
	void filtrarFicherosEjecutaTodasLasOperaciones() throws Exception {
		// filtrar-ficheros reapplies the filtering operations without restoring any module, so the
		// domains file is filtered again and the stray eclipse file survives.
		assertTrue(ControladorReparacion.getInstance().iniciaReparacion(List.of("filtrar-ficheros")));

		assertTrue(Files.readString(version.resolve("servidores/dominios/fundeweb/configuracion.xml")).contains(System.getProperty("user.home")));
		assertTrue(Files.exists(version.resolve("eclipse/anadido.txt")));
	}
}
