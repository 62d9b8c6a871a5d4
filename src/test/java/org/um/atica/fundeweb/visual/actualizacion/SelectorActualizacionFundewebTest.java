/*
 * Builds the update selector once on a sample 2.0.7 64-bit installation and once on an empty
 * FundeWeb/1.0 folder, and checks that only the first enables Siguiente.
 */
package org.um.atica.fundeweb.visual.actualizacion;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JButton;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.um.atica.fundeweb.ControladorActualizacion;
import org.um.atica.fundeweb.Pruebas;

class SelectorActualizacionFundewebTest {

	@TempDir
	Path raiz;

	@Test
	void habilitaSiguienteSoloConUnaInstalacionValida() throws Exception {
		String instalacion = Pruebas.instalacion(raiz, "2.0.7", "64");
		SelectorActualizacionFundeweb valido = new SelectorActualizacionFundeweb(instalacion);
		SelectorActualizacionFundeweb invalido = new SelectorActualizacionFundeweb(Files.createDirectories(raiz.resolve("FundeWeb/1.0")).toString());

		assertTrue(Pruebas.boton(valido.getFrame(), JButton.class, "Siguiente").isEnabled());
		assertFalse(Pruebas.boton(invalido.getFrame(), JButton.class, "Siguiente").isEnabled());
		// The invalid selector is built after the valid one, yet the ControladorActualizacion
		// singleton must still hold the valid path, so building on an invalid folder must not
		// overwrite it.
		assertEquals(instalacion, ControladorActualizacion.getInstance().getPathActualizacion());
	}
}
