/*
 * Checks DatosEntorno.calculaEtiquetaEntorno, which reads the fundeweb.xml descriptor of an
 * installation folder. A sample 2.0.7 32-bit install yields its version, parent version, system
 * and architecture. Three bad inputs must each come back flagged as errors instead of throwing.
 */
package org.um.atica.fundeweb.visual.comun;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.um.atica.fundeweb.Pruebas;

class DatosEntornoTest {

	@TempDir
	Path raiz;

	@Test
	void leeElDescriptorDeUnaInstalacion() throws Exception {
		DatosEntorno datos = DatosEntorno.calculaEtiquetaEntorno(Pruebas.instalacion(raiz, "2.0.7", "32"));

		assertFalse(datos.isError());
		assertEquals("2.0.7", datos.getVersion());
		assertEquals("2.0", datos.getVersionPadre());
		assertEquals("win", datos.getSoInstalacion());
		assertEquals("32", datos.getArquitecturaInstalacion());
		assertTrue(datos.getLabel().contains("2.0.7"));
	}

	@Test
	void daErrorSinDescriptorOFueraDeFundeWeb() throws Exception {
		Path sinDescriptor = Files.createDirectories(raiz.resolve("FundeWeb/2.0"));
		Path fueraDeFundeWeb = Files.createDirectories(raiz.resolve("otra/2.0"));
		// A real descriptor is copied into otra/2.0, so this case fails only because the folder is
		// outside FundeWeb, not for lack of a descriptor.
		Files.copy(Path.of(Pruebas.instalacion(raiz.resolve("b"), "2.0.7", "64"), "fundeweb.xml"), fueraDeFundeWeb.resolve("fundeweb.xml"));

		assertTrue(DatosEntorno.calculaEtiquetaEntorno(sinDescriptor.toString()).isError());
		assertTrue(DatosEntorno.calculaEtiquetaEntorno(fueraDeFundeWeb.toString()).isError());
		// A null path must also give an error result rather than an exception.
		assertTrue(DatosEntorno.calculaEtiquetaEntorno(null).isError());
	}
}
