/*
 * Checks existeInstalacionesPadre against the sample repository: true for 2.0 win 64, and false
 * for an architecture the repository lacks, for a null parent version, and once the server has
 * been stopped.
 */
package org.um.atica.fundeweb.ftp;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.apache.ftpserver.FtpServer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.um.atica.fundeweb.Pruebas;

class ControladorFTPTest {

	@TempDir
	Path repositorio;

	@Test
	void buscaLasInstalacionesDelServidor() throws Exception {
		FtpServer servidor = Pruebas.arrancaServidor(repositorio);
		try {
			assertTrue(ControladorFTP.instance().existeInstalacionesPadre("64", "win", "2.0"));
			assertFalse(ControladorFTP.instance().existeInstalacionesPadre("32", "win", "2.0"));
			assertFalse(ControladorFTP.instance().existeInstalacionesPadre("64", "win", null));
		} finally {
			servidor.stop();
		}
		assertFalse(ControladorFTP.instance().existeInstalacionesPadre("64", "win", "2.0"));
	}
}
